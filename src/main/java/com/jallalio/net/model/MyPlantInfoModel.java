/*
 * Creates or edits a plant on the server and brings local data in line with the reply.
 * updatePlantinfo picks add or edit from whether the plant has an id, and addRequestParams
 * flattens the plant into form fields. The success path stores the server id and update time. For
 * a new plant it then moves the stored picture and all linked local records onto the server id.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.application.FMApplication;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.FlowerData;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;

import org.json.JSONObject;

public class MyPlantInfoModel extends BaseModel {
	private FlowerData mplant;
	private onBasiListener<FlowerData> lis;
	private boolean isAdd = false;

	public MyPlantInfoModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getaddMyPlantInfoUrl();
	}

	public void updatePlantinfo(FlowerData plant,
			onBasiListener<FlowerData> lis) {
		mplant = plant;
		this.lis = lis;
		// 如果my_plant_id是null的话，说明是在添加植物不是在编辑植物
		isAdd = mplant.getMy_plant_id() == null ? true : false;
		addRequestParams();
		sendHttps();
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		// On an add the id key is left out entirely, which is what tells the request apart from an
		// edit.
		if (mplant.getMy_plant_id() != null) {
			params.put("my_plant_id", mplant.getMy_plant_id());
		}
		params.put("access", mplant.getUser_id());
		params.put("my_plant_name", mplant.getName());
		params.put("plant_id", String.valueOf(mplant.getPlant_key()));
		// Booleans map to codes: true sends "02" and false sends "01", for both the room and the
		// pot.
		if (mplant.getDoor()) {
			params.put("my_plant_room", "02");
		} else {
			params.put("my_plant_room", "01");
		}
		if (mplant.getSoil()) {
			params.put("my_plant_pot", "02");
		} else {
			params.put("my_plant_pot", "01");
		}
		params.put("camera_alert", String.valueOf(mplant.getWarmday()));
		params.put("bind_device_name", mplant.getDevice_name());
		params.put("bind_device_mac", mplant.getDevice_mac());
		params.put("alarm_set", mplant.getAlarm_set());
		params.put("my_plant_pic_url", mplant.getLogo());
		params.put("my_plant_longitude", String.valueOf(mplant.getLongitude()));
		params.put("my_plant_latitude", String.valueOf(mplant.getLatitude()));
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
		// The id is set first so that updateFlowerData and reNamePath below see the server id.
		mplant.setMy_plant_id(json.getString("my_plant_id"));
		FMApplication.getCurrn_user().setMy_plant_update_time(
				json.getLong("update_time"));
		DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
		// isupdate true and isupdateinfo false record that the plant info is now synced.
		mplant.setIsupdate(true);
		mplant.setIsupdateinfo(false);
		if (isAdd) {
			// 把图片名称修改为新植物的id,并把本地植物信息关联的所有数据都修改
			FileUtils.getInstance().reNamePath(
					DataUtils.getInstantce().updateFlowerData(mplant)
							.intValue(), mplant.getMy_plant_id());
			// Runs after the rename, so all data tied to the plant is re-keyed to the new id.
			DataUtils.getInstantce().reFlowerIdForAllData(mplant);
		}
		lis.onSucess(mplant);

	}

}
