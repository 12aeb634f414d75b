/*
 * Plant record whose fields Gson maps from the keys in @SerializedName and which exposes plain
 * getters and setters. It implements Serializable so a whole record can be passed as one value.
 * The TABEL_ constants hold the same key strings as the annotations, so a key renamed in one place
 * needs the same change in the other.
 */
package com.jallalio.classes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FmPlantInfo implements Serializable {
    /**
     * When Gson reads data that lacks a key, the int fields keep 0 and the String fields keep
     * null, so 0 cannot be told apart from a missing value.
     */
    @SerializedName("id")
    private int id;
    /**
     * temp1 to temp4 are Strings while the other numeric fields are ints; nothing here parses or
     * checks them.
     */
    @SerializedName("temp4")
    private String temp4;
    @SerializedName("temp3")
    private String temp3;
    @SerializedName("temp2")
    private String temp2;
    @SerializedName("temp1")
    private String temp1;
    /**
     * The alarm bounds are kept apart from temperature_highest and temperature_lowest. Nothing
     * here checks that a lowest value stays at or below its highest.
     */
    @SerializedName("temperature_aralm_highest")
    private int temperature_aralm_highest;
    @SerializedName("temperature_aralm_lowest")
    private int temperature_aralm_lowest;
    @SerializedName("temperature_highest")
    private int temperature_highest;
    @SerializedName("soli")
    private int soli;
    @SerializedName("temperature_lowest")
    private int temperature_lowest;
    /**
     * light_highest_time and light_lowest_time are stored as given, with no range check against
     * each other or against light.
     */
    @SerializedName("light_highest_time")
    private int light_highest_time;
    @SerializedName("light")
    private int light;
    @SerializedName("light_lowest_time")
    private int light_lowest_time;

    @SerializedName("description")
    private String description;
    @SerializedName("name")
    private String name;
    @SerializedName("scientificname")
    private String scientificname;
    /**
     * The incoming key "StartLetter" fills last_letter, so the field name and the key differ.
     */
    @SerializedName("StartLetter")
    private String last_letter;
    /**
     * The key is spelt "otehrname" and must match incoming data exactly. TABEL_OTHERNAME uses the
     * same spelling.
     */
    @SerializedName("otehrname")
    private String othername;
    @SerializedName("icon")
    private String icon;

    /**
     * Gson creates instances through this no-arg constructor and leaves any absent keys at their
     * defaults.
     */
    public FmPlantInfo(){}

    /**
     * Arguments run from id, then temp4 down to temp1, then the alarm high and low,
     * temperature_highest, soli, temperature_lowest, the light fields, and finally the Strings
     * ending in last_letter, othername and icon. Swapping two arguments of the same type still
     * compiles, so check the order against this list.
     */
    public FmPlantInfo(int id, String temp4, String temp3, String temp2, String temp1, int temperature_aralm_highest, int temperature_aralm_lowest, int temperature_highest, int soli, int temperature_lowest, int light_highest_time, int light, int light_lowest_time, String description, String name, String scientificname, String last_letter, String othername, String icon) {
        this.id = id;
        this.temp4 = temp4;
        this.temp3 = temp3;
        this.temp2 = temp2;
        this.temp1 = temp1;
        this.temperature_aralm_highest = temperature_aralm_highest;
        this.temperature_aralm_lowest = temperature_aralm_lowest;
        this.temperature_highest = temperature_highest;
        this.soli = soli;
        this.temperature_lowest = temperature_lowest;
        this.light_highest_time = light_highest_time;
        this.light = light;
        this.light_lowest_time = light_lowest_time;
        this.description = description;
        this.name = name;
        this.scientificname = scientificname;
        this.last_letter = last_letter;
        this.othername = othername;
        this.icon = icon;
    }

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

    public String getScientificname() {
        return scientificname;
    }

    public void setScientificname(String scientificname) {
        this.scientificname = scientificname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getSoli() {
        return soli;
    }

    public void setSoli(int soli) {
        this.soli = soli;
    }

    public int getTemperature_lowest() {
        return temperature_lowest;
    }

    public void setTemperature_lowest(int temperature_lowest) {
        this.temperature_lowest = temperature_lowest;
    }

    public int getTemperature_highest() {
        return temperature_highest;
    }

    public void setTemperature_highest(int temperature_highest) {
        this.temperature_highest = temperature_highest;
    }

    public String getOthername() {
        return othername;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }

    public final static String TABEL_ID = "id";
    public final static String TABEL_NAME = "name";
    public final static String TABEL_SCIENTIFICNAME = "scientificname";
    public final static String TABEL_OTHERNAME = "otehrname";
    /**
     * "StartLetter" is the key behind last_letter and getLast_letter, not a field with that name.
     */
    public final static String TABEL_STARTLETTER = "StartLetter";
    public final static String TABEL_DESCRIPTION = "description";
    public final static String TABEL_LIGHT = "light";
    public final static String TABEL_SOLI = "soli";
    public final static String TABEL_TEMP_HIGHTEST = "temperature_highest";
    public final static String TABEL_TEMP_LOWEST = "temperature_lowest";
    public final static String TABEL_LIGHT_HIGHEST_TIME = "light_highest_time";
    public final static String TABEL_LIGHT_LOWEST_TIME = "light_lowest_time";
    public final static String TABEL_TEMP_ARALM_LOWEST = "temperature_aralm_lowest";
    /**
     * The constant's name ends in a lowercase t; refer to it exactly as written.
     */
    public final static String TABEL_TEMP_ARALM_HIGHESt= "temperature_aralm_highest";
    public final static String TABEL_ICON = "icon";
    public final static String TABEL_TEMP1 = "temp1";
    public final static String TABEL_TEMP2 = "temp2";
    public final static String TABEL_TEMP3 = "temp3";
    public final static String TABEL_TEMP4 = "temp4";

    /**
     * The setters and getters for the alarm and light-time fields sit after the constants and
     * follow the same plain pattern as the rest.
     */
    public void setLight_highest_time(int light_highest_time) {
        this.light_highest_time = light_highest_time;
    }

    public void setLight_lowest_time(int light_lowest_time) {
        this.light_lowest_time = light_lowest_time;
    }

    public void setTemperature_aralm_lowest(int temperature_aralm_lowest) {
        this.temperature_aralm_lowest = temperature_aralm_lowest;
    }

    public void setTemperature_aralm_highest(int temperature_aralm_highest) {
        this.temperature_aralm_highest = temperature_aralm_highest;
    }

    public int getTemperature_aralm_highest() {
        return temperature_aralm_highest;
    }

    public int getTemperature_aralm_lowest() {
        return temperature_aralm_lowest;
    }

    public int getLight_highest_time() {
        return light_highest_time;
    }

    public int getLight_lowest_time() {
        return light_lowest_time;
    }

    /**
     * Returns the value that arrived under the "StartLetter" key.
     */
    public String getLast_letter() {
        return last_letter;
    }

    public void setLast_letter(String last_letter) {
        this.last_letter = last_letter;
    }

    /**
     * The temp getters return the raw strings, possibly null when a key was absent.
     */
    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getTemp2() {
        return temp2;
    }

    public void setTemp2(String temp2) {
        this.temp2 = temp2;
    }

    public String getTemp3() {
        return temp3;
    }

    public void setTemp3(String temp3) {
        this.temp3 = temp3;
    }

    public String getTemp4() {
        return temp4;
    }

    public void setTemp4(String temp4) {
        this.temp4 = temp4;
    }
}
