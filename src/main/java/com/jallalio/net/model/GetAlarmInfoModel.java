/*
 * Downloads the alarm records of one user for one day key by POST and stores each one as a
 * Reminder through DataUtils.SaveReminder. Every stored reminder takes its day from the request,
 * not from the response, and is flagged as uploaded and not shown. Server status 1 is reported as
 * 10017, while other non-zero statuses are passed through unchanged.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.Reminder;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAlarmInfoModel extends BaseModel {
   private String access;
    private onBasiListener<String> lis;
    private int data;

    public GetAlarmInfoModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getAlarmInfoUrl();
    }

    /**
     * The day key is sent as a decimal string in k_date and later stored on each reminder.
     */
    public void getAlarmInfo(String access,int data,onBasiListener<String> lis){
        this.access = access;
        this.lis = lis;
        this.data = data;
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("access",access);
        params.put("k_date", String.valueOf(data));
    }

    @Override
    public void analyzeData(JSONObject json) throws Exception {
        int status =   json.getInt("status");
        switch (status)
        {
            case 0://成功
                analyzeDataForSuccess( json);
                break;
            // Only status 1 is remapped; for example, 100 reaches the listener as 100, but 1
            // reaches it as 10017.
            case 1:
                onFail(10017,"");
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

        // A missing alarm_info key throws here and becomes onFail(10013) in the base class.
        JSONArray jsonArray = json.getJSONArray("alarm_info");

        BleDataleTool.HmF2KDateToDate(data);
        // An empty array stores nothing and is still reported as success.
        if (jsonArray != null &&  jsonArray.length()>0 ){
            for (int i = 0; i < jsonArray.length(); i++) {
                // If any entry lacks a field, reminders saved from earlier entries stay saved and
                // the call reports 10013.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Reminder element = new Reminder();
                element.setUser_id(access);
                element.setFlower_Id(jsonObject.getString("my_plant_id"));
                element.setType(jsonObject.getInt("alarm_type"));
                element.setMsgtype(jsonObject.getInt("alarm_sub_type"));
                // All reminders from one response share the requested day value.
                element.setData(new Long(data));
                element.setIsUpload(true);
                element.setIsshow(false);
                element.setUser_id(access);
                DataUtils.getInstantce().SaveReminder(element);
            }
        }
        lis.onSucess("");
    }
}
