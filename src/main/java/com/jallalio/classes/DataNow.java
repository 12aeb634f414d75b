/*
 * Holds one live reading as plain fields: a date split from year down to second, the values data,
 * soli, tem and light, and the sender's mac. Only hour, soli, tem, light and mac have getters, so
 * the other fields can be written but not read back through this class.
 */
package com.jallalio.classes;

/**
 * One live reading from a sensor.
 */
public class DataNow {

    private int data;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int sec;
    private int soli;
    private int tem;
    private int light;
    /**
     * mac is kept exactly as given, with no format check.
     */
    private String mac;

    public void setData(int data) {
        this.data = data;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public int getSoli() {
        return soli;
    }

    public void setSoli(int soli) {
        this.soli = soli;
    }

    public int getTem() {
        return tem;
    }

    public void setTem(int tem) {
        this.tem = tem;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
