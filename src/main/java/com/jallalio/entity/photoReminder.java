/*
 * Plain holder that ties a reminder id to a user id and a plant id, both kept as strings, plus a
 * Long value in data; the accessors read and write the fields without checks.
 */
package com.jallalio.entity;

public class photoReminder {
    private Long id;
    private String user_id;
    private String plant_id;
    private Long data;

    public photoReminder() {
    }

    public photoReminder(Long id) {
        this.id = id;
    }

    /**
     * Takes all four values in field order; the one-argument constructor sets only id and leaves
     * the rest null.
     */
    public photoReminder(Long id, String user_id, String plant_id, Long data) {
        this.id = id;
        this.user_id = user_id;
        this.plant_id = plant_id;
        this.data = data;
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

    public String getPlant_id() {
        return plant_id;
    }

    public void setPlant_id(String plant_id) {
        this.plant_id = plant_id;
    }

    public Long getData() {
        return data;
    }

    public void setData(Long data) {
        this.data = data;
    }
}
