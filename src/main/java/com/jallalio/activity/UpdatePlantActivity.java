/*
 * Edits an existing plant record passed in the intent extra "currntPlant", whose values onCreate
 * loads into the bound views. Each choice the user makes (name, picture, plant type, warm-day
 * count, alarm setting, Bluetooth device and two switches) is held in activity fields and copied
 * into the record only in SavePlant. Sub-screens report back through onActivityResult by request
 * code: 2 for device, 3 for alarm, 4 for plant type, and 5001 to 5004 for image capture and crop.
 * Saving stores the record, posts EventBus events and finishes with RESULT_OK and the updated
 * plant. An unbind request on the "to_unbind_device" tag is routed through mHandler.
 */
package com.jallalio.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jallalio.classes.BleEvent;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.classes.MyGradenEvent;
import com.jallalio.entity.FlowerData;
import com.jallalio.ui.dialog.SelectPhotoDialog;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.ImageUtils;
import com.jallalio.utils.L;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.StringUtls;
import com.jallalio.utils.ToastUtils;
import com.jallalio.view.MaxLengthWatcher;
import com.jallalio.view.NumberPopWindow;
import com.jallalio.view.Switch;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 修改界面
 */
public class UpdatePlantActivity extends BaseActivity {
	@Bind(R.id.leftButton)
	public ImageView leftbutton;
	@Bind(R.id.rightButton)
	public ImageView rightbutton;
	@Bind(R.id.topTv)
	public TextView title;
	@Bind(R.id.add_show_image)
	public ImageView show_image;
	@Bind(R.id.add_ed_name)
	public EditText ed_name;
	@Bind(R.id.add_switch_light)
	public Switch sw_light;
	@Bind(R.id.add_switch_soli)
	public Switch sw_soli;
	@Bind(R.id.add_warm_show_day)
	public TextView tv_warmday;
	@Bind(R.id.add_bind_mac)
	public TextView tv_device;
	@Bind(R.id.add_select_platn_name)
	public TextView tv_plant_name;
	public SelectPhotoDialog photodialog;

	public InputMethodManager imm;

	public String picPath = null;

	public String alarm_set = null;

	protected String name;
	public FmPlantInfo mplant = null;
	public boolean isLight;
	public boolean isSoli;

	public int warmcount = 0;

	public String device_name, device_mac;

	public ImageUtils imagetools;

	public FlowerData mPlants;

