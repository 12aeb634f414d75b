/*
 * Collects a user name and a password typed twice, checks them locally, and sends a registration
 * request when a network is available. onCreate binds the views and creates the presenter with
 * mHandler, and the presenter reports back through that handler. A click on register runs
 * tryRegit, which stops with a toast at the first failed check. The handler closes the progress
 * dialog and then either finishes with RESULT_OK or shows the reported error.
 */
package com.jallalio.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.net.presenter.RegisterPresenter;
import com.jallalio.utils.DialogUtils;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.ToastUtils;
import com.jallalio.view.EmailAutoCompleteTextView;

public class RegitActivity extends BaseActivity {

    @Bind(R.id.emailAutoCompleteTextView1)
    public EmailAutoCompleteTextView ed_userName;
    @Bind(R.id.regit_pwd)
    public EditText ed_password;
    @Bind(R.id.regit_repwd)
    public EditText ed_repassword;

    /**
     * These start as empty strings and hold the trimmed values from the most recent register
     * attempt.
     */
    public String user_name = "", user_password = "", user_repassword = "";
    /**
     * Created on the first networked attempt and reused for later ones.
     */
    public Dialog loadialog = null;

    public RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regit);
        ButterKnife.bind(this);
        registerPresenter = new RegisterPresenter(mHandler);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick({R.id.back_bt, R.id.regit_regit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            case R.id.regit_regit:
                tryRegit();
                break;
        }
    }


    public void tryRegit() {
        user_name = ed_userName.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty.
        if (user_name.isEmpty() || user_name.equals("")) {//不能为空
            Toast.makeText(this, R.string.error_help_02, Toast.LENGTH_SHORT).show();
            return;
        }

        user_password = ed_password.getText().toString().trim();
        if (user_password.isEmpty() || user_password.equals("")) {//不能为空
            Toast.makeText(this, R.string.error_help_03, Toast.LENGTH_SHORT).show();
            return;
        }

        user_repassword = ed_repassword.getText().toString().trim();
        if (user_repassword.isEmpty() || user_repassword.equals("")) {//不能为空
            Toast.makeText(this, R.string.error_help_03, Toast.LENGTH_SHORT).show();
            return;
        }
        // On a mismatch both password boxes are cleared so the user retypes them together; the
        // user name is kept.
        if (!user_password.equals(user_repassword)) {//两次密码不一致
            Toast.makeText(this, R.string.error_help_04, Toast.LENGTH_SHORT).show();
            ed_password.setText("");
            ed_repassword.setText("");
            return;
        }

        if (NetWorkHelper.getInstance().isNetworkAvailable()) {
            if (loadialog == null)
                loadialog = DialogUtils.createSyncDialog(this, R.string.dialog_net_title1);
            loadialog.show();
            registerPresenter.Register(user_name, user_password);
        } else {
            Toast.makeText(this, R.string.error_help_01, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Created on the thread that builds the activity, so presenter replies are handled on that
     * thread's looper. The dialog is dismissed before the switch, so it closes for any reply,
     * including an unknown what code.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadialog != null && loadialog.isShowing()) {
                loadialog.dismiss();
            }
            switch (msg.what) {
                // A what of 0 is treated as success, and the launching intent is returned with
                // RESULT_OK.
                case 0:
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
                case 1:
                    // A what of 1 shows the error code from arg1 together with the text of obj.
                    ToastUtils.show(RegitActivity.this, msg.arg1, msg.obj.toString());
                    break;
            }
        }
    };
}
