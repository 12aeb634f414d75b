/*
 * Downloads one plant's daily sensor history for a range of day keys by POST and stores it
 * locally. The my_plant_data text is parsed by Gson into SyncJsonEnity items. Each item's k_date
 * is split into year, month and day with BleDataleTool.HmF2KDateToDate, and the item is saved
 * twice: as a SyncData row through saveHttpSyncData, with light, humidity and temperature arrays
 * converted by StringUtls.getBytesForString plus the daily means, and as a DateState row with its
 * count through saveHttpSyncDay.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.DateState;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.SyncJsonEnity;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.StringUtls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GetMyPlantDataModel extends BaseModel {
    private FlowerData data;
    private onBasiListener<String> lis;
    private int startday,endday;
    public GetMyPlantDataModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getMyPlantDataUrl();
    }

    /**
     * startday and endday use the same day-key form as k_date and are sent as decimal strings; the
     * plant must carry both a user id and a plant id, which addRequestParams reads.
     */
    public void getMyPlantData(FlowerData data ,int startday,int endday,onBasiListener<String> lis){
        this.data = data;
        this.startday = startday;
        this.endday = endday;
        this.lis = lis;
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("access",data.getUser_id());
        params.put("my_plant_id",data.getMy_plant_id());
        params.put("k_date_from",String.valueOf(startday));
        params.put("k_date_to",String.valueOf(endday));
    }

    @Override
    public void analyzeData(JSONObject json) throws Exception {
        int status =   json.getInt("status");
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
        lis.onFail(error,msg);
    }

    @Override
    public void analyzeDataForSuccess(JSONObject json) throws Exception {
        // The value is read as text and parsed by Gson separately, not walked with org.json.
        String days = json.getString("my_plant_data");
        Gson gson = new Gson();
        List<SyncJsonEnity> list = gson.fromJson(days,new TypeToken<List<SyncJsonEnity>>(){}.getType());
        // An empty list saves nothing and still reports success.
        for (int i = 0; i < list.size(); i++) {
            SyncJsonEnity entity = list.get(i);
            // Index 0 is the year, 1 the month and 2 the day, as fed to both rows below.
            int[] times = BleDataleTool.HmF2KDateToDate(entity.k_date);
            SyncData syncdata = new SyncData();
            syncdata.setUser_id(data.getUser_id());
            syncdata.setFlower_Id(data.getMy_plant_id());
            syncdata.setYear(times[0]);
            syncdata.setMonth(times[1]);
            syncdata.setDay(times[2]);
            syncdata.setData(entity.k_date);
            syncdata.setLight(StringUtls.getBytesForString(entity.light_array));
            syncdata.setSoil_moisture(StringUtls.getBytesForString(entity.humidity_array));
            syncdata.setAmbient_temperature(StringUtls.getBytesForString(entity.temperature_c_array));
            syncdata.setMean_ambienttem(entity.my_plant_temperature_c);
            syncdata.setMean_light(entity.my_plant_light);
            syncdata.setMean_solimois(entity.my_plant_humidity);
            // Rows built from this download are flagged with isUpload set to true.
            syncdata.setIsUpload(true);
            DataUtils.getInstantce().saveHttpSyncData(syncdata);
            DateState dateState = new DateState();
            dateState.setUser_id(data.getUser_id());
            dateState.setFlower_Id(data.getMy_plant_id());
            dateState.setData(entity.k_date);
            // The count is boxed to a Long for DateState.
            dateState.setCount( new Long(entity.counts));
            dateState.setYear(times[0]);
            dateState.setMonth(times[1]);
            dateState.setDay(times[2]);
            DataUtils.getInstantce().saveHttpSyncDay(dateState);

        }
        // Success is reported only after every day is saved; if a later item throws, the days
        // saved before it stay stored and the listener gets 10013.
        lis.onSucess("");
    }
}
