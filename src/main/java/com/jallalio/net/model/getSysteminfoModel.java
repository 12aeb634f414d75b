/*
 * Downloads a user's settings, merges them into the locally stored SystemInfo and saves them.
 * getSysteminfo takes the access value from the user's password field. On status 0 the success
 * path loads or creates the local record and decodes each field. It also writes the unit choices
 * to shared preferences, then saves and returns the record.
 */
package com.jallalio.net.model;

import android.text.TextUtils;

import com.android.volley.manager.RequestMap;
import com.jallalio.application.FMApplication;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.SharedPreferencesUtils;

import org.json.JSONObject;

public class getSysteminfoModel extends BaseModel {
	private onBasiListener<SystemInfo> lis;
	private String access;

	public getSysteminfoModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getSystemInfoUrl();
	}

	public void getSysteminfo(User user, onBasiListener<SystemInfo> lis) {
		this.lis = lis;
		this.access = user.getPassword();
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		params.put("access", access);
	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		int status = json.getInt("status");
		switch (status) {
		case 0:
			analyzeDataForSuccess(json);
			break;
		case 101:

			onFail(status, "");
			break;
		default:
			onFail(status, "");
			break;
		}
	}

	@Override
	public void onFail(int error, String msg) {
		lis.onFail(error, msg);

	}

	@Override
	public void analyzeDataForSuccess(JSONObject json) throws Exception {
		// This path is reached only for status 0, so the current user's status is set to 0.
		FMApplication.getCurrn_user().setStatus(json.getInt("status"));
		SystemInfo systeminfo = DataUtils.getInstantce().getSysteminfo(
				access);
		// With no local record for this access value, a new one is created and keyed to it.
		if (systeminfo == null) {
			systeminfo = new SystemInfo();
			systeminfo.setUser_id(access);
		}
		String str = json.getString("sys_distance_unit");
		// An empty unit counts as "01"; only "02" turns a switch on, and any other value leaves it
		// off.
		if (TextUtils.isEmpty(str)) {
			str = "01";
		}
		if (str.equals("02")) {
			systeminfo.setDistanceSwitch(true);
		} else {
			systeminfo.setDistanceSwitch(false);
		}
		str = json.getString("sys_temperature_unit");
		if (TextUtils.isEmpty(str)) {
			str = "01";
		}
		if (str.equals("02")) {
			systeminfo.setTemperatureSwitch(true);
		} else {
			systeminfo.setTemperatureSwitch(false);
		}
		SharedPreferencesUtils.getInstance().saveShowDistanceType(systeminfo.getDistanceSwitch());
		SharedPreferencesUtils.getInstance().saveShowTemType(systeminfo.getTemperatureSwitch());
		// Only 1 enables GPS; getInt throws if the key is missing.
		int sys_location_status = json.getInt("sys_location_status");
		if (sys_location_status == 1) {
			systeminfo.setIs_gps(true);
		} else {
			systeminfo.setIs_gps(false);
		}
		systeminfo.setInfo_start(json.getInt("sys_notify_time_start"));
		systeminfo.setInfo_end(json.getInt("sys_notify_time_end"));
		systeminfo.setUser_sys_update_time(json.getLong("update_time"));
		// The record is flagged as uploaded before saving, as the upload model also does after a
		// successful send.
		systeminfo.setIsUpload(true);
		DataUtils.getInstantce().saveSysteminfo(systeminfo);
		lis.onSucess(systeminfo);
	}

}
