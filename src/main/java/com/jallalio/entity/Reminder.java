/*
 * Holds one REMINDER row in private fields that are reached only through getters and setters. All
 * values except data are boxed and may be null, which stands for a NULL column. data is a
 * primitive long, so it is never null and starts at 0 on an object made with the no-argument
 * constructor. The two Boolean flags therefore have three states: true, false and unset.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "REMINDER".
 */
public class Reminder {

    private Long id;
    private String user_id;
    private String flower_Id;
    /**
     * Primitive, matching the NOT NULL DATA column that ReminderDao always binds and reads without
     * a null check.
     */
    private long data;
    private Integer type;
    private Integer msgtype;
    private Integer hour;
    private Integer min;
    private Integer sen;
    /**
     * ReminderDao stores this as INTEGER 1 or 0, or as NULL when it is null.
     */
    private Boolean isshow;
    private Boolean isUpload;

    public Reminder() {
    }

    /**
     * Argument order is the column order that ReminderDao.readEntity reads in; swapping the two
     * String arguments or two of the Integer ones still compiles but puts values into the wrong
     * fields.
     */
    public Reminder(Long id, String user_id, String flower_Id, long data, Integer type, Integer msgtype, Integer hour, Integer min, Integer sen, Boolean isshow, Boolean isUpload) {
        this.id = id;
        this.user_id = user_id;
        this.flower_Id = flower_Id;
        this.data = data;
        this.type = type;
        this.msgtype = msgtype;
        this.hour = hour;
        this.min = min;
        this.sen = sen;
        this.isshow = isshow;
        this.isUpload = isUpload;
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

    public String getFlower_Id() {
        return flower_Id;
    }

    public void setFlower_Id(String flower_Id) {
        this.flower_Id = flower_Id;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(Integer msgtype) {
        this.msgtype = msgtype;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getSen() {
        return sen;
    }

    public void setSen(Integer sen) {
        this.sen = sen;
    }

    public Boolean getIsshow() {
        return isshow;
    }

    public void setIsshow(Boolean isshow) {
        this.isshow = isshow;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }
}
