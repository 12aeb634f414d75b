/*
 * Fetches the server's update timestamps for user info, help pictures, plants and system settings,
 * plus the highest plant-data version, by POST with the access value and the device language. On
 * status 0 all five values are placed on a new User and passed to the listener. Other statuses and
 * any failure go to the listener's onFail.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.NetWorkHelper;

import org.json.JSONObject;

public class GetInfoHintModel extends BaseModel {

    private String access;
    private String language_code;
    private onBasiListener<User> lis;

    public GetInfoHintModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getInfoHintUrl();
    }

    public void getInfoHint(String user_id,onBasiListener<User> lis){
        this.access = user_id;
        // The language is captured when getInfoHint is called, and addRequestParams sends that
        // captured value.
        this.language_code = NetWorkHelper.getInstance().getLocalLanguage();
        this.lis = lis;
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("access",access);
        params.put("language_code",language_code);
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
        // A new User object only carries the values; it is not saved.
        User hint = new User();
        // Each getLong and getInt throws if its key is missing, so one absent field fails the
        // whole call with 10013 and the listener receives no partial result.
        hint.setUser_info_update_time(json.getLong("user_info_update_time"));
        hint.setHelp_pic_update_time(json.getLong("help_pic_update_time"));
        hint.setMy_plant_update_time(json.getLong("my_plant_update_time"));
        hint.setUser_sys_update_time(json.getLong("user_sys_update_time"));
        // Assigned straight to a public field, unlike the setters above.
        hint.plant_data_max_version = json.getInt("plant_data_max_version");
        lis.onSucess(hint);
    }
}
