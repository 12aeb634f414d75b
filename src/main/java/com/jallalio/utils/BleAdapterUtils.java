/*
 * Holds one Bluetooth LE adapter for the app and runs timed LE scans that report only devices with
 * matching names. init(ctx) must run before getInstance(), which returns null until then. The
 * constructor decides once whether BLE can be used. scanBleDevice starts a scan and posts a
 * timeout on the caller's Handler. The scan ends on that timeout or on a stop call, and each
 * matching result goes to the single registered ScanDeviceCallBack.
 */
package com.jallalio.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.jallalio.inter.ScanDeviceCallBack;
import com.jallalio.service.BleService;

/**
 * 蓝牙适配器工具类
 * 
 */
public class BleAdapterUtils {

	/**
	 * Each init call replaces this with a new instance, which drops the old one's listener and
	 * scan flag.
	 */
	private static BleAdapterUtils tool = null;

	/**
	 * Set to false when the device lacks the BLE feature or has no adapter. mBluetoothAdapter can
	 * then be null, so callers check getIsRunBle() before isBleOpen() or scanning.
	 */
	private boolean isBle = true;
	private BluetoothAdapter mBluetoothAdapter = null;
	private ScanDeviceCallBack scanListeners = null;

	public static BleAdapterUtils getInstance() {
		return tool;
	}

	public static void init ( Context ctx) {
		tool = new BleAdapterUtils (ctx) ;
	}

	private BleAdapterUtils (Context ctx) {
		if (!ctx.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			isBle = false;
		} else {
			final BluetoothManager bluetoothManager = (BluetoothManager) ctx
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				isBle = false;
			}
		}
	}

	public boolean getIsRunBle() {
		return isBle;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public void removeScanListeners(){
		scanListeners = null;
	}
	public void setScanListeners(ScanDeviceCallBack scanListeners) {
		this.scanListeners = scanListeners;
	}

	public boolean isBleOpen() {
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * The system asks the user to turn Bluetooth on, and the outcome arrives in act's
	 * onActivityResult under request code BleService.TO_OPEN_BLE.
	 */
	public void OpenBluetooth(Activity act) {
		Intent enableBtIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		act.startActivityForResult(enableBtIntent, BleService.TO_OPEN_BLE);
	}

	/**
	 * 开启\停止扫描
	 * 
	 * @param enable
	 *            开启\停止
	 * @param mHandler
	 */
	public void scanBleDevice(final boolean enable, Handler mHandler) {
		// mScanning makes a repeated start or stop call do nothing. Stop must get the same Handler
		// as start, because removeCallbacks only cancels the timeout posted to that Handler.
		if(enable){
            if (!mScanning){
                mScanning = true;
                getInstance().getBluetoothAdapter().startLeScan(mLeScanCallback);
                // The scan stops by itself after BLE_TIME, which is 10 000 ms.
                mHandler.postDelayed(scanRunable, BLE_TIME);
            }
        }else{
            if(mScanning){
                mScanning = false;
                mHandler.removeCallbacks(scanRunable);
                getInstance().getBluetoothAdapter().stopLeScan(mLeScanCallback);
            }
        }
	}

	private boolean mScanning = false;
	private final long BLE_TIME = 10 * 1000L;

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new myLeScanCallback();

	private Runnable scanRunable = new Runnable() {
		@Override
		public void run() {
			// Clearing the flag on timeout lets the next scanBleDevice(true) start a fresh scan.
			mScanning = false;
			getInstance().getBluetoothAdapter().stopLeScan(mLeScanCallback);
		}

	};

	private class myLeScanCallback implements BluetoothAdapter.LeScanCallback {

		public myLeScanCallback() {
		}

		/**
		 * 当扫描到设备时执行
		 * @param device    蓝牙设备
         * @param rssi  信号强度
         * @param scanRecord    byte[]
         */
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			String name = device.getName();
			// 当设备名称不为空时
			if (!TextUtils.isEmpty(name)) {
				// 设备名称包含我们的特征值 “.PLANT-” 或者是 “watcher-”
				if (name.contains(".PLANT-") || name.contains("watcher-")) {
					// Only one listener is held: setScanListeners replaces it and
					// removeScanListeners drops it, and matches found while none is set are
					// discarded.
					if (scanListeners != null) {
						scanListeners.addScanDeviceLister(device, rssi,
								scanRecord);
					}
				}
			}
		}
	};

}
