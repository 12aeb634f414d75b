/*
 * Deletes a plant on the server and reports to a Handler: success posts what 0, arg1 1 and obj set
 * to the plant given to deletePlantinfo; failure posts what 1 with the error code and message.
 */
package com.jallalio.net.presenter;

import android.os.Handler;

import com.jallalio.entity.FlowerData;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.DeleteMyPlantInfoModel;

public class DeletePlantPresenter implements onBasiListener<FlowerData> {
	private Handler mHandler;
	private FlowerData plant;
	private DeleteMyPlantInfoModel model;

	public DeletePlantPresenter(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void onSucess(FlowerData data) {
		// The stored plant is posted, not the callback's data.
		mHandler.obtainMessage(0, 1, -1, plant).sendToTarget();
	}

	@Override
	public void onFail(int error, String msg) {
		mHandler.obtainMessage(1, error, -1, msg).sendToTarget();
	}

	public void deletePlantinfo(FlowerData flower) {
		plant = flower;
		model = new DeleteMyPlantInfoModel();
		model.deletePlant(plant, this);
	}
}
