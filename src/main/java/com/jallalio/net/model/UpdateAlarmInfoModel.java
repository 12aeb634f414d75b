/*
 * Uploads a user's reminder list as one JSON array. updateAlarmInfo stores the list and listener,
 * then addRequestParams converts each Reminder into a JsonReminder and serializes the list with
 * Gson before the request is sent. On success the listener gets an empty string.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.classes.JsonReminder;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.Reminder;
import com.jallalio.net.inter.onBasiListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateAlarmInfoModel extends BaseModel {
	private onBasiListener<String> lis;
	private List<Reminder> reminder;

	public UpdateAlarmInfoModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getupdateAlarmInfoUrl();
	}

	public void updateAlarmInfo(List<Reminder> reminder,
			onBasiListener<String> lis) {

		this.reminder = reminder;
		this.lis = lis;
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		// The list must hold at least one reminder; only the first entry's user id is sent as
		// access for the whole batch.
		params.put("access", reminder.get(0).getUser_id());
		Gson gson = new Gson();
		ArrayList<JsonReminder> list = new ArrayList<JsonReminder>();
		for (int i = 0; i < reminder.size(); i++) {
			JsonReminder re = new JsonReminder();
			Reminder rem = reminder.get(i);
			re.flower_Id = rem.getFlower_Id();
			re.data = rem.getData();
			// The codes get a leading zero, so a msgtype of 3 is sent as "03"; type is handled the
			// same way.
			re.msgtype = "0" + rem.getMsgtype();
			re.type = "0" + rem.getType();
			list.add(re);
		}

		params.put("alarm_arr", gson.toJson(list));
	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		int status = json.getInt("status");
		// Only 0 is success; 101 and every other status reach the listener as they are.
		switch (status) {
		case 0:
			analyzeDataForSuccess(json);
			break;
		case 101:

			onFail(status, "");
			break;
		default:
			onFail(status, "");
			break;
		}

	}

	@Override
	public void onFail(int error, String msg) {
		lis.onFail(error, msg);

	}

	@Override
	public void analyzeDataForSuccess(JSONObject json) throws Exception {
		lis.onSucess("");
	}

}
