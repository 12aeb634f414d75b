/*
 * Sends system info through a fresh UpdateSystemInfoModel, one request at a time: isupdate is set
 * when a request starts and cleared by either callback.
 */
package com.jallalio.net.presenter;

import com.jallalio.entity.SystemInfo;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.UpdateSystemInfoModel;

/**
 * 更新系统数据
 */

public class UpdateSysteminfoPresenter implements onBasiListener<String> {
    private UpdateSystemInfoModel model;
    private boolean isupdate=false;

    public UpdateSysteminfoPresenter() {

    }

    public void updateSystemInfo(SystemInfo systemInfo) {
        // A call made while a request is pending is dropped, not queued.
        if(isupdate==false) {
            isupdate=true;
            model = new UpdateSystemInfoModel();
            model.UpdateSystemInfo(systemInfo, this);
        }
    }

    @Override
    public void onSucess(String data) {
        isupdate=false;
    }

    @Override
    public void onFail(int errorCode, String msg) {
        isupdate=false;
    }
}
