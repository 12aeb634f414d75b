/*
 * Brings the local plant list in line with the server's. A POST with the access value returns
 * my_plant_arr; each entry becomes a FlowerData passed to DataUtils.updateFlowerDataForIsHave, and
 * FileUtils.createHmPlant gets the plant id when that call returns false. The local list read for
 * access is then compared with the server list. Local plants the server lacks are deleted along
 * with their sync data, sync days and plant files if they have a plant id; if they have none they
 * are posted to EventBus under "upload_Flower". The server's update_time and status are then saved
 * on the current user.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.application.FMApplication;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.FlowerData;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class GetMyGradenInfoModel extends BaseModel {
    private String access;
    private onBasiListener<String> lis;
    public GetMyGradenInfoModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getMyGradenInfoUrl();
    }

    /**
     * Entries are stamped with the current user's getPassword() value, while the local list used
     * for the comparison is read by this access value, so the comparison only matches records when
     * the two are the same.
     */
    public void getMyGradeninfo(String access,onBasiListener<String> lis){
        this.access = access;
        this.lis = lis;
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("access",access);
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
        JSONArray jsonArray = json.getJSONArray("my_plant_arr");
       ArrayList<FlowerData> listPlant = new ArrayList<>();
        // An empty server list skips the whole loop and the comparison, so local plants are
        // neither deleted nor posted, and only the user's update time and status change.
        if (jsonArray != null &&  jsonArray.length()>0 ){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FlowerData data = new FlowerData();
                data.setUser_id(FMApplication.getCurrn_user().getPassword());
                data.setMy_plant_id(jsonObject.getString("my_plant_id"));
                data.setName(jsonObject.getString("my_plant_name"));
                data.setLogo(jsonObject.getString("my_plant_pic_url"));
               String mac =   jsonObject.getString("bind_device_mac");
                // A MAC longer than 30 bytes in the default charset is treated as no binding, so
                // both the MAC and the device name are stored as null; a 17-character value such
                // as "AA:BB:CC:DD:EE:FF" is 17 bytes and is kept.
                if (mac.getBytes().length >30) {
                    data.setDevice_mac(null);
                    data.setDevice_name(null);
                }else{
                    data.setDevice_mac(mac);
                    data.setDevice_name(jsonObject.getString("bind_device_name"));
                }
                String str = jsonObject.getString("my_plant_longitude");
                // An empty coordinate string becomes 0; any other value is parsed by getDouble,
                // and text that is not a number throws, failing the call with 10013.
                if (str == null || str.isEmpty()){
                    data.setLongitude(0);
                }else{
                    data.setLongitude(jsonObject.getDouble("my_plant_longitude"));
                }

                str = jsonObject.getString("my_plant_latitude");
                if (str == null || str.isEmpty()){
                    data.setLatitude(0);
                }else{
                    data.setLatitude(jsonObject.getDouble("my_plant_latitude"));
                }

                data.setPlant_key(jsonObject.getInt("plant_id"));
                // Door comes from my_plant_room and soil from my_plant_pot: "01" sets the flag to
                // false, and any other value to true.
                if (jsonObject.getString("my_plant_room").equals("01")){
                    data.setDoor(false);
                }
                else {
                    data.setDoor(true);
                }

                if (jsonObject.getString("my_plant_pot").equals("01")){
                    data.setSoil(false);
                }
                else {
                    data.setSoil(true);
                }

                // alarm_set is stored as raw text, and camera_alert is stored as the warmday
                // integer.
                str = jsonObject.getString("alarm_set");
                data.setAlarm_set(str);
                data.setWarmday(jsonObject.getInt("camera_alert"));
                // Returns true or false per plant; false sends the plant id to
                // FileUtils.createHmPlant.
                boolean ishave =   DataUtils.getInstantce().updateFlowerDataForIsHave(data);
                if (!ishave){
                    FileUtils.getInstance().createHmPlant(data.getMy_plant_id());
                }

                // Collected so the comparison below can find local plants that the server no
                // longer lists.
                listPlant.add(data);
            }

            List<FlowerData> havedList =   DataUtils.getInstantce().getListFlowerData(access);
            if (listPlant.size() > 0 ){
                for (int i = 0; i < havedList.size(); i++) {
                    FlowerData flower = havedList.get(i);
                    // Membership is decided by FlowerData.equals, so which fields count as a match
                    // depends on that method.
                    if (!listPlant.contains(flower)) {
                        // A null plant id sends the plant to the EventBus subscriber of
                        // "upload_Flower" instead of deleting it.
                        if (flower.getMy_plant_id() != null){
                            //删除
                            DataUtils.getInstantce(). deleteFlowerData(flower);
                            DataUtils.getInstantce().delectSyncData(flower);
                            DataUtils.getInstantce().delectSyncDay(flower);
                            FileUtils.getInstance().DetelHmPlant(flower.getMy_plant_id());
                        }else{
                            //上传
                            EventBus.getDefault().post(flower,"upload_Flower");
                        }
                    }
                }
            }
        }
        // This runs even when my_plant_arr is empty; if update_time is missing it throws after
        // local changes are already made, and the listener gets 10013.
        FMApplication.getCurrn_user().setMy_plant_update_time(json.getLong("update_time"));
        FMApplication.getCurrn_user().setStatus(json.getInt("status"));
        DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
        lis.onSucess("");
    }
}
