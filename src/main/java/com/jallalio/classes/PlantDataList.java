/*
 * Public holder for the PlantDataClass list in plant_pic and the single PlantDataClass in
 * plant_data.
 */
package com.jallalio.classes;

import com.jallalio.entity.PlantDataClass;

import java.util.ArrayList;

public class PlantDataList {
    public ArrayList<PlantDataClass> plant_pic;
    public PlantDataClass plant_data;
}
