/*
 * Shows the signed-in user's email and handles two taps. One opens the user settings activity for
 * a result; the other shows an exit dialog whose listener clears the saved login state and returns
 * to the login screen. The host activity captured in onAttach is what both the click handler and
 * the dialog listener act on, and each does nothing while it is null. newInstance hands out one
 * shared instance until onDestroy clears it. Views are bound in onViewCreated through initView
 * before the email is read.
 */
package com.jallalio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.activity.LoginActivity;
import com.jallalio.activity.UserSetActivity;
import com.jallalio.application.FMApplication;
import com.jallalio.utils.DialogUtils;
import com.jallalio.utils.SharedPreferencesUtils;

/**
 * 主页-个人中心界面（邮箱，设置，退出登录）
 */

public class MyUserFragment extends BaseFragment {
    /**
     * A single shared instance is kept until it is destroyed, so newInstance() returns the same
     * fragment until then.
     */
    private static MyUserFragment mInstance = null;
    /**
     * Set in onAttach and stays null until then, which is why every handler checks it before
     * starting activities or dialogs.
     */
    private Activity myActivity;
    @Bind(R.id.user_email)
    public TextView tv_email;

    /**
     * Creates a fragment on the first call, or again after onDestroy has cleared the cached one;
     * otherwise it returns the same object.
     */
    public static MyUserFragment newInstance() {
        if (mInstance == null) {
            mInstance = new MyUserFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this reset, newInstance would keep returning a destroyed fragment.
        mInstance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached to the container here, because the fragment
        // manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_myfriend, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initView(View view) {
        // Binding has to happen before tv_email is used, because the field stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        // Requires a current user to be set. A null email shows as an empty string rather than as
        // "null".
        tv_email.setText(FMApplication.getCurrn_user().email!=null?FMApplication.getCurrn_user().email:"");



    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public View.OnClickListener getButtonListener() {
        return null;
    }

    @Override
    public void clearData() {

    }

    /**
     * Given to DialogUtils.exitDialog as its click listener. The login flag and the stored email
     * are written before the login screen starts, so the next screen sees a logged-out state.
     */
    private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (myActivity != null) {
                SharedPreferencesUtils.getInstance().saveLoginStatus(false);
                SharedPreferencesUtils.getInstance().saveLoginUserEmail(null);
                MyGardenFragment.isFirest = true;
                myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
                // Finishing the host removes it from the back stack, so pressing Back on the login
                // screen does not return here.
                myActivity.finish();
            }
        }
    };
    /**
     * Holds the most recently built exit dialog; each exit tap replaces it with a new one.
     */
    private Dialog dialog = null;

    /**
     * Chooses the action by view id; these are the same two ids the binder wires to this method.
     */
    @OnClick({R.id.user_updata_set, R.id.user_exit_login})
    public void onclick(View v) {
        switch (v.getId()) {

            case R.id.user_updata_set:
                if (myActivity != null) {
                    // Started from the activity, so the result with request code 7 goes to the
                    // host activity's onActivityResult.
                    myActivity.startActivityForResult(new Intent(myActivity, UserSetActivity.class), 7);
                }
                break;
            case R.id.user_exit_login:
                if (myActivity != null) {
                    dialog = DialogUtils.exitDialog(myActivity, exitListener);
                    dialog.show();
                }
                break;
        }
    }

}
