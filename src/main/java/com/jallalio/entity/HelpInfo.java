/*
 * Holds one HELP_INFO row: a row id, a file URL string and an update-time number that HelpInfoDao
 * stores as INTEGER.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "HELP_INFO".
 */
public class HelpInfo {

    private Long id;
    private String file_url;
    /**
     * This default applies only through the no-argument and id-only constructors; the
     * three-argument constructor, which the DAO uses when loading, replaces it, with null when the
     * column is NULL.
     */
    private Long help_pic_update_time = new Long(1435131876000l);

    public HelpInfo() {
    }

    public HelpInfo(Long id) {
        this.id = id;
    }

    public HelpInfo(Long id, String file_url, Long help_pic_update_time) {
        this.id = id;
        this.file_url = file_url;
        this.help_pic_update_time = help_pic_update_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public Long getHelp_pic_update_time() {
        return help_pic_update_time;
    }

    public void setHelp_pic_update_time(Long help_pic_update_time) {
        this.help_pic_update_time = help_pic_update_time;
    }
}
