package com.jallalio.utils;

import android.content.Context;
import android.widget.Toast;

import com.jallalio.R;

/**
 * 把网络请求返回的错误码显示成提示文字
 */
public class ToastUtils {

	/**
	 * A message of the app's own, such as a form's error.
	 */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Codes the models send (100xx) and the server's own statuses get their text; any other code
	 * shows the message that came with it, or a general error naming the code.
	 */
	public static void show(Context context, int errorCode, String msg) {
		String text;
		switch (errorCode) {
		case 10011:// 连接服务器失败，msg 是网络库的错误
			// Appends the network library's error when there is one.
			text = context.getString(R.string.error_net_10011) + (msg == null ? "" : " " + msg);
			break;
		case 10012:
			text = context.getString(R.string.error_help_01);
			break;
		case 10013:
			text = context.getString(R.string.error_net_10013);
			break;
		case 10014:
			text = context.getString(R.string.error_net_10014);
			break;
		case 10015:
			text = context.getString(R.string.error_net_10015);
			break;
		case 10016:
			text = context.getString(R.string.error_net_10016);
			break;
		case 10017:
			text = context.getString(R.string.error_net_10017);
			break;
		case 100:
			text = context.getString(R.string.error_net_100);
			break;
		case 101:
			text = context.getString(R.string.error_net_101);
			break;
		default:
			// An empty message counts as none. error_net_other takes the code as its format
			// argument, e.g. 500.
			text = msg != null && !msg.isEmpty() ? msg : context.getString(R.string.error_net_other, errorCode);
			break;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
