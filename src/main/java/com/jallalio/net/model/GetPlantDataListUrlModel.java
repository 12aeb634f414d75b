/*
 * Asks the server for the plant-data list URL for the device's language by POST, sending only
 * language_code. On status 0 the whole response object is serialized back to text and handed to
 * the listener. Any other status, and any network or parse failure, goes to the listener's onFail.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.NetWorkHelper;

import org.json.JSONObject;

public class GetPlantDataListUrlModel extends BaseModel {
    private onBasiListener<String> lis;
    private String language;
    public GetPlantDataListUrlModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getPlantDataListUrlUrl();
    }

    public void getPlantDataUrl(onBasiListener<String> lis){
        this.lis = lis;
        // The language is captured at call time, before the params are built.
        language = NetWorkHelper.getInstance().getLocalLanguage();
        addRequestParams();
        sendHttps();
    }
    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("language_code",language);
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
        // The listener receives the full JSON text, including the status field, and must pull the
        // URL out of it itself.
        lis.onSucess(json.toString());

    }


}
