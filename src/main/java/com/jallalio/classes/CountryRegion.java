/*
 * Holds a region's name, its code and its StateCity list, with a toString that flattens the states
 * into one line.
 */
package com.jallalio.classes;

import java.util.ArrayList;

public class CountryRegion {

	private String name;
	private String Code;
    private ArrayList<StateCity> States;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
    public ArrayList<StateCity> getStates() {
        return States;
    }

    public void setStates(ArrayList<StateCity> States) {
        // Keeps the caller's list itself, so addStateCity adds to that same list and the caller
        // sees the change.
        this.States = States;
    }

    /**
     * Skips states already present according to StateCity.equals. States stays null until setStates
     * runs, so call that first.
     */
    public void addStateCity(StateCity state){
        if(!States.contains(state)){
            States.add(state);
        }
    }
    @Override
    public String toString() {
        StringBuffer sb=new StringBuffer();
        // Each state is followed by "- ", so two states print as "A- B- ". A null list prints
        // nothing.
        if(States!=null) for(StateCity stateCity:States) {
            sb.append(stateCity.toString()).append("- ");
        }
        return "CountryRegion [" +
                "name=" + name +
            ", Code=" + Code +
                ", States=" + sb.toString()+
                "]";
    }
}
