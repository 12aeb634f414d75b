/*
 * Drives one Bluetooth LE plant-sensor connection through a sync sequence: read the device clock,
 * rewrite it when it is a minute or more off, read today's readings slot by slot, read the eight
 * day tags and answer with the days to fetch, pull each requested past day, and optionally poll
 * live readings. GATT callbacks feed readForDeviceData and CheckIsWriteData, whose handlers match
 * the characteristic UUID, verify the trailing checksum byte, store results through DataUtils,
 * advance curnt_step and call workNextTask for the next request. workNextTask takes work from the
 * head of taskItemList ("1" time, "2" today, "3" history, "4" live), and each BleTaskItem picks
 * its actual request from curnt_step. Progress goes out as Handler messages and EventBus posts,
 * while checkIsBleWork acts as a watchdog over requests left unanswered for ten seconds.
 */
package com.jallalio.ble;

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

import com.jallalio.classes.DataNow;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.entity.DateState;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SyncData;
import com.jallalio.service.BleService;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.L;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.RemindUtils;
import com.jallalio.utils.StringUtls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.UUID;

import org.simple.eventbus.EventBus;

/**
 * An instance follows one FlowerData at a time (setFlowerData swaps it); startBleWork or
 * connectDevice starts the work and destory tears the connection down. curnt_step, taskItemList
 * and the send/receive timestamps are shared by the GATT callbacks, the retry Runnable and the
 * task items, so a change to any step has to keep all three paths in agreement.
 */
public class BleWorkToolNewThread extends BaseBleThread {
	/** 蓝牙是否已经开始工作 */
	private boolean isblework = false;
	/** 是否重新同步历史数据 */
	private boolean isRestart = false;
	/** 是否支持蓝牙4.0 */
	private boolean isBle = false;
	/**
	 * True only after onServicesDiscovered reported success on the current connection; every
	 * connection change clears it. checkIsBleWork uses it to choose between repeating the current
	 * request and asking for service discovery again.
	 */
	private boolean isdiscoverServices = false;
	/** 设置时间戳标志的数据 */
	private byte[] setShielddata = null;
	/** 发送设备需要同步的日期的数据 */
	private int[] readDataDay = null;
	/** 当前同步的日子 */
	private int syncday = -1;
	/**
	 * Set only by checkIsRunBle, and only when the platform reports the BLE feature; ConnectDevice
	 * gives up while it is null.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * The live GATT connection, or null when none is open; disconnect and the connection-failure
	 * path both close it and clear it.
	 */
	private BluetoothGatt gatt = null;
	/**
	 * MAC of the device being connected. ConnectDevice and setFlowerData set it, and
	 * BleonConnectionStateChange uses it to drop connections reported for any other device.
	 */
	private String DeviceAddress = null;

	/** 历史同步数据的对象 */
	private SyncData syncData = null;
	/** 实时同步数据的对象 */
	private SyncData todaysyncData = null;
	/**
	 * Working arrays of 24 bytes, four values per slot for six slots, shared by the today path and
	 * the history path; each save either starts fresh arrays or takes over the stored record's
	 * arrays before filling one slot.
	 */
	private byte[] lights = null;
	private byte[] ambient_temperatures = null;
	private byte[] soil_moistures = null;
	/** 蓝牙连接状态 0:未连接；1：正在连接；2：连接成功 */
	private int connectState = 0;
	/** 当前所执行的任务列表 */
	private ArrayList<String> taskItemList = null;
	/** 当前已经执行到哪一步，0为读取时间；1为写入时间；2为今日数据同步；3为读取时间标签；4为设置时间标签；5为历史数据同步；6为同步完成；7为实时数据同步 */
	private int curnt_step = -1;
	/** 蓝牙连接回调对象 */
	private MyBluetoothGattCallback mGattCallBack = new MyBluetoothGattCallback();

	/** 重连次数 */
	private int reconnectCount = 0;
	/** 已读取的时间标签行数 */
	private int readsyncdaytagCount = -1;
	/** 当前要连接的设备 */
	public FlowerData currnFlowerData = null;
	/** 实时日期的指标值 */
	private int readnowday_index = -1;
	/** 植物信息 */
	private FmPlantInfo info = null;
	/** 当前同步的数据 */
	private long sync_data = 0;
	/**
	 * Day code one below today's, recomputed in saveSyncNowData and saveDataState; saveSyncData
	 * raises a reminder for the day equal to it and sends message 7 for the day just after it.
	 */
	private int lasts_data = 0;
	/** 筛选出要同步的日期状态 */
	private DateState[] datastates = null;
	/** 消息处理 */
	private Handler mHandler;
	private BleService mService;
	private DataUtils dbutils = null;
	/**
	 * Set to getWorkTaskPostion() after each execute call and only logged here.
	 */
	int TaskIndex;
	Comparator<? super Integer> taskcomparator = new Comparator<Integer>() {
		@Override
		public int compare(Integer lhs, Integer rhs) {
			return 0;
		}
	};

	/**
	 * 判断蓝牙是否支持工作
	 */
	@Override
	public void checkIsRunBle() {
		// The check runs only while BLE is not yet confirmed; once isBle is true it is never
		// recomputed. It becomes true only when the BLE system feature exists, the
		// BluetoothManager returns an adapter and that adapter is enabled, and mBluetoothAdapter
		// is kept as a side effect for ConnectDevice.
		if (isBle == false) {
			if (!mService.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				isBle = false;
			} else {
				final BluetoothManager bluetoothManager = (BluetoothManager) mService
						.getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = bluetoothManager.getAdapter();
				if (mBluetoothAdapter == null) {
					isBle = false;
				} else {
					if (mBluetoothAdapter.isEnabled()) {
						isBle = true;
					} else {
						isBle = false;
					}
				}
			}
		}
	}

	/**
	 * Starts at curnt_step -1 with an empty queue and connectState 0; the first connectDevice or
	 * startBleWork call moves it on. info is looked up by plant key, and saveSyncData makes
	 * reminders only when it is non-null.
	 */
	public BleWorkToolNewThread(BleService service, FlowerData flowerData,
			Handler handler) {
		mService = service;
		dbutils = DataUtils.getInstantce();
		currnFlowerData = flowerData;
		info = PlantsDataHelper.getInstance().getPlantInfo(
				currnFlowerData.getPlant_key());
		curnt_step = -1;
		TaskIndex = -1;
		connectState = 0;
		taskItemList = new ArrayList<String>();
		readsyncdaytagCount = 0;
		// Eight day-tag entries: tag row 0 fills indexes 0 to 3 and row 1 fills 4 to 7.
		datastates = new DateState[8];
		mHandler = handler;
		checkIsRunBle();
	}

