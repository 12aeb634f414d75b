package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.application.FMApplication;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.FlowerData;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.DataUtils;

import org.json.JSONObject;

public class DeleteMyPlantInfoModel extends BaseModel {

   private FlowerData mplant;
    private onBasiListener<FlowerData> lis;
    public DeleteMyPlantInfoModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.deleteMyPlantInfoUrl();
    }

    /**
     * Both arguments must be non-null: addRequestParams reads the plant's ids, and onFail and the
     * success path call lis.
     */
    public void deletePlant(FlowerData plant,onBasiListener<FlowerData> lis){
        this.mplant = plant;
        this.lis = lis;
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("access",mplant.getUser_id());
        params.put("my_plant_id",mplant.getMy_plant_id());
    }

    @Override
    public void analyzeData(JSONObject json) throws Exception {
        int status =   json.getInt("status");
        // Statuses 100, 101 and any other non-zero value all report failure with the status itself
        // as the code.
        switch (status)
        {
            case 0://成功
                analyzeDataForSuccess( json);
                break;
            case 100:
                onFail(status,"");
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
        // On every failure, including transport and parse errors routed here by the base class,
        // the user's plant update time is set from the device clock and the user is saved before
        // the listener is told.
        FMApplication.getCurrn_user().setMy_plant_update_time(System.currentTimeMillis());
        DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
        lis.onFail(error,msg);
    }

    @Override
    public void analyzeDataForSuccess(JSONObject json) throws Exception {

        // The plant goes to DataUtils.deleteFlowerData only after the server reports status 0.
        DataUtils.getInstantce().deleteFlowerData(mplant);
        // The success path takes the update time from the server's update_time, not from the
        // device clock.
        FMApplication.getCurrn_user().setMy_plant_update_time(json.getLong("update_time"));
        DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());

        // The listener receives null, not the deleted plant.
        lis.onSucess(null);
    }
}
