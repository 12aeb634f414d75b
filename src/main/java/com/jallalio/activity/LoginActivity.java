/*
 * Validates the typed email and password and checks the network, then shows a progress dialog and
 * passes the pair to LoginPresenter, which answers through mHandler. Message what 0 leads to
 * gotoMain. Message what 1 clears the password and shows a toast built from arg1 and obj. Register
 * and find-password screens are started for a result with request code 10, and a RESULT_OK from
 * either also leads to gotoMain.
 */
package com.jallalio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.jallalio.application.FMApplication;
import com.jallalio.net.presenter.LoginPresenter;
import com.jallalio.utils.DialogUtils;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.ToastUtils;
import com.jallalio.view.EmailAutoCompleteTextView;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.emailAutoCompleteTextView1)
    public EmailAutoCompleteTextView ed_userName;
    @Bind(R.id.login_pwd)
    public EditText ed_password;
    public String user_name = "";
    public String user_password = "";
    public Dialog loadialog;


    public LoginPresenter loginPresenter;

    /**
     * Every reply first closes the progress dialog if it is showing, whatever the outcome.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (loadialog != null && loadialog.isShowing())
                loadialog.dismiss();
            switch (msg.what) {
                case 0:
                    gotoMain();
                    break;
                case 1:
                    // The password is cleared on failure so the next attempt starts with an empty
                    // field; a screen destroyed meanwhile has no field left.
                    if (ed_password != null)
                        ed_password.setText("");
                    // msg.obj must be non-null for a failure message, since toString is called on
                    // it.
                    ToastUtils.show(LoginActivity.this, msg.arg1, msg.obj.toString());
                    break;

            }
        }

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ButterKnife.bind(this);
        loginPresenter=new LoginPresenter(mHandler);

    }

    @Override
    protected void onDestroy() {
        if (loadialog != null)
            loadialog.dismiss();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * FMApplication's current user must already be set, or getEmail throws; the saved email and
     * login flag are what LoadingActivity reads to restore the session on the next start.
     */
    protected void gotoMain() {
		SharedPreferencesUtils.getInstance().saveLoginStatus(true);
		SharedPreferencesUtils.getInstance().saveLoginUserEmail(FMApplication.getCurrn_user().getEmail());
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
    }

    /**
     * The checks run in order and stop at the first failure: empty email, then empty password,
     * then no network, each with its own toast. Both values are trimmed, so input made only of
     * spaces counts as empty.
     */
    public void tryLogin() {
        user_name = ed_userName.getText().toString().trim();
        if (user_name.isEmpty() && user_name.equals("")) {
            Toast.makeText(LoginActivity.this,R.string.error_help_02,Toast.LENGTH_SHORT).show();
        }else{
            user_password=ed_password.getText().toString().trim();
            if(user_password.isEmpty()&&user_password.equals("")){
                Toast.makeText(LoginActivity.this,R.string.error_help_03,Toast.LENGTH_SHORT).show();
            }else{
                if(NetWorkHelper.getInstance().isNetworkAvailable()){
                    startLogin();
                }else
                    Toast.makeText(LoginActivity.this,R.string.error_help_01,Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startLogin() {
        // The dialog is created once and reused for later attempts.
        if(loadialog==null)
            loadialog = DialogUtils.createSyncDialog(LoginActivity.this, R.string.dialog_net_title2);
        loadialog.show();
        loginPresenter.login(user_name, user_password);
    }

    @OnClick({R.id.login_login, R.id.login_find_pwd, R.id.login_btregit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btregit://注册
                Intent intent = new Intent(LoginActivity.this, RegitActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.login_find_pwd:
                Intent findPwdIntent = new Intent(LoginActivity.this, FindPwdActivity.class);
                startActivityForResult(findPwdIntent, 10);
                break;
            case R.id.login_login:
                tryLogin();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens opened from onClick use code 10, so a successful registration or password
        // recovery leads to the main screen in the same way.
        if(requestCode==10&&resultCode==Activity.RESULT_OK){

            gotoMain();
        }
    }

}
