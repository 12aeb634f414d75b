/*
 * Lists discovered Bluetooth devices in a RecyclerView, keeping one row per MAC address. When type
 * is 0 every row is a device row built by BindDeviceViewHolder. Otherwise position 0 is an extra
 * row built by unBindDeviceViewHolder that shows currntMac, and the device rows follow it. Row
 * clicks go to the listener passed to the constructor, which is handed to each view holder.
 */
package com.jallalio.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalio.R;
import com.jallalio.view.viewholder.BindDeviceViewHolder;
import com.jallalio.view.viewholder.unBindDeviceViewHolder;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<BluetoothDevice> devices;
    private View.OnClickListener listener;
    private int type;
    private String currntMac;
    public DeviceAdapter(Context context, View.OnClickListener listener, int type,String currnmac) {
        this.mContext = context;
        this.devices = new ArrayList<>();
        this.listener = listener;
        this.currntMac = currnmac;
        this.type = type;
    }

    /**
     * Compares the new device's address with every stored one and appends it only if none matches.
     * A device reported again by a repeated scan therefore adds no row and triggers no refresh.
     */
    public void addBluetoothDevice(BluetoothDevice device) {
        boolean isNew = true;
        for (BluetoothDevice bluetoothDevice : devices) {
                if(device.getAddress().equals(bluetoothDevice.getAddress())) {
                    isNew = false;
                }
        }
        if(isNew) {
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return type == 0 ? devices.size() : devices.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return (type != 0 ? (position == 0 ? 1 : 0) : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BindDeviceViewHolder) {
            BindDeviceViewHolder bindView = (BindDeviceViewHolder) holder;
            // Subtracting type maps the row back to the list: with type 1, position 1 reads
            // devices[0].
            bindView.showData(devices.get(position - type));
        }
        if(holder instanceof unBindDeviceViewHolder) {
            unBindDeviceViewHolder unbindeView = (unBindDeviceViewHolder)holder;
            unbindeView.showData(currntMac);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only 0 or 1, so the null branch is not reached through it.
        return viewType == 0 ?  new BindDeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_bind_device,null,false),listener) :
                (  viewType == 1 ? new unBindDeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_unbind_device,null,false),listener) : null);

    }

    public void setType(int type) {
        this.type = type;
    }

    public void clear() {
        devices.clear();
    }
}
