/*
 * Drives one BLE connection to the device bound to a FlowerData and runs a fixed sync sequence
 * over GATT reads and writes. Each step stores its number in curnt_step and issues one request.
 * The matching GATT callback parses the reply, saves it through DataUtils and calls the next step.
 * onServicesDiscovered resumes the chain from curnt_step after a connect or an explicit
 * rediscovery. Results reach the owner through Handler messages (what 0 for connection state, 5
 * for live readings, 3, 4 and 7 during and after a sync) and EventBus posts; after the sync,
 * showDataNow polls live readings on its own thread, and disconnects lead back into run() to
 * reconnect until destory is called.
 */
package com.jallalio.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jallalio.classes.DataNow;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.entity.DateState;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SyncData;
import com.jallalio.inter.OnBleCallBack;
import com.jallalio.service.BleService;

import java.util.Calendar;
import java.util.UUID;

import org.simple.eventbus.EventBus;

/**
 * Extends Thread, but run() is also called directly from the connection callback and from
 * restartConnect, so connection work then runs on the caller's thread; the step workers and the
 * live-polling loop are separate threads created here.
 */
public class BleWorkTool extends Thread {
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Short UUID prefixes; every use passes them through BleDataleTool.returnUUID to get the full
	 * string used for GATT lookups and for comparing callback UUIDs.
	 */
	public static final String uuid_service = "0000ff05";
	public static final String uuid_read_name = "0000f200";
	public static final String uuid_read_version = "0000f201";
	public static final String uuid_read_write_time = "0000f202";
	public static final String uuid_read_write_usrinfo = "0000f203";
	public static final String uuid_read_write_setDateState = "0000f204";
	public static final String uuid_read_DateNow = "0000f205";
	public static final String uuid_read_EnvironmentalData = "0000f206";
	public static final String uuid_read_Data = "0000f207";
	/**
	 * First byte of each frame this class builds for the device (the time frame and the date-state
	 * frame).
	 */
	public static final byte HEAD = (byte) 0xF5;
	/**
	 * Frame written in step 5: HEAD, 0, eight little-endian date words at indexes 2 to 17,
	 * checksum at 18; built in saveDataState.
	 */
	private byte[] setShielddata = null;
	/**
	 * Date value of each of the eight date-state entries, indexed by the day index that
	 * environmental packets carry in buffer[1].
	 */
	private int[] readDataDay = null;
	/**
	 * Days still to download minus one: -1 means none left, 1 means two days.
	 */
	private int syncday = -1;

	private BluetoothGatt gatt = null;
	private String DeviceAddress = null;
	private SyncData syncData = null;
	private byte[] lights = null;
	private byte[] ambient_temperatures = null;
	private byte[] soil_moistures = null;
	/**
	 * Set when restart() is asked for during live polling; canlShowDataNow performs the restart
	 * once polling stops.
	 */
	private boolean isRestart = false;

	private BleService mService = null;
	/**
	 * Tracked locally; ConnectDevice, restartConnect and run() branch on this field.
	 */
	private int connectState = BluetoothProfile.STATE_DISCONNECTED;
	// 同步步骤：0 已连接 1 读取时间 2 写入时间 3 读取当天数据 4 读取日期状态 5 写入日期状态 6 读取环境数据 7 同步完成 8 实时显示采集值
	private int curnt_step = -1;
	/**
	 * True only between a connected callback and the next disconnect; every syncData_step method
	 * and the polling loop do nothing while it is false.
	 */
	private boolean isWork = false;
	private boolean isBle = true;
	private MyBluetoothGattCallback mGattCallBack = new MyBluetoothGattCallback();
	private OnBleCallBack callback = null;
	private Handler mHandler = null;
	/**
	 * Delay in milliseconds before restconnect checks whether a connection attempt finished.
	 */
	private long connecttime = 10 * 1000L;
	/**
	 * Keeps the live-polling loop running; cleared before that thread is interrupted.
	 */
	private boolean issyncNow = false;
	/**
	 * Eight date-state entries: row 0 of the device reply fills indexes 0 to 3, row 1 fills 4 to
	 * 7; entries not chosen for download are set to null.
	 */
	private DateState[] datastates = null;
	/**
	 * Date-state packets read in the current round, reset to 0 once both rows are handled.
	 */
	private int readsyncdaytagCount = -1;
	private Thread syncNowThread = null;
	private Thread syncDataThread = null;
	private DataUtils dbutils = null;
	/**
	 * Cleared only by destory(); while false, connection callbacks release the handler instead of
	 * reconnecting.
	 */
	private boolean isConnectioning = true;
	public FlowerData currnFlowerData = null;

	/**
	 * Slot index (0 to 5) of the last packet of today's data.
	 */
	private int readnowday_index = -1;
	private FmPlantInfo info = null;
	private long sync_data = 0;
	/**
	 * Date value of the day before today, in the encoding saveSyncNowData uses; saveSyncData
	 * compares finished days against it.
	 */
	private int lasts_data = 0;

