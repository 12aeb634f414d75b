package com.jallalio.utils;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * 系统设置相关的工具类
 */
public class SystemUtils {

	/**
	 * True when the phone shows a 24-hour clock.
	 */
	public static boolean getTimeFormat(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
