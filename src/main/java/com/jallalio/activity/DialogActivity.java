/*
 * Shows a small message screen that can only be dismissed. On creation it saves a flag for the
 * current user, and then tapping the close image or pressing Back finishes it through onExite.
 */
package com.jallalio.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.utils.SharedPreferencesUtils;

/**
 * 状态提示，弹出框
 */
public class DialogActivity extends BaseActivity {

    @Bind(R.id.iv_call)
    ImageView ivCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_msg_dialog);
        ButterKnife.bind(this);
        // Saves true through saveIsFirestUsering under the current user's getPassword() value as
        // soon as the screen is created, before any tap.
        SharedPreferencesUtils.getInstance().saveIsFirestUsering(FMApplication.getCurrn_user().getPassword(), true);
    }

    @OnClick(R.id.iv_call)
    public void onExite() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen through onExite and returns false. Every other key goes to the
        // default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExite();
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
