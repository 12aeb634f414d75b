/*
 * Common base for the app's screens. Each subclass is registered with EventBus from creation to
 * destruction and has its title bar removed. It reports page start, page end and session time to
 * MobclickAgent on resume and pause. It also hides the soft keyboard when a touch starts where
 * HelpUtils says it should.
 */
package com.jallalio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.jallalio.utils.HelpUtils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class BaseActivity extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView; subclasses call super.onCreate first, as
		// AddPlantActivity does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( this.getComponentName().getClassName() ); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(this.getComponentName().getClassName()); 
	    MobclickAgent.onPause(this);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Checked only on ACTION_DOWN; the event is always passed on to normal dispatch
			// afterwards.
			if ( HelpUtils.isShouldHideInput(v, ev)) {
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				HelpUtils.hideSoftInput(v.getWindowToken(),im);
			}
			
		}
		return super.dispatchTouchEvent(ev);
	}
	
}
