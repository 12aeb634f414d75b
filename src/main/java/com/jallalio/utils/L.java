package com.jallalio.utils;

import android.util.Log;

import com.jallalio.BuildConfig;

/**
 * Log helper; prints only when BuildConfig.LOG_DEBUG is set.
 */
public class L {

	private static final String TAG = "jallalio";

	public static void d(String msg) {
		if (BuildConfig.LOG_DEBUG) {
			// Concatenating with "" turns a null msg into "null", since Log throws on a null
			// message.
			Log.d(TAG, "" + msg);
		}
	}

	public static void e(String msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.e(TAG, "" + msg);
		}
	}
}
