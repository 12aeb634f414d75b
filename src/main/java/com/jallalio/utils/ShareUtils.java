/*
 * Opens a ShareSDK one-key share dialog in the classic theme that shares the given view with the
 * given title and a localized message as text and comment. The SDK is initialised on every call
 * before the dialog is built. silent selects direct sharing without the editing step.
 */
package com.jallalio.utils;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.jallalio.R;

/**
 * App分享帮助类，对接SDK
 * 
 */

public class ShareUtils {

	/**
	 * 显示分享
	 * @param context
	 */
	public static void showShare(Context context, boolean silent,
			String title, View view) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.plantshare.example/");
		oks.setViewToShare(view);
		oks.setUrl("http://www.plantshare.example/");
		// comment是我对这条分享的评论
		oks.setComment(context.getString(R.string.detail_show_msg));
		// site是分享此内容的网站名称
		oks.setSite(title);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.plantshare.example/");
		// 是否直接分享
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		oks.setText(context.getString(R.string.detail_show_msg));
		oks.setDialogMode();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();
		oks.show(context);
	}
}
