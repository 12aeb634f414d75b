/*
 * Edits four on/off alarm flags (light, tem, soli, photo) that travel as a dash-separated string
 * such as "1-0-1-1" in the "alamrm_set" extra. initView parses the incoming string into the flags,
 * then initData copies the flags onto the switches and keeps them in sync with later toggles. Both
 * the back button and the back key rebuild the string from the flags and return it with RESULT_OK.
 * The save button is hidden, and its click does nothing.
 */
package com.jallalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.view.Switch;

/***
 * 报警设置
 * */
public class SetArlamActivity extends BaseActivity {

	@Bind(R.id.alarm_set_light)
	public Switch sw_light;
	@Bind(R.id.alarm_set_tem)
	public Switch sw_tem;
	@Bind(R.id.alarm_set_soli)
	public Switch sw_soli;
	@Bind(R.id.alarm_set_photo)
	public Switch sw_photo;

	@Bind(R.id.leftButton)
	public ImageView leftbutton;
	@Bind(R.id.rightButton)
	public ImageView rightbutton;
	@Bind(R.id.topTv)
	public TextView title;

	/**
	 * Flags start true; parsing only ever clears them, when a position reads "0".
	 */
	public boolean isLight = true;
	public boolean isTem = true;
	public boolean isSoli = true;
	public boolean isPhoto = true;

	/**
	 * Used only while parsing; the returned value is rebuilt by getAlarmSetString.
	 */
	public String alarm_set = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_arlam);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	public void initData() {
		// Each switch is checked before its listener is attached, so the initial state never fires
		// the listener.
		sw_light.setChecked(isLight);
		sw_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isLight = isChecked;
			}
		});
		sw_tem.setChecked(isTem);
		sw_tem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isTem = isChecked;
			}
		});
		sw_soli.setChecked(isSoli);
		sw_soli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSoli = isChecked;
			}
		});
		sw_photo.setChecked(isPhoto);
		sw_photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isPhoto = isChecked;
			}
		});
	}

	public void initView() {
		title.setText(R.string.title_alarm_set);
		leftbutton.setImageResource(R.drawable.back_bg);
		rightbutton.setImageResource(R.drawable.save_bg);
		rightbutton.setVisibility(View.GONE);
		// 初始化
		alarm_set = getIntent().getStringExtra("alamrm_set");
		if (alarm_set == null) {
			// A missing extra leaves all four flags true.
			alarm_set = "1-1-1-1";
		} else {
			String[] strs = alarm_set.split("-");
			// Fewer than four parts falls back to all-on.
			if (strs.length < 4) {
				alarm_set = "1-1-1-1";
			} else {
				// Only exactly four parts are parsed; "1-0-1-0" clears isTem and isPhoto. Five or
				// more parts leave every flag true.
				if (strs.length == 4) {
					if (strs[0].equals("0")) {
						isLight = false;
					}
					if (strs[1].equals("0")) {
						isTem = false;
					}
					if (strs[2].equals("0")) {
						isSoli = false;
					}
					if (strs[3].equals("0")) {
						isPhoto = false;
					}
				}
			}
		}

	}

	@OnClick({ R.id.leftButton, R.id.rightButton })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			Intent intent = getIntent();
			intent.putExtra("alamrm_set", getAlarmSetString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.rightButton:
			// The save button is hidden, and clicking it does nothing.
			break;
		}
	}

	/**
	 * Writes each flag as "1" or "0" in the fixed order light, tem, soli, photo; with only isSoli
	 * false the result is "1-1-0-1".
	 */
	public String getAlarmSetString() {
		StringBuffer sb = new StringBuffer();
		if (isLight) {
			sb.append("1");
		} else {
			sb.append("0");
		}
		sb.append("-");
		if (isTem) {
			sb.append("1");
		} else {
			sb.append("0");
		}
		sb.append("-");
		if (isSoli) {
			sb.append("1");
		} else {
			sb.append("0");
		}
		sb.append("-");
		if (isPhoto) {
			sb.append("1");
		} else {
			sb.append("0");
		}

		return sb.toString();
	}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	         
	            // The result is set and finish is called before the default back handling runs, so
	            // leaving by the back key still returns the edited flags.
	            if(keyCode==KeyEvent.KEYCODE_BACK){
	            	 Intent intent = getIntent();
	     			intent.putExtra("alamrm_set", getAlarmSetString());
	     			setResult(RESULT_OK, intent);
	     			finish();
	            }
			 return super.onKeyDown(keyCode, event);
	 }
}