	public NumberPopWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no plant there is nothing to edit, so the activity cancels and finishes before
		// inflating the layout, and the return keeps initView from reading a null record.
		mPlants = (FlowerData) getIntent().getSerializableExtra("currntPlant");
		if (mPlants == null) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return;
		}
		setContentView(R.layout.add_plants);
		// Binding must come before initView and initData, which use the bound fields; the dialog
		// and image helper are created afterwards, so both are null during those two calls.
		ButterKnife.bind(this);
		initView();
		initData();

		photodialog = new SelectPhotoDialog(UpdatePlantActivity.this,
				ImageListner);
		imagetools = new ImageUtils(UpdatePlantActivity.this);
	}

	@Override
	protected void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	public void initView() {
		String str = getResources().getString(R.string.detail_title);
		// detail_title is a format string that receives the plant's current name.
		title.setText(String.format(str, mPlants.getName()));
		leftbutton.setImageResource(R.drawable.back_bg);
		rightbutton.setImageResource(R.drawable.save_bg);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 给编辑框注册监听，输入完成时记录名称
		ed_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// name changes only on the keyboard's Done action, and returning false leaves the
				// default action to the system; SavePlant reads the edit box directly instead.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					name = v.getText().toString();
				}
				return false;
			}
		});

		ed_name.addTextChangedListener(new MaxLengthWatcher(20, ed_name));

	}

	public void initData() {
		name = mPlants.getName();
		// Appending "" turns a null name into the text "null" rather than throwing.
		ed_name.setText(name + "");

		// A missing or empty logo shows the default picture; otherwise the path from
		// StringUtls.getLogoPath is loaded by Picasso and stretched to fill the view.
		if (mPlants.getLogo() == null || mPlants.getLogo().isEmpty()) {
			show_image.setImageResource(R.drawable.gradeninfo_bg);
		} else {
			show_image.setBackground(null);
			show_image.setScaleType(ImageView.ScaleType.FIT_XY);
			Picasso.with(this).load(StringUtls.getLogoPath(mPlants.getLogo()))
					.into(show_image);
		}

		// If the plant type is not found, mplant stays null and a toast is shown; the
		// "haved_update_databse" subscriber can repeat the lookup, and SavePlant refuses to save
		// while it is null.
		if (mPlants.getPlant_key() != null) {

			try {
				mplant = PlantsDataHelper.getInstance().getPlantInfo(
						mPlants.getPlant_key());

				if (mplant != null) {
					tv_plant_name.setText(":" + mplant.getName());
				} else {
					ToastUtils.show(UpdatePlantActivity.this,
							R.string.isupdateing_data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		alarm_set = mPlants.getAlarm_set();
		device_mac = mPlants.getDevice_mac();
		device_name = mPlants.getDevice_name();
		// The device label is set only when a MAC is stored, so an unbound plant keeps the
		// layout's text.
		if (device_mac != null && !device_mac.isEmpty()) {

			tv_device.setText(":" + device_name);
		}

		warmcount = mPlants.getWarmday();
		// warmcount is held zero-based and shown one-based, so a stored 2 displays ":3".
		tv_warmday.setText(":" + (warmcount + 1));
		isLight = mPlants.getDoor();
		isSoli = mPlants.getSoil();
		sw_light.setChecked(isLight);
		sw_soli.setChecked(isSoli);

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.add_show_image, R.id.add_layout_select, R.id.add_warm_days,
			R.id.add_bind_device, R.id.add_arlarm_seting, R.id.rightButton,
			R.id.leftButton })
	public void onClick(View v) {

		// Plant type, device and alarm open screens whose results return to onActivityResult under
		// request codes 4, 2 and 3.
		switch (v.getId()) {
		case R.id.add_show_image:
			// The dialog is recreated if it is null and shown only when it is not already visible,
			// so repeated taps do not reopen it.
			if (photodialog != null) {

				if (!photodialog.isShowing())
					photodialog.show();
			}else {
				photodialog = new SelectPhotoDialog(UpdatePlantActivity.this,
						ImageListner);
				if (!photodialog.isShowing())
					photodialog.show();
			}
			
			break;
		case R.id.add_layout_select:
			Intent intent_select_plant = new Intent(this,
					SelectPlantActivity.class);
			startActivityForResult(intent_select_plant, 4);
			break;
		case R.id.add_warm_days:
			menuWindow = new NumberPopWindow(this, listnener);
			// 显示窗口
			menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.add_bind_device:

			Intent intent_bind = new Intent(this, BindDeviceActivity.class);
			// When a device is already bound, mode 1 passes the whole plant under "macaddress";
			// otherwise mode 0 starts a fresh binding.
			if (mPlants.getDevice_mac() != null
					&& !mPlants.getDevice_mac().isEmpty()) {
				intent_bind.putExtra("bind_deviec_mode", 1);
				intent_bind.putExtra("macaddress", mPlants);
			} else {
				intent_bind.putExtra("bind_deviec_mode", 0);
			}
			startActivityForResult(intent_bind, 2);
			break;
		case R.id.add_arlarm_seting:
			Intent intent_alarm = new Intent(this, SetArlamActivity.class);
			intent_alarm.putExtra("alamrm_set", alarm_set);
			startActivityForResult(intent_alarm, 3);
			break;
		case R.id.rightButton:

			SavePlant();
			break;
		case R.id.leftButton:
			// Back cancels, so edits held only in this activity's fields are dropped.
			setResult(RESULT_CANCELED, new Intent(this, MainActivity.class));
			finish();
			break;

		default:
			break;
		}

	}

	public void SavePlant() {

		// The checks run in order (empty name, name failing isAccordUserName, which also clears
		// the box, then no plant type), and the first one that fails shows its toast and nothing
		// is saved.
		String name = ed_name.getText().toString();

		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(UpdatePlantActivity.this,
					R.string.add_plants_error01);

		} else if (!StringUtls.isAccordUserName(name)) {
			ed_name.setText("");
			ToastUtils
					.show(this, R.string.add_plants_error03);
		} else if (mplant == null) {
			ToastUtils.show(UpdatePlantActivity.this,
					R.string.add_plants_error02);

		} else {

			mPlants.setName(name);
			if (picPath != null) {
				mPlants.setLogo(picPath);
			}
			// The current user's getPassword value is written as user_id and also keys the
			// first-use flag and the plant count below.
			mPlants.setUser_id(FMApplication.getCurrn_user().getPassword());

			mPlants.setPlant_key(mplant.getId());

			// With no result from the alarm screen, the setting defaults to "1-1-1-1".
			if (alarm_set == null) {
				alarm_set = "1-1-1-1";
			}
			mPlants.setAlarm_set(alarm_set);

			// The previously stored MAC is compared with the selected one; when they differ, a
			// BleEvent with code 5 is posted for the plant, still holding the old MAC, before the
			// record takes the new one. A null old MAC posts nothing.
			String oldMac = mPlants.getDevice_mac();
			if (oldMac != null && !oldMac.equals(device_mac)) {
				// 取消绑定设备
				EventBus.getDefault().post(new BleEvent(5, mPlants), "onEventAsync");
			}
			mPlants.setDevice_mac(device_mac);
			mPlants.setDevice_name(device_name);
			mPlants.setDoor(isLight);
			mPlants.setSoil(isSoli);
			mPlants.setWarmday(warmcount);
			mPlants.setIsupdateinfo(true);

			/**
			 * 首次使用时：尚无植物且已绑定设备则提示用户，否则记录为已使用。
			 */
			boolean isfirest = SharedPreferencesUtils.getInstance()
					.isISFirestUsering(
							FMApplication.getCurrn_user().getPassword());
			if (!isfirest) {
				int size = DataUtils.getInstantce().getListFlowerDataNumber(
						FMApplication.getCurrn_user().getPassword());
				if (size == 0) {
					if (!TextUtils.isEmpty(mPlants.getDevice_mac())) {
						EventBus.getDefault().post(true,
								"is_show_for_user_usering");
					}
				} else {
					SharedPreferencesUtils.getInstance()
					.saveIsFirestUsering(FMApplication.getCurrn_user().getPassword(), true);
				}
			}
			

			// The record is stored first, then "add_plant_tag" and "upload_Flower" are posted, and
			// the updated plant goes back to the caller inside the original intent.
			DataUtils.getInstantce().addFlowerData(mPlants);
			EventBus.getDefault().post(new MyGradenEvent(0), "add_plant_tag");
			EventBus.getDefault().post(mPlants, "upload_Flower");
			Intent intent = getIntent();
			intent.putExtra("currntPlant", mPlants);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch requires RESULT_OK, so a cancelled sub-screen leaves the fields untouched.
		// A device result without a "device" extra clears the binding, which reaches mPlants only
		// on save.
		if (resultCode == RESULT_OK && requestCode == 2) {
			BluetoothDevice device = data
					.getParcelableExtra("device");
			if (device != null) {
				device_name = device.getName();
				device_mac = device.getAddress();
				tv_device.setText(":" + device_name);
			} else {
				device_mac = null;
				device_name = null;
				tv_device.setText(":");
			}

		}
		if (resultCode == RESULT_OK && requestCode == 3) {

			// A null extra here leads SavePlant to fall back to "1-1-1-1".
			alarm_set = data.getStringExtra("alamrm_set");
		}
		if (resultCode == RESULT_OK && requestCode == 4) {
			if (data != null) {
				mplant = (FmPlantInfo) data.getSerializableExtra("currntPlant");
				tv_plant_name.setText(":" + mplant.getName());
			}

		}
		// 处理图片：拍照返回
		if (requestCode == 5001
				&& resultCode == RESULT_OK && data != null && data.getData() != null) {

			// Codes 5001 and 5002 pass the returned URI to imagetools.crop, and 5003 first
			// resolves a path with doPhotoKIKAT and crops only if PICPATH is then set.
			Uri photoUri = data.getData();
			imagetools.PICPATH = photoUri.getPath();
			imagetools.crop(photoUri);
		}
		// 从相册中去获取
		if (requestCode == 5002
				&& resultCode == RESULT_OK && data != null) {

			if (data.getData() != null) {
				imagetools.crop(data.getData());
			}

		}
		// 取出选中的图片后切割
		if (requestCode == 5003 && resultCode == RESULT_OK) {

			if (data != null && data.getData() != null) {
				imagetools.doPhotoKIKAT(data);
				if (imagetools.PICPATH != null) {
					imagetools.crop(Uri.fromFile(new File(imagetools.PICPATH)));
				}
			}

		}
		// After cropping, deleteFile is called on the source image and on any earlier picPath, and
		// the file at CRIP_PATH is saved as the new picPath, which SavePlant writes as the logo.
		if (requestCode == 5004 && resultCode == RESULT_OK) {// 切割完成的图片

			if (imagetools.PICPATH != null) {
				// 删除原有图片
				FileUtils.getInstance().deleteFile(imagetools.PICPATH);
			}

			if (picPath != null && !picPath.isEmpty()) {
				FileUtils.getInstance().deleteFile(picPath);
			}

			picPath = FileUtils.getInstance().saveUpImageForPhone(
					imagetools.CRIP_PATH);

			show_image.setBackground(null);
			show_image.setScaleType(ImageView.ScaleType.FIT_XY);
			Picasso.with(this).load(StringUtls.getLogoPath(picPath))
					.into(show_image);

		}

		// The photo dialog is dismissed after any result, whatever the request code.
		if (photodialog.isShowing()) {
			photodialog.dismiss();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnCheckedChanged({ R.id.add_switch_light, R.id.add_switch_soli })
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Only the fields change here; SavePlant copies them into mPlants.
		switch (v.getId()) {
		case R.id.add_switch_light:
			isLight = isChecked;
			break;
		case R.id.add_switch_soli:
			isSoli = isChecked;
			break;

		}
	}

	/**
	 * The event is handed to mHandler as message 123456, so the unbinding runs on the handler's
	 * looper thread.
	 */
	@Subscriber(tag = "to_unbind_device", mode = ThreadMode.POST)
	public void CanleBindDevice(FlowerData f) {
		mHandler.obtainMessage(123456, f).sendToTarget();
	}

	/**
	 * 处理保存结果、提示信息以及解绑设备
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 updates the stored plant from obj and finishes with it as the result.
			case 0:
				FlowerData f = (FlowerData) msg.obj;
				DataUtils.getInstantce().updateFlowerData(f);
				Intent intent = getIntent();
				intent.putExtra("currntPlant", f);
				setResult(RESULT_OK, intent);
				finish();
				break;
			// Message 1 shows a toast built from arg1 and the text of obj.
			case 1:

				ToastUtils.show(UpdatePlantActivity.this, msg.arg1,
						msg.obj.toString());

				break;

			// Message 123456 clears the device on screen and in mPlants, stores and announces the
			// plant, then posts BleEvent code 5 with the plant it received.
			case 123456:
				FlowerData unf = (FlowerData) msg.obj;
				if (unf != null) {
					device_name = null;
					device_mac = null;
					tv_device.setText(":");
					mPlants.setDevice_mac(device_mac);
					mPlants.setDevice_name(device_name);

					DataUtils.getInstantce().addFlowerData(mPlants);
					EventBus.getDefault().post(new MyGradenEvent(0),
							"add_plant_tag");
					EventBus.getDefault()
							.post(mPlants, "to_update_flower_data");

					EventBus.getDefault()
							.post(new BleEvent(5, unf), "onEventAsync");

				}

				break;

			default:
				break;

			}

		}

	};


	/**
	 * restoreName copies this value into name.
	 */
	public String old_name = "";


	/**
	 * 选择提醒天数
	 */
	public View.OnClickListener listnener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// pop_sure reads the chosen count from the button's tag as an Integer, zero-based like
			// warmcount. Both buttons dismiss the window and drop it, so the next tap on
			// add_warm_days builds a new one.
			switch (v.getId()) {
			case R.id.pop_sure:
				warmcount = (Integer) v.getTag();
				tv_warmday.setText(":" + (warmcount + 1));
				if (menuWindow != null) {
					menuWindow.dismiss();
					menuWindow = null;
				}
				break;
			case R.id.pop_dismiss:
				if (menuWindow != null) {
					menuWindow.dismiss();
					menuWindow = null;
				}
				break;

			}

		}
	};
	/**
	 * 恢复原名称并隐藏软键盘
	 */
	public Runnable restoreName = new Runnable() {
		@Override
		public void run() {

			// The name field is reset from old_name, and the keyboard is hidden from the edit
			// box's window.
			name = old_name;

			imm.hideSoftInputFromWindow(ed_name.getWindowToken(), 0);

		}
	};

	/**
	 * 选取头像
	 */
	public View.OnClickListener ImageListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Camera and gallery are opened through imagetools, and their results come back
			// through onActivityResult.
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照
				imagetools.openCameraImage();
				break;
			case R.id.btn_pick_photo:
				imagetools.openLocalImage();
				break;
			case R.id.btn_cancel:
				if (photodialog != null)
					photodialog.dismiss();
				break;
			}

		}
	};

	@Subscriber(tag = "haved_update_databse", mode = ThreadMode.MAIN)
	public void updateISHaveUPdateData(Boolean isupdate) {
		// When the flag is false, the plant-type lookup from initData is repeated on the main
		// thread, and the label is filled only if a match is found.
		L.d("是否显示加载数据：" + isupdate);
		if (!isupdate) {
			mplant = PlantsDataHelper.getInstance().getPlantInfo(
					mPlants.getPlant_key());
			if (mplant != null) {
				tv_plant_name.setText(":" + mplant.getName());
			}

		}
	}

}
