/*
 * Lets a user ask for a password reset by email. onClick checks that the trimmed address is not
 * empty and that a network is available, shows a loading dialog and hands the address to
 * FindPwdMPresenter. The presenter answers through mHandler, which closes the dialog and then
 * either confirms and closes the screen or shows the error code and text.
 */
package com.jallalio.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jallalio.R;
import com.jallalio.net.presenter.FindPwdMPresenter;
import com.jallalio.utils.DialogUtils;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.ToastUtils;
import com.jallalio.view.EmailAutoCompleteTextView;

/**
 * 找回密码：发送重置密码的邮件
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    public EmailAutoCompleteTextView ed_userName;
    public Dialog loadialog;
    public FindPwdMPresenter presenter;

    /**
     * Message 0 means the mail was sent, 1 that the request failed with arg1 and obj. The screen
     * never returns RESULT_OK, which LoginActivity would take for a finished login.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed before the switch, so it goes away for every message code,
            // including codes other than 0 and 1.
            if (loadialog != null && loadialog.isShowing()) {
                loadialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    Toast.makeText(FindPwdActivity.this, R.string.find_pwd_sent, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 1:
                    ToastUtils.show(FindPwdActivity.this, msg.arg1, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ed_userName = (EmailAutoCompleteTextView) findViewById(R.id.emailAutoCompleteTextView1);
        findViewById(R.id.back_bt).setOnClickListener(this);
        findViewById(R.id.find_pwd_send).setOnClickListener(this);
        // mHandler is assigned when the object is built, so it already exists by the time it is
        // passed here.
        presenter = new FindPwdMPresenter(mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.find_pwd_send:
                String email = ed_userName.getText().toString().trim();
                // Because of the trim above, an address made only of spaces counts as empty.
                if (email.isEmpty()) {
                    Toast.makeText(this, R.string.error_help_02, Toast.LENGTH_SHORT).show();
                } else if (!NetWorkHelper.getInstance().isNetworkAvailable()) {
                    Toast.makeText(this, R.string.error_help_01, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is built on the first send and reused for later sends.
                    if (loadialog == null)
                        loadialog = DialogUtils.createSyncDialog(this, R.string.dialog_net_title3);
                    loadialog.show();
                    presenter.sendFindPwd(email);
                }
                break;
        }
    }
}
