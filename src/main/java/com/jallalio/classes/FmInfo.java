/*
 * Plain holder for one catalog entry shown in the picker: a numeric id, an icon string, several
 * names and last_letter, all set and read through accessors.
 */
package com.jallalio.classes;

/**
 * One row of the plant catalog as the picker list shows it.
 */
public class FmInfo {

    private int id;
    private String icon;
    private String name;
    private String othername;
    private String scientificname;
    /**
     * last_letter is a String, not a char, and is returned exactly as set.
     */
    private String last_letter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * othername has a setter but no getter, so it is stored but cannot be read back through this
     * class.
     */
    public void setOthername(String othername) {
        this.othername = othername;
    }

    public String getScientificname() {
        return scientificname;
    }

    public void setScientificname(String scientificname) {
        this.scientificname = scientificname;
    }

    public String getLast_letter() {
        return last_letter;
    }

    public void setLast_letter(String last_letter) {
        this.last_letter = last_letter;
    }
}
