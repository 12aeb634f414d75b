/*
 * Groups a state's name and code with its list of City objects.
 */
package com.jallalio.classes;

import java.util.ArrayList;

public class StateCity {

	private String name;
	private String Code;
	private ArrayList<City> citys;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		Code = code;
	}

	public ArrayList<City> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<City> citys) {
		this.citys = citys;
	}

	/**
	 * citys stays null until setCitys runs, so call that first.
	 */
	public void addCity(City city) {
		// contains relies on City.equals, which City does not override, so two separate City
		// objects with the same name are both added.
		if (!citys.contains(city)) {
			citys.add(city);
		}
	}
}
