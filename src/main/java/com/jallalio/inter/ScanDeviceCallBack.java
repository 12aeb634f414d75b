/*
 * Receives each scanned Bluetooth device with its RSSI and raw scan record bytes.
 */
package com.jallalio.inter;

import android.bluetooth.BluetoothDevice;

public interface ScanDeviceCallBack
{
	 void addScanDeviceLister(BluetoothDevice device,int rssi,  byte[] scanRecord);
}
