/*
 * Fetches temporary upload credentials with a GET and returns them as a FileToken. The user name
 * travels in the query string, not in params, so addRequestParams has nothing to add.
 */
package com.jallalio.net.model;

import com.jallalio.application.FMApplication;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.FileToken;
import com.jallalio.net.inter.onBasiListener;

import org.json.JSONObject;

public class GetTokenModel extends BaseModel {
	private onBasiListener<FileToken> lis;
	private String access;

	public GetTokenModel() {
		super(HTTP_METHOD.GET);
		url = NetConst.getUploadTokenUrl();
	}

	public void getUploadToken(String access,
			onBasiListener<FileToken> lis) {
		this.lis = lis;
		this.access = access;
		// The URL is rebuilt from the base on each call, so repeated calls do not stack query
		// strings; access is appended as given, without encoding.
		url = NetConst.getUploadTokenUrl() + "?user-name=" + access;
		sendHttps();
	}

	@Override
	public void addRequestParams() {

	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		// There is no status check: any reply goes to the success path, and a missing key throws
		// from the org.json getters.
		analyzeDataForSuccess(json);
	}

	@Override
	public void onFail(int error, String msg) {
		lis.onFail(error, msg);
	}

	@Override
	public void analyzeDataForSuccess(JSONObject json) throws Exception {
		FileToken token = new FileToken();
		// user_id is the current user's stored access value, which the login and register models
		// keep in the password field.
		token.user_id = FMApplication.getCurrn_user().getPassword();
		token.setExpiration(json.getLong("expiration"));
		token.setSecurityToken(json.getString("securityToken"));
		token.setAccessKeyId(json.getString("accessKeyId"));
		token.setAccessKeySecret(json.getString("accessKeySecret"));
		token.setFederatedUser(json.getString("federatedUser"));
		token.setRequestId(json.getString("requestId"));
		lis.onSucess(token);
	}
}
