/*
 * Shows one Bluetooth device in a RecyclerView row: its name, its address placed into a string
 * resource template, and a bind button. A button click puts the device last passed to showData on
 * the clicked view's tag, then hands that view to the listener given at construction. That
 * listener therefore reads the device from the tag, and the tag is null if the button is clicked
 * before showData has run.
 */
package com.jallalio.view.viewholder;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;

public class BindDeviceViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.bind_tv_name)
    public TextView name;
    @Bind(R.id.bind_tv_mac)
    public TextView mac;
    @Bind(R.id.bind_bt_bind)
    public Button bind;

    public Context mContext;
    public BluetoothDevice device;

    public BindDeviceViewHolder(View itemView, final View.OnClickListener lis) {
        super(itemView);

        // Forces each row to full width and a fixed height of 120, given in raw pixels as
        // LayoutParams takes them.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
        itemView.setLayoutParams(layoutParams);
        // This must run before the button listener is set below, because the bind field stays null
        // until ButterKnife fills it.
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(device);
                if (lis != null) {
                    lis.onClick(v);
                }
            }
        });
    }


    public void showData(BluetoothDevice device) {
        this.device = device;
        name.setText(device.getName());
        String mac_str = mContext.getResources().getString(R.string.bind_device_mac);
        mac.setText(String.format(mac_str, device.getAddress()));
    }

}
