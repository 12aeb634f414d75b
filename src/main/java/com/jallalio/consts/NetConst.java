/*
 * Builds each server request address by appending a fixed path to the server_url string resource.
 * Every getter re-reads the resource through NetWorkHelper's stored context. That context must
 * therefore be set before any address is asked for, and a changed resource value shows up on the
 * next call.
 */
package com.jallalio.consts;

import com.jallalio.R;
import com.jallalio.utils.NetWorkHelper;

/**
 * Addresses of the server requests: the server_url string resource followed by the request's path.
 */
public class NetConst {

	private static String getServerUrl() {
		// The path is appended as is, so a server_url ending in a slash would give addresses with
		// two slashes before the path.
		return NetWorkHelper.getInstance().getContext().getString(R.string.server_url);
	}

	public static String getLoginUrl() {
		return getServerUrl() + "/login";
	}

	public static String getRegisterUrl() {
		return getServerUrl() + "/register";
	}

	public static String getFindPwdUrl() {
		return getServerUrl() + "/find_pwd";
	}

	public static String getUploadTokenUrl() {
		return getServerUrl() + "/upload_token";
	}

	public static String getUserInfoUrl() {
		return getServerUrl() + "/user_info";
	}

	public static String getUpdateUserInfoUrl() {
		return getServerUrl() + "/update_user_info";
	}

	public static String getSystemInfoUrl() {
		return getServerUrl() + "/system_info";
	}

	public static String getUpdateSystemInfoUrl() {
		return getServerUrl() + "/update_system_info";
	}

	public static String getInfoHintUrl() {
		return getServerUrl() + "/info_hint";
	}

	public static String getFileUrlUrl() {
		return getServerUrl() + "/file_url";
	}

	public static String getMyGradenInfoUrl() {
		return getServerUrl() + "/my_garden_info";
	}

	public static String getaddMyPlantInfoUrl() {
		return getServerUrl() + "/add_my_plant_info";
	}

	/**
	 * Unlike its neighbours this getter has no get prefix; it still only returns an address and
	 * sends nothing.
	 */
	public static String deleteMyPlantInfoUrl() {
		return getServerUrl() + "/delete_my_plant_info";
	}

	public static String getMyPlantDataUrl() {
		return getServerUrl() + "/my_plant_data";
	}

	public static String getupdateMyPlantDataUrl() {
		return getServerUrl() + "/update_my_plant_data";
	}

	public static String getAlarmInfoUrl() {
		return getServerUrl() + "/alarm_info";
	}

	public static String getupdateAlarmInfoUrl() {
		return getServerUrl() + "/update_alarm_info";
	}

	public static String getPlantDataListUrlUrl() {
		return getServerUrl() + "/plant_data_list_url";
	}

	public static String getPlantDataUrlUrl() {
		return getServerUrl() + "/plant_data_url";
	}
}
