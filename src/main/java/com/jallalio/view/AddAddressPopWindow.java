/*
 * A two-step wheel picker in a popup: the first confirm picks an entry from the region list, then
 * the wheel is refilled with that region's sub-entries for a second confirm. The chosen indexes
 * reach the caller's listener as an int[2] set as the confirm button's tag. The same listener also
 * receives dismiss-button clicks directly.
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
import com.jallalio.classes.CountryRegion;
import com.jallalio.view.wheel.AddressWheelAdapter;
import com.jallalio.view.wheel.WheelView;

import java.util.ArrayList;

/**
 * 滚动地址选择器(先选国家/地区,再选城市)
 */
public class AddAddressPopWindow extends PopupWindow {

	private View fatherview;
	private WheelView wheel;
	/**
	 * Selected indexes: slot 0 holds the region's position in list, slot 1 holds the sub-entry
	 * position, or a copy of slot 0 when the region's state list is empty.
	 */
	private int[] tag = new int[2];
	/**
	 * Counts confirm presses and decides which tag slot the current wheel position is written to.
	 */
	private int count = 0;

	public AddAddressPopWindow(Context context, OnClickListener listener,
			final ArrayList<CountryRegion> list) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fatherview = inflater.inflate(R.layout.pop_number, null);

		Button dismiss = (Button) fatherview.findViewById(R.id.pop_dismiss);
		dismiss.setOnClickListener(listener);

		wheel = (WheelView) fatherview.findViewById(R.id.pop_number_wheel);
		wheel.setViewAdapter(new AddressWheelAdapter(context, list));
		wheel.setCyclic(false);

		Button sure = (Button) fatherview.findViewById(R.id.pop_sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				count++;
				int index = wheel.getCurrentItem();
				tag[count - 1] = index;
				if (count == 1) {
					CountryRegion region = list.get(index);
					// A null state list falls to the else branch and still loads the second-level
					// adapter; only a non-null empty list finishes after one press.
					if (region.getStates() != null && region.getStates().isEmpty()) {
						// 没有城市可选,直接以国家/地区作为结果
						count++;
						tag[count - 1] = tag[0];
						v.setTag(tag);
						if(listener!=null){
							listener.onClick(v);
						}
					} else {

						wheel.setViewAdapter(new AddressWheelAdapter(context,
								list, index, 1));
						// The new adapter may hold fewer entries than the old one, so the wheel
						// goes back to the first entry.
						wheel.setCurrentItem(0);
						wheel.setCyclic(false);
					}
				} else if (count == 2) {
					v.setTag(tag);
					if(listener!=null){
						listener.onClick(v);
					}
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
