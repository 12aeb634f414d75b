/*
 * Sends a user's profile to the server and, on success, records the server's update time on the
 * current app user. UpdateUserInfo stores the user, builds the form from it, then sends; the
 * listener gets back the same User object that was passed in.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.application.FMApplication;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.StringUtls;

import org.json.JSONObject;

public class UpdateUserInfoModel extends BaseModel {
	private onBasiListener<User> lis;
	private User user;

	public UpdateUserInfoModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getUpdateUserInfoUrl();
	}

	public void UpdateUserInfo(User user, onBasiListener<User> lis) {
		this.lis = lis;
		this.user = user;
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		// The access value is stored in the user's password field.
		params.put("access", user.getPassword());
		params.put("user_pic_url", user.getLogo());
		params.put("user_nick_name", user.getNickname());
		params.put("user_birthday", StringUtls.getBirth(user.getBrith()));
		params.put("user_country_code", String.valueOf(user.getCountryid()));
		params.put("user_state_code", String.valueOf(user.getCityid()));
		// Gender is sent as an inverted code: true sends "0" and false sends "1".
		if (user.getSex()) {
			params.put("user_gender", String.valueOf(0));
		} else {
			params.put("user_gender", String.valueOf(1));
		}
		params.put("user_weight", String.valueOf(user.getWeight()));
		params.put("user_height", String.valueOf(user.getHeight()));
	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		int status = json.getInt("status");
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
		// The time goes on FMApplication's current user, not on the user passed in, which is only
		// handed back.
		FMApplication.getCurrn_user().setUser_info_update_time(json.getLong("update_time"));
		DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
		lis.onSucess(user);

	}

}
