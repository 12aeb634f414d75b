/*
 * Wraps one private SharedPreferences file as an app-wide singleton. It stores login state, user
 * email, display-unit flags, first-start and data-initialised flags, a per-language update flag
 * and per-user first-use flags. init must run before getInstance, which otherwise returns null;
 * each init call replaces the instance.
 */
package com.jallalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences 的帮助类
 * 
 */
public class SharedPreferencesUtils {
	private SharedPreferences preferences = null;
	public static final String SP_NAME = "Flower_sp";
	private static final String PLANT = "plant";

	/**
	 * Public and mutable; null until init has been called.
	 */
	public static SharedPreferencesUtils instance = null;

	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String ISLOGIN = "islogin";

	public static final String INIT_PLANT_DATA = "initPlantData";

	private static final String IS_FIREST_USER = "user_user_id_";

	public static final String ISGUIDER = "is_firest_start";

	private static final String TMETYPE = "tem_type";

	private static final String DISTANCETYPE = "dis_type";
	public static final String SYNC_DAY = "last_syncday";

	/**
	 * 获取单例，需先调用init
	 * 
	 * @return
	 */
	public static SharedPreferencesUtils getInstance() {
		return instance;
	}

	public static void init(final Context context) {
		instance = new SharedPreferencesUtils(context);
	}

	private SharedPreferencesUtils(Context context) {
		preferences = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 保存是否第一次启动软件
	 * 
	 * @param isfirest
	 */
	public void saveIsFirestGurider(boolean isfirest) {
		// commit writes synchronously on the calling thread and returns only after the write
		// completes; every setter here uses it.
		preferences.edit().putBoolean(ISGUIDER, isfirest).commit();
	}

	/**
	 * 获取是否是第一次启动软件
	 * 
	 * @return
	 */
	public boolean getIsFirestGurider() {
		// Defaults to true, so a fresh install counts as a first start until false is saved.
		return preferences.getBoolean(ISGUIDER, true);
	}

	public void saveShowTemType(boolean tem) {
		preferences.edit().putBoolean(TMETYPE, tem).commit();
	}

	public boolean getShowTemType() {
		return preferences.getBoolean(TMETYPE, false);
	}

	public void saveShowDistanceType(boolean distance) {
		preferences.edit().putBoolean(DISTANCETYPE, distance).commit();
	}

	public boolean getShowDistanceType() {
		return preferences.getBoolean(DISTANCETYPE, false);
	}

	public void saveLoginStatus(boolean islogin) {
		preferences.edit().putBoolean(ISLOGIN, islogin).commit();
	}

	public boolean getLoginStatus() {
		return preferences.getBoolean(ISLOGIN, false);
	}

	public void saveLoginUserEmail(String email) {
		preferences.edit().putString(USER_NAME, email).commit();
	}

	public String getLoginUserEmail() {
		return preferences.getString(USER_NAME, null);
	}

	public void clearAllData() {

	}

	public void SaveIsInitPLantData(boolean isInit) {
		preferences.edit().putBoolean(INIT_PLANT_DATA, isInit).commit();
	}

	public boolean getInitPlantData() {
		return preferences.getBoolean(INIT_PLANT_DATA, false);
	}

	public void saveisUpdate(boolean isupdata) {
		// The key is the language string from NetWorkHelper, so one update flag is kept per
		// language; a language not yet saved reads as true in getisUpdate.
		preferences.edit().putBoolean(NetWorkHelper.getInstance().getLocalLanguageEN(), isupdata).commit();
	}

	public boolean getisUpdate() {
		return preferences.getBoolean(NetWorkHelper.getInstance().getLocalLanguageEN(), true);
	}

	public void saveIsFirestUsering(String user_id, boolean isused) {
		// Key is the user_user_id_ prefix plus the user id, giving one flag per user; users never
		// saved read as false.
		preferences.edit().putBoolean(IS_FIREST_USER + user_id, isused)
				.commit();
	}

	public boolean isISFirestUsering(String user_id) {
		return preferences.getBoolean(IS_FIREST_USER + user_id, false);
	}

}
