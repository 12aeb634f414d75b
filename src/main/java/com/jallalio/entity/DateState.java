/*
 * Plain row object for the DATE_STATE table, read and written by DateStateDao. Every column is a
 * nullable wrapper, so a null field becomes a NULL column and a NULL column comes back as null.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "DATE_STATE".
 */
public class DateState {

    /**
     * id stays null until the row is inserted; the DAO then sets it to the new row id.
     */
    private Long id;
    private String user_id;
    private String flower_Id;
    private Integer data;
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer count;

    public DateState() {
    }

    /**
     * The arguments follow the column order, which DateStateDao.readEntity relies on when it
     * builds an entity from a cursor.
     */
    public DateState(Long id, String user_id, String flower_Id, Integer data, Integer year, Integer month, Integer day, Integer count) {
        this.id = id;
        this.user_id = user_id;
        this.flower_Id = flower_Id;
        this.data = data;
        this.year = year;
        this.month = month;
        this.day = day;
        this.count = count;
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

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * This overload takes a long count. The cast keeps only the low 32 bits, so 5L becomes 5, but
     * a value above Integer.MAX_VALUE changes. The DAO's readEntity passes an Integer and so calls
     * the other setter.
     */
    public void setCount(long count) {
        this.count = (int) count;
    }
}
