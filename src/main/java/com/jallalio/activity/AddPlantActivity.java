/*
 * Collects a new plant entry and stores it. The screen gathers a name, a photo, a chosen plant
 * type, an optional Bluetooth device, alarm settings, two on/off switches and a reminder-day
 * count, then addPlant validates them and saves a FlowerData record. Selections come back through
 * onActivityResult under request codes 2 (device), 3 (alarm), 4 (plant type) and 5001 to 5004 for
 * the photo steps run through ImageUtils. Those results fill the shared fields device, alarm_set,
 * mplant and picPath, which addPlant reads at save time. Saving posts EventBus events and closes
 * the screen with RESULT_OK.
 */
package com.jallalio.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.classes.MyGradenEvent;
import com.jallalio.entity.FlowerData;
import com.jallalio.ui.dialog.SelectPhotoDialog;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.ImageUtils;
import com.jallalio.utils.L;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.StringUtls;
import com.jallalio.utils.ToastUtils;
import com.jallalio.view.MaxLengthWatcher;
import com.jallalio.view.NumberPopWindow;
import com.jallalio.view.Switch;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.simple.eventbus.EventBus;

public class AddPlantActivity extends BaseActivity {

    @Bind(R.id.leftButton)
    public ImageView leftbutton;// 返回左上按钮
    @Bind(R.id.rightButton)
    public ImageView rightbutton;// 右上方按钮
    @Bind(R.id.topTv)
    public TextView title;
    @Bind(R.id.add_show_image)
    public ImageView show_image;// 显示上传的图像
    @Bind(R.id.add_ed_name)
    public EditText ed_name;// 编辑植物的名称
    @Bind(R.id.add_switch_light)
    public Switch sw_light;
    @Bind(R.id.add_switch_soli)
    public Switch sw_soli;
    @Bind(R.id.add_warm_show_day)
    public TextView tv_warmday;// 显示提醒天数的
    @Bind(R.id.add_bind_mac)
    public TextView tv_device;// 显示关联的设备
    @Bind(R.id.add_select_platn_name)
    public TextView tv_plant_name;// 显示选择的植物

