/*
 * Uploads a user's settings and records the sync time. UpdateSystemInfo converts the SystemInfo
 * flags into fields, addRequestParams copies them into the form, and sendHttps sends it. On
 * success the settings and the current user are saved with the server time, while a failure still
 * stamps the user with the local time.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.application.FMApplication;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.SystemInfo;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.DataUtils;

import org.json.JSONObject;

public class UpdateSystemInfoModel extends BaseModel {
	private onBasiListener<String> lis;
	private String access;
	private String sys_distance_unit;
	private String sys_temperature_unit;
	private int sys_notify_time_start;
	private int sys_notify_time_end;
	private String is_gps;
	private SystemInfo systeminfo;

	public UpdateSystemInfoModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getUpdateSystemInfoUrl();
	}

	public void UpdateSystemInfo(SystemInfo systeminfo,
			onBasiListener<String> lis) {
		this.lis = lis;
		this.systeminfo = systeminfo;
		access = systeminfo.getUser_id();
		// Switch on sends "02" and off sends "01", for distance and temperature alike.
		if (systeminfo.getDistanceSwitch()) {
			sys_distance_unit = "02";
		} else {
			sys_distance_unit = "01";
		}
		if (systeminfo.getTemperatureSwitch()) {
			sys_temperature_unit = "02";
		} else {
			sys_temperature_unit = "01";
		}
		// GPS is sent as "1" or "0", unlike the two-digit unit codes.
		if (systeminfo.getIs_gps()) {
			is_gps = String.valueOf(1);
		} else {
			is_gps = String.valueOf(0);
		}
		sys_notify_time_start = systeminfo.getInfo_start();
		sys_notify_time_end = systeminfo.getInfo_end();
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		params.put("access", access);
		params.put("sys_distance_unit", sys_distance_unit);
		params.put("sys_temperature_unit", sys_temperature_unit);
		// The notify times are ints sent as decimal strings, so 8 becomes "8".
		params.put("sys_notify_time_start",
				String.valueOf(sys_notify_time_start));
		params.put("sys_notify_time_end", String.valueOf(sys_notify_time_end));
		params.put("sys_location_status", is_gps);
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
		// Even a failed upload sets the user's settings time to the local clock in milliseconds
		// and saves it before the listener is told.
		FMApplication.getCurrn_user().setUser_sys_update_time(System.currentTimeMillis());
		DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
		lis.onFail(error, msg);

	}

	@Override
	public void analyzeDataForSuccess(JSONObject json) throws Exception {
		systeminfo.setIsUpload(true);
		// The same server update_time goes on the settings and on the current user, so both hold
		// one sync time.
		systeminfo.setUser_sys_update_time(json.getLong("update_time"));
		DataUtils.getInstantce().saveSysteminfo(systeminfo);
		FMApplication.getCurrn_user().setUser_sys_update_time(json.getLong("update_time"));
		DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
		lis.onSucess("");
	}

}
