/*
 * Compares the current user's local timestamps with the server's update hints and syncs each area
 * that differs: upload token, help images, user info, system info and the plant list. Results
 * leave mostly as EventBus posts under string tags; the plant-list outcome reaches the Handler
 * through onSucess (what 0, arg1 2) or onFail (what 1). Work that needs the file token is
 * postponed while isgetToken is true: the help download and the flower-data check set
 * isdownloadHelp or ischeckFlowerdata, and the token callback runs the pending work once the token
 * arrives.
 */
package com.jallalio.net.presenter;

import android.os.Handler;

import com.jallalio.application.FMApplication;
import com.jallalio.classes.BleEvent;
import com.jallalio.classes.MyGradenEvent;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.HelpInfo;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.GetFileUrlModel;
import com.jallalio.net.model.GetInfoHintModel;
import com.jallalio.net.model.GetMyGradenInfoModel;
import com.jallalio.net.model.GetTokenModel;
import com.jallalio.net.model.getSysteminfoModel;
import com.jallalio.net.model.getUserInfoModel;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileNetUtils;
import com.jallalio.utils.L;
import com.jallalio.utils.SharedPreferencesUtils;

import org.simple.eventbus.EventBus;

public class MyGradenInfoPresenter implements onBasiListener<String> {

	private GetInfoHintModel updatemodel;
	private GetFileUrlModel fileModel;
	private HelpInfo help = null;

	/**
	 * True until a token is fetched; after that, getUpdateInfo calls skip the token request.
	 */
	private boolean isgetToken = true;
	private boolean isdownloadHelp = false;
	private boolean ischeckFlowerdata = false;
	private Handler mhandler;
	private GetMyGradenInfoModel mygradeninfomodel;
	private getSysteminfoModel systeminfoModel;
	private getUserInfoModel userinfomodel;

	public MyGradenInfoPresenter(Handler handler) {
		this.mhandler = handler;
	}