	/**
	 * Loads plant info for the bound plant, prepares an empty eight-entry date-state table and
	 * looks up the Bluetooth adapter. Without BLE support or an adapter it shows a toast and
	 * leaves mBluetoothAdapter null, so ConnectDevice later returns false.
	 */
	public BleWorkTool(BleService service, FlowerData data, Handler mHandler) {
		this.mService = service;
		dbutils = DataUtils.getInstantce();
		this.currnFlowerData = data;
		info=PlantsDataHelper.getInstance().getPlantInfo(currnFlowerData.getPlant_key());
		curnt_step = -1;
		connectState = BluetoothGatt.STATE_DISCONNECTED;
		readsyncdaytagCount = 0;
		datastates = new DateState[8];
		this.mHandler = mHandler;
		if (!mService.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(mService, "蓝牙设备硬件不支持", Toast.LENGTH_SHORT).show();
			isBle = false;

		} else {
			BluetoothManager bluetoothManager = (BluetoothManager) mService
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(mService, "蓝牙设备硬件不支持", Toast.LENGTH_SHORT).show();
				isBle = false;
			} else {
				isBle = true;
			}

		}
	}

	// 连接设备

	public synchronized boolean ConnectDevice(final String address)
			throws Exception {
		// Reuses an existing gatt: returns at once if connected or connecting, and calls
		// gatt.connect() if disconnected. With no gatt, or in another state, it opens a new direct
		// connection with autoConnect false. Returns false only for a missing adapter, address or
		// device; the outcome arrives later in onConnectionStateChange.
		L.d("设备开始连接：" + address);
		boolean result = true;
		if (gatt != null) {

			L.d("设备当前连接状态：" + connectState);
			if (connectState == BluetoothProfile.STATE_CONNECTED) {
				return result;
			}
			if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
				gatt.connect();
				connectState = BluetoothProfile.STATE_CONNECTING;

				return result;
			}
			if (connectState == BluetoothProfile.STATE_CONNECTING) {
				return result;
			}

		}
		if (mBluetoothAdapter == null || address == null) {
			Log.w(DeviceAddress, "BluetoothAdapter not initialized or unspecified address.");
			result= false;
		} else {
			final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
			if (device == null) {
				Log.w(DeviceAddress, "Device not found.  Unable to connect.");
				result=  false;
			} else {
				// We want to directly connect to the device, so we are setting the
				// autoConnect parameter to false.
				DeviceAddress = address;
				// Marked connecting before connectGatt so restartConnect treats this as a pending
				// attempt when its timeout runs.
				connectState = BluetoothProfile.STATE_CONNECTING;
				gatt = device.connectGatt(mService, false, mGattCallBack);
				Log.d(DeviceAddress, "Trying to create a new connection.");
			}
		}

		return result;
	}

	/**
	 * Interrupts and waits for the current step worker, then drops the reference even if join
	 * throws; a worker only checks the interrupt flag before starting its step, so a step already
	 * started still issues its request.
	 */
	private void cleanSyncDataThread() {
		try {
			if (syncDataThread != null) {
				if (syncDataThread.isAlive()) {
					syncDataThread.interrupt();
					syncDataThread.join();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			syncDataThread = null;
		}
	}

	/**
	 * Clears issyncNow before interrupting because an interrupt that lands during sleep(800) is
	 * caught inside the loop and clears the flag, so the loop condition is what ends polling.
	 */
	private void cleanSyncNowThread() {
		try {
			if (syncNowThread != null) {
				issyncNow = false;

				if (syncNowThread.isAlive()) {
					syncNowThread.interrupt();
					syncNowThread.join();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			syncNowThread = null;
		}
	}

	/**
	 * Receives every GATT event for this connection and routes reads and write confirmations to
	 * the parsers below, which advance the sync steps.
	 */
	private class MyBluetoothGattCallback extends BluetoothGattCallback {
		/**
		 * Every state change is first stored in the FlowerData and posted on EventBus. A
		 * disconnect is handled whatever the status, a connect only with GATT_SUCCESS; other
		 * failures are only logged.
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			String address = gatt.getDevice().getAddress();
			currnFlowerData.setConnect_state(newState);
			EventBus.getDefault().post(currnFlowerData, "to_update_flower_data");
			if (status == BluetoothGatt.GATT_SUCCESS
					|| newState == BluetoothProfile.STATE_DISCONNECTED) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {

					L.d("设备已经连接上：" + DeviceAddress);
					// After destory(), a late connect is closed at once and reported with arg1 0
					// instead of starting a sync, and the handler and flower data are released.
					if (!isConnectioning) {
						mHandler.removeCallbacks(restconnect);
						gatt.disconnect();
						gatt.close();
						mHandler.obtainMessage(0, 0, -1,
								currnFlowerData.getDevice_mac()).sendToTarget();
						currnFlowerData = null;
						mHandler = null;
					} else {
						// Step 0 means connected with no step run yet; discoverServices leads to
						// onServicesDiscovered, whose default branch starts step 1.
						curnt_step = 0;
						mHandler.obtainMessage(0,
								newState, -1, address).sendToTarget();
						// Cancels the ten-second retry posted by run(), since this attempt
						// succeeded.
						mHandler.removeCallbacks(restconnect);
						connectState = BluetoothProfile.STATE_CONNECTED;
						isWork = true;
						gatt.discoverServices();

					}

				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// Step -1 makes canlShowDataNow below take its polling-stop branch and makes
					// the next discovery start again from step 1.
					curnt_step = -1;
					mHandler.obtainMessage(0, newState,
							-1, address).sendToTarget();

					L.d("设备已经断开上：" + DeviceAddress);
					connectState = BluetoothProfile.STATE_DISCONNECTED;
					isWork = false;
					if (callback != null) {
						callback.ReadDataResult(gatt.getDevice().getAddress(),
								"蓝牙设备断开连接", null);
					}
					canlShowDataNow();
					try {
						// Same teardown as cleanSyncDataThread, so no step worker outlives the
						// connection.
						if (syncDataThread != null) {
							if (syncDataThread.isAlive()) {
								syncDataThread.interrupt();
								syncDataThread.join();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						syncDataThread = null;
					}
					// While still wanted, run() reconnects: connectState is now disconnected, so
					// it calls ConnectDevice, which reuses gatt.connect(), and reposts the retry.
					if (isConnectioning) {
						if (currnFlowerData != null) {
							try {
								run();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} else {
						mHandler.removeCallbacks(restconnect);
						currnFlowerData = null;
						mHandler = null;
					}

				}

			} else {
				L.d("设备返回状态失败：" + DeviceAddress);

			}

		}

		/**
		 * Notifications are only forwarded to the listener; the sync steps advance on reads and
		 * write confirmations.
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			final UUID uuid = characteristic.getUuid();
			byte[] data = characteristic.getValue();
			if (callback != null) {
				callback.NotificationData(uuid.toString(), data);
			}
		}

		/**
		 * Only successful writes are handled; a failed write leaves curnt_step unchanged and the
		 * chain waits until a later discovery resumes it.
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				UUID uuid = characteristic.getUuid();
				byte[] data = characteristic.getValue();
				if (callback != null) {
					callback.WriteDataResult(uuid.toString(), data);
				}
				dealwithForWrite(gatt.getDevice().getAddress(), uuid.toString(),
						data);
			}
		}

		/**
		 * Each parser returns at once for any other UUID, so the read is handled by the parser for
		 * its characteristic; a failed read stops the chain at the current step.
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {

				UUID uuid = characteristic.getUuid();
				byte[] data = characteristic.getValue();
				syncNow(gatt.getDevice().getAddress(), uuid.toString(), data);
				compareToTime(gatt.getDevice().getAddress(), uuid.toString(),
						data);
				saveDataState(gatt.getDevice().getAddress(), uuid.toString(),
						data);
				saveSyncData(gatt.getDevice().getAddress(), uuid.toString(),
						data);
				saveSyncNowData(gatt.getDevice().getAddress(), uuid.toString(),
						data);
			}

		}

		/**
		 * Resumes the sync from curnt_step on a fresh worker thread instead of the callback
		 * thread, after stopping any earlier worker. While live polling runs at step 8 nothing
		 * else changes; otherwise polling is stopped too.
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {

				cleanSyncDataThread();
				if (!issyncNow || curnt_step != 8) {
					cleanSyncNowThread();
					switch (curnt_step) {

					case 1:
						syncDataThread = new Thread() {
							@Override
							public void run() {
								if (!isInterrupted()) {
									syncData_step01(gatt.getDevice()
											.getAddress());
								}
							}
						};
						syncDataThread.start();

						break;
					case 2:
						syncDataThread = new Thread() {
							@Override
							public void run() {
								if (!isInterrupted()) {
									syncData_step02(gatt.getDevice()
											.getAddress());
								}
							}
						};
						syncDataThread.start();

						break;
					case 3:
						syncDataThread = new Thread() {
							@Override
							public void run() {
								if (!isInterrupted()) {
									syncData_step03(gatt.getDevice()
											.getAddress());
								}
							}
						};
						syncDataThread.start();

						break;
					case 4:
						syncDataThread = new Thread() {
							@Override
							public void run() {
								if (!isInterrupted()) {
									syncData_step04(gatt.getDevice()
											.getAddress());
								}
							}
						};
						syncDataThread.start();

						break;
					case 5:
						syncDataThread = new Thread() {
							@Override
							public void run() {
								if (!isInterrupted()) {
									syncData_step05(gatt.getDevice()
											.getAddress());
								}
							}
						};
						syncDataThread.start();
						break;
					case 6:
						syncDataThread = new Thread() {
							@Override
							public void run() {
								if (!isInterrupted()) {
									syncData_step06(gatt.getDevice()
											.getAddress());
								}
							}
						};
						syncDataThread.start();
						break;

					// Sync already finished: only re-reports the connection state and sends
					// message 3.
					case 7:
						mHandler.obtainMessage(0,
								connectState, -1, DeviceAddress)
								.sendToTarget();
						mHandler.sendEmptyMessage(3);
						break;
					case 8:

						break;
					// Steps 0 and -1 (a fresh connection) start by reading the device clock.
					default:
						syncDataThread = new Thread() {
							@Override
							public void run() {
								if (!isInterrupted()) {
									syncData_step01(gatt.getDevice()
											.getAddress());
								}
							}
						};
						syncDataThread.start();
						break;
					}
				}
			}

		}

	}

	/**
	 * Parses one environmental packet (step 6): buffer[1] indexes readDataDay, buffer[2] is the
	 * slot 0 to 5, and four readings follow at offsets 4, 8, 12 and 16. A bad checksum drops the
	 * packet and the chain stops there.
	 */
	public void saveSyncData(String address, String uuid, byte[] buffer) {
		if (uuid.equals(BleDataleTool.returnUUID(uuid_read_EnvironmentalData))) {
			byte SUM = BleDataleTool.CalcCheckSum(buffer, buffer.length);
			if (SUM == buffer[buffer.length - 1]) {
				// buffer[18] is the last reading byte, and the day and slot indexes must fit the
				// eight-entry tables and the six slots.
				if (buffer.length < 19 || readDataDay == null
						|| buffer[1] < 0 || buffer[1] >= readDataDay.length
						|| buffer[1] >= datastates.length
						|| buffer[2] < 0 || buffer[2] >= 24 / 4) {
					return;
				}
				int readdata = readDataDay[buffer[1]];
				syncData = dbutils.getSyncData(currnFlowerData, readdata);
				if (syncData == null) {
					syncData = new SyncData();
					lights = new byte[24];
					ambient_temperatures = new byte[24];
					soil_moistures = new byte[24];
					syncData.setUser_id(currnFlowerData.getUser_id());
					if (currnFlowerData.getMy_plant_id() == null) {
						syncData.setFlower_Id(StringUtls
								.getLocatiPlantID(currnFlowerData.getId()));
					} else {
						syncData.setFlower_Id(currnFlowerData.getMy_plant_id());
					}
					syncData.setData(readdata);
					int[] time = BleDataleTool.HmF2KDateToDate(readdata);
					syncData.setYear(time[0]);
					syncData.setMonth(time[1]);
					syncData.setDay(time[2]);
					syncData.setIsUpload(false);
				} else {
					syncData.setIsUpload(false);
				}
				// The three arrays are fields shared across packets and are only recreated when no
				// stored record exists. A stored record brings its own arrays, so later slots add to
				// the saved day.
				if (syncData.getId() != null) {
					ambient_temperatures = syncData.getAmbient_temperature();
					soil_moistures = syncData.getSoil_moisture();
					lights = syncData.getLight();
				}
				// Each slot fills four of the 24 entries; for sub 2, i 0 to 3 write indexes 8 to
				// 11 from bytes 4-6, 8-10, 12-14 and 16-18 as temperature, moisture and light.
				int sub = buffer[2];
				syncData.setSub(sub);
				for (int i = 0; i < 4; i++) {
					ambient_temperatures[sub * 4 + i] = buffer[(i + 1) * 4];
					soil_moistures[sub * 4 + i] = buffer[(i + 1) * 4 + 1];
					lights[sub * 4 + i] = buffer[(i + 1) * 4 + 2];
				}
				// Means are recomputed over the whole day after every slot, so the record saved
				// after each packet is current.
				syncData.setMean_ambienttem(getMean(ambient_temperatures, sub));
				syncData.setAmbient_temperature(ambient_temperatures);
				syncData.setMean_light(getMean(lights, sub));
				syncData.setLight(lights);
				syncData.setMean_solimois(getMean(soil_moistures, sub));
				syncData.setSoil_moisture(soil_moistures);
				dbutils.saveSyncData(syncData);
				// Slot 5 completes a day: its date state is saved, a reminder runs when the day is
				// yesterday, message 7 is sent when it is today, and one day is taken off syncday.
				if (sub == 5) {
					dbutils.saveSyncDay(datastates[buffer[1]]);
					if(syncData.getData().intValue()==lasts_data&&info!=null){
						RemindUtils.workRemind(currnFlowerData,info,syncData,mHandler);
					}
					if(syncData.getData().intValue()==lasts_data+1){
						mHandler.obtainMessage(7,currnFlowerData).sendToTarget();
					}

					syncday--;
				}
				// Reads another packet while days remain; two chosen days give syncday 1, which
				// drops to 0 after the first day's slot 5 and to -1 after the second, ending at
				// step 7.
				if (syncday > -1) {
					syncData_step06(address);
				} else {
					curnt_step = 7;
					mHandler.obtainMessage(3)
							.sendToTarget();
					mHandler.obtainMessage(4,
							currnFlowerData).sendToTarget();
				}
			}
		}
	}

	/**
	 * Parses one packet of today's data (step 3) with the same layout as saveSyncData, always
	 * stored under today's date. Slot 5 ends today's reads and moves to step 4; any other slot
	 * reads step 3 again.
	 */
	public void saveSyncNowData(String address, String uuid, byte[] buffer) {
		if (uuid.equals(BleDataleTool.returnUUID(uuid_read_DateNow))) {
			byte SUM = BleDataleTool.CalcCheckSum(buffer, buffer.length);
			if (SUM == buffer[buffer.length - 1]) {
				if (buffer.length < 19 || buffer[2] < 0 || buffer[2] >= 24 / 4) {
					return;
				}

				// Today is encoded from the zero-based month and the day less one, the same values
				// syncData_step02 writes to the device.
				Calendar calendar = Calendar.getInstance();
				int nowDate = BleDataleTool.DateToF2KDate(
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH) - 1);

				// Yesterday's value, used by saveSyncData to decide when to run the reminder.
				lasts_data = nowDate - 1;
				syncData = dbutils.getSyncData(currnFlowerData, nowDate);
				if (syncData == null) {
					syncData = new SyncData();
					lights = new byte[24];
					ambient_temperatures = new byte[24];
					soil_moistures = new byte[24];
					syncData.setUser_id(currnFlowerData.getUser_id());
					if (currnFlowerData.getMy_plant_id() == null) {
						syncData.setFlower_Id(StringUtls
								.getLocatiPlantID(currnFlowerData.getId()));
					} else {
						syncData.setFlower_Id(currnFlowerData.getMy_plant_id());
					}
					syncData.setData(nowDate);
					int[] time = BleDataleTool.HmF2KDateToDate(nowDate);
					syncData.setYear(time[0]);
					syncData.setMonth(time[1]);
					syncData.setDay(time[2]);
					syncData.setIsUpload(false);

				}
				if (syncData.getId() != null) {
					ambient_temperatures = syncData.getAmbient_temperature();
					soil_moistures = syncData.getSoil_moisture();
					lights = syncData.getLight();
				}
				int sub = buffer[2];
				syncData.setSub(sub);
				readnowday_index = sub;
				for (int i = 0; i < 4; i++) {
					ambient_temperatures[sub * 4 + i] = buffer[(i + 1) * 4];
					soil_moistures[sub * 4 + i] = buffer[(i + 1) * 4 + 1];
					lights[sub * 4 + i] = buffer[(i + 1) * 4 + 2];
				}
				syncData.setMean_ambienttem(getMean(ambient_temperatures, sub));
				syncData.setAmbient_temperature(ambient_temperatures);
				syncData.setMean_light(getMean(lights, sub));
				syncData.setLight(lights);
				syncData.setMean_solimois(getMean(soil_moistures, sub));
				syncData.setSoil_moisture(soil_moistures);
				dbutils.saveSyncData(syncData);
				if (readnowday_index == 5) {

					mHandler.obtainMessage(7,
							currnFlowerData).sendToTarget();
					syncData_step04(address);
				} else {
					syncData_step03(address);
				}
			}
		}
	}

	/**
	 * Parses one date-state row (step 4). Each row holds four entries at offsets 2, 6, 10 and 14:
	 * a little-endian date word, then a big-endian count read as a signed short. For entry 1 the
	 * date is buffer[7]<<8 | buffer[6] and the count buffer[8]<<8 | buffer[9].
	 */
	public void saveDataState(String address, String uuid, byte[] buffer) {
		if (uuid.equals(BleDataleTool.returnUUID(uuid_read_write_setDateState))) {
			byte SUM = BleDataleTool.CalcCheckSum(buffer, buffer.length);
			if (SUM == buffer[buffer.length - 1]) {
				// Counting packets lets the first read trigger a second one and the second
				// complete the table.
				readsyncdaytagCount++;
				int row = buffer[1];
				if (row == 0) {
					for (int j = 0; j < 4; j++) {
						int date = ((buffer[3 + j * 4] << 8) & 0xFF00)
								| (buffer[2 + j * 4] & 0x00FF);
						DateState d = new DateState();
						int[] time = BleDataleTool.HmF2KDateToDate(date);
						d.setYear(time[0]);
						d.setUser_id(currnFlowerData.getUser_id());
						if (currnFlowerData.getMy_plant_id() == null) {
							d.setFlower_Id(StringUtls
									.getLocatiPlantID(currnFlowerData.getId()));
						} else {
							d.setFlower_Id(currnFlowerData.getMy_plant_id());
						}
						d.setMonth(time[1]);
						d.setDay(time[2]);
						d.setData(date);
						int count = (short) ((buffer[4 + j * 4] << 8) & 0xFF00 | (buffer[5 + j * 4] & 0x00FF));
						d.setCount(count);
						datastates[j] = d;
						L.d("第" + row + "行" + "，" + d.toString());
					}
				}
				if (row == 1) {
					for (int j = 0; j < 4; j++) {
						int date = ((buffer[3 + j * 4] << 8) & 0xFF00)
								| (buffer[2 + j * 4] & 0x00FF);
						DateState d = new DateState();
						int[] time = BleDataleTool.HmF2KDateToDate(date);
						d.setUser_id(currnFlowerData.getUser_id());
						if (currnFlowerData.getMy_plant_id() == null) {
							d.setFlower_Id(StringUtls
									.getLocatiPlantID(currnFlowerData.getId()));
						} else {
							d.setFlower_Id(currnFlowerData.getMy_plant_id());
						}
						d.setYear(time[0]);
						d.setMonth(time[1]);
						d.setDay(time[2]);
						d.setData(date);
						int count = (short) ((buffer[4 + j * 4] << 8) & 0xFF00 | (buffer[5 + j * 4] & 0x00FF));
						d.setCount(count);
						datastates[j + 4] = d;
						L.d("第" + row + "行" + "，" + d.toString());
					}
				}

				if (readsyncdaytagCount == 1) {
					syncData_step04(address);
				} else if (readsyncdaytagCount == 2) {
					// If either row never arrived, for example row 0 read twice, both reads start
					// over.
					for (int i = 0; i < datastates.length; i++) {
						if (datastates[i] == null) {
							readsyncdaytagCount = 0;
							syncData_step04(address);
							return;
						}
					}
					readsyncdaytagCount = 0;

					Calendar calendar = Calendar.getInstance();
					BleDataleTool.DateToF2KDate(
							calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH), calendar
									.get(Calendar.DAY_OF_MONTH) - 1);
					// Builds the step-5 frame: days chosen by dbutils.comparTo keep their date,
					// low byte first; others, and any date 0, are written as zero and removed from
					// datastates. syncday ends at the number of chosen days minus one.
					readDataDay = new int[8];
					setShielddata = new byte[19];
					setShielddata[0] = HEAD;
					setShielddata[1] = 0;
					syncday = -1;
					for (int i = 0; i < datastates.length; i++) {
						if (datastates[i] != null) {
							L.d(datastates[i].toString());
							boolean fetch = false;
							if (datastates[i].getData() == 0) {
								fetch = false;
							} else {
								fetch = dbutils.comparTo(datastates[i]);
							}

							System.out.println("日期："
									+ datastates[i].getData() + ",结果" + fetch);

							int day = datastates[i].getData();
							readDataDay[i] = day;
							if (fetch) {
								setShielddata[2 + i * 2] = (byte) day;
								setShielddata[3 + i * 2] = (byte) (day >> 8);
								syncday++;
							} else {
								setShielddata[2 + i * 2] = 0;
								setShielddata[3 + i * 2] = 0;
								datastates[i] = null;
							}
						}
					}
					// The checksum is computed before the last byte is set, while it is still 0.
					int sum = BleDataleTool.CalcCheckSum(setShielddata,
							setShielddata.length);
					setShielddata[setShielddata.length - 1] = (byte) sum;
					// With nothing to download the sync ends at step 7 and EventBus subscribers
					// and the handler are told.
					if (syncday > -1) {
						syncData_step05(address);
					} else {
						curnt_step = 7;
						EventBus.getDefault().post(currnFlowerData,
								"to_check_startsyncno");
						EventBus.getDefault().post(currnFlowerData,"upload_reminder");
						mHandler.obtainMessage(4,
								currnFlowerData).sendToTarget();
					}
				}
			}
		}
	}

	/**
	 * Parses the device clock (step 1): year less 2000, zero-based month, day less one, then hour,
	 * minute and second. Matching the phone clock to the minute, seconds ignored, skips to step 3;
	 * any difference writes the phone time in step 2. buffer[2] 5 becomes month 6, which matches
	 * when Calendar.MONTH is 5.
	 */
	public void compareToTime(String address, String uuid, byte[] buffer) {
		if (uuid.equals(BleDataleTool.returnUUID(uuid_read_write_time))) {
			byte SUM = BleDataleTool.CalcCheckSum(buffer, buffer.length);
			L.d("SUM吗为：" + SUM + ",是否相等：" + (SUM == buffer[buffer.length - 1]));
			if (SUM == buffer[buffer.length - 1]) {

				int year = buffer[1] + 2000;
				int month = buffer[2] + 1;
				int day = buffer[3] + 1;
				int hour = buffer[4];
				int min = buffer[5];
				int sec = buffer[6];
				L.d(year + ":" + month + ":" + day + "  " + hour + ":" + min
						+ ":" + sec);

				Calendar calendar = Calendar.getInstance();
				L.d(calendar.get(Calendar.YEAR) + ":"
						+ calendar.get(Calendar.MONTH) + ":"
						+ calendar.get(Calendar.DAY_OF_MONTH) + ":"
						+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE) + ":"
						+ calendar.get(Calendar.SECOND) + ":");
				if (year == calendar.get(Calendar.YEAR)
						&& month == calendar.get(Calendar.MONTH) + 1
						&& day == calendar.get(Calendar.DAY_OF_MONTH)
						&& hour == calendar.get(Calendar.HOUR_OF_DAY)
						&& min == calendar.get(Calendar.MINUTE)) {

					L.d("开始同步的设备" + address);
					syncData_step03(address);
				} else {
					L.d("写入时间的设备" + address);
					syncData_step02(address);
				}

			}
		}
	}

	// 读取数据
	public synchronized void readData(String mac, String uuidservice,
			String uuidchar) {
		// Looks up the service and characteristic by full UUID string and issues one read; with no
		// gatt, service or characteristic it does nothing. The value arrives in
		// onCharacteristicRead.
		if (gatt != null) {
			BluetoothGattService gattservice = gatt.getService(UUID
					.fromString(uuidservice));
			if (gattservice != null) {
				BluetoothGattCharacteristic gattCharacteristic = gattservice
						.getCharacteristic(UUID.fromString(uuidchar));
				if (gattCharacteristic != null) {
					gatt.readCharacteristic(gattCharacteristic);
				}
			}
		}
	}

	// 写入数据
	public synchronized void writeData(String mac, String uuidservice,
			String uuidchar, byte[] data) {
		// Sets the value, enables local notifications for the characteristic and writes it;
		// confirmation arrives in onCharacteristicWrite. With no gatt, service or characteristic
		// it does nothing.
		if (gatt != null) {
			BluetoothGattService gattservice = gatt.getService(UUID
					.fromString(uuidservice));
			if (gattservice != null) {
				BluetoothGattCharacteristic gattCharacteristic = gattservice
						.getCharacteristic(UUID.fromString(uuidchar));
				if (gattCharacteristic != null) {
					gattCharacteristic.setValue(data);
					gatt.setCharacteristicNotification(gattCharacteristic, true);
					if (gatt != null) {
						gatt.writeCharacteristic(gattCharacteristic);
					}
				}
			}
		}
	}

	// 监听通知

	public void setCharacteristicNotification(String mac,
			String servive_uuid, String character_uuid, boolean enable)
			throws Exception {
		// Only toggles local notification delivery for the characteristic; no descriptor is
		// written here.
		if (gatt != null) {
			BluetoothGattService gattservice = gatt.getService(UUID
					.fromString(servive_uuid));
			if (gattservice != null) {
				BluetoothGattCharacteristic gattCharacteristic = gattservice
						.getCharacteristic(UUID.fromString(character_uuid));
				if (gattCharacteristic != null) {

					gatt.setCharacteristicNotification(gattCharacteristic,
							enable);
				}
			}

		}
	}

	/**
	 * Runs ten seconds after run() starts a connection: still connecting counts as a failed
	 * attempt, so state is reset and run() tries again; disconnected also retries, and connected
	 * only re-reports the state.
	 */
	public void restartConnect() {
		if (connectState == BluetoothGatt.STATE_CONNECTED) {
			mHandler.obtainMessage(0,
					BluetoothProfile.STATE_CONNECTED, -1,
					currnFlowerData.getDevice_mac()).sendToTarget();
		} else if (connectState == BluetoothGatt.STATE_CONNECTING) {
			mHandler.removeCallbacks(restconnect);
			connectState = BluetoothGatt.STATE_DISCONNECTED;
			run();
		} else if (connectState == BluetoothGatt.STATE_DISCONNECTED) {
			mHandler.removeCallbacks(restconnect);
			run();
		}

	}

	public int getBleConnectionState() {
		return connectState;
	}

	public String getBleDeviceAddress() {
		return DeviceAddress;
	}

	/**
	 * Changing to a different address drops the current connection first.
	 */
	public void setBleDeviceAddress(String address) {
		if (DeviceAddress != null) {
			if (!DeviceAddress.equals(address)) {
				try {
					disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		DeviceAddress = address;
	}

	public void setRreturnLinstener(OnBleCallBack callBack) {
		this.callback = callBack;
	}

	/**
	 * Closes and drops gatt so the next ConnectDevice opens a new connection instead of reusing
	 * this one, then always reports disconnected for the bound device, so mHandler and
	 * currnFlowerData must still be set.
	 */
	public void disconnect() throws Exception {
		if (gatt != null) {

			connectState = BluetoothProfile.STATE_DISCONNECTED;
			gatt.disconnect();
			gatt.close();
			gatt = null;

		}
		mHandler.obtainMessage(0,
				BluetoothProfile.STATE_DISCONNECTED, -1,
				currnFlowerData.getDevice_mac()).sendToTarget();
	}

	public void discoverServices() throws Exception {
		if (gatt != null) {
			gatt.discoverServices();

		}
	}

	/**
	 * Clears isConnectioning before disconnecting, so a later connection callback releases the
	 * handler instead of reconnecting.
	 */
	public void destory() {
		isConnectioning = false;
		try {
			disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Averages the non-zero entries among the first 24 with integer division; zero entries count
	 * as empty and an all-zero array gives 0. Entries 20 and 23 with the rest 0 give 43 / 2 = 21.
	 */
	public int getMean(byte[] sums, int sub) {

		int sum = 0;
		int lenght = 0;
		for (int i = 0; i < 24; i++) {
			if (sums[i] != 0) {
				sum += sums[i];
				lenght++;
			}
		}

		return lenght == 0 ? 0 : sum / lenght;
	}
	/**
	 * Step 1: read the device clock; compareToTime handles the reply.
	 */
	public void syncData_step01(String address){
		if (isWork) {
			curnt_step = 1;
			try {
				readData(address, BleDataleTool.returnUUID(uuid_service),
						BleDataleTool.returnUUID(uuid_read_write_time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Step 2: write the phone clock as an eight-byte frame in the layout compareToTime reads,
	 * checksum last; dealwithForWrite moves to step 3 on success.
	 */
	public void syncData_step02(String address){
		if (isWork) {
			curnt_step = 2;
			byte[] date = new byte[8];
			Calendar calendar = Calendar.getInstance();
			date[0] = HEAD;
			date[1] = (byte) (calendar.get(Calendar.YEAR) - 2000);
			date[2] = (byte) (calendar.get(Calendar.MONTH));
			date[3] = (byte) (calendar.get(Calendar.DAY_OF_MONTH) - 1);
			date[4] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
			date[5] = (byte) calendar.get(Calendar.MINUTE);
			date[6] = (byte) calendar.get(Calendar.SECOND);
			date[7] = BleDataleTool.CalcCheckSum(date, date.length);
			try {
				writeData(address, BleDataleTool.returnUUID(uuid_service),
						BleDataleTool.returnUUID(uuid_read_write_time), date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Step 3: read one packet of today's data; saveSyncNowData handles it.
	 */
	public void syncData_step03(String address) {
		if (isWork) {
			curnt_step = 3;
			readData(address, BleDataleTool.returnUUID(uuid_service),
					BleDataleTool.returnUUID(uuid_read_DateNow));
		}

	}
	/**
	 * Step 4: read a date-state row; saveDataState handles it.
	 */
	public void syncData_step04(String address) {
		if (isWork) {
			curnt_step = 4;
			readData(address, BleDataleTool.returnUUID(uuid_service),
					BleDataleTool.returnUUID(uuid_read_write_setDateState));
		}
	}
	/**
	 * Step 5: write setShielddata, which saveDataState must have built; dealwithForWrite moves to
	 * step 6 or writes again.
	 */
	protected void syncData_step05(String address) {
		if (isWork) {
			curnt_step = 5;
			writeData(address, BleDataleTool.returnUUID(uuid_service),
					BleDataleTool.returnUUID(uuid_read_write_setDateState),
					setShielddata);
		}

	}

	/**
	 * Step 6: read one environmental packet; saveSyncData handles it.
	 */
	public void syncData_step06(String address) {
		if (isWork) {
			curnt_step = 6;
			readData(address, BleDataleTool.returnUUID(uuid_service),
					BleDataleTool.returnUUID(uuid_read_EnvironmentalData));
		}

	}

	/**
	 * Live readings are polled only after the sync finished (step 7) or during polling (step 8): a
	 * loop reads the live-data characteristic every 800 ms and syncNow posts each reply. In any
	 * earlier step the listener is told a sync is running and discovery resumes the current step.
	 */
	public synchronized void showDataNow(final String address) {
		if (curnt_step == 7 || curnt_step == 8) {
			if (isWork) {
				issyncNow = true;
				syncNowThread = new Thread() {
					@Override
					public void run() {
						while (isWork && issyncNow) {
							if (isInterrupted()) {
								break;
							}
							readData(address,
									BleDataleTool.returnUUID(uuid_service),
									BleDataleTool.returnUUID(uuid_read_Data));
							try {
								sleep(800);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
				curnt_step = 8;
				syncNowThread.start();
			}
		} else {
			if (callback != null) {
				callback.ReadDataResult(address, "数据正在同步", null);
			}
			if (gatt != null) {
				gatt.discoverServices();
			}

		}

	}

	/**
	 * At step 0 the sync has not started, so this starts it through discovery; otherwise it stops
	 * live polling and runs any restart deferred by restart().
	 */
	public void canlShowDataNow() {
		if (curnt_step == 0) {
			if (gatt != null) {
				gatt.discoverServices();
			}
		} else {
			if (issyncNow) {
				issyncNow = false;
				cleanSyncNowThread();
				if (isRestart) {
					isRestart = false;
					restartBlework();
				}
			}
		}
	}

	/**
	 * Reruns the download from step 3, skipping the clock check: at once when finished, or after
	 * polling stops when called at step 8; at other steps it does nothing.
	 */
	public void restart() {
		if (curnt_step == 7) {
			isRestart = false;
			restartBlework();
		}
		if (curnt_step == 8) {
			isRestart = true;
		}
	}

	private void restartBlework() {
		// Step 3 makes onServicesDiscovered start syncData_step03.
		curnt_step = 3;
		try {
			discoverServices();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setFlowerData(FlowerData data) {
		this.currnFlowerData = data;
	}

	public int getSyncSteps() {

		return curnt_step;
	}

	/**
	 * Timeout check posted by run() and removed when a connection callback arrives.
	 */
	private Runnable restconnect = new Runnable() {
		@Override
		public void run() {
			restartConnect();
		}
	};

	/**
	 * Handles write confirmations after checking the checksum of the value reported back: a good
	 * time frame moves to step 3, a good date-state frame to step 6, and a bad date-state frame is
	 * written again.
	 */
	public void dealwithForWrite(String address, String uuid, byte[] buffer) {
		if (uuid.equals(BleDataleTool.returnUUID(uuid_read_write_time))) {
			byte SUM = BleDataleTool.CalcCheckSum(buffer, buffer.length);
			if (SUM == buffer[buffer.length - 1]) {
				L.d("设置时间成功");
				syncData_step03(address);
			} else {
				L.d("设置时间失败");
			}
		}
		if (uuid.equals(BleDataleTool.returnUUID(uuid_read_write_setDateState))) {
			byte SUM = BleDataleTool.CalcCheckSum(buffer, buffer.length);
			if (SUM == buffer[buffer.length - 1]) {
				L.d("设置时间标签成功");
				syncData_step06(address);
			} else {
				L.d("设置时间标失败");
				syncData_step05(address);
			}
		}

	}


	/**
	 * Starts or resumes the connection for the bound device: a different address drops the old
	 * connection first; when connected it re-reports the state and starts discovery if no step has
	 * run; when disconnected it connects and posts restconnect after connecttime. While
	 * connecting, or without a bound address, it does nothing.
	 */
	@Override
	public void run() {
		L.d("开始链接设备");
		if (this.currnFlowerData.getDevice_mac() != null) {
			if (!this.currnFlowerData.getDevice_mac().equals(DeviceAddress)) {
				L.d("如果植物绑定的设备于原来的不一样，断开设备链接新设备");
				try {
					disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connectState == BluetoothGatt.STATE_CONNECTED) {
				L.d("设备已链接");
				mHandler.obtainMessage(0,
						BluetoothProfile.STATE_CONNECTED, -1,
						currnFlowerData.getDevice_mac()).sendToTarget();
				if (curnt_step == 0) {
					if (gatt != null) {
						gatt.discoverServices();
					}
				}
			} else if (connectState == BluetoothGatt.STATE_DISCONNECTED) {
				try {
					ConnectDevice(currnFlowerData.getDevice_mac());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.postDelayed(restconnect, connecttime);

			}
		}
	}

	/**
	 * Parses one live reading: date low byte at 1 and high byte at 2, hour, minute and second at 3
	 * to 5, temperature at 7, soil moisture at 8 and light at 9, posted as message 5. A zero
	 * moisture or light value is reported as 1.
	 */
	private void syncNow(String address, String uuid, byte[] buffer) {
		if (uuid.equals(BleDataleTool.returnUUID(uuid_read_Data))) {
			byte SUM = BleDataleTool.CalcCheckSum(buffer, buffer.length);
			if (SUM == buffer[buffer.length - 1]) {
				DataNow now = new DataNow();
				int date = ((buffer[2] << 8) & 0xFF00) | (buffer[1] & 0x00FF);
				int[] time = BleDataleTool.HmF2KDateToDate(date);
				now.setData(date);
				now.setDay(time[2]);
				now.setYear(time[0]);
				now.setMonth(time[1]);
				now.setSec(buffer[5]);
				now.setHour(buffer[3]);
				now.setMin(buffer[4]);
				now.setMac(currnFlowerData.getDevice_mac());
				if (buffer[8] == 0) {
					now.setSoli(buffer[8] + 1);
				} else {
					now.setSoli(buffer[8]);
				}
				now.setTem(buffer[7]);
				if (buffer[9] == 0) {
					now.setLight(buffer[9] + 1);
				} else {
					now.setLight(buffer[9]);
				}
				mHandler.obtainMessage(5, now)
						.sendToTarget();
			}
		}
	}
}
