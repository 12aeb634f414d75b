/*
 * Shows BLE devices found by a scan in a list so the user can bind one, or unbind the device of
 * the current plant. Scan results arrive in addScanDeviceLister and are posted to mHandler, which
 * adds them to the adapter on the activity's thread. type 0 is bind mode. type 1 is rebind mode,
 * with a plant passed in the intent. Confirming an unbind switches back to mode 0, empties the
 * list and rescans. Scanning starts in onStart, restarts when the Bluetooth enable request returns
 * OK, and stops on back or destroy.
 */
package com.jallalio.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.adapter.DeviceAdapter;
import com.jallalio.classes.BleEvent;
import com.jallalio.entity.FlowerData;
import com.jallalio.inter.ScanDeviceCallBack;
import com.jallalio.service.BleService;
import com.jallalio.utils.BleAdapterUtils;
import com.jallalio.utils.DialogUtils;

import org.simple.eventbus.EventBus;

/**
 * 邦定、解绑等
 */
public class BindDeviceActivity extends BaseActivity implements View.OnClickListener, ScanDeviceCallBack {
    @Bind(R.id.bind_device_lv)
    public RecyclerView mlistView; //展示设备
    public DeviceAdapter madapter;
    @Bind(R.id.leftButton)
    public ImageView back;
    @Bind(R.id.rightButton)
    public ImageView reshen;//刷新
    @Bind(R.id.topTv)
    public TextView title;
    public int type;//代表是解绑还是绑定装二
    public FlowerData mPlants;//当前的植物
    public String currntMac;//当前的关联的植物的mac地址
    public String currntName;

     /**
      * The no-argument Handler uses the looper of the thread that creates the activity. msg.obj
      * must be a BluetoothDevice; the rssi in arg1 is not used.
      */
     public Handler mHandler=new Handler(){
         @Override
         public void handleMessage(Message msg) {
             BluetoothDevice device = (BluetoothDevice) msg.obj;
             madapter.addBluetoothDevice(device);
         }

     };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        // When the extra is missing, type defaults to 0, which is bind mode.
        type = getIntent().getIntExtra("bind_deviec_mode", 0);//其实应该是必须有值的
        ButterKnife.bind(this);
        EventBus.getDefault().post(new BleEvent(9),"onEventAsync");
        if (type == 1) {//当为重绑定模式的时候。
            // In mode 1 the extra must hold a FlowerData; if it is absent, mPlants is null and the
            // next line throws.
            mPlants = (FlowerData) getIntent().getSerializableExtra("macaddress");
            currntMac = mPlants.getDevice_mac();
            currntName=mPlants.getDevice_name();
        }
        initView();

    }

    public void initView() {
        title.setText(R.string.title_bind_device);
        back.setImageResource(R.drawable.back_bg);
        reshen.setImageResource(R.drawable.reshen_bg);

        mlistView.setLayoutManager(new LinearLayoutManager(this));
        // currntName stays null in bind mode because it is only set when type is 1.
        madapter = new DeviceAdapter(this, this, type, currntName);//实例化；
        mlistView.setAdapter(madapter);

        // Registers the listener here in onCreate, which runs before the scan starts in onStart.
        BleAdapterUtils.getInstance().setScanListeners(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startScan();
    }


    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // Stops the scan and removes the listener so the shared utility no longer calls into this
        // activity.
        BleAdapterUtils.getInstance().scanBleDevice(false, mHandler);
        BleAdapterUtils.getInstance().removeScanListeners();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing while getIsRunBle is false. If Bluetooth is off, it only asks to turn it on,
     * and onActivityResult retries the scan.
     */
    public void startScan() {
        if (BleAdapterUtils.getInstance().getIsRunBle()) {
            if (BleAdapterUtils.getInstance().isBleOpen()) {//判断蓝牙是否打开
                BleAdapterUtils.getInstance().scanBleDevice(true ,mHandler);//需要在添加扫所蛔调后再开始
            }else {
                BleAdapterUtils.getInstance().OpenBluetooth(this);
            }


        }
    }

    @Override
    public void onClick(View v) {//邦定操作
        switch (v.getId()) {
            case R.id.bind_bt_bind://绑定设备按钮
                // The bind button's tag must hold the BluetoothDevice for that row.
                BluetoothDevice device = (BluetoothDevice) v.getTag();
                DialogUtils.BindDevice(this, device);
                break;
            case R.id.bind_bt_unbind://解绑按钮
                DialogUtils.unBindDevice(this, mPlants, listener);//解绑对话框。
                break;
        }
    }
 /**
  * Given to the unbind dialog. type is set to 0 before startScan, so addScanDeviceLister accepts
  * the new results.
  */
 public DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog, int which) {
         type = 0;
         madapter.setType(type);
         madapter.clear();
         madapter.notifyDataSetChanged();
         startScan();
     }
 };
    @OnClick({R.id.rightButton, R.id.leftButton})
    public void onTitleButtonClick(View v) {
        switch (v.getId()) {
            case R.id.rightButton:
                startScan();//重新扫面
                // 1440 degrees over 2000 ms is four full turns about the icon's centre.
                RotateAnimation animation = new RotateAnimation(0f, 1440f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(2000);
                animation.setFillAfter(false);//动画执行完后是否停留在执行完的状态
                reshen.startAnimation(animation);
                break;
            case R.id.leftButton:
                // Stops the scan before finishing and returns the incoming intent as a cancelled
                // result.
                BleAdapterUtils.getInstance().scanBleDevice(false ,mHandler);
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
        }
    }

    @Override
    public void addScanDeviceLister(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // In rebind mode, results are dropped, so the list only fills in bind mode.
        if (type == 0) {//如果是绑定状态，才去添加设备
            System.out.println("扫描到设备："+device.getAddress());
            // The scan callback may run off the main thread, so the device travels as obj with
            // what 0, arg1 rssi and arg2 0.
            mHandler.obtainMessage(0, rssi, 0, device).sendToTarget();//转到主ui线程
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the Bluetooth enable request restarts the scan.
        if (requestCode == BleService.TO_OPEN_BLE) {
            if (resultCode == RESULT_OK) {
                startScan();
            }
        }
    }
}
