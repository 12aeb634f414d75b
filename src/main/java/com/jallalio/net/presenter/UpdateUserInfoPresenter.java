/*
 * Updates a user's profile on the server, first uploading the logo when it is a local file.
 * updateUserinfo keeps the user and picks a path from the logo string: an empty logo or one
 * containing "http" sends the profile at once. A logo containing "storage" is uploaded through
 * FileNetUtils, and the resulting URL replaces it before the profile is sent. A 403 from the
 * upload fetches a new token and retries, at most once per presenter. Success does nothing;
 * failures reaching onFail stamp the current user's update time with the device clock and save it.
 */
package com.jallalio.net.presenter;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;
import com.jallalio.application.FMApplication;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.GetTokenModel;
import com.jallalio.net.model.UpdateUserInfoModel;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileNetUtils;

/**
 * 更新个人资料
 */

public class UpdateUserInfoPresenter implements onBasiListener<User> {
    private UpdateUserInfoModel infoModel;
    private GetTokenModel getTokenMode;
    /**
     * Kept so the upload callback can set the logo URL on the same user before sending it.
     */
    private User user;

    public UpdateUserInfoPresenter() {
    }

    public void updateUserinfo(User user) {
        this.user = user;
        String logoPath = user.getLogo();
        if (logoPath == null || logoPath.isEmpty()) {
            infoModel = new UpdateUserInfoModel();
            infoModel.UpdateUserInfo(user, this);
            return;
        }
        // A logo containing neither "http" nor "storage" matches no branch, so no request is sent
        // and no callback runs.
        if (logoPath.contains("http")) {
            infoModel = new UpdateUserInfoModel();
            infoModel.UpdateUserInfo(user, this);
        } else if (logoPath.contains("storage")) {
            uploadImage(logoPath);
        }
    }

    @Override
    public void onSucess(User data) {

    }

    @Override
    public void onFail(int errorCode, String msg) {
        // This stamps the application's current user, which may be a different object from the
        // user passed to updateUserinfo, with the device time and saves it locally.
        FMApplication.getCurrn_user().setUser_info_update_time(System.currentTimeMillis());
        DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
    }

    // 上传图片
    private void uploadImage(final String filePaht) {
        FileNetUtils.getInstance().uploadImage(filePaht, new SaveCallback() {
            @Override
            public void onFailure(String objectKey, OSSException e) {
                // With no exception to inspect, the object key is reported as the failure message.
                if (e == null) {
                    onFail(1, objectKey);
                    return;
                }
                // Both checks are plain ifs on the exception type; a local error reports failure,
                // and so does a server error, except a first 403, which fetches a new token.
                if (e.getExceptionType() == OSSException.ExceptionType.LOCAL_EXCEPTION) {
                    String key = e.getObjectKey();
                    String message = e.getMessage();
                    String requestId = e.toString();
                    Exception exception = e.getException();
                    e.printStackTrace();
                    onFail(1, objectKey);
                }
                if (e.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
                    String key = e.getObjectKey();
                    OSSResponseInfo responseInfo = e.getOssRespInfo();
                    int statusCode = responseInfo.getStatusCode();
                    responseInfo.getResponseInfoDom();
                    String errorCode = responseInfo.getCode();
                    String requestId = responseInfo.getRequestId();
                    String hostId = responseInfo.getHostId();
                    String xmlMessage = responseInfo.getMessage();
                    String requestId2 = e.toString();
                    e.printStackTrace();
                    // 403 表示 token 失效，重新获取后再上传
                    if (statusCode == 403 && getTokenMode == null) {
                        // getTokenMode is null only until getFileToken first runs on this
                        // presenter, so a later 403, even from another updateUserinfo call, goes
                        // to onFail instead of fetching again.
                        getFileToken(filePaht);
                    } else {
                        onFail(1, objectKey);
                    }
                }
            }

            @Override
            public void onSuccess(String objectKey) {
                // The object key is turned into a URL that replaces the local path, so the profile
                // sent next holds the uploaded location.
                user.setLogo(FileNetUtils.getInstance().getUploadFileUrl(objectKey));
                infoModel = new UpdateUserInfoModel();
                infoModel.UpdateUserInfo(user, UpdateUserInfoPresenter.this);
            }
            @Override
            public void onProgress(String objectKey, int currentSize, int totalSize) {

            }
        });
    }

    protected void getFileToken(final String filePath) {
        getTokenMode = new GetTokenModel();
        // The token is requested with the current user's password as argument, as in registration.
        getTokenMode.getUploadToken(FMApplication.getCurrn_user().getPassword(), new onBasiListener<FileToken>() {
            @Override
            public void onSucess(FileToken data) {
                // 保存到数据库
                DataUtils.getInstantce().saveToken(data);
                // 保存到本地
                FileNetUtils.getInstance().initToken(data);
                // Once the new token is saved and loaded, the same file path is uploaded again,
                // ending in the same callback.
                uploadImage(filePath);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // A token failure goes to the presenter's own onFail, which stamps and saves the
                // current user.
                UpdateUserInfoPresenter.this.onFail(errorCode, msg);
            }
        });
    }
}
