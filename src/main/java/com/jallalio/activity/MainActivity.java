/*
 * A sliding left menu sits over a content area that shows one fragment at a time, starting with
 * the garden fragment. On create the screen registers for EventBus, gives its handler to
 * BleService, binds to BleService and starts NetService. onDestroy posts a BleEvent with code 8
 * and undoes each of these steps. Once the bound service is available, startBLeWork either asks
 * for Bluetooth to be turned on or posts a BleEvent with code 1. Messages with what 10 from the
 * service go to the BleConnectCallBack that was registered last.
 */
package com.jallalio.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.classes.BleEvent;
import com.jallalio.fragment.BaseFragment;
import com.jallalio.fragment.MenuFragment;
import com.jallalio.fragment.MyGardenFragment;
import com.jallalio.inter.BleConnectCallBack;
import com.jallalio.service.BleService;
import com.jallalio.service.NetService;
import com.jallalio.utils.BleAdapterUtils;
import com.jallalio.utils.L;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.simple.eventbus.EventBus;

public class MainActivity extends SlidingFragmentActivity {
    public FragmentManager mFragmentManager;
    public BaseFragment mFragment;
    public String mTitle;
    public View.OnClickListener lis;
    public MenuFragment menuFragment;
    @Bind(R.id.topTv)
    public TextView title;
    @Bind(R.id.leftButton)
    public ImageView leftbutton;
    @Bind(R.id.rightButton)
    public ImageView rightbutton;
    /**
     * Makes sure the Bluetooth work starts from whichever comes first, onStart with a live service
     * or the service connection; onStart sets it back to true when the service is not set yet.
     */
    public boolean isFrist=true;
    /**
     * Static, so the double-back state is shared across instances; message 0, sent two seconds
     * after the first back press, clears it.
     */
    public static boolean isExit=false;
    //监听BLE的连接状态
    public BleConnectCallBack bleconnectResult;
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if(msg.obj!=null)
                    ConnectionResult(msg.arg1, msg.obj.toString());
                    break;
                case 0://退出
                    isExit=false;
                    break;
            }
        }
    };
    public ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the shared reference tells onStart to wait for the next connection.
            FMApplication.service = null;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            if (service != null) {
                // A binder that is not BleService's ServiceBinder throws ClassCastException here.
                FMApplication.service = ((BleService.ServiceBinder) service)
                        .getService();
                if(isFrist) {
                    isFrist=false;
                    startBLeWork();
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        BleService.setHandler(mHandler);
        initView();
        initSlidingMenu(savedInstanceState);
        bindBle();
        startService(new Intent(this, NetService.class));
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new BleEvent(8, null),"onEventAsync");
        EventBus.getDefault().unregister(this);
        stopService(new Intent(MainActivity.this, NetService.class));
        unBindBle();
        if(menuFragment!=null)
            menuFragment.clearData();
        super.onDestroy();
    }
    public void initView(){
        ButterKnife.bind(this);
        mFragmentManager=getSupportFragmentManager();
    }
    public void initSlidingMenu(Bundle savedInstanceState) {
        // A fragment restored from saved state is reused; only a newly made garden fragment gets
        // its title and button listener here.
        if (savedInstanceState != null)
            mFragment = (BaseFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mContent");
        if (mFragment == null) {
            mFragment = MyGardenFragment.newInstance();
            mTitle = getString(R.string.title_mygarden);
            lis=mFragment.getButtonListener();
        }
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
        }
          //设置左面板
        setBehindContentView(R.layout.menu_frame_left);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, menuFragment).commit();
        //设置滑动菜单
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.x10);
        sm.setShadowDrawable(null);
        sm.setBehindOffsetRes(R.dimen.x160);
        sm.setSecondaryShadowDrawable(R.drawable.menu_bg);//阴影图片
        sm.setFadeDegree(0.35f);//渐变
        sm.setTouchModeAbove(2);
        sm.setBehindScrollScale(0.0f);//滚动比例
        sm.setSaveEnabled(true);
        switchConent(mFragment, mTitle, lis);
    }

    /**
     * 切换Frgment
     *
     * @param fragment
     *            切换到新的目标Fragment
     * @param str
     *            设置标题
     */
    public void switchConent(BaseFragment fragment, String str,View.OnClickListener listener) {
        // Only the garden fragment uses the right button, and it takes the caller's listener; for
        // any other fragment the button is hidden and its old listener stays attached but cannot
        // be clicked.
        if(fragment instanceof MyGardenFragment){
            rightbutton.setOnClickListener(listener);
            rightbutton.setVisibility(View.VISIBLE);
        }else
            rightbutton.setVisibility(View.GONE);
        // 显示当前布局的内容
        mFragment = fragment;
        // commitAllowingStateLoss lets the switch go ahead even after state has been saved, but
        // the change is lost if the activity is then recreated.
        mFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        getSlidingMenu().showContent();
        mFragment.lazyLoad();
        title.setText(str);
    }

    @OnClick({R.id.leftButton, R.id.rightButton})
    public void onClick(View v) {
        switch (v.getId()) {
            //打开左边菜单
            case R.id.leftButton:
                toggle();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the screen is already bound on return, the Bluetooth work starts at once; otherwise
        // the connection callback starts it.
        if(FMApplication.service!=null){
            isFrist=false;
            startBLeWork();
        }else
            isFrist=true;
    }

    public void startBLeWork(){
        // Any exception from the Bluetooth checks is printed and then dropped, so the screen keeps
        // running.
        try {
            if(!BleAdapterUtils.getInstance().isBleOpen()){
                BleAdapterUtils.getInstance().OpenBluetooth(MainActivity.this);
            }else{
                L.d("恢复页面启动蓝牙");
                EventBus.getDefault().post(new BleEvent(1, null),"onEventAsync");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 解绑服务
     */
    public void unBindBle() {
        // The handler that onCreate gave to BleService is taken back first; then the binding and
        // the service itself are ended.
        BleService.removeHandler(mHandler);//移除 Handler
        unbindService(conn);//解绑服务
        stopService(new Intent(MainActivity.this, BleService.class));
    }

    /**
     * 绑定服务
     */
    public void bindBle() {
        bindService(new Intent(MainActivity.this, BleService.class), conn, Context.BIND_AUTO_CREATE);
    }
    public void ConnectionResult(int ack, String deviceName) {
       if(bleconnectResult!=null)
           bleconnectResult.ConnectionResult(ack,deviceName);
    }
   /**
    * Only one callback is held; a later call replaces the earlier one.
    */
   public void addConnectState(BleConnectCallBack connect){
       this.bleconnectResult=connect;
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling; it goes to exit instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 双击退出函数
     */
    public void exit() {
        // The first press sets the flag, shows a hint and schedules message 0 to clear it after
        // two seconds; a second press within that time finishes the screen and ends the process
        // with System.exit.
        if (!isExit) {//按键标志
            isExit = true;
            Toast.makeText(getApplicationContext(), R.string.helpe_msg_exit, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for the request to enable Bluetooth posts the same code 1 event that
        // startBLeWork posts when Bluetooth is already on.
        if (requestCode == BleService.TO_OPEN_BLE) {
            if (resultCode == Activity.RESULT_OK) {
                L.d("启动蓝牙后的连接所有设备");
                EventBus.getDefault().post(new BleEvent(1, null),"onEventAsync");
            }
        }
    }

}
