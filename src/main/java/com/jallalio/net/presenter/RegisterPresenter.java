/*
 * Registers a user through RegisterModel and, on success, saves the returned user locally and
 * makes it the application's current user. It then starts three follow-up requests: uploading the
 * user info, uploading system info and fetching an upload token. Results go back to the caller
 * through the Handler given to the constructor. Message 0 carries the user; message 1 carries the
 * error code and message.
 */
package com.jallalio.net.presenter;

import android.os.Handler;

import com.jallalio.application.FMApplication;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.GetTokenModel;
import com.jallalio.net.model.RegisterModel;
import com.jallalio.net.model.UpdateSystemInfoModel;
import com.jallalio.net.model.UpdateUserInfoModel;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileNetUtils;

/**
 * 注册
 */

public class RegisterPresenter implements onBasiListener<User> {
    private RegisterModel registerModel;
    private Handler mHandler;
    private UpdateUserInfoModel updateUserinfoModel;
    private UpdateSystemInfoModel updateSystemInfoModel;
    private GetTokenModel getTokenModel;
    public RegisterPresenter(Handler mHandler){
        this.mHandler = mHandler;
        registerModel = new RegisterModel();
        updateUserinfoModel = new UpdateUserInfoModel();
        updateSystemInfoModel = new UpdateSystemInfoModel();
        getTokenModel = new GetTokenModel();
    }

    /**
     * 注册
     * @param username
     * @param pwd
     */
    public void Register(String username, String pwd) {
        registerModel.Register(username, pwd, this);
    }

    /**
     * The three follow-up requests are started without waiting on one another, and message 0 is
     * posted as soon as they are started, so the caller hears of success before any of them
     * answers; their onFail callbacks do nothing.
     */
    @Override
    public void onSucess(User data) {
        // 保存注册信息
        long uid = DataUtils.getInstantce().saveUserInfo(data);
        // The id returned by saveUserInfo is set on the object before it becomes the current user,
        // so the current user carries the stored id.
        data.setId(uid);
        FMApplication.setCurrn_user(data);
        //上传用户信息
        updateUserinfoModel.UpdateUserInfo(data, new onBasiListener<User>() {
            @Override
            public void onSucess(User data) {
                // Only the update time from the server's reply is copied onto the current user,
                // which is then saved again.
                FMApplication.getCurrn_user().setUser_info_update_time(data.getUser_info_update_time());
                // 保存用户信息
                DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
        // 更新系统数据
        SystemInfo systeminfo = DataUtils.getInstantce().getSysteminfo(data.getPassword());
        // getSysteminfo above and getUploadToken below are both given the new user's password as
        // their argument.
        updateSystemInfoModel.UpdateSystemInfo(systeminfo, new onBasiListener<String>() {
            @Override
            public void onSucess(String data) {

            }
            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
        //获取token
        getTokenModel.getUploadToken(data.getPassword(), new onBasiListener<FileToken>() {
            @Override
            public void onSucess(FileToken data) {
                // 保存到数据库中
                DataUtils.getInstantce().saveToken(data);
                // 保存到本地
                FileNetUtils.getInstance().initToken(data);
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });

        // Success is posted as what 0 with the registered user as obj.
        mHandler.obtainMessage(0, data).sendToTarget();
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // Failure is posted as what 1, with arg1 the error code, arg2 -1 and obj the message.
        mHandler.obtainMessage(1,errorCode,-1,msg).sendToTarget();
    }
}
