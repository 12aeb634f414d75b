/*
 * Popup with a cyclic number wheel running from 1 to 31, plus a dismiss button and a confirm
 * button that both report to the one listener passed in. On confirm, the wheel's current item
 * position is set as the clicked view's tag before the listener runs, so the listener can read it
 * back with getTag.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jallalio.R;
import com.jallalio.view.wheel.NumericWheelAdapter;
import com.jallalio.view.wheel.WheelView;

public class NumberPopWindow extends PopupWindow {

	private View fatherview;

	private WheelView wheel;

	public NumberPopWindow(Context context, final View.OnClickListener listener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fatherview = inflater.inflate(R.layout.pop_number, null);

		Button dismiss = (Button) fatherview.findViewById(R.id.pop_dismiss);
		// The dismiss button gets the listener directly, so its clicks carry no wheel position
		// tag.
		dismiss.setOnClickListener(listener);

		wheel = (WheelView) fatherview.findViewById(R.id.pop_number_wheel);

		wheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31));

		wheel.setCyclic(true);

		Button sure = (Button) fatherview.findViewById(R.id.pop_sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = wheel.getCurrentItem();
				v.setTag(index);
				
				if(listener != null){
					listener.onClick(v);	
				}
			}
		});

		this.setContentView(fatherview);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Semi-transparent black backdrop, alpha 0xb0 out of 0xff.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}


}
