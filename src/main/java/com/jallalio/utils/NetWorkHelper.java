package com.jallalio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态与本地语言的帮助类
 */
public class NetWorkHelper {

	/**
	 * Stays null until init is called.
	 */
	private static NetWorkHelper instance = null;

	private Context mContext;

	public static NetWorkHelper getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new NetWorkHelper(context);
	}

	private NetWorkHelper(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network.
		return manager.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络
	 */
	public boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		// Available means a connection is possible; checkNetState asks whether one is actually
		// made.
		return info != null && info.isAvailable();
	}

	/**
	 * 网络是否已连接
	 */
	public boolean checkNetState() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型：0 为WiFi，1 为其他网络，-1 为没有连接
	 */
	public int GetNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any other connected type, such as mobile, counts as 1.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 0;
		}
		return 1;
	}

	/**
	 * Language code sent to the server: "01" for Chinese, otherwise the same code as
	 * getLocalLanguageEN, e.g. "fr".
	 */
	public String getLocalLanguage() {
		String language = getLocalLanguageEN();
		// Only the language is compared, so every Chinese variant gives "01".
		if (language.equals("zh")) {
			return "01";
		}
		return language;
	}

	/**
	 * The device's two-letter language code, e.g. "en", "zh" or "fr"; it names the catalog
	 * table flowers_xx.
	 */
	public String getLocalLanguageEN() {
		// Uses the configuration's primary locale.
		return mContext.getResources().getConfiguration().locale.getLanguage();
	}
}