	/**
	 * 用于处理蓝牙回调
	 */
	private class MyBluetoothGattCallback extends BluetoothGattCallback {
		// 蓝牙连接改变时调用新的状态
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Every state change, an ordinary disconnect included, is passed on;
			// BleonConnectionStateChange sorts success from failure.
			super.onConnectionStateChange(gatt, status, newState);
			BleonConnectionStateChange(gatt, status, newState);

		}

		// 发现设备通常是连接后完成，应该就是查询所有的主服务
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			// Discovery, write and read callbacks stamp revice_time before looking at status, so
			// checkIsBleWork treats even a failed answer as answered; only GATT_SUCCESS results
			// are passed on.
			revice_time = System.currentTimeMillis();
			if (status == BluetoothGatt.GATT_SUCCESS) {
				BleServicesDiscovered(gatt, status);
			}

		}

		// 写入特征码后调用，是否进入写入结果正确的除错
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			revice_time = System.currentTimeMillis();
			if (status == BluetoothGatt.GATT_SUCCESS) {
				UUID uuid = characteristic.getUuid();
				byte[] data = characteristic.getValue();
				// 校验写入结果
				CheckIsWriteData(uuid.toString(), data);
			}
		}

		// 获得数据后调用，注意可以用status进行返回对比校验除错
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			revice_time = System.currentTimeMillis();
			// Successful reads are logged in readable form, then routed by UUID through
			// readForDeviceData.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				UUID uuid = characteristic.getUuid();
				byte[] data = characteristic.getValue();
				L.d(uuid.toString() + ":" + BleDataleTool.getShowData(data));
				// 接收到返回的数据后开始判断数据
				readForDeviceData(uuid.toString(), data);
			}
		}

	}

	/**
	 * 断开蓝牙
	 */
	@Override
	public void disconnect() {
		// Pending retries are cancelled first so a queued restconnect cannot reopen the link after
		// the close.
		mHandler.removeCallbacks(restconnect);
		if (gatt != null) {
			connectState = 0;
			if (gatt != null) {
				gatt.disconnect();
			}
			if (gatt != null) {
				gatt.close();
			}
			gatt = null;
		}
		// Message 0 with arg1 0 and the device MAC is sent even when no connection was open, so
		// the Handler always hears that the link is down.
		mHandler.obtainMessage(0, 0, -1, currnFlowerData.getDevice_mac())
				.sendToTarget();
	}

	/**
	 * 手动释放蓝牙内存
	 */
	@Override
	public void destory() {
		// Clears the working flag and closes the link; any exception from disconnect is swallowed
		// so teardown always completes.
		isblework = false;
		try {
			disconnect();
		} catch (Exception e) {
		}
	}

	/**
	 * 第一步，先连接蓝牙
	 */
	@Override
	public void connectDevice() {
		L.d("启动链接设备！");
		// With no MAC bound to the plant nothing happens and no retry is scheduled.
		if (currnFlowerData.getDevice_mac() == null) {
		} else {
			// Switching to a different device closes the old link and waits 500 ms on the calling
			// thread before opening the new one.
			if (DeviceAddress != null
					&& (!currnFlowerData.getDevice_mac().equals(DeviceAddress))) {
				L.d("如果植物绑定的设备于原来的不一样，断开设备链接新设备");
				disconnect();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					L.d(e.getLocalizedMessage());
				}
			}
			// After a started attempt the retry is posted after connecttime (10 s);
			// BleonConnectionStateChange cancels it once the link is up, so it fires only when the
			// attempt has not succeeded in time.
			if (ConnectDevice(currnFlowerData.getDevice_mac())) {
				mHandler.postDelayed(restconnect, connecttime);
			} else {
				// While the adapter is off or the device is unknown, the retry is posted 2 s later
				// and counts towards restconnect's limit.
				mHandler.postDelayed(restconnect, 2000);
			}
			
		}
	}

	/**
	 * 开始连接蓝牙
	 */
	private boolean ConnectDevice(String mac) {
		// An existing GATT object is reused: connected or connecting returns true with no new
		// request, and a disconnected one is asked to reconnect and marked as connecting.
		if (gatt != null) {
			if (connectState == 2) {
				return true;
			} else if (connectState == 0) {
				gatt.connect();
				connectState = 1;
				return true;
			} else if (connectState == 1) {
				return true;
			}
		}
		// False means no attempt was made: no adapter, no MAC, the adapter switched off, or no
		// device object for the MAC.
		if (mBluetoothAdapter == null || mac == null) {
			return false;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			return false;
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
		if (device == null) {
			return false;
		}
		DeviceAddress = mac;
		connectState = 1;
		// connectGatt with autoConnect false returns at once; the outcome arrives later through
		// mGattCallBack, and connectState stays 1 until then.
		gatt = device.connectGatt(mService, false, mGattCallBack);
		return true;
	}

	/**
	 * 重连命令
	 */
	private Runnable restconnect = new Runnable() {

		@Override
		public void run() {
			// Each run counts one retry. With the counter at 0 and at 1 it reconnects (each
			// connectDevice posts the next run); on the third run it resets to 0 and sends message
			// 1006 with the plant, so a dead device gets two retries and then one failure report.
			if (reconnectCount < 2) {
				reconnectCount++;
				connectDevice();
			} else {
				/** 重置判读次数 */
				reconnectCount = 0;
				mHandler.obtainMessage(1006, currnFlowerData).sendToTarget();
			}
		}
	};
	/** 连接超时时间 */
	private long connecttime = 10000;

	/**
	 * 发送写入特征码的命令
	 */
	@Override
	public synchronized void writeData(String uuidservice, String uuidchar,
			byte[] data) {
		// send_time is stamped even when nothing can be sent because the GATT, service or
		// characteristic is missing, so checkIsBleWork sees the request as unanswered after ten
		// seconds.
		send_time = System.currentTimeMillis();
		if (gatt != null) {
			BluetoothGattService gattservice = gatt.getService(UUID
					.fromString(uuidservice));
			if (gattservice != null) {
				BluetoothGattCharacteristic gattCharacteristic = gattservice
						.getCharacteristic(UUID.fromString(uuidchar));
				if (gattCharacteristic != null) {
					gattCharacteristic.setValue(data);
					// Notification is turned on locally for the same characteristic before every
					// write.
					gatt.setCharacteristicNotification(gattCharacteristic, true);
					if (gatt != null) {
						gatt.writeCharacteristic(gattCharacteristic);
					}
				}
			}
		}
	}

	/**
	 * 发送读取特征码的命令
	 */
	@Override
	public synchronized void readData(String uuidservice, String uuidchar) {
		// Same lookup as writeData; a missing service or characteristic leaves only the fresh
		// send_time behind.
		send_time = System.currentTimeMillis();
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

	/**
	 * 重新查询设备下所有的服务
	 */
	@Override
	public synchronized void discoverServices() {
		// send_time is stamped only when a GATT exists, which puts a discovery request under the
		// same ten-second watchdog.
		if (gatt != null) {
			send_time = System.currentTimeMillis();
			gatt.discoverServices();
		}
	}

	/**
	 * 返回当前蓝牙的连接状态
	 */
	public int getBleConnectionState() {
		// 0 not connected, 1 connecting, 2 connected; checkIsBleWork acts only on 2.
		return connectState;
	}

	public String getBleDeviceAddress() {
		return DeviceAddress;
	}

	/**
	 * 设置当前要连接的设备
	 */
	public void setFlowerData(FlowerData flowerData) {
		// Also replaces DeviceAddress, so a later connectDevice sees no device change and does not
		// disconnect first; connection callbacks are then matched against the new MAC.
		currnFlowerData = flowerData;
		DeviceAddress = currnFlowerData.getDevice_mac();
	}

	/**
	 * 获取当前同步进行到哪里了，注意“0”是表示连接成功；“1”表示写入时间；“2”表示：检测完时间，进行今日数据同步；
	 * “3”表示：今日数据同步成功，读取时间标签；“4”表示：设置时间标签；“5”表示：历史数据同步；“6”表示历史数据同步完成；“7”表示实时数据同步
	 */
	public int getSyncSteps() {
		// Returns curnt_step as is, including -1 before the first connection and 7 during live
		// polling.
		return curnt_step;
	}

	/**
	 * 蓝牙连接状态改变时调用
	 */
	private void BleonConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		L.d("当前返回链接状态的设备名称：" + gatt.getDevice().getName()
				+ "，设备地址：" + gatt.getDevice().getAddress());
		String address = gatt.getDevice().getAddress();
		// Only a successful status with STATE_CONNECTED counts as connected; every other
		// combination, an ordinary disconnect included, takes the failure branch below.
		if (status == BluetoothGatt.GATT_SUCCESS
				&& newState == BluetoothProfile.STATE_CONNECTED) {
			mHandler.removeCallbacks(restconnect);
			// 判断连接的设备是否是设置设备，如果不是断开当前连接
			if (!address.equals(DeviceAddress)) {
				// This closes the callback's own gatt parameter; the field and connectState are
				// left as they are.
				gatt.disconnect();
				gatt.close();
			} else {
				// A first connection moves the step from -1 to 0 so the clock read comes first; a
				// reconnect keeps the step reached and resumes from it after discovery.
				if (curnt_step == -1) {
					curnt_step = 0;
				}
				isdiscoverServices = false;
				connectState = 2;
				try {
					// The 250 ms pause blocks the callback thread before discovery is requested;
					// discovery then leads to workNextTask through BleServicesDiscovered.
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				gatt.discoverServices();
				// Message 0 carries the new state as arg1 and the MAC as obj.
				mHandler.obtainMessage(0, newState, -1, address)
						.sendToTarget();
			}

		} else {// 设备连接失败
			// Clearing the field makes the next ConnectDevice build a fresh connection rather than
			// reuse this one; the Handler gets message 0 with arg1 0.
			L.d("设备连接失败：" + address);
			gatt.close();
			this.gatt = null;
			connectState = 0;
			isdiscoverServices = false;
			mHandler.obtainMessage(0, connectState, -1, address)
					.sendToTarget();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A failure before any step began only sets the step to 0 and leaves any pending
			// restconnect to retry; a failure later resets the retry counter and reports 1006 at
			// once. The 2 s pause blocks the callback thread either way.
			if (curnt_step == -1) {
				curnt_step = 0;
			} else {
				// 重置重连次数并通知连接失败
				reconnectCount = 0;
				mHandler.obtainMessage(1006, currnFlowerData).sendToTarget();
			}
		}
	}

	/**
	 * 当蓝牙设备发现特征码时调用
	 */
	private void BleServicesDiscovered(BluetoothGatt gatt, int status) {
		// Marked before workNextTask so checkIsBleWork will resend requests rather than
		// rediscover.
		isdiscoverServices = true;
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		workNextTask();
	}

	/**
	 * 当蓝牙写入数据时调用校对写入数据；
	 */
	private void CheckIsWriteData(String uuid, byte[] data) {
		// Each checker returns without effect for UUIDs that are not its own; an exception in
		// either one reruns workNextTask to repeat the current step.
		try {
			checkIsWriteTime(uuid, data);
		} catch (Exception e) {
			e.printStackTrace();
			workNextTask();
		}
		try {
			checkIsWriteSetDatas(uuid, data);
		} catch (Exception e) {
			e.printStackTrace();
			workNextTask();
		}
	}

	/**
	 * 当蓝牙获取到数据时，用于分发保存数据；
	 */
	private void readForDeviceData(String uuid, byte[] data) {
		// Handlers run one after another and each ignores other UUIDs. Exceptions from the time
		// and today handlers repeat the current step through workNextTask; those from the tag and
		// history handlers are only logged.
		try {
			compareToTime(uuid.toString(), data);
		} catch (Exception e) {
			e.printStackTrace();
			workNextTask();
		}
		try {
			saveSyncNowData(uuid.toString(), data);
		} catch (Exception e) {
			e.printStackTrace();
			workNextTask();
		}
		try {
			saveDataState(uuid.toString(), data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			saveSyncData(uuid.toString(), data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// syncNow is not wrapped; it checks the packet length itself before reading any byte.
		syncNow(uuid.toString(), data);
	}

	/**
	 * Starts the request that fits the queue and the current step. A queued task wins and its item
	 * reads curnt_step to pick the request, with "4" first forcing step 7. With an empty queue the
	 * step alone chooses: -1 reconnects, 0 or 1 time, 2 today, 3 to 5 history, 7 live, and 6
	 * starts nothing. Every data handler calls back here after changing the step, which is how the
	 * sequence advances.
	 */
	private void workNextTask() {
		L.d("当前的所工作的第几部：" + curnt_step);
		if (taskItemList != null && !taskItemList.isEmpty()) {
			switch (taskItemList.get(0)) {
			case "1":
				execute(timeConnect);
				TaskIndex = getWorkTaskPostion();
				break;
			case "2":
				execute(readTodayData);
				TaskIndex = getWorkTaskPostion();
				break;
			case "3":
				execute(readOldData);
				TaskIndex = getWorkTaskPostion();
				break;
			case "4":
				curnt_step = 7;
				execute(readSyncNowData);
				TaskIndex = getWorkTaskPostion();
				break;
			default:
				break;
			}
			L.d("当前执行的列表taskindex" + TaskIndex);
		} else {
			if (curnt_step == -1) {
				connectDevice();
			} else if (curnt_step <= 1
					&& curnt_step >= 0) {// 读取或写入时间
				execute(timeConnect);
				TaskIndex = getWorkTaskPostion();
			} else if (curnt_step == 2) {// 同步今日的数据
				execute(readTodayData);
				TaskIndex = getWorkTaskPostion();
			} else if (curnt_step > 2
					&& curnt_step < 6) {// 同步标签数据的操作
				execute(readOldData);
				TaskIndex = getWorkTaskPostion();
			} else if (curnt_step == 7) {// 当前实时数据
				execute(readSyncNowData);
				TaskIndex = getWorkTaskPostion();
			}
		}
	}

	/**
	 * 第二步，向设备发送读取时间命令
	 */
	public void readTimeForDevice() {
		// Step 0; the answer goes to compareToTime.
		readData(BleDataleTool.returnUUID(BleConsts.uuid_service),
				BleDataleTool.returnUUID(BleConsts.uuid_read_write_time));
	}

	/**
	 * 第三步，向设备发送写入时间命令
	 */
	public void writeTimeToDevice() {
		// The step moves to 2 before the packet is sent; checkIsWriteTime sets 2 again on success
		// and goes on to today's data.
		curnt_step = 2;
		byte[] date = new byte[8];
		Calendar calendar = Calendar.getInstance();
		date[0] = BleConsts.HEAD;
		// Year goes out as an offset from 2000, month and day zero-based: the twelfth month is
		// sent as 11 and the 1st of a month as 0, matching the decoding in compareToTime.
		date[1] = (byte) (calendar.get(Calendar.YEAR) - 2000);
		date[2] = (byte) calendar.get(Calendar.MONTH);
		date[3] = (byte) (calendar.get(Calendar.DAY_OF_MONTH) - 1);
		date[4] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
		date[5] = (byte) calendar.get(Calendar.MINUTE);
		date[6] = (byte) calendar.get(Calendar.SECOND);
		// The last byte is the CalcCheckSum result, the same byte every received packet is checked
		// against.
		date[7] = BleDataleTool.CalcCheckSum(date, date.length);
		writeData(BleDataleTool.returnUUID(BleConsts.uuid_service),
				BleDataleTool.returnUUID(BleConsts.uuid_read_write_time), date);
	}

	/**
	 * 第四步，向设备发送读取实时数据命令
	 */
	public void readTodayDataForDevice() {
		// Step 2; each answer carries one slot and goes to saveSyncNowData, which repeats this
		// read until slot 5 arrives.
		readData(BleDataleTool.returnUUID(BleConsts.uuid_service),
				BleDataleTool.returnUUID(BleConsts.uuid_read_DateNow));
	}

	/**
	 * 第五步，向设备发送读取时间记录标签
	 */
	public void readReadTimeTag() {
		// Step 3; each tag packet carries one row, and saveDataState calls this again so two
		// packets are read per round.
		readData(BleDataleTool.returnUUID(BleConsts.uuid_service),
				BleDataleTool.returnUUID(BleConsts.uuid_read_write_setDateState));
	}

	/**
	 * 第六步，发送时新的时间记录标签数据
	 */
	protected void setReadTimeTag() {
		// Step 4; sends the 19-byte packet saveDataState built from the tag rows, and
		// checkIsWriteSetDatas checks the confirmation.
		writeData(BleDataleTool.returnUUID(BleConsts.uuid_service),
				BleDataleTool.returnUUID(BleConsts.uuid_read_write_setDateState), setShielddata);
	}

	/**
	 * 第七步，发送读取历史数据的命令;
	 */
	public void readOldDataForDevice() {
		// Step 5; answers go to saveSyncData, which keeps reading until every requested day has
		// reached slot 5.
		readData(BleDataleTool.returnUUID(BleConsts.uuid_service),
				BleDataleTool.returnUUID(BleConsts.uuid_read_EnvironmentalData));
	}

	/**
	 * 第八步，发送读取实时同步命令
	 */
	public void readSyncNowData() {
		// Step 7; the answer goes to syncNow, and readSyncNowData's task item repeats this call
		// while isReadNow is set.
		readData(BleDataleTool.returnUUID(BleConsts.uuid_service),
				BleDataleTool.returnUUID(BleConsts.uuid_read_Data));
	}

	/**
	 * 当蓝牙设备返回数据时对比两台设备的时间差，确定是否需要重写时间，如果不用重写时间，或者重写时间用完了之后再检测下次同步的指标值；
	 * 以便在确定移除当前任务
	 * 
	 * @throws Exception
	 */
	private void compareToTime(String uuid, byte[] data) throws Exception {
		// Only a packet whose last byte matches its checksum is used; a mismatch is ignored.
		if (uuid.equals(BleDataleTool.returnUUID(BleConsts.uuid_read_write_time))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			L.d("SUM吗为：" + SUM + ",是否相等：" + (SUM == data[data.length - 1]));
			if (SUM == data[data.length - 1]) {
				// Inverse of writeTimeToDevice's encoding: the year offset, zero-based month and
				// zero-based day become a calendar year, 1-based month and 1-based day.
				int year = data[1] + 2000;
				int month = data[2] + 1;
				int day = data[3] + 1;
				int hour = data[4];
				int min = data[5];
				int sec = data[6];
				L.d(""+year+":"+month+":"+day+"  "+hour+":"+min+":"+sec);
				Calendar calendar = Calendar.getInstance();
				L.d(""+calendar.get(Calendar.YEAR) + ":"
						+ (calendar.get(Calendar.MONTH) + 1) + ":"
						+ calendar.get(Calendar.DAY_OF_MONTH) + ":"
						+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE) + ":"
						+ calendar.get(Calendar.SECOND) + ":");
				long phoneTime = System.currentTimeMillis();
				// Calendar.set takes a zero-based month, hence month - 1; the milliseconds field
				// keeps the phone's current value.
				calendar.set(year, month - 1, day, hour, min, sec);
				long deviceTime = calendar.getTimeInMillis();
				// A drift of one minute or more rewrites the clock: a device 90 s behind gives
				// 90000 ≥ 60000 and step 1, while 30 s gives 30000 and goes straight to today's
				// data at step 2.
				if (Math.abs(phoneTime - deviceTime) >= (1000 * 60)) {
					L.d("写入时间的设备" + DeviceAddress);
					curnt_step = 1;
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					writeTimeToDevice();
				} else {
					if (taskItemList.size() > 0
							&& taskItemList.get(0) == "1") {
						taskItemList.remove(0);
					}
					L.d("开始同步的设备" + DeviceAddress);
					curnt_step = 2;
					workNextTask();
				}
			}
		}
	}

	/**
	 * 检查时间是否写入成功
	 */
	private void checkIsWriteTime(String uuid, byte[] data) throws Exception {
		// A confirmation with a good checksum drops the queue head and moves on to today's data; a
		// bad one resends the current clock.
		if (uuid.equals(BleDataleTool.returnUUID(BleConsts.uuid_read_write_time))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				L.d("设置时间成功");
				if (taskItemList.size() > 0) {
					taskItemList.remove(0);
				}
				L.d("开始同步的设备" + DeviceAddress);
				curnt_step = 2;
				workNextTask();
			} else {
				L.d("设置时间失败");
				writeTimeToDevice();
			}
		}
	}

	/**
	 * Stores one slot of today's readings per packet. Today is coded from the zero-based month and
	 * day as in writeTimeToDevice, and the stored record for that day is reused when one exists.
	 */
	public void saveSyncNowData(String uuid, byte[] data) throws Exception {
		if (uuid.equals(BleDataleTool.returnUUID(BleConsts.uuid_read_DateNow))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				Calendar calendar = Calendar.getInstance();
				int readdata = BleDataleTool.DateToF2KDate(
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH) - 1);
				lasts_data = readdata - 1;
				todaysyncData = dbutils.getSyncData(currnFlowerData, readdata);
				if (todaysyncData == null) {
					todaysyncData = new SyncData();
					// A new day starts on fresh arrays; a stored day goes on from its own below.
					lights = new byte[24];
					ambient_temperatures = new byte[24];
					soil_moistures = new byte[24];
					todaysyncData.setUser_id(currnFlowerData.getUser_id());
					if (currnFlowerData.getMy_plant_id() == null) {
						todaysyncData.setFlower_Id(StringUtls
								.getLocatiPlantID(currnFlowerData.getId()));
					} else {
						todaysyncData.setFlower_Id(currnFlowerData
								.getMy_plant_id());
					}
					todaysyncData.setData(readdata);
					int[] times = BleDataleTool.HmF2KDateToDate(readdata);
					todaysyncData.setYear(times[0]);
					todaysyncData.setMonth(times[1]);
					todaysyncData.setDay(times[2]);
					todaysyncData.setIsUpload(false);
				} else {
					todaysyncData.setIsUpload(false);
				}
				// A record with a database id keeps its earlier slots: its stored arrays become
				// the working arrays and only the slot in this packet is overwritten.
				if (todaysyncData.getId() != null) {
					ambient_temperatures = todaysyncData
							.getAmbient_temperature();
					soil_moistures = todaysyncData.getSoil_moisture();
					lights = todaysyncData.getLight();
				}
				// Slot index sits at byte 2; isSlotInRange allows 0 to 5 for 24-byte arrays, and
				// any other slot, or a packet under 19 bytes, is dropped with no further read.
				int sub = data[2];
				if (!isSlotInRange(data, sub)) {
					return;
				}
				todaysyncData.setSub(sub);
				readnowday_index = sub;
				// A packet holds four readings with temperatures at bytes 4, 8, 12 and 16 and soil
				// moisture and light in the next two bytes; slot 2, for example, fills array
				// positions 8 to 11.
				for (int i = 0; i < 4; i++) {
					ambient_temperatures[sub * 4 + i] = data[(i + 1) * 4];
					soil_moistures[sub * 4 + i] = data[(i + 1) * 4 + 1];
					lights[sub * 4 + i] = data[(i + 1) * 4 + 2];
				}
				todaysyncData.setMean_ambienttem(BleDataleTool.getMean(
						ambient_temperatures, sub));
				todaysyncData
						.setAmbient_temperature(ambient_temperatures);

				todaysyncData.setMean_light(BleDataleTool.getMean(
						lights, sub));
				todaysyncData.setLight(lights);

				todaysyncData.setMean_solimois(BleDataleTool.getMean(
						soil_moistures, sub));
				todaysyncData.setSoil_moisture(soil_moistures);
				// Saved after every slot, so a sync broken mid-day keeps the slots read so far.
				dbutils.saveSyncData(todaysyncData);
				// Slot 5 is the last of the day: today's stage ends, message 7 goes out and the
				// step moves to 3 for the day tags; any other slot waits 250 ms and reads again.
				if (readnowday_index == 5) {
					todaysyncData = null;
					if (taskItemList.size() > 0) {
						taskItemList.remove(0);
					}
					mHandler.obtainMessage(7, currnFlowerData)
							.sendToTarget();
					curnt_step = 3;
					workNextTask();
				} else {
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					readTodayDataForDevice();
				}
			}
		}
	}

	/**
	 * 保存时间记录标签状态值
	 */
	public void saveDataState(String uuid, byte[] data) throws Exception {
		// Collects the device's two rows of day tags, then decides which days to fetch and builds
		// the packet that asks for them.
		if (uuid.equals(BleDataleTool.returnUUID(BleConsts.uuid_read_write_setDateState))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				// Counts good-checksum tag packets in this round; the count decides below whether
				// to read again or to evaluate.
				readsyncdaytagCount = readsyncdaytagCount + 1;
				int row = data[1];
				if (row == 0) {
					// Four entries per row, four bytes each; the day code is little-endian in the
					// first two bytes, so entry 1 takes byte 6 as low and byte 7 as high.
					for (int j = 0; j < 4; j++) {
						// 日期数据
						int date = ((data[3 + j * 4] << 8) & 0xff00)
								| (data[2 + j * 4] & 0xff);
						DateState d = new DateState();
						int[] times = BleDataleTool.HmF2KDateToDate(date);
						d.setYear(times[0]);
						d.setUser_id(currnFlowerData.getUser_id());
						if (currnFlowerData.getMy_plant_id() == null) {
							d.setFlower_Id(StringUtls
									.getLocatiPlantID(currnFlowerData.getId()));
						} else {
							d.setFlower_Id(currnFlowerData.getMy_plant_id());
						}
						d.setMonth(times[1]);
						d.setDay(times[2]);
						d.setData(date);
						// The record count is big-endian in the next two bytes, the reverse of the
						// day code.
						short count = (short) ((data[4 + j * 4] << 8 & 0xff00) | (data[5 + j * 4] & 0xff));
						d.setCount(count);
						datastates[j] = d;
						L.d("第" + row + "行，" + d.toString());
					}
				}
				// Row 1 is parsed the same way into entries 4 to 7.
				if (row == 1) {
					for (int j = 0; j < 4; j++) {
						// 日期数据
						int date = ((data[3 + j * 4] << 8) & 0xff00)
								| (data[2 + j * 4] & 0xff);
						DateState d = new DateState();
						int[] times = BleDataleTool.HmF2KDateToDate(date);
						d.setUser_id(currnFlowerData.getUser_id());
						if (currnFlowerData.getMy_plant_id() == null) {
							d.setFlower_Id(StringUtls
									.getLocatiPlantID(currnFlowerData.getId()));
						} else {
							d.setFlower_Id(currnFlowerData.getMy_plant_id());
						}
						d.setYear(times[0]);
						d.setMonth(times[1]);
						d.setDay(times[2]);
						d.setData(date);
						short count = (short) ((data[4 + j * 4] << 8 & 0xff00) | (data[5 + j * 4] & 0xff));
						d.setCount(count);
						datastates[j + 4] = d;
						L.d("第" + row + "行，" + d.toString());
					}
				}
				// The first packet only triggers a second read; on the second all eight entries
				// must be present, otherwise the round starts over at zero and reads again.
				if (readsyncdaytagCount == 1) {
					readReadTimeTag();
				} else if (readsyncdaytagCount == 2) {
					// 检测数据是否读取完整
					for (int i = 0; i < datastates.length; i++) {
						if (datastates[i] == null) {
							readsyncdaytagCount = 0;
							readReadTimeTag();
							return;
						}
					}
					readsyncdaytagCount = 0;
					Calendar calendar = Calendar.getInstance();
					int today = BleDataleTool.DateToF2KDate(calendar
							.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH) - 1);
					lasts_data = today - 1;
					readDataDay = new int[8];
					// Request packet: header, packet number 0, eight two-byte little-endian day
					// codes at bytes 2 to 17 with zero meaning skip, and the checksum in byte 18.
					setShielddata = new byte[19];
					setShielddata[0] = BleConsts.HEAD;// 包头标识符
					setShielddata[1] = 0;// 包的标号
					// syncday ends as the number of requested days minus one: three days to fetch
					// give 2, none leaves -1.
					syncday = -1;
					boolean fetch;
					for (int i = 0; i < datastates.length; i++) {
						if (datastates[i] != null) {
							L.d(datastates[i].toString());
							// A zero day code is never fetched; other days are fetched when
							// dbutils.comparTo returns true for the entry, and today is excluded
							// here since saveSyncNowData reads it.
							if (datastates[i].getData() == 0) {
								fetch = false;
							} else {
								fetch = dbutils.comparTo(datastates[i]);
							}
							L.d("日期：" + datastates[i].getData() + ",结果" + fetch);
							int day = datastates[i].getData();
							readDataDay[i] = day;
							if (day == today) {
								fetch = false;
							}
							if (fetch) {
								// 按位将多字节数据转化为字节数据
								setShielddata[i * 2 + 2] = (byte) (day & 0xff);
								setShielddata[i * 2 + 3] = (byte) (day >> 8 & 0xff);
								syncday = syncday + 1;
							} else {
								setShielddata[i * 2 + 2] = (byte) (0 & 0xff);
								setShielddata[i * 2 + 3] = (byte) (0 >> 8 & 0xff);
								datastates[i] = null;
							}
						}
					}
					int sum = BleDataleTool.CalcCheckSum(setShielddata,
							setShielddata.length);
					setShielddata[setShielddata.length - 1] = (byte) (sum & 0xff);
					// With nothing to fetch the sync ends here: the queue head is dropped, both
					// timestamps reset so checkIsBleWork sees nothing pending, the step becomes 6,
					// last_sync_time starts the 28-minute clock used by restart, and messages 3
					// and 4 plus two EventBus posts report the end.
					if (syncday <= -1) {
						if (taskItemList.size() > 0) {
							taskItemList.remove(0);
						}
						revice_time = 0;
						send_time = revice_time;
						curnt_step = 6;
						EventBus.getDefault().post(currnFlowerData,
								"to_check_startsyncno");
						EventBus.getDefault().post(currnFlowerData, "upload_reminder");
						last_sync_time = System.currentTimeMillis();
						isRestart = false;
						mHandler.obtainMessage(3).sendToTarget();
						mHandler.obtainMessage(4, currnFlowerData)
								.sendToTarget();
						return;
					} else {
						// Otherwise step 4 leads workNextTask to write setShielddata.
						curnt_step = 4;
						try {
							Thread.sleep(250);
						} catch (Exception e) {
						}
						workNextTask();
					}
				}
			}
		}
	}

	/**
	 * 检测设置时间标签是否写入成功
	 */
	private void checkIsWriteSetDatas(String uuid, byte[] data)
			throws Exception {
		// A good confirmation moves to step 5 and starts the history reads; a bad one leaves the
		// step at 4, so the history item writes the same packet again.
		if (uuid.equals(BleDataleTool.returnUUID(BleConsts.uuid_read_write_setDateState))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				L.d("设置时间标签成功");
				curnt_step = 5;
				workNextTask();
			} else {
				L.d("设置时间标失败");
				workNextTask();
			}
		}
	}

	/**
	 * 保存设备传过来的历史数据
	 */
	public void saveSyncData(String uuid, byte[] data) throws Exception {
		// Stores one slot of one past day per packet and counts down the requested days.
		if (uuid.equals(BleDataleTool.returnUUID(BleConsts.uuid_read_EnvironmentalData))) {
			// 检测校验码
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				// Byte 1 is the day's tag position, indexing both readDataDay and datastates; a
				// position outside them, or a packet before any tags were evaluated, is dropped.
				int row = data[1];
				if (readDataDay == null || row < 0 || row >= readDataDay.length
						|| row >= datastates.length) {
					return;
				}
				// readDataDay holds the day code for every tag position, requested or not; the
				// device's row number picks the day.
				int readdata = readDataDay[row];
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
						syncData.setFlower_Id(currnFlowerData
								.getMy_plant_id());
					}
					syncData.setData(readdata);
					int[] times = BleDataleTool.HmF2KDateToDate(readdata);
					syncData.setYear(times[0]);
					syncData.setMonth(times[1]);
					syncData.setDay(times[2]);
					syncData.setIsUpload(false);
				} else {
					syncData.setIsUpload(false);
				}
				if (syncData.getId() != null) {
					ambient_temperatures = syncData.getAmbient_temperature();
					soil_moistures = syncData.getSoil_moisture();
					lights = syncData.getLight();
				}
				// Same slot layout and range check as saveSyncNowData.
				int sub = data[2];
				if (!isSlotInRange(data, sub)) {
					return;
				}
				syncData.setSub(sub);
				for (int i = 0; i < 4; i++) {
					ambient_temperatures[sub * 4 + i] = data[(i + 1) * 4];
					soil_moistures[sub * 4 + i] = data[(i + 1) * 4 + 1];
					lights[sub * 4 + i] = data[(i + 1) * 4 + 2];
				}
				syncData.setMean_ambienttem(BleDataleTool.getMean(
						ambient_temperatures, sub));
				syncData
						.setAmbient_temperature(ambient_temperatures);

				syncData.setMean_light(BleDataleTool.getMean(lights, sub));
				syncData.setLight(lights);

				syncData.setMean_solimois(BleDataleTool.getMean(
						soil_moistures, sub));
				syncData.setSoil_moisture(soil_moistures);
				dbutils.saveSyncData(syncData);
				// Slot 5 completes the day: its tag is saved as synced, a day equal to lasts_data
				// raises a plant reminder when plant info exists, and a day equal to lasts_data +
				// 1 sends message 7.
				if (sub == 5) {
					// 保存已同步完的日期状态
					dbutils.saveSyncDay(datastates[row]);
					if (syncData.getData() == lasts_data && info != null) {
						// 生成提醒
						RemindUtils.workRemind(currnFlowerData, info, syncData,
								mHandler);
					}
					if (syncData.getData() == lasts_data + 1) {
						mHandler.obtainMessage(7, currnFlowerData)
								.sendToTarget();
					}
					syncData = null;
					// One requested day fewer; with two days requested syncday goes from 1 to 0
					// after the first and to -1 after the second, which ends the sync below.
					syncday = syncday - 1;
				}
				// Ending drops the queue head, resets both timestamps, sets step 6, records
				// last_sync_time and reports through messages 3 and 4 and an EventBus post;
				// workNextTask then starts live reading if "4" is queued, since step 6 alone
				// starts nothing.
				if (syncday <= -1) {
					if (taskItemList.size() > 0) {
						taskItemList.remove(0);
					}
					revice_time = 0;
					send_time = revice_time;
					curnt_step = 6;
					last_sync_time = System.currentTimeMillis();
					isRestart = false;
					mHandler.obtainMessage(3).sendToTarget();
					EventBus.getDefault().post(currnFlowerData,
							"to_check_startsyncno");
					mHandler.obtainMessage(4, currnFlowerData)
							.sendToTarget();
					workNextTask();
				} else {
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Otherwise reads the next packet after 250 ms.
					readOldDataForDevice();
				}
			}
		}
	}

	/**
	 * 实时同步命令
	 */
	private void syncNow(String uuid, byte[] data) {
		// Turns one live-reading packet into a DataNow sent as Handler message 5.
		if (uuid.equals(BleDataleTool.returnUUID(BleConsts.uuid_read_Data))) {
			if (data == null || data.length < 10) {
				return;
			}
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				DataNow now = new DataNow();
				// Day code is little-endian in bytes 1 and 2, then hour, minute and second sit in
				// bytes 3 to 5, temperature in byte 7, soil moisture in 8 and light in 9.
				int date = ((data[2] << 8) & 0xff00) | (data[1] & 0xff);
				int[] times = BleDataleTool.HmF2KDateToDate(date);
				now.setData(date);
				now.setDay(times[2]);
				now.setYear(times[0]);
				now.setMonth(times[1]);
				now.setSec(data[5]);
				now.setHour(data[3]);
				now.setMin(data[4]);
				now.setMac(currnFlowerData.getDevice_mac());
				// A zero soil or light reading is reported as 1; every other byte value passes
				// through as is.
				if (data[8] == 0) {
					now.setSoli(data[8] + 1);
				} else {
					now.setSoli(data[8]);
				}
				now.setTem(data[7]);
				if (data[9] == 0) {
					now.setLight(data[9] + 1);
				} else {
					now.setLight(data[9]);
				}
				mHandler.obtainMessage(5, now).sendToTarget();
			}
		}
	}

	/**
	 * Time of the latest request and of the latest callback; checkIsBleWork treats send_time
	 * greater than revice_time as an unanswered request, and setting both to 0 marks nothing
	 * pending.
	 */
	private long send_time = -1;
	private long revice_time = -1;
	/**
	 * Time the last sync finished; while it is 0 restart never fires.
	 */
	private long last_sync_time = 0;

	/**
	 * 判断数据包长度及时段下标是否在数组范围内
	 */
	private boolean isSlotInRange(byte[] data, int sub) {
		// Bytes up to index 18 are read, hence 19 as the minimum length. The slot's four positions
		// must fit all three arrays: with 24 bytes sub 5 gives end 24 and passes, sub 6 gives 28
		// and fails.
		if (data.length < 19 || sub < 0 || ambient_temperatures == null
				|| soil_moistures == null || lights == null) {
			return false;
		}
		int end = sub * 4 + 4;
		return end <= ambient_temperatures.length
				&& end <= soil_moistures.length && end <= lights.length;
	}

	/**
	 * 主服务会根据这个方法查看蓝牙是否可以正常工作
	 */
	public void checkIsBleWork() {
		// Watchdog for a connected link: a request older than ten seconds with no callback since
		// is repeated through workNextTask once services are known, or discovery is requested
		// again when they are not. Recent or answered requests only log, and an unconnected link
		// is left alone.
		if (getBleConnectionState() == 2) {
			if (send_time > revice_time) {// 有发送未收到
				if (System.currentTimeMillis() - send_time > 1000 * 10) {
					if (isdiscoverServices) {// 当发现服务信号时
						workNextTask();
					} else {
						if (gatt != null) {
							if (isdiscoverServices) {
								gatt.disconnect();
								mHandler.postDelayed(restconnect, 2000);
							} else {
								gatt.discoverServices();
							}
						}
					}
				} else {
					L.d("蓝牙工作中。。。。。");
				}
			} else {
				L.d("蓝牙工作中。。。。。");
			}
		}
	}

	/** 是否实时显示数据 */
	private volatile boolean isReadNow = false;

	/** 取消实时同步数据 */
	public void canlShowDataNow() {
		// Removes any queued live task and clears isReadNow, which ends the polling loop in
		// readSyncNowData's item after its current pass; step 7 falls back to 6, lower steps are
		// kept.
		if (taskItemList.contains("4")) {
			taskItemList.remove("4");
		}
		isReadNow = false;
		if(curnt_step>=6){
			curnt_step = 6;
		}
	}

	/** 请求实时同步数据 */
	public void showDataNow() {
		// Queues "4" at most once and sets isReadNow; workNextTask is called only when
		// getWorkTaskPostion() returns -1, otherwise the task stays queued for a later
		// workNextTask call.
		if (!taskItemList.contains("4")) {
			taskItemList.add("4");
		}
		isReadNow = true;
		if (getWorkTaskPostion() == -1) {
			workNextTask();
		}
	}

	/** 当工作线程组已经停止时可以让蓝牙开始新的工作 */
	public void startBleWork() {
		// The three sync tasks are queued only before the time check has finished, each at most
		// once.
		if(curnt_step<=0){
			if (!taskItemList.contains("1")) {
				taskItemList.add("1");
			}
			if (!taskItemList.contains("2")) {
				taskItemList.add("2");
			}
			if (!taskItemList.contains("3")) {
				taskItemList.add("3");
			}
		}
		// Only a fresh instance connects here; at step 0 the queued tasks wait for the next
		// workNextTask.
		if (curnt_step == -1) {
			connectDevice();
		}
	}
	/** 距上次同步超过28分钟时重新同步历史数据 */
	public void restart(){
		// Due only when a sync has finished before and more than 28 minutes (1,680,000 ms) have
		// passed since.
		boolean due = false;
		long currnttime = System.currentTimeMillis();
		if(last_sync_time!=0){
			if((currnttime-last_sync_time)>(28*1000*60)){
				due = true;
			}
		}
		// A due resync cancels live polling, resets the timestamps, queues today and history again
		// and restarts at step 2 after a 1.8 s pause on the calling thread; isRestart makes a
		// polling loop still winding down return to step 2 rather than 6. When not due, message 3
		// is sent instead.
		if(curnt_step>=6&&due){
			L.d("重新更新历史数据");
			canlShowDataNow();
			//取消实时同步
			isRestart = true;
			revice_time = 0;
			send_time = revice_time;
			if(!taskItemList.contains("2")){
				taskItemList.add("2");
			}
			if(!taskItemList.contains("3")){
				taskItemList.add("3");
			}
			curnt_step = 2;
			try {
				Thread.sleep(1800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			workNextTask();
		}else{
			mHandler.obtainMessage(3).sendToTarget();
		}
	}
	/**
	 * 读取和写入设备时间
	 */
	private BleTaskItem timeConnect = new BleTaskItem(1, new BleTaskListener() {

		@Override
		public void get() {
			// Step 0 reads the clock and step 1 writes it; at any other step this item does
			// nothing.
			switch (curnt_step) {
			case 0:
				readTimeForDevice();
				break;
			case 1:
				writeTimeToDevice();
				break;
			default:
				break;
			}
		}

		@Override
		public void update() {
			L.d("当前执行的任务序号：" + timeConnect.getPosition());
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	});

	/**
	 * 读取今日数据
	 */
	private BleTaskItem readTodayData = new BleTaskItem(2, new BleTaskListener() {

		@Override
		public void get() {
			// Acts only at step 2.
			switch (curnt_step) {
			case 2:
				readTodayDataForDevice();
				break;
			default:
				break;
			}
		}

		@Override
		public void update() {
			L.d("当前执行的任务序号：" + readTodayData.getPosition());
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	});

	/**
	 * 同步历史数据
	 */
	private BleTaskItem readOldData = new BleTaskItem(3, new BleTaskListener() {

		@Override
		public void get() {
			// Steps 3, 4 and 5 map to reading tags, writing the request packet and reading
			// history.
			switch (curnt_step) {
			case 3:
				readReadTimeTag();
				break;
			case 4:
				setReadTimeTag();
				break;
			case 5:
				readOldDataForDevice();
				break;
			default:
				break;
			}
		}

		@Override
		public void update() {
			L.d("当前执行的任务序号：" + readOldData.getPosition());
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	});

	/**
	 * 设置蓝牙同步实时数据，是一个循环同步；
	 */
	private BleTaskItem readSyncNowData = new BleTaskItem(4,
			new BleTaskListener() {

				@Override
				public void get() {
					// Polls every 750 ms while isReadNow stays set, holding this item until
					// canlShowDataNow or restart clears it; each answer arrives through syncNow.
					while (isReadNow) {
						readSyncNowData();
						try {
							Thread.sleep(750);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// On exit the step goes to 2 when a resync is pending, else to 6.
					if (isRestart) {
						curnt_step = 2;
					} else {
						curnt_step = 6;
					}
				}

				@Override
				public void update() {
					L.d("当前执行的任务序号：" + readSyncNowData.getPosition());
				}

				@Override
				public void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);

				}

			});
}
