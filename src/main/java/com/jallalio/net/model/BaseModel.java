/*
 * Base for the app's HTTP request models. A subclass assigns url in its constructor, fills params
 * in addRequestParams and then calls sendHttps. The base sends a POST or GET through
 * RequestManager, parses the response body into a JSONObject and passes it to the subclass's
 * analyzeData. Each failure reaches the subclass's onFail with a code that tells which stage
 * failed.
 */
package com.jallalio.net.model;

import com.android.volley.manager.RequestManager;
import com.android.volley.manager.RequestMap;
import com.jallalio.utils.L;
import com.jallalio.utils.NetWorkHelper;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseModel {

    public static enum HTTP_METHOD{
        POST,GET
    }

    private String tag = this.getClass().getName();
    /**
     * Stays null until a subclass constructor assigns it, so it must be set before sendHttps runs.
     */
    protected  String url = null;
    /**
     * Replaced on every addRequestParams call and read only by the POST path.
     */
    protected RequestMap params;
    private HTTP_METHOD method;


    public BaseModel(HTTP_METHOD method) {
        this.method = method;

    }

    /**
     * With no network, no request is made and the subclass gets onFail(10012, "").
     */
    public void sendHttps(){
        if (NetWorkHelper.getInstance().isNetworkAvailable()){
            if (method == HTTP_METHOD.POST){
                postHttp();
            }else{
                getHttp();
            }
        }else {
            onFail(10012,"");
        }

    }

    private void postHttp(){
        RequestManager.getInstance().post(url, params, new RequestManager.RequestListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
                L.d("response:" + response);
                try {
                    // Any exception thrown while parsing the body or inside analyzeData, including
                    // in a subclass's success handler, is turned into onFail(10013, ""), so the
                    // listener still receives a single failure.
                    JSONObject jsonObject = new JSONObject(response);
                    analyzeData(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(10013,"");
                }
            }

            @Override
            public void onError(String errorMsg, String url, int actionId) {
                // Transport errors pass the library's message through with code 10011.
                onFail(10011,errorMsg);
            }
        },1);
    }

    /**
     * Sends only the url: params are not attached on this path.
     */
    private void getHttp(){
        RequestManager.getInstance().get(url, new RequestManager.RequestListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    analyzeData(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(10013,"");
                }
            }

            @Override
            public void onError(String errorMsg, String url, int actionId) {
                onFail(10011,errorMsg);
            }
        },1);
    }


    public abstract void addRequestParams();
    public abstract void analyzeData(JSONObject json)throws Exception;
    public abstract void analyzeDataForSuccess(JSONObject json)throws Exception;
    public abstract void onFail(int error,String msg);
}
