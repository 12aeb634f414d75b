/*
 * Holds one PLANT_DATA_CLASS row: the nullable id, type, language and version also found in
 * HmPlantTool, plus the text values plant_pic_url and plant_data_url. Each is a public field with
 * a plain getter and setter and no checks, so callers can change a row object directly.
 * PlantDataClassDao builds it through the six-argument constructor or refills it through the
 * setters.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "PLANT_DATA_CLASS".
 */
public class PlantDataClass {

    public Long id;
    public Integer type;
    public String language;
    public Integer version;
    public String plant_pic_url;
    public String plant_data_url;

    public PlantDataClass() {
    }

    /**
     * Arguments come in table column order, which is the order in which
     * PlantDataClassDao.readEntity passes cursor values.
     */
    public PlantDataClass(Long id, Integer type, String language, Integer version, String plant_pic_url, String plant_data_url) {
        this.id = id;
        this.type = type;
        this.language = language;
        this.version = version;
        this.plant_pic_url = plant_pic_url;
        this.plant_data_url = plant_data_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getPlant_pic_url() {
        return plant_pic_url;
    }

    public void setPlant_pic_url(String plant_pic_url) {
        this.plant_pic_url = plant_pic_url;
    }

    public String getPlant_data_url() {
        return plant_data_url;
    }

    public void setPlant_data_url(String plant_data_url) {
        this.plant_data_url = plant_data_url;
    }
}
