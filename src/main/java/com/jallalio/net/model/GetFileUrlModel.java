/*
 * Requests the download URL of the help pictures for the device's language by POST. On status 0 it
 * returns a new User that carries the status, file_url and update_time, the last stored as
 * help_pic_update_time. The User passed in is only read for its access value and is left
 * unchanged.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestMap;
import com.jallalio.consts.NetConst;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.utils.NetWorkHelper;

import org.json.JSONObject;

public class GetFileUrlModel extends BaseModel {

    private String access;
    private onBasiListener<User> lis;

    public GetFileUrlModel() {
        super(HTTP_METHOD.POST);
        url = NetConst.getFileUrlUrl();
    }

    public void getFileUrlUrl(User user,onBasiListener<User> lis){
        // The access parameter is taken from the user's getPassword() value, so user must be
        // non-null.
        this.access =user.getPassword();
        this.lis = lis;
        addRequestParams();
        sendHttps();
    }

    @Override
    public void addRequestParams() {
        params = new RequestMap();
        params.put("access",access);
        // The file type is fixed to help_pic; the language comes from NetWorkHelper each time the
        // params are built.
        params.put("file_type","help_pic");
        params.put("language_code", NetWorkHelper.getInstance().getLocalLanguage());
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

        // A fresh User serves only as the result carrier; nothing here saves it.
        User user = new User();
        // Always 0 here, since this method runs only for status 0.
        user.setStatus(json.getInt("status"));
        user.setFile_url(json.getString("file_url"));
        user.setHelp_pic_update_time(json.getLong("update_time"));
        lis.onSucess(user);
    }
}
