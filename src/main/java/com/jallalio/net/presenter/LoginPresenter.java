/*
 * Logs in with an email and password. On success it saves the user locally, makes it the current
 * user, pulls the full profile and, in parallel, fetches an upload token. The Handler hears only
 * the login and profile results: what 0 with a User, or what 1 with the error code and message.
 */
package com.jallalio.net.presenter;

import android.os.Handler;

import com.jallalio.application.FMApplication;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.GetTokenModel;
import com.jallalio.net.model.LoginModel;
import com.jallalio.net.model.getUserInfoModel;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileNetUtils;

public class LoginPresenter implements onBasiListener<User> {
	private Handler mHandler;
	private LoginModel loginModel;
	private GetTokenModel getTokenModel;
	private getUserInfoModel userinfomodel;

	public LoginPresenter(Handler handler) {
		this.mHandler = handler;
		loginModel = new LoginModel();
		getTokenModel = new GetTokenModel();
		userinfomodel=new getUserInfoModel();
	}

	public void login(String email, String pwd) {
		loginModel.login(email, pwd, this);
	}

	@Override
	public void onSucess(final User data) {
		// saveUserInfo's return value becomes the user's id before the user is made current.
		data.setId(DataUtils.getInstantce().saveUserInfo(data));
		FMApplication.setCurrn_user(data);
		//服务器数据加到本地
		userinfomodel=new getUserInfoModel();
		// The profile request and the token request below run independently; only the profile
		// result decides the Handler message.
		userinfomodel.getUserInfo(FMApplication.getCurrn_user(), new onBasiListener<User>() {
			
			@Override
			public void onSucess(User data) {
				 // Fields are copied onto the current user, so its id and password from login are
				 // kept, and then the user is saved.
				 User user=FMApplication.getCurrn_user();
				 user.setStatus(data.getStatus());
				 user.setLogo(data.getLogo());
				 user.setNickname(data.getNickname());
				 user.setCountryid(data.getCountryid());
				 user.setCityid(data.getCityid());
				 user.setSex(data.getSex());
				 user.setWeight(data.getWeight());
				 user.setHeight(data.getHeight());
				 user.setBrith(data.getBrith());
				 user.setUser_info_update_time(data.getUser_info_update_time());
				 DataUtils.getInstantce().saveUserInfo(user);
				 // obj is the freshly parsed profile User, not the merged current user.
				 mHandler.obtainMessage(0, data).sendToTarget();
			}
			
			@Override
			public void onFail(int error, String msg) {
				// Error 1 from the profile fetch still counts as a login success and posts the
				// login User; any other error posts what 1.
				if(error==1){
					mHandler.obtainMessage(0, data).sendToTarget();
				}else{
					mHandler.obtainMessage(1, error, -1, msg).sendToTarget();
				}
				
			}
		});
		if(DataUtils.getInstantce().getToken()!=null){
		//上传头像 文件服务器公用一个token
		}
		// A token failure is ignored; a new token is saved and loaded into FileNetUtils.
		getTokenModel.getUploadToken(data.getPassword(), new onBasiListener<FileToken>() {

			@Override
			public void onSucess(FileToken data) {
				DataUtils.getInstantce().saveToken(data);
				FileNetUtils.getInstance().initToken(data);
			}

			@Override
			public void onFail(int error, String msg) {
			}
		});
		

	}

	@Override
	public void onFail(int error, String msg) {
		// A failed login posts what 1 with the error code in arg1 and the message in obj.
		mHandler.obtainMessage(1, error, -1, msg).sendToTarget();
	}
}