	public void getUpdateInfo() {
		updatemodel = new GetInfoHintModel();
		updatemodel.getInfoHint(FMApplication.getCurrn_user().getPassword(), new onBasiListener<User>() {
			private GetTokenModel getTokenModel;

			@Override
			public void onSucess(User newuser) {
				User olduser = FMApplication.getCurrn_user();
				HelpInfo storedHelp = DataUtils.getInstantce().getHelpInfo();
				// Captured as final so the token callback can post it under "get_PLANT_DATA".
				final int newdataversion = newuser.plant_data_max_version;
				// 检查文件token
				if (isgetToken) {
					getTokenModel = new GetTokenModel();
					getTokenModel.getUploadToken(olduser.getPassword(), new onBasiListener<FileToken>() {

						@Override
						public void onSucess(FileToken data) {

							DataUtils.getInstantce().saveToken(data);
							FileNetUtils.getInstance().initToken(data);
							// The flag is cleared first, then the postponed work is replayed.
							isgetToken = false;
							//同步采集数据
							EventBus.getDefault().post(newdataversion, "get_PLANT_DATA");
							if (isdownloadHelp) {
								//下载指导图
								isdownloadHelp = false;
								if (help != null) {
									EventBus.getDefault().post(help, "download_helpimageview");
								}
							}
							if (ischeckFlowerdata) {
								//检查时间
								ischeckFlowerdata = false;
								EventBus.getDefault().post(FMApplication.getCurrn_user(), "check_isupdatflowerdata");
							}
						}

						// On failure isgetToken stays true, so postponed work waits and the next
						// getUpdateInfo call requests a token again.
						@Override
						public void onFail(int error, String msg) {
						}
					});
				}
				// Help images are fetched only when the server's time is newer than the stored
				// one.
				if (storedHelp.getHelp_pic_update_time() < newuser.getHelp_pic_update_time()) {
					// 更新本地指导图
					fileModel = new GetFileUrlModel();
					fileModel.getFileUrlUrl(olduser, new onBasiListener<User>() {

						@Override
						public void onSucess(User data) {
							HelpInfo help = DataUtils.getInstantce().getHelpInfo();
							if (help == null) {
								// With no stored HelpInfo, a new one is built with 1 as its
								// constructor argument.
								help = new HelpInfo(new Long(1));
							}
							help.setHelp_pic_update_time(data.getHelp_pic_update_time());
							help.setFile_url(data.getFile_url());

							// With a token ready the download is posted now; otherwise the help is
							// kept in the outer field for the token callback.
							if (!isgetToken) {
								isdownloadHelp = false;
								EventBus.getDefault().post(help, "download_helpimageview");
							} else {
								// 等 token 到后再下载
								MyGradenInfoPresenter.this.help = help;
								isdownloadHelp = true;
							}

						}

						@Override
						public void onFail(int error, String msg) {
						}
					});
				}

				// If the server's user info is newer, it is pulled and merged; if the local copy
				// is newer, it is posted for upload; if they are equal, nothing happens.
				if (olduser.getUser_info_update_time() < newuser.getUser_info_update_time()) {
					userinfomodel = new getUserInfoModel();
					userinfomodel.getUserInfo(olduser, new onBasiListener<User>() {

						@Override
						public void onSucess(User data) {
							User user = FMApplication.getCurrn_user();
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
							EventBus.getDefault().post(data,"user_info_notifi");
						}

						@Override
						public void onFail(int error, String msg) {
						}
					});
				} else if (olduser.getUser_info_update_time() > newuser.getUser_info_update_time()) {
					EventBus.getDefault().post(olduser, "update_userinfoforService");
				}

				// 获取系统信息
				if (olduser.getUser_sys_update_time() < newuser.getUser_sys_update_time()) {
					systeminfoModel = new getSysteminfoModel();
					systeminfoModel.getSysteminfo(olduser, new onBasiListener<SystemInfo>() {

						@Override
						public void onSucess(SystemInfo data) {
							// Only the system update time is copied and saved.
							FMApplication.getCurrn_user().user_sys_update_time = data.getUser_sys_update_time();
							DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
						}

						@Override
						public void onFail(int error, String msg) {
							
						}
					});
				} else if (olduser.getUser_sys_update_time() > newuser.getUser_sys_update_time()) {
					EventBus.getDefault().post(olduser, "update_systeminfoforService");
				}
				// 检查设备数据是否同步
				if (olduser.getMy_plant_update_time() < newuser.getMy_plant_update_time()) {
					EventBus.getDefault().post(new BleEvent(8, null), "onEventAsync");
					mygradeninfomodel = new GetMyGradenInfoModel();
					mygradeninfomodel.getMyGradeninfo(olduser.getPassword(), MyGradenInfoPresenter.this);
				} else if (olduser.getMy_plant_update_time().equals(newuser.getMy_plant_update_time())) {
					// The first-use flag is saved only once the local plant count is nonzero; with
					// 0 plants the check repeats on the next call.
					if (!SharedPreferencesUtils.getInstance()
							.isISFirestUsering(FMApplication.getCurrn_user().getPassword())) {
						int number = DataUtils.getInstantce()
								.getListFlowerDataNumber(FMApplication.getCurrn_user().getPassword());
						if (number != 0) {
							SharedPreferencesUtils.getInstance()
									.saveIsFirestUsering(FMApplication.getCurrn_user().getPassword(), true);
						}
					}
					// Equal times need no fetch, so success is reported with an empty string.
					MyGradenInfoPresenter.this.onSucess("");
					EventBus.getDefault().post(new BleEvent(1, null), "onEventAsync");
				} else if (olduser.getMy_plant_update_time() > newuser.getMy_plant_update_time()) {
					L.d("本地时间大于服务器时间！");
					// A newer local list is checked now if the token is ready, otherwise after it
					// arrives.
					if (!isgetToken) {
						ischeckFlowerdata = false;
						EventBus.getDefault().post(olduser, "check_isupdatflowerdata");
					} else {
						ischeckFlowerdata = true;
					}
				}
			}

			@Override
			public void onFail(int error, String msg) {
				// If the hint request itself fails, the failure goes to the Handler as what 1.
				MyGradenInfoPresenter.this.onFail(error, msg);
			}
		});

	}

	@Override
	public void onSucess(String data) {
		// The runnable is queued on the Handler's thread ahead of the what 0 message sent just
		// after.
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				EventBus.getDefault().post(new MyGradenEvent(1), "add_plant_tag");

			}
		});
		mhandler.obtainMessage(0, 2, -1, data).sendToTarget();
	}

	@Override
	public void onFail(int error, String msg) {
		mhandler.obtainMessage(1, error, -1, msg).sendToTarget();
	}
}
