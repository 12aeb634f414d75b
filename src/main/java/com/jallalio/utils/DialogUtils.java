/*
 * Builds the app's alert and loading dialogs and routes their button presses. The bind prompt is
 * rate-limited through a static timestamp shared by all callers. The bind-device flow clears any
 * earlier plant record holding the chosen device's address, then hands the device back to the
 * calling activity as its result. Unbinding is announced through an EventBus post tagged
 * "to_unbind_device". exitDialog and createSyncDialog return dialogs without showing them, so the
 * caller shows and dismisses them.
 */
package com.jallalio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalio.R;
import com.jallalio.activity.BindDeviceActivity;
import com.jallalio.application.FMApplication;
import com.jallalio.entity.FlowerData;

import org.simple.eventbus.EventBus;

/**
 * 显示对话框的工具类
 * 
 */
public class DialogUtils {

    /**
     * Time in ms when the bind prompt was last shown, or 0 before the first time. It is static, so
     * it limits the prompt across all activities for the life of the process.
     */
    private static long last_bing = 0;

    /**
     显示跳转至蓝牙连接界面的对话框

     @param myactivity 当前的Activity
     */
    public static void startBindActivity(final Activity myactivity) {
        // The prompt shows on the first call and afterwards only when more than 300000 ms (5
        // minutes) have passed since it was last shown. Calls in between do nothing.
        if (last_bing == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(myactivity);
            builder.setTitle(R.string.mygarden_dialog_title).setMessage(R.string.detail_help_bind_msg)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The caller's onActivityResult receives the outcome under request code 2, and
                    // mode 0 is passed as the "bind_deviec_mode" extra.
                    Intent intent = new Intent(myactivity, BindDeviceActivity.class);
					intent.putExtra ( "bind_deviec_mode"  , 0 ) ;
                    myactivity.startActivityForResult(intent, 2);
                }
            });
            // The timestamp is taken when the dialog is shown, whether or not the user confirms.
            last_bing = System.currentTimeMillis();
            builder.create().show();
        } else {
            if (System.currentTimeMillis() - last_bing > 300000) {
                AlertDialog.Builder builder = new AlertDialog.Builder(myactivity);
                builder.setTitle(R.string.mygarden_dialog_title).setMessage(R.string.detail_help_bind_msg)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(myactivity, BindDeviceActivity.class);
						intent.putExtra ( "bind_deviec_mode"  , 0 ) ;
						myactivity.startActivityForResult(intent, 2);
                    }
                });
                last_bing = System.currentTimeMillis();
                builder.create().show();
            }
        }
    }

    /**
     绑定设备对话框

     @param activity 当前的Activity
     @param device BLE设备
     */
    public static void BindDevice(final Activity activity, BluetoothDevice device) {
        // The result goes back on the activity's own launching Intent, with the device added as
        // the "device" extra.
        Intent intent = activity.getIntent();
        // Looks up a plant record of the current user, keyed by the value of getPassword() and
        // this device address. null means no record holds the device.
        final FlowerData old = DataUtils.getInstantce().getBindFlowerData(FMApplication.getCurrn_user().getPassword(), device.getAddress());
        if (old != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.bind_dialog_title);
            String str = activity.getString(R.string.bind_dialog_message);
            builder.setMessage(String.format(str, device.getAddress()));
            // The negative button performs the rebind. The old record's address and name are
            // blanked and saved before the device is returned, so that record no longer points at
            // the device.
            builder.setNegativeButton(R.string.bind_dialog_on, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    old.setDevice_mac("");
                    old.setDevice_name("");
                    DataUtils.getInstantce().updateFlowerData(old);
                    intent.putExtra("device", device);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            // A device with no record is returned at once with RESULT_OK, and the activity
            // finishes without any dialog.
            intent.putExtra("device", device);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     解绑设备

     @param activity 当前的Activity
     @param data 植物数据
     @param lis 设置解绑设备时，响应的点击方法
     */
    public static void unBindDevice(final Activity activity, final FlowerData data, final DialogInterface.OnClickListener lis) {
        activity.getIntent();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.bind_dialog_title);
        String str = activity.getString(R.string.unbind_dialog_message);
        builder.setMessage(String.format(str, data.getDevice_name()));
        builder.setNegativeButton(R.string.bind_unbind, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Subscribers tagged "to_unbind_device" receive data and do the actual unbinding.
                // lis runs after the post and before the dialog closes.
                EventBus.getDefault().post(data, "to_unbind_device");
                if(lis != null){
                    lis.onClick(dialog,which);
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /** 退出应用的对话框  */
    public static long last_time = 0L;

    /**
     退出程序时提示对话框
     @param activity 当前的Activity
     @param lis 设置退出程序时响应的点击方法事件
     @return
     */
    public static Dialog exitDialog(Activity activity,DialogInterface.OnClickListener lis) {
        activity.getIntent();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.mygarden_dialog_title);
        String str = activity.getString(R.string.title_exit_msg)+"?";
        builder.setMessage(str);
        // Confirm is the negative button and cancel is the positive one, so lis is called only on
        // confirm.
        builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(lis != null){
                    lis.onClick(dialog,which);
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is created but not shown; the caller calls show().
        return builder.create();
    }

    /**
     创建一个加载中对话框

     @param context   当前的上下文(包含Activity)
     @param msg_id 文字提示信息
     @return 返回dialog对象
     */
    public static Dialog createSyncDialog(Context context, int msg_id) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        TextView view = (TextView) v.findViewById(R.id.tipTextView);
        // The text comes from a string resource id, not literal text.
        view.setText(msg_id);

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.DialogStyleBottom);
        // The user cannot dismiss the dialog with Back, so the caller must dismiss it.
        loadingDialog.setCancelable(false);// 设置点返回键不能让其退出
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        // The view is sized to wrap its content.
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        // The dialog is returned without being shown.
        return loadingDialog;
    }
}
