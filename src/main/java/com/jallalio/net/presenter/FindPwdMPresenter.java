/*
 * Starts password recovery for an email and reports to a Handler: what 0 with no payload on
 * success, and what 1 with the error code in arg1 and the message in obj on failure.
 */
package com.jallalio.net.presenter;

import android.os.Handler;

import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.FindPwdModel;

public class FindPwdMPresenter implements onBasiListener<String> {
	private Handler mhandler;
	private FindPwdModel model;

	public FindPwdMPresenter(Handler mHandler) {
		this.mhandler = mHandler;
	}

	public void sendFindPwd(String email) {
		model = new FindPwdModel();
		model.FindPwd(email, this);
	}

	@Override
	public void onSucess(String data) {
		mhandler.obtainMessage(0).sendToTarget();
	}

	@Override
	public void onFail(int error, String msg) {
		mhandler.obtainMessage(1, error, -1, msg).sendToTarget();
	}
}
