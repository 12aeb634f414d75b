/*
 * Registers a new account by email and password and returns a User built from the reply. Register
 * stores the inputs, builds the form, then sends; analyzeData maps the status code before anything
 * else runs.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;

import org.json.JSONObject;

public class RegisterModel extends BaseModel {
	private String email;
	private String password;
	private onBasiListener<User> lis;

	public RegisterModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getRegisterUrl();
	}

	public void Register(String email, String password,
			onBasiListener<User> lis) {

		this.email = email;
		this.password = password;
		this.lis = lis;
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		params.put("password", password);
		params.put("email", email);
	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		int status = json.getInt("status");
		switch (status) {
		case 0:
			analyzeDataForSuccess(json);
			break;
		// Status 1 becomes the app code 10014; any other non-zero code goes to the listener
		// unchanged.
		case 1:
			onFail(10014,"");
			break;
		default:
			onFail(status,"");
			break;
		}

	}

	@Override
	public void onFail(int error, String msg) {
		lis.onFail(error, msg);
	}

	@Override
	public void analyzeDataForSuccess(JSONObject json) throws Exception {
		// Read first, so a missing access key throws before any User is built.
		String pwd = json.getString("access");
		User user = new User();
		// The email doubles as the starting nickname, and the four update times start at zero, the
		// same as on the login path.
		user.setNickname(email);
		user.setEmail(email);
		user.setPassword(pwd);
		user.setMy_plant_update_time(Long.valueOf(0));
		user.setUser_info_update_time(Long.valueOf(0));
		user.setUser_sys_update_time(Long.valueOf(0));
		user.setHelp_pic_update_time(Long.valueOf(0));
		lis.onSucess(user);
	}

}
