/*
 * Plain row object for the DOWN_DATA_TOOL table: an id, a user_id and flower_id pair, and two Long
 * values, startdata and enddata. The fields are public as well as having accessors, so code can
 * set them either way. DownDataToolDao reads them through the getters.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "DOWN_DATA_TOOL".
 */
public class DownDataTool {

    /**
     * This is null until insert, when the DAO stores the new row id here.
     */
    public Long id;
    public String user_id;
    public String flower_id;
    public Long startdata;
    public Long enddata;

    public DownDataTool() {
    }

    public DownDataTool(Long id, String user_id, String flower_id, Long startdata, Long enddata) {
        this.id = id;
        this.user_id = user_id;
        this.flower_id = flower_id;
        this.startdata = startdata;
        this.enddata = enddata;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFlower_id() {
        return flower_id;
    }

    public void setFlower_id(String flower_id) {
        this.flower_id = flower_id;
    }

    public Long getStartdata() {
        return startdata;
    }

    public void setStartdata(Long startdata) {
        this.startdata = startdata;
    }

    public Long getEnddata() {
        return enddata;
    }

    public void setEnddata(Long enddata) {
        this.enddata = enddata;
    }
}
