/*
 * Holds one city's name and code; only the name has a getter.
 */
package com.jallalio.classes;

public class City {

	private String name;
	private String Code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		Code = code;
	}
}
