/*
 * Asks the server for plant data in the device's current language with a POST and hands the raw
 * reply back. getPlantDataUrl stores the listener and language, then addRequestParams builds the
 * form from them before sendHttps runs, so that order of calls matters.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.NetWorkHelper;

import org.json.JSONObject;

public class GetPlantDataUrlModel extends BaseModel {
    private onBasiListener<String> lis;
    private String language;

    public GetPlantDataUrlModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getPlantDataUrlUrl();
    }

    public void getPlantDataUrl(onBasiListener<String> lis) {
        this.lis = lis;
        // Read again on every call, so a language change takes effect on the next request.
        language = NetWorkHelper.getInstance().getLocalLanguage();
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("language_code", language);
    }

    @Override
    public void analyzeData(JSONObject json) throws Exception {
        int status = json.getInt("status");
        // Only status 0 counts as success; 100, 101 and any other code reach the listener
        // unchanged with an empty message.
        switch (status) {
            case 0:
                analyzeDataForSuccess(json);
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
        lis.onFail(error, msg);
    }

    @Override
    public void analyzeDataForSuccess(JSONObject json) throws Exception {
        // The whole response object, its status field included, is passed on as one JSON string.
        lis.onSucess(json.toString());
    }
}
