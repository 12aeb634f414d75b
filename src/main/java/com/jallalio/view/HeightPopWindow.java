/*
 * A single non-cyclic wheel over a list of strings in a popup, starting at position currnt.
 * Confirm hands the confirm button, tagged with the selected index, to the caller's listener,
 * which also handles the dismiss button.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jallalio.R;
import com.jallalio.view.wheel.DataWheelAdapter;
import com.jallalio.view.wheel.WheelView;

import java.util.ArrayList;

/**
 * 滚动数字选择器
 */
public class HeightPopWindow extends PopupWindow {

	private View fatherview;
	private WheelView wheel;
	private ArrayList<String> list;

	public HeightPopWindow(Context context, OnClickListener listener,
			ArrayList<String> list, int currnt) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fatherview = inflater.inflate(R.layout.pop_number, null);

		Button dismiss = (Button) fatherview.findViewById(R.id.pop_dismiss);
		// A dismiss click reaches the listener with the dismiss button, which this class never
		// tags.
		dismiss.setOnClickListener(listener);

		wheel = (WheelView) fatherview.findViewById(R.id.pop_number_wheel);
		wheel.setViewAdapter(new DataWheelAdapter(context, list));
		wheel.setCyclic(false);
		wheel.setCurrentItem(currnt);

		Button sure = (Button) fatherview.findViewById(R.id.pop_sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = wheel.getCurrentItem();
				// The tag is the autoboxed Integer position in the list, not the string itself, so
				// the listener looks the value up in its own copy of the list.
				v.setTag(index);
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});

		// 设置弹出窗体的View
		this.setContentView(fatherview);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 点击弹出窗体外部可关闭
		this.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
