/*
 * Backs a ListView with Bluetooth devices, adding each MAC address once. Each row shows the device
 * name and address through format strings, plus a bind button. A button tap stores the row's
 * position as the button's tag and passes the button to the listener given to the constructor.
 */
package com.jallalio.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jallalio.R;

import java.util.ArrayList;

public class TestDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BluetoothDevice> devices;
    private View.OnClickListener listener;
    public TestDeviceAdapter(Context context, View.OnClickListener listener) {
        this.mContext = context;
        this.devices = new ArrayList<>();
        this.listener = listener;
    }

   @Override
   public int getCount() {
      return devices.size();
   }

   @Override
   public BluetoothDevice getItem(int position) {
      // An empty list yields null, which getView checks before filling the row.
      return devices.isEmpty() ? null : devices.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      Viewhader vh;
      if(convertView == null) {
          // A new row's holder is filled here and stored as the tag further down, which the else
          // branch reads back when the row is reused.
          convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bind_device, null, false);
          vh = new Viewhader();
          vh.name = (TextView) convertView.findViewById(R.id.bind_tv_name);
          vh.mac = (TextView) convertView.findViewById(R.id.bind_tv_mac);
          vh.bt = (Button)convertView.findViewById(R.id.bind_bt_bind);
      }else {
          vh = (Viewhader) convertView.getTag();
      }
      vh.device = getItem(position);
      if(vh.device != null) {
          String format = mContext.getResources().getString(R.string.mygarden_dialog_title);
          vh.name.setText(String.format(format, vh.device.getName()));
          format = mContext.getResources().getString(R.string.bind_device_mac);
          vh.mac.setText(String.format(format, vh.device.getAddress()));

          // The click listener is set again on every bind so the captured position matches the row
          // the reused button now shows.
          vh.bt.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(listener != null) {
                      v.setTag(position);
                      listener.onClick(v);
                  }
              }
          });
      }
      convertView.setTag(vh);
      return  convertView;
   }

    /**
     * Skips any device whose address matches a stored one, so repeated scan results neither add
     * rows nor refresh the list.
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


    public class Viewhader {
      public TextView name,mac;
      public Button bt;
      public BluetoothDevice device;
    }

}
