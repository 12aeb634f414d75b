/*
 * Sends a password-recovery request by POST with an email address and the current time. Status 0
 * reports success to the listener with an empty string. Any other status, and any network or parse
 * failure, reports failure with its code.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.net.inter.onBasiListener;

import org.json.JSONObject;

public class FindPwdModel extends BaseModel {

    private String email;
    private onBasiListener<String> lis;

    public FindPwdModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getFindPwdUrl();
    }

    /**
     * Stores the arguments before building params, since addRequestParams reads the email field.
     */
    public void FindPwd(String email,onBasiListener<String> lis){
        this.email = email;
        this.lis = lis;
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("email",email);
        // Millisecond time as a decimal string, recomputed on each call.
        params.put("time", String.valueOf(System.currentTimeMillis()));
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
        // The response carries nothing the listener needs, so only an empty string is passed on.
        lis.onSucess("");
    }
}
