/*
 * Holds one SYNC_DATA row in private fields, each with a getter and setter that only read or
 * assign it. Every field is a reference type and so may be null. These are the Long id and
 * issynctime; the String user_id and flower_Id; the Integer year, month, day, data, sub and four
 * mean_ values; four byte[] readings; and the Boolean isUpload. No method derives one value from
 * another, so the mean_ fields are set on their own and are not computed from the arrays.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "SYNC_DATA".
 */
public class SyncData {

    private Long id;
    private String user_id;
    private String flower_Id;
    private Integer year;
    private Integer month;
    private Integer day;
    /**
     * Unlike year, month, day, data and sub, this is a Long, so values beyond the int range fit.
     */
    private Long issynctime;
    private Integer data;
    private Integer sub;
    /**
     * This array and the other three are held by reference: the constructor and setter keep the
     * caller's array and the getter returns that same array, so writes made through either side
     * show up in both.
     */
    private byte[] light;
    private byte[] soli_temperature;
    private byte[] ambient_temperature;
    private byte[] soil_moisture;
    private Integer mean_light;
    private Integer mean_solitem;
    private Integer mean_ambienttem;
    private Integer mean_solimois;
    /**
     * Boolean rather than boolean, so an unset flag reads back as null, not false.
     */
    private Boolean isUpload;

    public SyncData() {
    }

    /**
     * Arguments follow field order; swapping two of the four byte[] arguments, or two of the
     * Integer ones, still compiles but puts data into the wrong fields.
     */
    public SyncData(Long id, String user_id, String flower_Id, Integer year, Integer month, Integer day, Long issynctime, Integer data, Integer sub, byte[] light, byte[] soli_temperature, byte[] ambient_temperature, byte[] soil_moisture, Integer mean_light, Integer mean_solitem, Integer mean_ambienttem, Integer mean_solimois, Boolean isUpload) {
        this.id = id;
        this.user_id = user_id;
        this.flower_Id = flower_Id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.issynctime = issynctime;
        this.data = data;
        this.sub = sub;
        this.light = light;
        this.soli_temperature = soli_temperature;
        this.ambient_temperature = ambient_temperature;
        this.soil_moisture = soil_moisture;
        this.mean_light = mean_light;
        this.mean_solitem = mean_solitem;
        this.mean_ambienttem = mean_ambienttem;
        this.mean_solimois = mean_solimois;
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

    public Long getIssynctime() {
        return issynctime;
    }

    public void setIssynctime(Long issynctime) {
        this.issynctime = issynctime;
    }

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    public Integer getSub() {
        return sub;
    }

    public void setSub(Integer sub) {
        this.sub = sub;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getLight() {
        return light;
    }

    /**
     * Keeps the given array rather than copying it, so later changes made by the caller alter this
     * SyncData.
     */
    public void setLight(byte[] light) {
        this.light = light;
    }

    public byte[] getSoli_temperature() {
        return soli_temperature;
    }

    public void setSoli_temperature(byte[] soli_temperature) {
        this.soli_temperature = soli_temperature;
    }

    public byte[] getAmbient_temperature() {
        return ambient_temperature;
    }

    public void setAmbient_temperature(byte[] ambient_temperature) {
        this.ambient_temperature = ambient_temperature;
    }

    public byte[] getSoil_moisture() {
        return soil_moisture;
    }

    public void setSoil_moisture(byte[] soil_moisture) {
        this.soil_moisture = soil_moisture;
    }

    public Integer getMean_light() {
        return mean_light;
    }

    public void setMean_light(Integer mean_light) {
        this.mean_light = mean_light;
    }

    public Integer getMean_solitem() {
        return mean_solitem;
    }

    public void setMean_solitem(Integer mean_solitem) {
        this.mean_solitem = mean_solitem;
    }

    public Integer getMean_ambienttem() {
        return mean_ambienttem;
    }

    public void setMean_ambienttem(Integer mean_ambienttem) {
        this.mean_ambienttem = mean_ambienttem;
    }

    public Integer getMean_solimois() {
        return mean_solimois;
    }

    public void setMean_solimois(Integer mean_solimois) {
        this.mean_solimois = mean_solimois;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }
}
