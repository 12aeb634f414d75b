/*
 * Holds one HM_PLANT_TOOL row as a plain object. Its four nullable values can be reached through
 * the public fields or through the getter and setter pairs. HmPlantToolDao builds instances with
 * the four-argument constructor and refills existing ones through the setters.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "HM_PLANT_TOOL".
 */
public class HmPlantTool {

    public Long id;
    public Integer type;
    public String language;
    public Integer version;

    public HmPlantTool() {
    }

    public HmPlantTool(Long id, Integer type, String language, Integer version) {
        this.id = id;
        this.type = type;
        this.language = language;
        this.version = version;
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
}
