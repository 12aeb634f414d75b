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

	/**
	 * dp 转为像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
		// 1.5 is 4.5 and gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
