/*
 * Fetches the current user's profile with a POST request and turns the JSON reply into a User for
 * a listener. getUserInfo keeps the listener and the user's password, builds the request
 * parameters from them and sends the request. When the reply is passed to analyzeData, status 0
 * goes to analyzeDataForSuccess and every other status is reported through onFail with an empty
 * message.
 */
package com.jallalio.net.model;

import android.text.TextUtils;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.StringUtls;

import org.json.JSONObject;

public class getUserInfoModel extends BaseModel {
	private onBasiListener<User> lis;

	private String access;

	public getUserInfoModel() {
		super(HTTP_METHOD.POST);

		url = NetConst.getUserInfoUrl();
	}

	public void getUserInfo(User user, onBasiListener<User> lis) {
		this.lis = lis;

		// The "access" parameter is the user's password field.
		this.access = user.getPassword();
		// Order matters: addRequestParams reads the access field, so it must run after it is set
		// and before sendHttps sends the map.
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		params.put("access", access);
	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		int status = json.getInt("status");
		// {"status":0,"user_pic_url":"xxx.png","user_nick_name":"123",
		// "user_country_code":"86","user_state_code":"2","user_gender":0,
		// "user_birthday":"19900101","user_weight":65,"user_height":180}
		switch (status) {
		case 0:
			analyzeDataForSuccess(json);
			break;
		case 100:
			onFail(status, "");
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
		User user = new User();
		user.setStatus(json.getInt("status"));
		user.setLogo(json.getString("user_pic_url"));
		user.setNickname(json.getString("user_nick_name"));
		String userCountry = json.getString("user_country_code");
		// An empty country or state code becomes 0; a non-numeric one makes parseInt throw, and
		// the exception leaves this method through its throws clause.
		user.setCountryid(TextUtils.isEmpty(userCountry) ? 0 : Integer
				.parseInt(userCountry));
		String stateCode = json.getString("user_state_code");
		user.setCityid(TextUtils.isEmpty(stateCode) ? 0 : Integer
				.parseInt(stateCode));

		// 服务器默认为男 0男1女
		int sex = json.getInt("user_gender");
		// Gender 0 maps to true; any other value, such as 1, maps to false.
		if (sex == 0) {
			user.setSex(true);
		} else {
			user.setSex(false);
		}

		double weight = json.getDouble("user_weight");
		// A zero weight or height is replaced, so a reply of user_weight 0 is stored as 65.0 and
		// user_height 0 as 180.0.
		if (weight == 0) {
			weight = 65.000;
		}
		user.setWeight(weight);

		double height = json.getDouble("user_height");
		if (height == 0) {
			height = 180.000;
		}
		user.setHeight(height);

		String birthday = json.getString("user_birthday");
		// An empty birthday falls back to "19900101" before StringUtls.getBirth converts it.
		if (TextUtils.isEmpty(birthday))
			birthday = "19900101";
		user.setBrith(StringUtls.getBirth(birthday));

		// update_time is optional: it is skipped when absent, JSON null or the text "null", and
		// read as a long otherwise.
		if (!json.isNull("update_time")
				&& !json.getString("update_time").equals("null")) {

			user.setUser_info_update_time(json.getLong("update_time"));
		}
		lis.onSucess(user);
	}

}