    /**
     * Photo source dialog; built in onCreate, rebuilt on click if it is null, and dismissed at the
     * end of every onActivityResult.
     */
    public SelectPhotoDialog photodialog;
    public boolean isLight, isSoli;
    protected String name;
    public String picPath = null;
    public BluetoothDevice device;
    public String alarm_set = null;
    public FmPlantInfo mplant = null;
    public NumberPopWindow menuWindow;
    public ImageUtils imagetools;
    /**
     * Zero-based reminder value: the label shows warmcount + 1, so the default 6 displays as ":7"
     * while the raw 6 is what gets saved.
     */
    public int warmcount = 6;
    public InputMethodManager imm;
    public String old_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_plants);
        // Binding must come before initData, which writes to the bound views; the dialog gets
        // ImageListner, already set because field initializers run before onCreate.
        ButterKnife.bind(this);
        initData();
        photodialog = new SelectPhotoDialog(this, ImageListner);
        imagetools = new ImageUtils(this);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void initData() {
        title.setText(R.string.title_add_plants);
        leftbutton.setImageResource(R.drawable.back_bg);
        rightbutton.setImageResource(R.drawable.save_bg);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Stores the text in the name field when the keyboard's Done key is pressed; returning
        // false leaves the action unconsumed so default handling still runs. addPlant reads the
        // EditText directly, so saving does not depend on this field.
        ed_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    name = v.getText().toString();
                }
                return false;
            }
        });

        ed_name.addTextChangedListener(new MaxLengthWatcher(20, ed_name));
        isLight = false;
        isSoli = false;
        tv_warmday.setText(":" + (warmcount + 1));
    }

    /**
     * Dispatches by view id; the three pickers start child activities whose results return to
     * onActivityResult under request codes 4, 2 and 3.
     */
    @OnClick({R.id.add_show_image, R.id.add_layout_select, R.id.add_warm_days, R.id.add_bind_device, R.id.add_arlarm_seting, R.id.rightButton, R.id.leftButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton: {// 关闭
                setResult(Activity.RESULT_CANCELED, new Intent(this,
                        MainActivity.class));
                finish();
                break;
            }

            case R.id.add_show_image: {//添加图像

                if (photodialog == null) {
                    photodialog = new SelectPhotoDialog(this, ImageListner);
                }
                if (!photodialog.isShowing()) {
                    photodialog.show();
                }
                break;
            }

            case R.id.rightButton: {//保存
                addPlant();
                break;
            }
            case R.id.add_layout_select: {

                Intent intent = new Intent(this, SelectPlantActivity.class);
                startActivityForResult(intent, 4);
                break;
            }

            case R.id.add_bind_device: {
                Intent intent = new Intent(this, BindDeviceActivity.class);
                intent.putExtra("bind_deviec_mode", 0);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.add_arlarm_seting: {
                Intent intent = new Intent(this, SetArlamActivity.class);
                // The current alarm_set, null until a first result arrives, is sent out under the
                // same extra key that onActivityResult reads back.
                intent.putExtra("alamrm_set", alarm_set);
                startActivityForResult(intent, 3);
                break;
            }
            case R.id.add_warm_days: {
                // A new popup is made on every tap; listnener dismisses it and clears menuWindow
                // on either of its buttons.
                menuWindow = new NumberPopWindow(this, listnener);
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty name, a name rejected by
     * isAccordUserName (which also clears the field), then no plant type picked. A record is built
     * only after all three pass.
     */
    public void addPlant() {
        String name = ed_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.add_plants_error01);
            return;
        } else if (!StringUtls.isAccordUserName(name)) {
            ed_name.setText("");
            ToastUtils.show(this, R.string.add_plants_error03);
            return;
        } else if (mplant == null) {
            ToastUtils.show(this, R.string.add_plants_error02);
            return;
        }
        FlowerData fd = new FlowerData();
        fd.setName(name);
        fd.setLogo(picPath);
        // The current user's getPassword() value is the key used here for the owner, the first-use
        // flag and the record count.
        fd.setUser_id(FMApplication.getCurrn_user().getPassword());
        fd.setPlant_key(mplant.getId());
        // Without an alarm result the default "1-1-1-1" is saved, and the field keeps it for any
        // later save on this screen.
        if (alarm_set == null) {
            alarm_set = "1-1-1-1";
        }
        fd.setAlarm_set(alarm_set);
        if (device != null) {
            fd.setDevice_mac(device.getAddress());
            fd.setDevice_name(device.getName());
        }
        fd.setDoor(isLight);
        fd.setSoil(isSoli);
        fd.setWarmday(warmcount);
        // While the first-use flag is unset: with no stored records yet and a device chosen, it
        // posts "is_show_for_user_usering"; once any record exists the flag is saved true so later
        // saves skip this block. The count is taken before the insert, so the very first plant
        // sees 0.
        boolean isfirest = SharedPreferencesUtils.getInstance().isISFirestUsering(FMApplication.getCurrn_user().getPassword());
        if (!isfirest) {
            int size = DataUtils.getInstantce().getListFlowerDataNumber(FMApplication.getCurrn_user().getPassword());
            if (size == 0) {
                if (device != null) {
                    EventBus.getDefault().post(true, "is_show_for_user_usering");
                }
            } else {
                SharedPreferencesUtils.getInstance().saveIsFirestUsering(FMApplication.getCurrn_user().getPassword(), true);
            }
        }
        // The new row id is written back into fd before fd is posted for upload, so receivers get
        // the stored id.
        Long id = DataUtils.getInstantce().addFlowerData(fd);
        FileUtils.getInstance().createHmPlant(id.intValue());
        fd.setId(id);
        EventBus.getDefault().post(new MyGradenEvent(0), "add_plant_tag");
        EventBus.getDefault().post(fd, "upload_Flower");
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }


    /**
     * 切换光照和土壤开关
     */
    @OnCheckedChanged({R.id.add_switch_light, R.id.add_switch_soli})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the switch state into isLight or isSoli for addPlant; the log lines change
        // nothing.
        switch (buttonView.getId()) {
            case R.id.add_switch_light: {
                isLight = isChecked;
                if (isChecked) {
                    L.d(getResources().getString(R.string.add_plants_light_on));
                } else {
                    L.d(getResources().getString(R.string.add_plants_light_off));
                }

                break;
            }
            case R.id.add_switch_soli: {
                isSoli = isChecked;
                if (isChecked) {
                    L.d(getResources().getString(R.string.add_plants_soli_on));
                } else {
                    L.d(getResources().getString(R.string.add_plants_soli_off));
                }
                break;
            }
        }
    }

    /**
     * 提醒天数弹窗的点击事件
     */
    public View.OnClickListener listnener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // The chosen number arrives as the button's Integer tag and replaces warmcount;
                // the label then shows it plus one. Clearing menuWindow after dismiss lets the
                // next tap build a fresh popup.
                case R.id.pop_sure: {
                    warmcount = (Integer) v.getTag();
                    tv_warmday.setText(":" + (warmcount + 1));
                    if (menuWindow != null) {
                        menuWindow.dismiss();
                        menuWindow = null;
                    }
                    break;
                }
                case R.id.pop_dismiss: {
                    if (menuWindow != null) {
                        menuWindow.dismiss();
                        menuWindow = null;
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The device comes back as a BluetoothDevice parcelable; its name is shown only when one
        // is present.
        if (resultCode == RESULT_OK && requestCode == 2) {
            device = data.getParcelableExtra("device");
            if (device != null) {
                tv_device.setText(":" + device.getName());
            }

        }
        if (resultCode == RESULT_OK && requestCode == 3) {
            alarm_set = data.getStringExtra("alamrm_set");
        }
        // Plant-type results are read only when data is present, giving mplant the FmPlantInfo
        // that addPlant requires.
        if (resultCode == RESULT_OK && requestCode == 4) {
            if (data != null) {
                mplant = (FmPlantInfo) data.getSerializableExtra("currntPlant");
                tv_plant_name.setText(":" + mplant.getName());
            }
        }

        // For 5001 the URI's path is first stored in PICPATH, so the 5004 step can delete that
        // file after cropping.
        if (requestCode == 5001 && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri photoUri = data.getData();
            imagetools.PICPATH = photoUri.getPath();
            imagetools.crop(photoUri);
        }

        if (requestCode == 5002 && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            imagetools.crop(data.getData());
        }

        // 5003 hands the intent to doPhotoKIKAT and crops from PICPATH only when that is non-null
        // afterwards.
        if (requestCode == 5003 && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            imagetools.doPhotoKIKAT(data);
            if (imagetools.PICPATH != null) {
                imagetools.crop(Uri.fromFile(new File(imagetools.PICPATH)));
            }
        }
        // The crop result replaces any earlier photo: the source file in PICPATH and the
        // previously saved picPath are deleted before the crop at CRIP_PATH is saved. Clearing the
        // background and using FIT_XY lets the picture fill the view, with photo_icon shown if
        // loading fails.
        if (requestCode == 5004 && resultCode == RESULT_OK) {
            if (imagetools.PICPATH != null) {
                FileUtils.getInstance().deleteFile(imagetools.PICPATH);
            }
            if (picPath != null && !picPath.isEmpty()) {
                FileUtils.getInstance().deleteFile(picPath);
            }
            picPath = FileUtils.getInstance().saveUpImageForPhone(imagetools.CRIP_PATH);
            show_image.setBackground(null);
            show_image.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(this).load(StringUtls.getLogoPath(picPath)).error(R.drawable.photo_icon).into(show_image);
        }
        // Runs after any result, photo-related or not, so the dialog never stays open on return.
        if (photodialog.isShowing()) {
            photodialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Buttons of the photo dialog: take a photo or pick a stored one through ImageUtils, or just
     * close the dialog.
     */
    public View.OnClickListener ImageListner = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    imagetools.openCameraImage();
                    break;

                case R.id.btn_pick_photo:
                    imagetools.openLocalImage();
                    break;

                case R.id.btn_cancel:
                    if (photodialog != null) {
                        photodialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
