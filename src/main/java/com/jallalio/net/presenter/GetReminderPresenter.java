/*
 * Loads reminder data for a plant's user from a start value and relays it to a Handler: what 0
 * with the returned string, or what 1 with the error code and message.
 */
package com.jallalio.net.presenter;

import android.os.Handler;

import com.jallalio.entity.FlowerData;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.GetAlarmInfoModel;

public class GetReminderPresenter implements onBasiListener<String> {
	private Handler mHandler;
	private GetAlarmInfoModel model;

	public GetReminderPresenter(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void onSucess(String data) {
		mHandler.obtainMessage(0, data).sendToTarget();
	}

	@Override
	public void onFail(int error, String msg) {
		mHandler.obtainMessage(1, error, -1, msg).sendToTarget();
	}

	public void getReminderList(FlowerData flower, int start) {
		model = new GetAlarmInfoModel();
		// The query uses the plant's user id, not the plant itself.
		model.getAlarmInfo(flower.getUser_id(), start, this);
	}
}
