/*
 * Runs as a bound Android service that keeps Bluetooth LE links to the current user's plant
 * devices, one BleWorkToolNewThread per device. It relays their results to UI handlers, a
 * show-data listener and EventBus. Requests arrive as BleEvent posts on onEventAsync or as
 * Bluetooth on/off broadcasts. A connect round reads the stored flowers, scans up to 10 s for
 * their MACs, then creates tools for the ones found in batches posted 8 s apart. mHandler, which
 * is handed to each tool, receives codes that drive live data, uploads, reminder notifications and
 * a 30 minute timer that restarts every tool, while a background thread polls the tools every 7
 * seconds.
 */
package com.jallalio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.ble.BleWorkToolNewThread;
import com.jallalio.classes.BleEvent;
import com.jallalio.classes.DataNow;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.inter.OnBleCallBack;
import com.jallalio.inter.ShowDataLCallback;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.UpdateMyPlantDataModel;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BleService extends Service implements OnBleCallBack {

	private final String TAG = BleService.class.getSimpleName();
	/**
	 * The what codes sent to registered UI handlers: RETURN_CONNECT_RESULF with arg1 as profile
	 * state and obj as address, RETURN_ERROR with obj as text, and RETURN_SYNC_END with no
	 * payload. RETURN_SYNC_NOW goes to the show-data listener instead.
	 */
	public final static int RETURN_CONNECT_RESULF = 10;
	public final static int RETURN_ERROR = 11;
	public final static int RETURN_SYNC_NOW = 12;
	public final static int RETURN_SYNC_END = 13;
	public final static int TO_OPEN_BLE = 25;
	/**
	 * Reminder notification id, static and incremented after each post, so every reminder gets its
	 * own entry instead of replacing the last one, and ids keep counting across service instances
	 * in one process.
	 */
	private static int notication_flag = 0;
	/**
	 * True while downtimeer runs; it guards against starting the timer twice and lets the
	 * disconnect paths cancel it only when it is running.
	 */
	private boolean isdowntimerstart = false;
	/**
	 * Static, so UI handlers registered before the service exists still receive results;
	 * ConnectionResult, ReadDataResult and handler code 3 read it.
	 */
	private static ArrayList<Handler> handlers = new ArrayList<Handler>();
	/**
	 * Flowers picked by connectAll for the current round: stored flowers with a MAC and no tool
	 * yet. Connect batches look up their flower here by MAC.
	 */
	private List<FlowerData> connectLists;
	private static ShowDataLCallback showLisntener = null;
	/**
	 * Flower whose live data is shown; set by handler code 1 and cleared by code 2. A tool created
	 * later for an equal flower starts live data at once.
	 */
	private FlowerData syncingFloerData = null;

	/**
	 * Runs 30 minutes (30 * 60 * 1000 = 1,800,000 ms) once started by handler code 3. The 20 s
	 * ticks are ignored, and on finish every tool is told to restart.
	 */
	private CountDownTimer downtimeer = new CountDownTimer(30 * 60 * 1000, 20 * 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			L.d("定时器结束");
			isdowntimerstart = false;
			for (BleWorkToolNewThread bleWorkTool : bletools) {
				bleWorkTool.restart();
			}
		}
	};

	/**
	 * Binder for in-process clients; getService hands out the service instance itself, so callers
	 * invoke its public methods directly.
	 */
	public class ServiceBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	private ServiceBinder binder = new ServiceBinder();
	/**
	 * Copy-on-write, so CheckRunable's background loop and the timer's for-each iterate a snapshot
	 * while the main thread adds or removes tools.
	 */
	private CopyOnWriteArrayList<BleWorkToolNewThread> bletools;
	/**
	 * True while CheckThread should run; CheckRunable loops on it, so setting it false lets the
	 * thread end after its current 7 s sleep.
	 */
	private boolean isCheck = false;

	/**
	 * Resets state and reads the adapter through checkBleOpen before anything can scan, since
	 * scanBleDevice and cancleScan use mBluetoothAdapter. EventBus and the state receiver are
	 * registered here and released in onDestroy.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		bletools = new CopyOnWriteArrayList<BleWorkToolNewThread>();
		isBle = false;
		checkBleOpen();
		isScaning = false;
		connectLists = new ArrayList<>();
		EventBus.getDefault().register(this);
		syncingFloerData = null;// 数据现在清空查看数据的对象
		registerReceiver(blueStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		isConnect = false;
		reminder_title = getString(R.string.reminder_notication_title);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_REDELIVER_INTENT asks the system to recreate the service after it is killed and
		// redeliver the last intent.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		// Releases both registrations, then tears down every tool, the scan and the pending posts.
		unregisterReceiver(blueStateBroadcastReceiver);
		EventBus.getDefault().unregister(this);
		disconnectAll();
		super.onDestroy();
	}

	/**
	 * Adding the same handler twice is ignored, so each handler gets one message per result.
	 */
	public static void setHandler(Handler uiHandler) {
		if (!handlers.contains(uiHandler)) {
			handlers.add(uiHandler);
		}
	}

	public static void removeHandler(Handler uiHandler) {
		if (handlers != null && handlers.contains(uiHandler)) {
			handlers.remove(uiHandler);
		}
	}

	public static void setShowDataListener(ShowDataLCallback listener) {
		showLisntener = listener;
	}

	public static void removeShowDataListener() {
		showLisntener = null;

	}

	/**
	 * Finds the first tool with this address. With none, an error goes out through ReadDataResult;
	 * otherwise the tool is asked to stop live data and any exception is swallowed.
	 */
	protected void StopSyncNow(String address) {
		L.d("当前实时的蓝牙设备：" + address);
		BleWorkToolNewThread bletool = null;
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			if (address.equals(d.getBleDeviceAddress())) {
				bletool = d;
				break;
			}
		}

		if (bletool == null) {
			ReadDataResult(address, "蓝牙设备已经停止", null);
		} else {
			try {
				bletool.canlShowDataNow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Live data starts only on a tool whose state is STATE_CONNECTED; a missing or not yet
	 * connected tool yields RETURN_ERROR to the UI handlers instead.
	 */
	protected void StartSyncNow(String address) {
		L.d("当前实时的蓝牙设备：" + address);
		BleWorkToolNewThread bletool = null;
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			if (address.equals(d.getBleDeviceAddress())) {
				bletool = d;
				break;
			}
		}

		if (bletool == null) {
			ReadDataResult(address, "蓝牙设备未连接", null);
		} else {
			try {
				if (bletool.getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
					bletool.showDataNow();
				} else
					ReadDataResult(address, "蓝牙设备未连接", null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void disconnectAll() {
		// The scan and all pending connect work are stopped first, so no new tool can be added
		// while the existing ones are destroyed. The delayed connect batches and the next scan
		// round are posted with connectDevice as their token, so they go with it.
		cancleScan();
		mHandler.removeCallbacks(startConnectRunable);
		mHandler.removeCallbacks(connectDevice);
		mHandler.removeCallbacksAndMessages(connectDevice);
		isConnect = false;
		isCheck = false;
		try {

			if (CheckThread != null) {
				L.e("停止检查工作线程");
				CheckThread.stop();// calling stop method
				CheckThread = null;
			}
		} catch (Exception e) {

		}
		if (isdowntimerstart) {
			isdowntimerstart = false;
			downtimeer.cancel();
		}
		// Removing shifts later tools down one slot, so i is stepped back to read the same index
		// again; with three tools, index 0 is read three times.
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			try {
				d.destory();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bletools.remove(d);
			i--;
		}
	}

	/**
	 * Finds the tool by flower id; with no break, the last matching tool wins. A DISCONNECTED
	 * result goes to the UI either way, even when no tool exists, and a flower with a null or
	 * empty MAC is ignored.
	 */
	public void disconnect(FlowerData flowerData) {
		if (flowerData.getDevice_mac() == null || flowerData.getDevice_mac().isEmpty())
			return;
		BleWorkToolNewThread bletool = null;
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			if (d.currnFlowerData.getId().intValue() == flowerData.getId().intValue()) {
				bletool = d;
			}
		}

		if (bletool == null) {
			ConnectionResult(BluetoothProfile.STATE_DISCONNECTED, flowerData.getDevice_mac());
		} else {
			try {
				ConnectionResult(BluetoothProfile.STATE_DISCONNECTED, flowerData.getDevice_mac());
				bletool.destory();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bletools.remove(bletool);
			// Once the last tool is gone, the restart timer and the check thread are stopped, as
			// nothing is left to restart or poll.
			if (bletools.size() == 0) {
				if (isdowntimerstart) {
					isdowntimerstart = false;
					downtimeer.cancel();
				}
				isCheck = false;
				try {

					if (CheckThread != null) {
						L.e("停止检查工作线程");
						CheckThread.stop();// calling stop method
						CheckThread = null;
					}
				} catch (Exception e) {

				}
				L.e("试图停止检查工作线程");
			}
		}
	}

	/**
	 * Re-sends the current state of every tool to the UI handlers.
	 */
	public void returnConnectDevice() {
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			ConnectionResult(d.getBleConnectionState(), d.getBleDeviceAddress());
		}
	}

	/**
	 * Reports the state of the tool bound to this flower id, or DISCONNECTED with the flower's MAC
	 * when none exists.
	 */
	public void returnConnectDevice(FlowerData data) {
		BleWorkToolNewThread tool = null;
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			if (d.currnFlowerData.getId().intValue() == data.getId().intValue()) {
				tool = d;
				break;
			}
		}

		if (tool != null) {
			ConnectionResult(tool.getBleConnectionState(), tool.getBleDeviceAddress());
		} else
			ConnectionResult(BluetoothProfile.STATE_DISCONNECTED, data.getDevice_mac());
	}

	/**
	 * True only when a tool for this MAC exists and its state is STATE_CONNECTED; a tool still
	 * connecting counts as false.
	 */
	public boolean isBleISRuning(String mac) {
		BleWorkToolNewThread bletool = null;
		boolean result = false;
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			if (mac.equals(d.getBleDeviceAddress())) {
				bletool = d;
				break;
			}
		}
		if (bletool == null) {
			result = false;
		} else {
			if (bletool.getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * True from startLeScan until cancleScan; connectAll does nothing while it is set, so a second
	 * call cannot restart a round in progress.
	 */
	private boolean isScaning;

	/**
	 * Starts a connect round for stored flowers that have a MAC and no tool yet. Example: of
	 * flowers A, B and C, B has an empty MAC and A already has a tool, so only C is left and
	 * startConnectRunable is posted. If nothing is left, no scan starts.
	 */
	public void connectAll() {
		if (!isScaning) {
			connectLists.clear();
			List<FlowerData> data = DataUtils.getInstantce().getListFlowerData(FMApplication.getCurrn_user().getPassword());
			List<String> toolMacs = new ArrayList<String>();
			if (bletools != null && bletools.size() > 0) {
				for (int i = 0; i < bletools.size(); i++) {
					toolMacs.add(bletools.get(i).getBleDeviceAddress());
				}
			}

			if (data != null && !data.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					FlowerData d = data.get(i);
					if (TextUtils.isEmpty(d.getDevice_mac()))
						continue;
					// The duplicate check relies on FlowerData.equals, while the tool check
					// compares MAC strings.
					if (!connectLists.contains(d) && !toolMacs.contains(d.getDevice_mac()))
						connectLists.add(d);
				}
				if (connectLists.size() > 0) {
					// A second pass drops flowers equal to a tool's current flower, covering tools
					// whose MAC differs from the stored one.
					for (int i = 0; i < bletools.size(); i++) {
						BleWorkToolNewThread bletool = bletools.get(i);
						if (connectLists.contains(bletool.currnFlowerData))
							connectLists.remove(bletool.currnFlowerData);
					}
					if (connectLists.size() > 0)
						mHandler.post(startConnectRunable);
				}

			}
		}
	}

	/**
	 * Only refreshes an existing tool for this flower id and makes sure the check thread runs;
	 * unlike checkBleConnect, it never creates a tool.
	 */
	public void ConnectDevice(FlowerData flowerData) {
		if (!isCheck) {
			isCheck = true;
			CheckThread = new Thread(CheckRunable);
			CheckThread.start();
			L.e("启动检查工作线程");
		}
		L.d("当前连接的蓝牙设备：" + flowerData);
		BleWorkToolNewThread bletool = null;
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);
			if (d.currnFlowerData.getId().intValue() == flowerData.getId().intValue()) {
				bletool = d;
				break;
			}
		}
		if (bletool != null) {
			bletool.setFlowerData(flowerData);
			ConnectionResult(bletool.getBleConnectionState(), bletool.getBleDeviceAddress());
			bletool.checkIsRunBle();
			bletool.startBleWork();
		}
	}

	/**
	 * Built with no looper argument, so it runs on the thread that creates the service, the main
	 * thread. Tools receive this handler and the scan posts codes 1003 to 1005 to it, so most
	 * state changes happen on one thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 carries the profile state and obj the address; both are passed on unchanged.
			case 0: {// connection state of a device
				if (msg.obj != null)
					ConnectionResult(msg.arg1, msg.obj.toString());
			}
				break;

			// Setting syncingFloerData before starting lets a tool made later by connectDevice for
			// this flower start live data itself.
			case 1: {// start live data
				FlowerData flowerData = (FlowerData) msg.obj;
				syncingFloerData = flowerData;
				StartSyncNow(flowerData.getDevice_mac());
			}
				break;

			case 2: {// stop live data
				FlowerData flowerData = (FlowerData) msg.obj;
				syncingFloerData = null;

				StopSyncNow(flowerData.getDevice_mac());
			}
				break;

			// Only the first such message starts the restart timer; later ones leave the running
			// countdown alone. Each one sends RETURN_SYNC_END to every UI handler.
			case 3:

				if (!isdowntimerstart) {
					isdowntimerstart = true;
					L.d("定时器开始");
					downtimeer.start();
				}

				if (handlers != null && !handlers.isEmpty()) {
					for (int i = 0; i < handlers.size(); i++) {
						handlers.get(i).obtainMessage(RETURN_SYNC_END).sendToTarget();
					}
				}

				break;
			// A flower without my_plant_id goes to the "upload_Flower" subscriber. One with it is
			// passed to UpdateMyPlantDataModel.uodateMyPlantData, whose callbacks do nothing.
			case 4: {// upload synced plant data

				FlowerData flowerData = (FlowerData) msg.obj;
				if (flowerData != null) {
					if (flowerData.getMy_plant_id() == null) {
						EventBus.getDefault().post(flowerData, "upload_Flower");
					} else {
						UpdateMyPlantDataModel updateDataModel = new UpdateMyPlantDataModel();
						updateDataModel.uodateMyPlantData(flowerData, new onBasiListener<String>() {

							@Override
							public void onSucess(String data) {

							}

							@Override
							public void onFail(int error, String msg) {

							}
						});
					}
				}
			}
				break;

			// Forwarded only while a show-data listener is set; otherwise dropped.
			case 5: {// live data received
				DataNow now = (DataNow) msg.obj;
				if (showLisntener != null && now != null) {
					showLisntener.returnSyncNow(RETURN_SYNC_NOW, now.getMac(), now);
				}
			}
				break;

			// arg1 selects which reminders DataUtils returns for this flower. After the
			// notification, two EventBus tags are posted with the same flower.
			case 6: {// reminder notification
				FlowerData currnFlowerData = (FlowerData) msg.obj;
				noticationForRemider(msg.arg1, currnFlowerData);
				EventBus.getDefault().post(currnFlowerData, "update_reminder_show");
				EventBus.getDefault().post(currnFlowerData, "upload_reminder");
			}
				break;
			// Posted sticky, so a subscriber that registers later still receives the last value.
			case 7:
				EventBus.getDefault().postSticky(msg.obj, "reshun_show_data");
				break;

			// Sent by the scan callback when no target list exists; it stops the scan and begins a
			// new round.
			case 1003:// restart the connect round
				cancleScan();
				connectAll();
				break;

			// connectDevice runs 1 s after the scan is stopped.
			case 1004:// all wanted devices were found
				cancleScan();
				mHandler.postDelayed(connectDevice,1000);
				break;
			// With some devices found, they are connected as in 1004. With none, connectAll is
			// retried 10 s later under the connectDevice token, so disconnectAll's token removal
			// also cancels this retry.
			case 1005: {// scan timed out
				cancleScan();
				if (Scanaddress.size() > 0)
					mHandler.postDelayed(connectDevice,1000);
				else
					mHandler.postAtTime(new Runnable() {

						@Override
						public void run() {
							connectAll();

						}
					}, connectDevice, SystemClock.uptimeMillis() + 10000);
			}
				break;
			
			// Destroys the flower's tool and starts a fresh round, so the device is found again by
			// scanning. The one-second sleep runs on this handler's thread, so other queued
			// messages wait behind it.
			case 1006:{// reconnect a single flower
				disconnect((FlowerData) msg.obj);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				cancleScan();
				connectAll();
			}
				break;
			}
		}
	};

	/**
	 * Formats the current time as hours and minutes, such as "14:05", for the reminder
	 * notification.
	 */
	public static String getNowDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(System.currentTimeMillis());
	}

	private String reminder_title;

	/**
	 * Joins the text of each matching reminder. Type 1 gives a fixed photo message; types 2, 3 and
	 * 4 index an array from types with msgtype. Example: type 3 with msgtype 1 adds the second
	 * entry of types[1]. Nothing is shown when the list is empty.
	 */
	private void noticationForRemider(int reminder_data, FlowerData currnFlowerData) {
		List<Reminder> listReminder = DataUtils.getInstantce().getListReminder(currnFlowerData, reminder_data);

		if (listReminder != null && listReminder.size() > 0) {
			RemoteViews view_custom = new RemoteViews(getPackageName(), R.layout.notication_reminder_layout_all);

			String content = "";

			view_custom.setTextViewText(R.id.tv_custom_time, getNowDate());

			for (int index = 0; index < listReminder.size(); index++) {
				Reminder reminder = listReminder.get(index);
				switch (reminder.getType()) {
				case 1:
					content += " " + getString(R.string.photo_alarm_msg);
					break;
				case 2:
					content += " " + getResources().getStringArray(types[0])[reminder.getMsgtype()];
					break;
				case 3:
					content += " " + getResources().getStringArray(types[1])[reminder.getMsgtype()];
					break;
				case 4:
					content += " " + getResources().getStringArray(types[2])[reminder.getMsgtype()];
					break;

				}

			}
			// reminder_title is a format string filled with the flower name, then a colon and the
			// joined messages, each prefixed by a space.
			content = String.format(reminder_title, currnFlowerData.getName()) + ":" + content;

			view_custom.setTextViewText(R.id.tv_custom_content, content);


			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContent(view_custom)
					.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
					.setWhen(System.currentTimeMillis()).setTicker("").setPriority(Notification.PRIORITY_DEFAULT)
					.setOngoing(false).setSmallIcon(R.drawable.apk_icon);
			Notification notify = builder.build();
			notify.contentView = view_custom;
			manager.notify(notication_flag, notify);
			notication_flag++;

			L.d("通知栏显示提醒");
		}
	}

	/**
	 * Sends each registered UI handler RETURN_CONNECT_RESULF with the state in arg1, -1 in arg2
	 * and the address as obj.
	 */
	protected void ConnectionResult(int state, String address) {
		if (handlers != null && !handlers.isEmpty()) {
			for (int i = 0; i < handlers.size(); i++) {
				handlers.get(i).obtainMessage(RETURN_CONNECT_RESULF, state, -1, address).sendToTarget();
			}
		}
	}

	/**
	 * Array resources indexed by reminder type minus two in noticationForRemider.
	 */
	public int[] types = new int[] { R.array.light_msgs, R.array.tem_msgs, R.array.soli_msgs };

	private boolean isBle = false;
	private BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * Fetches the adapter from BluetoothManager on first call and keeps it. The result is stored
	 * in isBle, which onEventAsync checks before handling any event; with no adapter the result is
	 * false.
	 */
	private boolean checkBleOpen() {
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			isBle = false;
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (mBluetoothAdapter == null)
			mBluetoothAdapter = bluetoothManager.getAdapter();

		if (mBluetoothAdapter == null) {
			isBle = false;
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				isBle = false;
			}
			isBle = true;
		}
		return isBle;
	}

	/**
	 * POST mode runs this on the posting thread, so codes 3 and 4 are forwarded to mHandler to
	 * start and stop live data on its thread. Every event is dropped while isBle is false.
	 */
	@Subscriber(mode = ThreadMode.POST, tag = "onEventAsync")
	public void onEventAsync(BleEvent event) {
		L.d("时间激活");
		checkBleOpen();
		if (!isBle)
			return;
		Object flower = event.getObj();
		switch (event.getEvent()) {
		case 0:
			returnConnectDevice();
			break;
		case 1:
			// A round starts only when no scan is running and no connect batches are pending.
			if (!isScaning)
				if (!isConnect) {
					connectAll();
				}
			break;
		// Connects one flower directly, without scanning; flowers without a MAC are skipped.
		case 2:
			FlowerData flowerData = (FlowerData) flower;
			if (!TextUtils.isEmpty(flowerData.getDevice_mac()))
				checkBleConnect(flowerData);
			break;
		case 3:
			mHandler.obtainMessage(1, flower).sendToTarget();
			break;
		case 4:
			mHandler.obtainMessage(2, flower).sendToTarget();
			break;

		case 5:
			disconnect((FlowerData) flower);
			break;
		case 6:
			returnConnectDevice((FlowerData) flower);
			break;
		case 8:
			disconnectAll();
			break;
		// Stops the scan and the pending startConnectRunable and connectDevice posts, leaving
		// existing tools connected.
		case 9:
			cancleScan();
			mHandler.removeCallbacks(startConnectRunable);
			mHandler.removeCallbacks(connectDevice);
			break;
		}
	}

	/**
	 * Reuses a tool with the same flower id, refreshing its flower and reporting its state before
	 * restarting work. Otherwise it creates, registers and starts a new tool, but only when
	 * checkBleOpen returns true.
	 */
	private void checkBleConnect(FlowerData flowerData) {
		L.d("当前连接的蓝牙设备：" + flowerData);
		BleWorkToolNewThread bletool = null;
		for (int i = 0; i < bletools.size(); i++) {
			BleWorkToolNewThread d = bletools.get(i);

			if (d.currnFlowerData.getId().intValue() == flowerData.getId().intValue()) {
				bletool = d;
				break;
			}
		}
		if (bletool == null) {
			if (checkBleOpen()) {
				bletool = new BleWorkToolNewThread(BleService.this, flowerData, mHandler);
				bletools.add(bletool);
				bletool.startBleWork();
			}
		} else {
			bletool.setFlowerData(flowerData);
			ConnectionResult(bletool.getBleConnectionState(), bletool.getBleDeviceAddress());
			bletool.checkIsRunBle();
			bletool.startBleWork();
		}
	}

	/**
	 * Turning on starts a connect round; turning off stops everything and destroys all tools. The
	 * transitional states are only logged, and a missing extra reads as 0 and matches no case.
	 */
	private BroadcastReceiver blueStateBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			switch (blueState) {
			case BluetoothAdapter.STATE_TURNING_ON:

				L.d("BleService" + "blueState: STATE_TURNING_ON");


				break;
			case BluetoothAdapter.STATE_ON:
				L.d("BleService" + "blueState: STATE_ON");
				connectAll();
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				L.d("BleService" + "blueState: STATE_TURNING_OFF");
				break;
			case BluetoothAdapter.STATE_OFF:
				L.d("BleService" + "blueState: STATE_OFF");
				mHandler.removeCallbacks(startConnectRunable);
				mHandler.removeCallbacks(connectDevice);
				cancleScan();
				disconnectAll();

				break;
			}
		}
	};

	@Override
	public void WriteDataResult(String uuid, byte[] data) {

	}

	/**
	 * Fires 10 s after a scan starts unless cancleScan removes it first; it ends the scan and
	 * hands the outcome to handler code 1005.
	 */
	private Runnable cancleScanRunable = new Runnable() {

		@Override
		public void run() {
			cancleScan();
			mHandler.obtainMessage(1005).sendToTarget();
		}
	};
	/**
	 * Counts devices found in the current scan. The scan callback counts it up and connectDevice
	 * counts it back down, so only the last batch is marked last.
	 */
	private int Connectindex = 0;

	/**
	 * Starts a round: copies the MACs of connectLists into fresh target and found lists, resets
	 * the counter and starts the scan.
	 */
	private Runnable startConnectRunable = new Runnable() {

		@Override
		public void run() {
			Connectaddress = new ArrayList<>();
			Scanaddress = new ArrayList<>();
			Connectindex = 0;

			for (int index = 0; index < connectLists.size(); index++) {
				Connectaddress.add(connectLists.get(index).getDevice_mac());
			}
			scanBleDevice(true);
		}
	};

	/**
	 * MACs wanted in the current round.
	 */
	private ArrayList<String> Connectaddress;

	/**
	 * MACs found by the scan, in the order seen; connectDevice schedules tools in this order.
	 */
	private ArrayList<String> Scanaddress;

	/**
	 * True from scheduling the first connect batch until the last batch runs; onEventAsync event 1
	 * waits while it is set.
	 */
	private boolean isConnect = false;

	/**
	 * Schedules one batch per found MAC at 8 s intervals, all under the connectDevice token, and
	 * starts the check thread if needed. Example: three found MACs with Connectindex 3 give
	 * batches at 0, 8 and 16 s, and only the third sees Connectindex reach 0 and clears isConnect.
	 */
	private Runnable connectDevice = new Runnable() {

		@Override
		public void run() {
			if (Scanaddress.size() > 0) {
				if (!isCheck) {
					isCheck = true;
					CheckThread = new Thread(CheckRunable);
					CheckThread.start();
					L.e("启动检查工作线程");
				}
				isConnect = true;
				for (int i = 0; i < Scanaddress.size(); i++) {
					Connectindex--;
					final String mac = Scanaddress.get(i);
					final boolean last = Connectindex == 0;
					mHandler.postAtTime(new Runnable() {

						@Override
						public void run() {
							// A batch creates a tool for every flower in connectLists with this
							// MAC, and starts live data at once if that flower is the one being
							// shown.
							for (int j = 0; j < connectLists.size(); j++) {
								if (mac.equals(connectLists.get(j).getDevice_mac())) {
									BleWorkToolNewThread bletool = new BleWorkToolNewThread(BleService.this,
											connectLists.get(j), mHandler);

									bletool.setFlowerData(connectLists.get(j));
									bletools.add(bletool);
									bletool.startBleWork();
									if (syncingFloerData != null
											&& syncingFloerData.equals(connectLists.get(j))) {
										bletool.showDataNow();
									}
								}

							}
							if (last)
								isConnect = false;
						}
					}, connectDevice, SystemClock.uptimeMillis() + i * 8000);
				}
			}

		}
	};

	/**
	 * 扫描功能
	 * 
	 * @param enable
	 *            true 启动扫描
	 */
	public void scanBleDevice(boolean enable) {
		// Starting while a scan already runs does nothing; each start arms cancleScanRunable to
		// end the scan after 10 s.
		if (enable) {

			if (!isScaning) {
				isScaning = true;
				mBluetoothAdapter.startLeScan(myConnectLeScanCallback);
				mHandler.postDelayed(cancleScanRunable, 10000);
			}
		} else {
			cancleScan();
		}
	}

	/**
	 * Does nothing when no scan runs; otherwise removes the pending timeout so it cannot fire a
	 * stale 1005.
	 */
	private void cancleScan() {
		if (isScaning) {
			mHandler.removeCallbacks(cancleScanRunable);
			isScaning = false;
			mBluetoothAdapter.stopLeScan(myConnectLeScanCallback);
		}
	}

	/**
	 * Runs for every advertisement seen, and each wanted MAC is counted once. When the count
	 * reaches the target list size, code 1004 ends the scan early; with two targets, the second
	 * distinct hit sends it. Without a target list, code 1003 restarts the round.
	 */
	private BluetoothAdapter.LeScanCallback myConnectLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice dev, int rssi, byte[] scanRecord) {
			String mac = dev.getAddress();
			L.d("扫描到的＋：设备名称：" + dev.getName() + "，设备地址：" + dev.getAddress());
			if (Connectaddress == null || Connectaddress.size() <= 0) {
				mHandler.obtainMessage(1003).sendToTarget();
			} else if (Connectaddress.contains(mac) && !Scanaddress.contains(mac)) {
				Scanaddress.add(mac);
				Connectindex++;
				if (Connectindex == Connectaddress.size())
					mHandler.obtainMessage(1004).sendToTarget();
			}

		}
	};

	@Override
	public void ReadDataResult(String device, String text, byte[] data) {
		// Only a null data value is forwarded, as RETURN_ERROR, with the message text.
		if (data == null) {
			if (handlers != null && !handlers.isEmpty()) {
				for (int i = 0; i < handlers.size(); i++) {
					handlers.get(i).obtainMessage(RETURN_ERROR, text).sendToTarget();
				}
			}
		}

	}

	@Override
	public void NotificationData(String uuid, byte[] data) {

	}

	/**
	 * Builds an activity PendingIntent with an empty Intent and request code 1, used as the
	 * reminder's tap action.
	 */
	public PendingIntent getDefalutIntent(int flags) {
		return PendingIntent.getActivity(this, 1, new Intent(), flags);
	}

	/**
	 * Background thread that polls the tools. ConnectDevice or connectDevice creates it when
	 * isCheck is false, and the disconnect paths stop it and set it to null.
	 */
	private Thread CheckThread = null;
	/**
	 * Sleeps 7 s, then asks every tool to check its Bluetooth work, repeating while isCheck holds;
	 * an interrupt only cuts the current sleep short.
	 */
	private Runnable CheckRunable = new Runnable() {

		@Override
		public void run() {
			L.e("检查蓝牙工作线程承载启动。。");
			while (isCheck) {
				try {
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				L.e("正在检查蓝牙是否正常工作...........");
				for (BleWorkToolNewThread d : bletools) {
					d.checkIsBleWork();
				}
			}
			L.e("检查蓝牙工作线程结束。。");
		}
	};
}
