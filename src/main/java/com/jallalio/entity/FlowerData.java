/*
 * Holds one row of the FLOWER_DATA table: id strings, a name and logo, device mac and name, flag
 * and count fields, an alarm string, a location and three more flags, plus a connection state that
 * lives only in memory. FlowerDataDao builds it through the seventeen-argument constructor, whose
 * parameters follow the table's column order, and reads it back through the getters. Because the
 * class is Serializable and connect_state is not transient, Java serialization carries
 * connect_state along with the stored fields.
 */
package com.jallalio.entity;

import java.io.Serializable;

/** 
 * Entity mapped to table "FLOWER_DATA".
 */
public class FlowerData implements Serializable {

    private Long id;
    private String user_id;
    private String my_plant_id;
    private String name;
    private String logo;
    private Integer plant_key;
    private String device_mac;
    private String device_name;
    private Boolean door;
    private Boolean soil;
    private Integer warmday;
    private String alarm_set;
    /**
     * Primitive doubles cannot be null, so an unset location is 0.0; this matches the NOT NULL
     * REAL columns the DAO creates for them.
     */
    private double longitude;
    private double latitude;
    /**
     * These false defaults apply only with the no-argument constructor; the full constructor
     * stores whatever it is given, and the DAO passes null when the column is NULL.
     */
    private Boolean isdelete = new Boolean(false);
    private Boolean isupdate = new Boolean(false);
    private Boolean isupdateinfo = new Boolean(false);

    // Bluetooth connection state; kept only in memory, not stored in the table.
    private int connect_state;

    /**
     * Leaves id null and the three trailing flags false.
     */
    public FlowerData() {
    }

    /**
     * The argument order equals columns 0 to 16 in FlowerDataDao; swapping two arguments of the
     * same type, such as name and logo, still compiles but fills the wrong fields.
     */
    public FlowerData(Long id, String user_id, String my_plant_id, String name, String logo, Integer plant_key, String device_mac, String device_name, Boolean door, Boolean soil, Integer warmday, String alarm_set, double longitude, double latitude, Boolean isdelete, Boolean isupdate, Boolean isupdateinfo) {
        this.id = id;
        this.user_id = user_id;
        this.my_plant_id = my_plant_id;
        this.name = name;
        this.logo = logo;
        this.plant_key = plant_key;
        this.device_mac = device_mac;
        this.device_name = device_name;
        this.door = door;
        this.soil = soil;
        this.warmday = warmday;
        this.alarm_set = alarm_set;
        this.longitude = longitude;
        this.latitude = latitude;
        this.isdelete = isdelete;
        this.isupdate = isupdate;
        this.isupdateinfo = isupdateinfo;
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

    public String getMy_plant_id() {
        return my_plant_id;
    }

    public void setMy_plant_id(String my_plant_id) {
        this.my_plant_id = my_plant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getPlant_key() {
        return plant_key;
    }

    public void setPlant_key(Integer plant_key) {
        this.plant_key = plant_key;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public Boolean getDoor() {
        return door;
    }

    public void setDoor(Boolean door) {
        this.door = door;
    }

    public Boolean getSoil() {
        return soil;
    }

    public void setSoil(Boolean soil) {
        this.soil = soil;
    }

    public Integer getWarmday() {
        return warmday;
    }

    public void setWarmday(Integer warmday) {
        this.warmday = warmday;
    }

    public String getAlarm_set() {
        return alarm_set;
    }

    public void setAlarm_set(String alarm_set) {
        this.alarm_set = alarm_set;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Boolean getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(Boolean isdelete) {
        this.isdelete = isdelete;
    }

    public Boolean getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(Boolean isupdate) {
        this.isupdate = isupdate;
    }

    public Boolean getIsupdateinfo() {
        return isupdateinfo;
    }

    public void setIsupdateinfo(Boolean isupdateinfo) {
        this.isupdateinfo = isupdateinfo;
    }

    public int getConnect_state() {
        return connect_state;
    }

    public void setConnect_state(int connect_state) {
        this.connect_state = connect_state;
    }
}
