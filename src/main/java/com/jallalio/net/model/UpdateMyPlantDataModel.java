/*
 * Uploads a plant's pending sensor summaries and marks them uploaded once the server accepts them.
 * uodateMyPlantData first checks that the plant has a server id and that DataUtils returns sync
 * records. If either check fails it reports code 1 and sends nothing. addRequestParams turns each
 * SyncData into a SyncJsonEnity, and the success path marks and saves that same list, so the list
 * field links the request to its reply.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.SyncJsonEnity;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.StringUtls;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateMyPlantDataModel extends BaseModel {
	private onBasiListener<String> lis;
	private List<SyncData> list;
	private FlowerData flower;

	public UpdateMyPlantDataModel() {
		super(HTTP_METHOD.POST);
		url = NetConst.getupdateMyPlantDataUrl();
	}

	public void uodateMyPlantData(FlowerData plant,
			onBasiListener<String> lis) {
		flower = plant;
		this.lis = lis;
		// A plant with no my_plant_id has no server record to attach data to, so no request is
		// made.
		if (flower.getMy_plant_id() == null) {
			lis.onFail(1,"");
			return;
		}
		list = DataUtils.getInstantce().getSyncDataList(flower);
		// A null list and an empty list both mean there is nothing to send and report the same
		// code 1.
		if (list == null || list.isEmpty()) {
			lis.onFail(1,"");
			return;
		} else {
			addRequestParams();
			sendHttps();
		}
	}

	@Override
	public void addRequestParams() {
		params = new RequestMap();
		params.put("access", flower.getUser_id());
		Gson gson = new Gson();
		List<SyncJsonEnity> data = new ArrayList<SyncJsonEnity>();
		for (int i = 0; i < list.size(); i++) {
			SyncData syncData = list.get(i);
			SyncJsonEnity syncjson = new SyncJsonEnity();
			syncjson.my_plant_id = flower.getMy_plant_id();
			syncjson.k_date = syncData.getData();
			// counts is looked up for each date from local data, not taken from the SyncData.
			syncjson.counts = DataUtils.getInstantce().getDateStateCounts(
					flower, syncData.getData());
			syncjson.my_plant_light = syncData.getMean_light();
			syncjson.my_plant_humidity = syncData.getMean_solimois();
			syncjson.my_plant_temperature_c = syncData.getMean_ambienttem();
			// The three byte arrays are turned into strings for the JSON with
			// StringUtls.getStringForByte.
			syncjson.light_array = StringUtls.getStringForByte(syncData
					.getLight());
			syncjson.humidity_array = StringUtls.getStringForByte(syncData
					.getSoil_moisture());
			syncjson.temperature_c_array = StringUtls.getStringForByte(syncData
					.getAmbient_temperature());
			data.add(syncjson);
		}
		params.put("my_all_plant_data", gson.toJson(data));
	}

	@Override
	public void analyzeData(JSONObject json) throws Exception {
		int status = json.getInt("status");
		switch (status) {
		case 0:
			analyzeDataForSuccess(json);
			break;
		case 101:

			onFail(status,"");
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
		// Each record that was sent is flagged as uploaded and saved one at a time before the
		// listener hears of success.
		for (int i = 0; i < list.size(); i++) {
			SyncData syncData = list.get(i);
			syncData.setIsUpload(true);
			DataUtils.getInstantce().saveSyncData(syncData);
		}

		lis.onSucess("");
	}

}
