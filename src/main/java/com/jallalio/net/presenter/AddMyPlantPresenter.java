/*
 * Sends a plant's info to the server, first uploading the plant's logo when its path points to
 * local storage, and reports to a Handler. Success posts what 0 with the server's FlowerData;
 * failure posts what 1 with the error code in arg1 and the message in obj, after stamping and
 * saving the current user's plant update time. An upload rejected with 403 triggers one token
 * refetch through getFileToken, which retries uploadImage; a non-null getTokenMode marks that the
 * refetch has already happened.
 */
package com.jallalio.net.presenter;

import android.os.Handler;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;
import com.jallalio.application.FMApplication;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.FlowerData;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.GetTokenModel;
import com.jallalio.net.model.MyPlantInfoModel;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileNetUtils;
import com.jallalio.utils.NetWorkHelper;

public class AddMyPlantPresenter implements onBasiListener<FlowerData> {
	private Handler mHandler;
	private MyPlantInfoModel model;
	private FlowerData mplant;
	private GetTokenModel getTokenMode;

	public AddMyPlantPresenter(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void onSucess(FlowerData data) {

		mHandler.obtainMessage(0, data).sendToTarget();
	}

	@Override
	public void onFail(int error, String msg) {
		// 设置本地更新时间 结束本次交互 返回失败信息
		FMApplication.getCurrn_user().setMy_plant_update_time(System.currentTimeMillis());
		DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
		// arg2 is unused and set to -1; obj carries the message.
		mHandler.obtainMessage(1, error, -1, msg).sendToTarget();
	}

	public void addPlantInfo(FlowerData data) {
		if (!NetWorkHelper.getInstance().isNetworkAvailable()) {
			// With no network, error 10012 is posted directly, bypassing onFail, so the local
			// update time is not stamped.
			mHandler.obtainMessage(1, 10012, -1, "").sendToTarget();
		} else {
			mplant = data;
			// 检查头像问题
			// 没有本地路径 直接同步基础信息 有的话判断虚实
			// http 直接上传基础信息
			// storage 上传头像 获取url 上传基础信息
			String flowerlogourl = data.getLogo();
			// A null or empty logo has nothing to upload, so the basic info is sent straight away.
			if (flowerlogourl == null || flowerlogourl.isEmpty()) {
				model = new MyPlantInfoModel();
				model.updatePlantinfo(mplant, this);
				return;
			}
			// The "http" test runs first, so a path containing both "http" and "storage" is
			// treated as remote; a path matching neither test sends no request and posts no
			// message.
			if (flowerlogourl.contains("http")) {
				model = new MyPlantInfoModel();
				model.updatePlantinfo(mplant, this);
			} else if (flowerlogourl.contains("storage")) {
				uploadImage(flowerlogourl);
			}
		}
	}

	private void uploadImage(final String flowerlogourl) {
		FileNetUtils.getInstance().uploadImage(flowerlogourl, new SaveCallback() {

			@Override
			public void onSuccess(String objectKey) {
				// The local path is replaced by the uploaded file's URL and saved locally before
				// the info request, so the server receives the remote URL.
				mplant.setLogo(FileNetUtils.getInstance().getUploadFileUrl(objectKey));
				DataUtils.getInstantce().addFlowerData(mplant);
				model = new MyPlantInfoModel();
				model.updatePlantinfo(mplant, AddMyPlantPresenter.this);
			}

			@Override
			public void onProgress(String objectKey, int currentSize, int totalSize) {

			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				// A null exception is still a failure, reported with error 10012 and the object
				// key as the message.
				if (ossException == null) {
					onFail(10012, objectKey);
					return;
				}
				// 本地异常如网络异常等
				if (ossException.getExceptionType() == OSSException.ExceptionType.LOCAL_EXCEPTION) {
					ossException.getObjectKey();
					ossException.getMessage();
					ossException.toString();
					ossException.getException();

					ossException.printStackTrace();
					onFail(10012, objectKey);
				}
				// 服务异常
				if (ossException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
					ossException.getObjectKey();
					OSSResponseInfo respinfo = ossException.getOssRespInfo();
					// The HTTP status code decides whether to refetch the token.
					int statusCode = respinfo.getStatusCode();
					respinfo.getResponseInfoDom();
					respinfo.getCode();
					respinfo.getRequestId();
					respinfo.getHostId();
					respinfo.getMessage();
					ossException.toString();
					ossException.printStackTrace();

					// 403 时重新获取 token 后再上传，只重取一次；其他状态或再次 403 返回失败
					if (statusCode == 403 && getTokenMode == null) {
						getFileToken(flowerlogourl);
					} else {
						onFail(10012, objectKey);
					}
				}
			}
		});
	}

	protected void getFileToken(final String flowerlogourl) {
		// getTokenMode is set before the request returns, so any later 403 fails at once even if
		// this token fetch itself fails.
		getTokenMode = new GetTokenModel();
		getTokenMode.getUploadToken(FMApplication.getCurrn_user().getPassword(),
				new onBasiListener<FileToken>() {

					@Override
					public void onSucess(FileToken data) {
						// The new token is saved and loaded into FileNetUtils before the retry, so
						// the retry uploads with it.
						DataUtils.getInstantce().saveToken(data);
						FileNetUtils.getInstance().initToken(data);
						// A 403 on this retry is reported as a failure; no further token is fetched.
						uploadImage(flowerlogourl);
					}

					@Override
					public void onFail(int error, String msg) {
						// A token failure goes to the outer onFail, which stamps the update time
						// and posts what 1.
						AddMyPlantPresenter.this.onFail(error, msg);
					}
				});
	}

}
