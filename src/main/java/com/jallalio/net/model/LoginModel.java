/*
 * Logs in with email and password and turns the reply into a User. login stores the inputs, builds
 * params, then sends; analyzeData maps the server status to the app's own error codes.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;

import org.json.JSONObject;

public class LoginModel extends BaseModel {
	private String email;
	private String password;
	private onBasiListener<User> lis;

	public LoginModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getLoginUrl();
	}

	public void login(String email, String password, onBasiListener<User> lis) {

		this.lis = lis;
		this.email = email;
		this.password = password;
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		params.put("email", email);
		params.put("password", password);
	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		int status = json.getInt("status");
		switch (status) {
		case 0:
			analyzeDataForSuccess(json);
			break;
		// Status 1 becomes 10015 and status 2 becomes 10016; any other non-zero code is passed on
		// unchanged.
		case 1:
			onFail(10015,"");
			break;
		case 2:
			onFail(10016,"");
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
		User user = new User();
		user.setNickname(email);
		user.setEmail(email);
		// The server's access value is kept in the password field; other models read it back
		// through getPassword as their access parameter.
		user.setPassword(json.getString("access"));
		// All four update times start at zero on the new User.
		user.setMy_plant_update_time(Long.valueOf(0));
		user.setUser_info_update_time(Long.valueOf(0));
		user.setUser_sys_update_time(Long.valueOf(0));
		user.setHelp_pic_update_time(Long.valueOf(0));
		lis.onSucess(user);

	}

}
