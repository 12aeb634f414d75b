/*
 * Touch-to-dismiss helpers for the soft keyboard: isShouldHideInput decides whether a touch fell
 * outside an EditText, and hideSoftInput closes the keyboard for a window token.
 */
package com.jallalio.utils;

import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HelpUtils {
	/**
	 * 判断是否需要隐藏键盘
	 */

	public static boolean isShouldHideInput(View v, MotionEvent event) {
		boolean hide = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {
					0, 0
			};
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getMeasuredHeight();
			int right = left + v.getMeasuredWidth();
			// Edges count as inside; e.g. a field at (100, 200) measuring 300x50 spans y 200 to
			// 250, so a touch at y 260 gives true. A null or non-EditText view always gives false.
			if (event.getX() >= left && event.getX() <= right && event.getY() >= top && event.getY() <= bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				hide = false;
			} else {
				hide = true;
			}
		}
		return hide;
	}

	/**
	 * 关闭键盘
	 * 
	 * @param token
	 * @param inputMethodManager
	 */

	public static void hideSoftInput(IBinder token, InputMethodManager inputMethodManager) {
		if (token != null) {
			inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
