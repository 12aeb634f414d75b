/*
 * Holds one row of the SYSTEM_INFO table as a plain object with getters and setters, which
 * SystemInfoDao reads and writes. The no-argument and id-only constructors leave these defaults in
 * place: both switches false, info_start 9, info_end 20, is_gps true and user_sys_update_time 0,
 * with id, user_id and isUpload null. The full constructor replaces every one of them. equals
 * compares a subset of the settings fields, and clone copies every field except id from another
 * instance.
 */
package com.jallalio.entity;

/** 
 * Entity mapped to table "SYSTEM_INFO".
 */
public class SystemInfo {

	private Long id;
	private String user_id;
	private Boolean distanceSwitch = new Boolean(false);
	private Boolean TemperatureSwitch = new Boolean(false);
	private Integer info_start = new Integer(9);
	private Integer info_end = new Integer(20);
	
	private Boolean isUpload;
	
	private Boolean is_gps = true;
	
	private Long user_sys_update_time = new Long(0);

    public SystemInfo() {
    }

    public SystemInfo(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the SYSTEM_INFO column order that SystemInfoDao.readEntity passes in.
     * Any argument may be null, and a null replaces the field's default.
     */
    public SystemInfo(Long id, String user_id, Boolean distanceSwitch,
			Boolean temperatureSwitch, Integer info_start, Integer info_end,
			Boolean isUpload, Boolean is_gps, Long user_sys_update_time) {
    	this.id = id;
		this.user_id = user_id;
		this.distanceSwitch = distanceSwitch;
		TemperatureSwitch = temperatureSwitch;
		this.info_start = info_start;
		this.info_end = info_end;
		this.isUpload = isUpload;
		this.is_gps = is_gps;
		this.user_sys_update_time = user_sys_update_time;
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

    public Boolean getDistanceSwitch() {
        return distanceSwitch;
    }

    public void setDistanceSwitch(Boolean distanceSwitch) {
        this.distanceSwitch = distanceSwitch;
    }

    public Boolean getTemperatureSwitch() {
        return TemperatureSwitch;
    }

    public void setTemperatureSwitch(Boolean TemperatureSwitch) {
        this.TemperatureSwitch = TemperatureSwitch;
    }

    public Integer getInfo_start() {
        return info_start;
    }

    public void setInfo_start(Integer info_start) {
        this.info_start = info_start;
    }

    public Integer getInfo_end() {
        return info_end;
    }

    public void setInfo_end(Integer info_end) {
        this.info_end = info_end;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }
    
    public Boolean getIs_gps() {
		return is_gps;
	}

	public void setIs_gps(Boolean is_gps) {
		this.is_gps = is_gps;
	}

	public Long getUser_sys_update_time() {
		return user_sys_update_time;
	}

	public void setUser_sys_update_time(Long user_sys_update_time) {
		this.user_sys_update_time = user_sys_update_time;
	}

	

	/**
	 * Only the two switches, user_id, info_start, info_end and is_gps are checked; id, isUpload
	 * and user_sys_update_time play no part. An argument that is not a SystemInfo falls back to
	 * Object equality, and a null argument yields false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		
		if( o instanceof SystemInfo){
			SystemInfo old = (SystemInfo)o;
			if(old.distanceSwitch.equals(this.distanceSwitch) && 
					old.TemperatureSwitch.equals(this.TemperatureSwitch)&&
					(old.user_id == null ? this.user_id == null : old.user_id.equals(this.user_id)) &&
					old.info_start == this.info_start&&
					old.info_end == this.info_end &&
					old.is_gps == this.is_gps){
				result = true;
			}
		}else{
			result = super.equals(o);
		}
		
		return result;
	}
	
	/**
	 * Copies every field except id from old, so this object keeps its own row key while taking
	 * over the other object's settings.
	 */
	public void clone(SystemInfo old){
		this.user_id = old.user_id;
		this.distanceSwitch = old.distanceSwitch;
		this.TemperatureSwitch = old.TemperatureSwitch;
		this.info_start = old.info_start;
		this.info_end = old.info_end;
		this.isUpload = old.isUpload;
		this.user_sys_update_time = old.user_sys_update_time;
		this.is_gps = old.is_gps;
	}
}
