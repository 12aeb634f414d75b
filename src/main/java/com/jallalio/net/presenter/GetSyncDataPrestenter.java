/*
 * Fetches a plant's data for a start–end range and passes the resulting string to the listener
 * given to the constructor. On success the range is recorded locally as downloaded before the
 * listener is told.
 */
package com.jallalio.net.presenter;

import com.jallalio.entity.FlowerData;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.GetMyPlantDataModel;
import com.jallalio.utils.DataUtils;

public class GetSyncDataPrestenter {
	private onBasiListener<String> lis;
	private GetMyPlantDataModel model;
	private FlowerData flower;
	private int start;
	private int end;
	private boolean isloading = false;

	public GetSyncDataPrestenter(onBasiListener<String> lis) {
		this.lis = lis;
		model = new GetMyPlantDataModel();
	}

	public void getSyncDataForData(final FlowerData data, final int start, final int end) {
		// A call made while a request is pending returns without any callback; the flag is cleared
		// on both success and failure.
		if (isloading) {
			return;
		} else {
			isloading = true;
		}
		flower = data;
		this.start = start;
		this.end = end;
		model.getMyPlantData(flower, start, end, new onBasiListener<String>() {

			@Override
			public void onSucess(String data) {
				isloading = false;
				//更新下载表里面已下载的
				DataUtils.getInstantce().saveDownloadTool(flower, start, end);
				lis.onSucess(data);
			}

			@Override
			public void onFail(int error, final String msg) {
				isloading = false;
				lis.onFail(error, msg);
			}
		});
	}
}
