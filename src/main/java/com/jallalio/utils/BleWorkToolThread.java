/*
 * Runs a background thread that holds a Bluetooth LE link to the sensor whose address the current
 * FlowerData names, and pulls its readings through a numbered sequence of steps kept in
 * curnt_step. For each step the run loop issues a GATT read or write and sets isworkcurrn.
 * MyBluetoothGattCallback gets the reply on another thread, checks its checksum, saves samples
 * through DataUtils and moves curnt_step on. The sequence checks the device clock and rewrites it
 * when it is off, reads the current day's samples, reads two rows of date tags, writes back which
 * days to fetch and then reads those days. It then parks at step 6 on this object's monitor until
 * showDataNow, restart or destory wakes it, and reports progress through Handler messages and
 * EventBus posts.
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

import com.jallalio.classes.DataNow;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.entity.DateState;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SyncData;
import com.jallalio.service.BleService;

import java.util.Calendar;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class BleWorkToolThread extends Thread {

	private BleService mService;

	/**
	 * Short characteristic identifiers that BleDataleTool.returnUUID expands into full UUID
	 * strings; the same expanded strings are compared with characteristic.getUuid().toString() to
	 * route each reply to its handler.
	 */
	public static final String uuid_read_name = "0000f200";
	public static final String uuid_read_version = "0000f201";
	public static final String uuid_read_write_time = "0000f202";

	public static final String uuid_read_write_usrinfo = "0000f203";

	public static final String uuid_read_write_setDateState = "0000f204";

	public static final String uuid_read_DateNow = "0000f205";

	public static final String uuid_read_EnvironmentalData = "0000f206";

	public static final String uuid_read_Data = "0000f207";
	/**
	 * Short identifier of the GATT service that every characteristic above is looked up in.
	 */
	public static final String uuid_service = "0000ff05";

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Keeps run() looping; set by startBleWork and cleared by destory.
	 */
	private boolean isblework = false;
	/**
	 * Restart requested during live polling (step 7); canlShowDataNow then jumps to step 2 instead
	 * of returning to 6.
	 */
	private boolean isRestart = false;
	/**
	 * True only once checkIsRunBle has found BLE support and an enabled adapter; startBleWork does
	 * nothing while it is false.
	 */
	private boolean isBle = false;
	/**
	 * Cleared by destory so the loop stops reconnecting and a connection that completes afterwards
	 * is closed in the callback.
	 */
	private boolean isConnectioning = true;
	/**
	 * Set by onServicesDiscovered; until then the connected loop keeps requesting discovery
	 * instead of dispatching steps.
	 */
	private boolean isdiscoverServices = false;
	/**
	 * First byte of every frame this class builds for writing.
	 */
	public static final byte HEAD = (byte) 0xf5;
	public static final long time_next = 500;
	/**
	 * 19-byte tag frame built by saveDataState and written by syncData_step05.
	 */
	private byte[] setShielddata = null;

	private DataUtils dbutils;

	/**
	 * Date code of each of the eight tag slots, indexed by byte 1 of an environmental-data frame
	 * in saveSyncData.
	 */
	private int[] readDataDay = null;

	/**
	 * Number of days still to fetch minus one; -1 means none remain and the round ends at step 6.
	 */
	private int syncday = -1;

	private BluetoothGatt gatt = null;
	private String DeviceAddress = null;

	private SyncData syncData = null;

	/**
	 * Samples of the record being filled, 24 per day as six slots of four; replaced by the stored
	 * arrays when the record already exists.
	 */
	private byte[] lights = null;
	private byte[] ambient_temperatures = null;
	private byte[] soil_moistures = null;

	private int connectState = BluetoothProfile.STATE_DISCONNECTED;

	/**
	 * Current step, 0 to 7; written by the GATT callbacks and the public control methods and read
	 * by the run loop, hence volatile.
	 */
	private volatile int curnt_step = -1;

	private MyBluetoothGattCallback mGattCallBack = new MyBluetoothGattCallback();
	private Handler mHandler;

	/**
	 * Milliseconds after a connection attempt before restconnect checks whether it succeeded.
	 */
	private long connecttime = 20000;
	/**
	 * Tag rows read in the current round: 1 after the first valid row, 2 after the second, reset
	 * to 0 when the round is evaluated.
	 */
	private int readsyncdaytagCount = -1;

	/**
	 * Eight tag entries: row 0 fills indices 0-3 and row 1 fills 4-7.
	 */
	private DateState[] datastates;

	public FlowerData currnFlowerData = null;
	private int readnowday_index = -1;
	/**
	 * Care data for the plant key; when it is null, saveSyncData skips reminders.
	 */
	private FmPlantInfo info = null;
	
	private long sync_data = 0;
	/**
	 * Date code of the day before today, set in saveSyncNowData; saveSyncData matches it for
	 * reminders and matches it plus one for the today message.
	 */
	private int lasts_data = 0;

	/**
	 * Leaves the link disconnected and the step at -1, so no step is dispatched until a connection
	 * callback sets step 0; checkIsRunBle runs here because startBleWork relies on isBle.
	 */
	public BleWorkToolThread(BleService service, FlowerData flowerData,
			Handler handler) {
		mService = service;
		dbutils = DataUtils.getInstantce();
		currnFlowerData = flowerData;
		info = PlantsDataHelper.getInstance().getPlantInfo(currnFlowerData.getPlant_key());
		curnt_step = -1;
		connectState = BluetoothProfile.STATE_DISCONNECTED;
		readsyncdaytagCount = 0;
		datastates = new DateState[8];
		mHandler = handler;
		isConnectioning = true;
		iswaiting = false;
		checkIsRunBle();
	}

	/**
	 * Checks in order for the BLE feature, an adapter and an enabled adapter; any failing check
	 * leaves isBle false. Once isBle is true the checks are not repeated, and the adapter is
	 * stored only when the feature exists.
	 */
	public void checkIsRunBle() {
		if (!isBle) {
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
					if (!mBluetoothAdapter.isEnabled()) {
						isBle = false;
					} else {
						isBle = true;
					}
				}
			}
		}
	}

	@Override
	public void run() {
		// Most passes sleep, block in the step-6 wait or issue one request, so the loop ends soon
		// after destory clears isblework and notifies.
		while (isblework) {
			dorunwork();
		}
	}

	private void dorunwork() {
		// Reconnects only while not shut down; the 2 s pause gives connectGatt time to report
		// before the state is checked again.
		if (connectState == BluetoothProfile.STATE_DISCONNECTED
				&& isConnectioning) {
			connectDevice();
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		} else if (connectState == BluetoothProfile.STATE_CONNECTING) {

		} else if (connectState == BluetoothProfile.STATE_CONNECTED) {
			// Discovery is requested again every 1.5 s until onServicesDiscovered sets the flag.
			if (!isdiscoverServices) {
				discoverServices();
				try {
					Thread.sleep(1500);
				} catch (Exception e) {
				}
			} else {
				// A request is awaiting its callback; poll every 500 ms until a handler clears
				// isworkcurrn.
				if (isworkcurrn) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
				} else {
					// Steps 0-5 mark a request as in flight before issuing it; the callback for
					// that characteristic clears isworkcurrn and usually advances curnt_step. A
					// cleared flag with an unchanged step runs the same step again on the next
					// pass.
					switch (curnt_step) {
					case 0:
						if (!isworkcurrn) {
							isworkcurrn = true;
							syncData_step01();
						}
						break;
					case 1:
						if (!isworkcurrn) {
							isworkcurrn = true;
							syncData_step02();
						}
						break;
					case 2:
						if (!isworkcurrn) {
							isworkcurrn = true;
							syncData_step03();
						}
						break;
					case 3:
						if (!isworkcurrn) {
							isworkcurrn = true;
							syncData_step04();
						}
						break;
					case 4:
						if (!isworkcurrn) {
							isworkcurrn = true;
							syncData_step05();
						}
						break;
					case 5:
						if (!isworkcurrn) {
							isworkcurrn = true;
							syncData_step06();
						}
						break;
					// Idle after a round: block on this object's monitor until showDataNow,
					// restart or destory notifies. The conditions are checked again under the lock
					// that those synchronized methods hold, so a step change made just before is
					// not slept through; the break inside the block keeps case 7 from running.
					case 6:
						synchronized (this) {
							if (!iswaiting && curnt_step == 6 && isblework) {
								try {
									iswaiting = true;
									this.wait();
								} catch (Exception e) {
									L.d(e.getLocalizedMessage());
								}
							}
							break;
						}

					// Live polling reads the current-reading characteristic about every 700 ms
					// without setting isworkcurrn; syncNow forwards each reply.
					case 7:
						readData(
								BleDataleTool.returnUUID(uuid_service),
								BleDataleTool.returnUUID(uuid_read_Data));
						try {
							Thread.sleep(700);
						} catch (Exception e) {
							L.d(e.getLocalizedMessage());
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Moves from idle to live polling and wakes the loop parked in case 6; any other step is left
	 * alone.
	 */
	public synchronized void showDataNow() {
		if (curnt_step == 6) {
			curnt_step = 7;
			if (iswaiting) {
				synchronized (this) {
					try {
						iswaiting = false;
						this.notify();
					} catch (Exception e) {
						L.d(e.getLocalizedMessage());
					}
				}
			}
		}
	}

	/**
	 * Ends live polling. A restart requested in the meantime goes to step 2, which reads today's
	 * samples and the tags again; otherwise the step returns to idle 6, and the next pass waits
	 * again.
	 */
	public synchronized void canlShowDataNow() {
		if (curnt_step == 7) {
			if (isRestart) {
				isRestart = false;
				curnt_step = 2;
				if (iswaiting) {
					synchronized (this) {
						try {
							iswaiting = false;
							this.notify();
						} catch (Exception e) {
							L.d(e.getLocalizedMessage());
						}
					}
				}
			} else {
				curnt_step = 6;
			}
		}
	}

	/**
	 * From idle it jumps to step 2 at once and wakes the loop. During live polling it only records
	 * the request for canlShowDataNow. In steps 0-5 it does nothing.
	 */
	public synchronized void restart() {
		if (curnt_step == 6) {
			isRestart = false;
			curnt_step = 2;
			if (iswaiting) {
				synchronized (this) {
					try {
						iswaiting = false;
						this.notify();
					} catch (Exception e) {
						L.d(e.getLocalizedMessage());
					}
				}
			}
		} else if (curnt_step == 7) {
			isRestart = true;
		}
	}

	// 是否已发出连接请求
	private boolean isSendConntext = false;

	/**
	 * With no bound address nothing happens, and the loop retries after its 2 s pause. A bound
	 * address that differs from the current one first drops the old link. The restconnect timeout
	 * is posted even when ConnectDevice refused.
	 */
	private void connectDevice() {
		if (currnFlowerData.getDevice_mac() != null) {
			if (DeviceAddress != null
					&& !currnFlowerData.getDevice_mac().equals(DeviceAddress)) {
				L.d("如果植物绑定的设备于原来的不一样，断开设备链接新设备");
				disconnect();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					L.d(e.getLocalizedMessage());
				}
			}
			isSendConntext = ConnectDevice(currnFlowerData.getDevice_mac());
			mHandler.postDelayed(restconnect, connecttime);
		}
	}

	/**
	 * Connection timeout: if the link is up it announces the connected state again; otherwise it
	 * forces DISCONNECTED so the loop leaves the connecting branch and tries again.
	 */
	private Runnable restconnect = new Runnable() {

		@Override
		public void run() {
			mHandler.removeCallbacks(restconnect);
			if (connectState == BluetoothProfile.STATE_CONNECTED) {
				mHandler.obtainMessage(0,
						BluetoothProfile.STATE_CONNECTED, -1,
						currnFlowerData.getDevice_mac()).sendToTarget();
			} else {
				connectState = BluetoothProfile.STATE_DISCONNECTED;
			}
		}
	};

	/**
	 * Starts with disconnect, which also cancels the timeout and posts a disconnected message. It
	 * returns false without touching connectState when the adapter, address or device is missing
	 * or the adapter is off, so the loop retries. On success the state stays CONNECTING until
	 * onConnectionStateChange reports.
	 */
	public boolean ConnectDevice(String address) {
		L.d("设备开始连接：" + address);
		disconnect();
		if (mBluetoothAdapter == null || address == null) {
			L.d(DeviceAddress
					+ "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			L.d(DeviceAddress
					+ "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		final BluetoothDevice device = mBluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			L.d(DeviceAddress + "Device not found.  Unable to connect.");
			return false;
		}
		DeviceAddress = address;
		connectState = BluetoothProfile.STATE_CONNECTING;
		gatt = device.connectGatt(mService, false, mGattCallBack);
		L.d(DeviceAddress + "Trying to create a new connection.");
		return true;
	}

	public void disconnect() {
		// connectState is forced to DISCONNECTED only when a GATT object existed, but message 0
		// with STATE_DISCONNECTED is posted on every call.
		mHandler.removeCallbacks(restconnect);
		if (gatt != null) {
			connectState = BluetoothProfile.STATE_DISCONNECTED;
			if (gatt != null) {
				gatt.disconnect();
			}
			if (gatt != null) {
				gatt.close();
			}
			gatt = null;
		}
		mHandler.obtainMessage(0,
				BluetoothProfile.STATE_DISCONNECTED, -1, currnFlowerData.getDevice_mac())
				.sendToTarget();
	}

	public void startBleWork() {
		// Starts only when BLE was found usable; isAlive prevents a second start while the loop
		// runs, and a Thread object can be started only once.
		if (isBle) {
			isblework = true;
			if (!isAlive()) {
				start();
			}
		}
	}

	public void destory() {
		// The flags are cleared before notify so the woken loop sees isblework false and exits;
		// the link is closed after that.
		isblework = false;
		isConnectioning = false;
		synchronized (this) {
			notify();
		}
		try {
			disconnect();
		} catch (Exception e) {
			L.d(e.getLocalizedMessage());
		}
	}

	public String getBleDeviceAddress() {
		return DeviceAddress;
	}

	public void setFlowerData(FlowerData flowerData) {
		// The next connectDevice compares this record's address with DeviceAddress and reconnects
		// if they differ.
		currnFlowerData = flowerData;
	}

	public int getSyncSteps() {
		return curnt_step;
	}

	public int getBleConnectionState() {
		return connectState;
	}

	// 第一步获取设备时间
	public void syncData_step01() {
		// The reply goes to compareToTime, which chooses step 1 (write the clock) or step 2.
		readData(
				BleDataleTool.returnUUID(uuid_service),
				BleDataleTool
						.returnUUID(BleWorkToolThread.uuid_read_write_time));
	}

	// 第二步写设备的时间
	public void syncData_step02() {
		// Set before writing, so if the write fails or its check does not match, the loop next
		// runs case 2 (reading today's samples) instead of repeating this write.
		curnt_step = 2;
		byte[] date = new byte[8];
		Calendar calendar = Calendar.getInstance();
		date[0] = HEAD;
		// Frame layout: HEAD, year minus 2000, zero-based month as Calendar gives it, day of month
		// minus one, hour, minute, second, checksum; compareToTime decodes the same layout.
		date[1] = (byte) (calendar.get(Calendar.YEAR) - 2000);
		date[2] = (byte) calendar.get(Calendar.MONTH);
		date[3] = (byte) (calendar.get(Calendar.DAY_OF_MONTH) - 1);
		date[4] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
		date[5] = (byte) calendar.get(Calendar.MINUTE);
		date[6] = (byte) calendar.get(Calendar.SECOND);
		// Checksum from BleDataleTool.CalcCheckSum over the frame, placed in the last byte, in the
		// same way replies are checked.
		date[7] = BleDataleTool.CalcCheckSum(date, date.length);
		writeData(
				BleDataleTool.returnUUID(uuid_service),
				BleDataleTool
						.returnUUID(BleWorkToolThread.uuid_read_write_time),
				date);
	}

	// 第三步 读取当天数据
	public void syncData_step03() {
		// Set before reading because the request is issued from case 2; saveSyncNowData calls this
		// again for each slot until slot 5 arrives.
		curnt_step = 3;
		readData(BleDataleTool.returnUUID(uuid_service),
				BleDataleTool.returnUUID(uuid_read_DateNow));
	}

	// 第四步获取同步标签
	public void syncData_step04() {
		// Each call reads one tag row; saveDataState calls it again until two rows have arrived.
		readData(
				BleDataleTool.returnUUID(uuid_service),
				BleDataleTool
						.returnUUID(BleWorkToolThread.uuid_read_write_setDateState));
	}

	// 第五步设置同步标签
	protected void syncData_step05() {
		// Sends the frame saveDataState built; dealwithForWrite advances to step 5 on a matching
		// reply.
		writeData(
				BleDataleTool.returnUUID(uuid_service),
				BleDataleTool
						.returnUUID(BleWorkToolThread.uuid_read_write_setDateState),
				setShielddata);
	}

	// 第六步 同步数据
	public void syncData_step06() {
		// Reads one frame per call; saveSyncData keeps calling this until syncday drops below
		// zero.
		readData(BleDataleTool.returnUUID(uuid_service),
				BleDataleTool.returnUUID(uuid_read_EnvironmentalData));
	}

	public synchronized void writeData(String uuidservice, String uuidchar,
			byte[] data) {
		// If the link, service or characteristic is missing, nothing is sent and no callback
		// follows, so isworkcurrn stays set until a connection change clears it.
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

	public void readData(String uuidservice, String uuidchar) {
		// The reply arrives in onCharacteristicRead; as in writeData, a missing service or
		// characteristic sends nothing.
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

	public void discoverServices() {
		if (gatt != null) {
			gatt.discoverServices();
		}
	}

	private static boolean isSlotInRange(int sub, byte[] values) {
		// Slot sub covers indices sub*4 to sub*4+3. With 24-entry arrays, slots 0-5 pass; slot 6
		// would need 28 entries and fails, as does any negative slot.
		return sub >= 0 && (sub + 1) * 4 <= values.length;
	}

	// 24 个采样值中非零值的平均数
	public int getMean(byte[] data, int sub) {
		// Bytes are signed, so stored values above 127 add in as negative; the result is truncated
		// by integer division, and an array shorter than 24 throws. Example: 10, 20 and 22 zeros
		// give 30 / 2 = 15; all zeros give 0.
		int sum = 0;
		int lenght = 0;
		for (int i = 0; i < 24; i++) {
			if (data[i] != 0) {
				sum = sum + data[i];
				lenght++;
			}
		}
		if (lenght == 0) {
			return 0;
		}
		return sum / lenght;
	}

	public void compareToTime(String uuid, byte[] data) {
		// Acts only on replies from the time characteristic; each other read handler filters on
		// its own UUID in the same way.
		if (uuid.equals(BleDataleTool
				.returnUUID(uuid_read_write_time))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);

			L.d("SUM吗为：" + SUM + ",是否相等：" + (SUM == data[data.length - 1]));

			// On a checksum mismatch only isworkcurrn is cleared and the step stays 0, so the
			// clock is read again.
			if (SUM == data[data.length - 1]) {
				int year = data[1] + 2000;
				int month = data[2] + 1;
				int day = data[3] + 1;
				int hour = data[4];
				int min = data[5];
				int sec = data[6];
				L.d(year + ":" + month + ":" + day + "  " + hour + ":" + min
						+ ":" + sec);
				Calendar calendar = Calendar.getInstance();
				L.d(calendar.get(Calendar.YEAR) + ":"
						+ (calendar.get(Calendar.MONTH) + 1)
						+ ":"
						+ calendar.get(Calendar.DAY_OF_MONTH)
						+ ":"
						+ calendar.get(Calendar.HOUR_OF_DAY)
						+ ":"
						+ calendar.get(Calendar.MINUTE)
						+ ":"
						+ calendar.get(Calendar.SECOND) + ":");
				long phoneTime = System.currentTimeMillis();
				
				// month-1 converts back to Calendar's zero-based month; the device time is read in
				// the phone's default zone.
				calendar.set(year,month-1,day,hour,min,sec);
				
				long deviceTime = calendar.getTimeInMillis();
				// A gap of a full minute or more either way triggers a rewrite: a device 90 s
				// behind gives step 1, and one 30 s behind gives step 2.
				if (Math.abs(phoneTime - deviceTime) >= 60000) {
					// 写时间
					L.d("写入时间的设备" + DeviceAddress);
					isworkcurrn = false;
					curnt_step = 1;
				} else {
					// 开始同步数据
					L.d("开始同步的设备" + DeviceAddress);
					isworkcurrn = false;
					curnt_step = 2;
				}
			} else {
				isworkcurrn = false;
			}
		}
	}

	public void saveSyncNowData(String uuid, byte[] data) {
		if (uuid.equals(BleDataleTool
				.returnUUID(uuid_read_DateNow))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {

				Calendar calendar = Calendar.getInstance();
				// Today's date code, built from the zero-based month and the day of month minus
				// one as in the clock frame; the code just below it is kept as yesterday.
				int readdata = BleDataleTool.DateToF2KDate(
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH) - 1);
				
				lasts_data = readdata - 1;
				
				// Reuses today's stored record if there is one; otherwise starts a new one with
				// empty 24-sample arrays, marked not uploaded.
				syncData = dbutils.getSyncData(currnFlowerData, readdata);
				if (syncData == null) {
					syncData = new SyncData();
					lights = new byte[24];
					ambient_temperatures = new byte[24];
					soil_moistures = new byte[24];
					syncData.setUser_id(currnFlowerData.getUser_id());
					if(currnFlowerData.getMy_plant_id()==null){
						syncData.setFlower_Id(StringUtls.getLocatiPlantID(currnFlowerData.getId()));
					}else{
						syncData.setFlower_Id(currnFlowerData.getMy_plant_id());
					}
					syncData.setData(readdata);
					int[] times = BleDataleTool.HmF2KDateToDate(readdata);
					syncData.setYear(times[0]);
					syncData.setMonth(times[1]);
					syncData.setDay(times[2]);
					syncData.setIsUpload(false);
				}
				// A stored record brings its own arrays, so the new slot is merged into the
				// samples already saved.
				if (syncData.getId() != null) {
					ambient_temperatures = syncData.getAmbient_temperature();
					soil_moistures = syncData.getSoil_moisture();
					lights = syncData.getLight();
				}
				// Byte 2 is the slot. Frames shorter than 19 bytes or with slots outside the
				// arrays are dropped with the step at 3, so the loop goes on to reading tags.
				int sub = data[2];
				if (data.length < 19 || !isSlotInRange(sub, ambient_temperatures)
						|| !isSlotInRange(sub, soil_moistures)
						|| !isSlotInRange(sub, lights)) {
					isworkcurrn = false;
					return;
				}
				syncData.setSub(sub);
				readnowday_index = sub;
				// Four samples per frame, one per 4-byte group starting at byte 4: temperature at
				// 4, 8, 12 and 16, moisture one byte later, light two bytes later. Example: slot 2
				// fills indices 8-11.
				for (int i = 0; i < 4; i++) {
					ambient_temperatures[sub * 4 + i] = data[(i + 1) * 4];
					soil_moistures[sub * 4 + i] = data[(i + 1) * 4 + 1];
					lights[sub * 4 + i] = data[(i + 1) * 4 + 2];
				}
				syncData.setMean_ambienttem(getMean(ambient_temperatures, sub));
				syncData.setAmbient_temperature(ambient_temperatures);
				syncData.setMean_light(getMean(lights, sub));
				syncData.setLight(lights);
				syncData.setMean_solimois(getMean(soil_moistures, sub));
				syncData.setSoil_moisture(soil_moistures);
				dbutils.saveSyncData(syncData);

				// Slot 5 is the last of six, so the day is complete: message 7 is sent and step 3
				// (read tags) follows. Otherwise the next slot is requested at once and
				// isworkcurrn stays set.
				if (readnowday_index == 5) {
					mHandler.obtainMessage(7,
							currnFlowerData).sendToTarget();
					isworkcurrn = false;
					curnt_step = 3;
				} else {
					syncData_step03();
				}
			} else {
				// A bad checksum clears isworkcurrn with the step at 3, so the loop moves on to
				// reading tags.
				isworkcurrn = false;
			}
		}
	}

	public void saveDataState(String uuid, byte[] data) {
		if (uuid.equals(BleDataleTool
				.returnUUID(uuid_read_write_setDateState))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				// Counted before the row is parsed, so any valid frame counts, even one whose row
				// number is neither 0 nor 1.
				readsyncdaytagCount++;
				int row = data[1];
				if (row == 0) {
					for (int j = 0; j < 4; j++) {
						// Each entry uses four bytes starting at byte 2: the date code
						// little-endian in the first two, then the count big-endian in the next
						// two, read as a signed short. Example for entry 1: date from bytes 7 and
						// 6, count from bytes 8 and 9.
						int date = (((data[j * 4 + 3] << 8) & 0xff00) | (data[j * 4 + 2] & 0xff));
						DateState d = new DateState();
						int[] times = BleDataleTool.HmF2KDateToDate(date);
						d.setYear(times[0]);
						d.setUser_id(currnFlowerData.getUser_id());
						if(currnFlowerData.getMy_plant_id()==null){
							d.setFlower_Id(StringUtls.getLocatiPlantID(currnFlowerData.getId()));
						}else{
							d.setFlower_Id(currnFlowerData.getMy_plant_id());
						}
						d.setMonth(times[1]);
						d.setDay(times[2]);
						d.setData(date);
						int count = (short) (((data[j * 4 + 4] << 8) & 0xff00) | (data[j * 4 + 5] & 0xff));
						d.setCount(count);
						datastates[j] = d;
						L.d("第" + row + "行，" + d.toString());
					}
				}
				if (row == 1) {
					for (int j = 0; j < 4; j++) {
						int date = (((data[j * 4 + 3] << 8) & 0xff00) | (data[j * 4 + 2] & 0xff));
						DateState d = new DateState();
						int[] times = BleDataleTool.HmF2KDateToDate(date);
						d.setUser_id(currnFlowerData.getUser_id());
						if(currnFlowerData.getMy_plant_id()==null){
							d.setFlower_Id(StringUtls.getLocatiPlantID(currnFlowerData.getId()));
						}else{
							d.setFlower_Id(currnFlowerData.getMy_plant_id());
						}
						d.setYear(times[0]);
						d.setMonth(times[1]);
						d.setDay(times[2]);
						d.setData(date);
						int count = (short) (((data[j * 4 + 4] << 8) & 0xff00) | (data[j * 4 + 5] & 0xff));
						d.setCount(count);
						datastates[j + 4] = d;

						L.d("第" + row + "行，" + d.toString());
					}
				}
				// After one row, read the next; after two, evaluate only if all eight entries are
				// filled, otherwise start the two-row read again.
				if (readsyncdaytagCount == 1) {
					// 读取下一行同步标签
					syncData_step04();
				} else if (readsyncdaytagCount == 2) {
					// 开始对比同步数据
					for (int i = 0; i < datastates.length; i++) {
						if (datastates[i] == null) {
							readsyncdaytagCount = 0;
							syncData_step04();
							return;
						}
					}
					readsyncdaytagCount = 0;
					Calendar calendar = Calendar.getInstance();
					BleDataleTool.DateToF2KDate(
							calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH) - 1);

					// Tag frame: HEAD, 0, then two bytes per slot holding the low and high bytes
					// of the date code for days to fetch and zeros for the rest, with the checksum
					// in byte 18.
					readDataDay = new int[8];
					setShielddata = new byte[19];
					setShielddata[0] = HEAD;
					setShielddata[1] = 0;
					syncday = -1;
					for (int i = 0; i < datastates.length; i++) {
						if (datastates[i] != null) {
							L.d(datastates[i].toString());
							boolean fetch = false;
							// A zero date code is never fetched; other days are fetched when
							// dbutils.comparTo says so.
							if (datastates[i].getData() == 0) {
								fetch = false;
							} else {
								fetch = dbutils.comparTo(datastates[i]);
							}
							System.out.println("日期："+datastates[i].getData()+ ",结果"+fetch);
							int day = datastates[i].getData();
							readDataDay[i] = day;
							if (fetch) {
								setShielddata[i * 2 + 2] = (byte) day;
								setShielddata[i * 2 + 3] = (byte) (day >> 8);
								// syncday ends as the number of fetched days minus one: three days
								// give 2, none gives -1.
								syncday++;
							} else {
								setShielddata[i * 2 + 2] = 0;
								setShielddata[i * 2 + 3] = 0;
								// Skipped slots are cleared so only days being fetched keep a tag
								// entry.
								datastates[i] = null;
							}
						}
					}
					int sum = BleDataleTool.CalcCheckSum(setShielddata,
							setShielddata.length);
					setShielddata[setShielddata.length - 1] = (byte) sum;
					// Nothing to fetch: the round ends at step 6 without writing the tag frame,
					// after announcing completion through EventBus and messages 3 and 4.
					if (syncday <= -1) {
						isworkcurrn = false;
						curnt_step = 6;
						EventBus.getDefault().post(currnFlowerData,
								"to_check_startsyncno");
						EventBus.getDefault().post(currnFlowerData,
								"upload_reminder");
						mHandler.obtainMessage(3).sendToTarget();
						mHandler.obtainMessage(4, currnFlowerData)
								.sendToTarget();
						return;
					}
					isworkcurrn = false;
					// Otherwise step 4 writes the tag frame next.
					curnt_step = 4;
				}
			} else {
				isworkcurrn = false;
			}
		}
	}

	public void dealwithForWrite(String uuid, byte[] data) {
		// Confirms a write by checking the checksum of the characteristic value handed to
		// onCharacteristicWrite: a match on the clock write advances to step 2, a match on the tag
		// write to step 5. On a mismatch only isworkcurrn is cleared, so the tag write repeats,
		// while the clock write moves on because syncData_step02 already set step 2.
		if (uuid.equals(BleDataleTool
				.returnUUID(uuid_read_write_time))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				L.d("设置时间成功");
				isworkcurrn = false;
				curnt_step = 2;
			} else {
				L.d("设置时间失败");
				isworkcurrn = false;
			}
		}
		if (uuid.equals(BleDataleTool
				.returnUUID(uuid_read_write_setDateState))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				L.d("设置时间标签成功");
				isworkcurrn = false;
				curnt_step = 5;
			} else {
				L.d("设置时间标失败");
				isworkcurrn = false;
			}
		}
	}

	public void saveSyncData(String uuid, byte[] data) {
		if (uuid.equals(BleDataleTool
				.returnUUID(uuid_read_EnvironmentalData))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {
				// Byte 1 selects the tag slot (0-7) and so the day; byte 2 selects the sample
				// slot. Short frames or out-of-range slots are dropped with the step left at 5, so
				// the next pass reads again.
				if (data.length < 19 || readDataDay == null || data[1] < 0
						|| data[1] >= readDataDay.length
						|| data[1] >= datastates.length) {
					isworkcurrn = false;
					return;
				}
				int readdata = readDataDay[data[1]];
				syncData = dbutils.getSyncData(currnFlowerData, readdata);
				// Stored or new, the record is marked not uploaded because it is about to change.
				if (syncData == null) {
					syncData = new SyncData();
					lights = new byte[24];
					ambient_temperatures = new byte[24];
					soil_moistures = new byte[24];
					syncData.setUser_id(currnFlowerData.getUser_id());
					if(currnFlowerData.getMy_plant_id()==null){
						syncData.setFlower_Id(StringUtls.getLocatiPlantID(currnFlowerData.getId()));
					}else{
						syncData.setFlower_Id(currnFlowerData.getMy_plant_id());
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
				int sub = data[2];
				if (!isSlotInRange(sub, ambient_temperatures)
						|| !isSlotInRange(sub, soil_moistures)
						|| !isSlotInRange(sub, lights)) {
					isworkcurrn = false;
					return;
				}
				syncData.setSub(sub);
				for (int i = 0; i < 4; i++) {
					ambient_temperatures[sub * 4 + i] = data[(i + 1) * 4];
					soil_moistures[sub * 4 + i] = data[(i + 1) * 4 + 1];
					lights[sub * 4 + i] = data[(i + 1) * 4 + 2];
				}
				syncData.setMean_ambienttem(getMean(ambient_temperatures, sub));
				syncData.setAmbient_temperature(ambient_temperatures);
				syncData.setMean_light(getMean(lights, sub));
				syncData.setLight(lights);
				syncData.setMean_solimois(getMean(soil_moistures, sub));
				syncData.setSoil_moisture(soil_moistures);

				dbutils.saveSyncData(syncData);
				// Slot 5 completes a day: its tag entry is saved, yesterday's record triggers
				// reminders when plant info exists, today's record triggers message 7, and one day
				// is taken off syncday.
				if (sub == 5) {
					dbutils.saveSyncDay(datastates[data[1]]);
					if(syncData.getData().intValue()==lasts_data&&info!=null){
						RemindUtils.workRemind(currnFlowerData, info, syncData,
								mHandler);
					}
					if(syncData.getData().intValue()==(lasts_data+1)){
						mHandler.obtainMessage(7, currnFlowerData).sendToTarget();
					}
					syncday--;
				}
				// Example: two days to fetch start syncday at 1. The first completed day makes it
				// 0 and reading continues; the second makes it -1 and the round ends at step 6.
				if (syncday <= -1) {
					isworkcurrn = false;
					curnt_step = 6;
					mHandler.obtainMessage(3).sendToTarget();
					EventBus.getDefault().post(currnFlowerData,
							"to_check_startsyncno");
					mHandler.obtainMessage(4, currnFlowerData)
							.sendToTarget();
				} else {
					syncData_step06();
				}
			} else {
				// A bad checksum leaves the step at 5, so the frame is requested again.
				isworkcurrn = false;
			}
		}
	}

	private void syncNow(String uuid, byte[] data) {
		// Live-reading frame: date code little-endian in bytes 1-2, hour, minute and second in
		// bytes 3-5, temperature in 7, moisture in 8, light in 9. Frames that fail the check are
		// dropped, and step 7 keeps polling regardless.
		if (uuid.equals(BleDataleTool
				.returnUUID(uuid_read_Data))) {
			byte SUM = BleDataleTool.CalcCheckSum(data, data.length);
			if (SUM == data[data.length - 1]) {

				DataNow now = new DataNow();
				int date = (((data[2] << 8) & 0xff00) | (data[1] & 0xff));
				int[] times = BleDataleTool.HmF2KDateToDate(date);
				now.setData(date);
				now.setDay(times[2]);
				now.setYear(times[0]);
				now.setMonth(times[1]);
				now.setSec(data[5]);
				now.setHour(data[3]);
				now.setMin(data[4]);
				now.setMac(currnFlowerData.getDevice_mac());
				// A zero moisture or light value is reported as 1.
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
				// 将为数据返回给service传递给work
				mHandler.obtainMessage(5, now)
						.sendToTarget();
			}
		}
	}

	// 是否等待
	private volatile boolean iswaiting = false;
	/**
	 * True while a request issued by the run loop awaits its callback. Handlers that chain another
	 * read (today's slots, tag rows, environmental frames) leave it set; the other outcomes clear
	 * it.
	 */
	private volatile boolean isworkcurrn = false;

	/**
	 * Runs on the Bluetooth callback thread, concurrently with run(); it shares curnt_step,
	 * isworkcurrn, connectState and isdiscoverServices with the loop.
	 */
	private class MyBluetoothGattCallback extends BluetoothGattCallback {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Any state report ends the pending connection timeout; the flower record's connection
			// state is updated and posted on every change.
			mHandler.removeCallbacks(restconnect);
			String address = gatt.getDevice().getAddress();
			currnFlowerData.setConnect_state(newState);
			EventBus.getDefault().post(currnFlowerData,
					"to_update_flower_data");
			L.d("当前设备：" + gatt.getDevice().getName() + ":" + address);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (newState == BluetoothGatt.STATE_CONNECTED) {
					L.d("设备已经连接上：" + address);
					// A link to an address other than the one requested is closed.
					if (!address.equals(DeviceAddress)) {
						gatt.disconnect();
						gatt.close();
					} else {
						// After destory the fresh link is closed and the references are dropped;
						// otherwise the sync starts over from step 0 and discovery is requested
						// right away.
						if (!isConnectioning) {
							gatt.disconnect();
							gatt.close();
							mHandler.obtainMessage(
									0,
									BluetoothProfile.STATE_DISCONNECTED, -1,
									currnFlowerData.getDevice_mac())
									.sendToTarget();
							currnFlowerData = null;
							mHandler = null;
						}else{
							curnt_step = 0;
							isworkcurrn = false;
							isdiscoverServices = false;
							mHandler.obtainMessage(
									0, newState,
									-1, address).sendToTarget();
							connectState = BluetoothGatt.STATE_CONNECTED;
							gatt.discoverServices();
						}
					}
				} else {
					// A disconnect of the current device resets the flags, and connectDevice runs
					// again on the loop's next pass.
					if (address.equals(DeviceAddress)) {
						isdiscoverServices = false;
						isworkcurrn = false;
						connectState = BluetoothProfile.STATE_DISCONNECTED;
						mHandler.obtainMessage(
								0, newState,
								-1, address).sendToTarget();
					}
				}
			} else {
				// Failed status for the current device: wait 2 s on this thread, reset the flags,
				// close the link (which posts its own disconnected message) and report again.
				if (address.equals(DeviceAddress)) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					L.d("设备返回状态失败：" + DeviceAddress);
					connectState = BluetoothProfile.STATE_DISCONNECTED;
					isdiscoverServices = false;
					isworkcurrn = false;
					disconnect();
					mHandler.obtainMessage(
							0, connectState,
							-1, address).sendToTarget();
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			// The flag is set whatever the status, so the loop starts dispatching steps after any
			// discovery result.
			isdiscoverServices = true;
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				UUID uuid = characteristic.getUuid();
				byte[] data = characteristic.getValue();
				dealwithForWrite(uuid.toString(), data);
			} else {
				// A failed write clears isworkcurrn with curnt_step unchanged, so the loop
				// dispatches the step curnt_step holds again.
				isworkcurrn = false;
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				UUID uuid = characteristic.getUuid();
				// 将接受ble的原始数据去处理

				byte[] data = characteristic.getValue();
				// Every handler receives each frame and returns without acting unless the UUID is
				// its own.
				compareToTime(uuid.toString(), data);
				saveSyncNowData(uuid.toString(), data);
				saveDataState(uuid.toString(), data);
				saveSyncData(uuid.toString(), data);
				syncNow(uuid.toString(), data);
			} else {
				// A failed read clears isworkcurrn, so the loop issues the current step's request
				// again.
				isworkcurrn = false;
			}
		}
	};

}
