// Stands in for the plant sensor the app binds: a Bluetooth LE peripheral behind Robolectric's
// Bluetooth shadows. It advertises its name to the app's LE scans when asked, accepts the app's
// GATT connection, and answers service ff05 as com.jallalio.ble.BleWorkToolNewThread reads and
// writes it: its clock on f202, the table of its last eight days on f204 (then the app's selection
// of days), today's four-hour slots on f205, the selected days' slots on f206 and a live sample on
// f207, each framed with 0xF5 and check-summed, built from the hourly readings a test hands it.
package com.jallalio.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Readings are kept per day number (days since 2000-01-01) and hour, as the raw bytes the sensor
 * sends: temperature in degrees + 50, soil moisture and light 0 to 100; 0 means no reading. The
 * app never says which row or slot it wants, so the sensor keeps a cursor per characteristic.
 */
public class StandInSensor {

    private static final UUID SERVICE = uuid("ff05");
    private static final UUID CLOCK = uuid("f202");
    private static final UUID TABLE = uuid("f204");
    private static final UUID TODAY = uuid("f205");
    private static final UUID HISTORY = uuid("f206");
    private static final UUID LIVE = uuid("f207");
    private static final long DAY_2000 = LocalDate.of(2000, 1, 1).toEpochDay();

    private final String mac;
    private final String name;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, byte[][]> days = new HashMap<>();
    private final List<int[]> selected = new ArrayList<>();
    private long clockOffset;
    private int tableRow;
    private int todaySub;
    private int historyDay;
    private int historySub;
    private BluetoothGatt link;
    private boolean refuse;
    private boolean lose;

    /** clockOffset: how far the sensor's clock is ahead of the phone's, in milliseconds. */
    public StandInSensor(String mac, String name, long clockOffset) {
        this.mac = mac;
        this.name = name;
        this.clockOffset = clockOffset;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(gatt);
            }
        });
    }

    static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** The day number (days since 2000-01-01) of a moment in the default time zone. */
    public static int day(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return (int) (LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)).toEpochDay() - DAY_2000);
    }

    public synchronized void reading(int day, int hour, int celsius, int soil, int light) {
        if (!days.containsKey(day)) {
            days.put(day, new byte[24][]);
        }
        days.get(day)[hour] = new byte[] {(byte) (celsius + 50), (byte) soil, (byte) light};
    }

    public synchronized long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** True while an app holds an open, connected link to the sensor. */
    public synchronized boolean connected() {
        return link != null && shadowOf(link).isConnected() && !shadowOf(link).isClosed();
    }

    /** Makes the next connection attempt fail, as when the sensor is out of reach. */
    public synchronized void refuseNext() {
        refuse = true;
    }

    /** Leaves the next read unanswered, as when a reply is lost on the air. */
    public synchronized void loseNextReply() {
        lose = true;
    }

    /** One advertisement, heard by every LE scan running on the adapter. */
    public void advertise() {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + text.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (text.length + 1);
        record[4] = 0x09;
        System.arraycopy(text, 0, record, 5, text.length);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, record);
        }
    }

    /**
     * Called inside connectGatt: offers the service and answers through its own callback in front
     * of the app's. The link comes up, or fails when refused, on the main looper, as the radio
     * answers later on a phone.
     */
    private synchronized void accept(final BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[] {CLOCK, TABLE, TODAY, HISTORY, LIVE}) {
            boolean writable = id.equals(CLOCK) || id.equals(TABLE);
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_READ | (writable ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0),
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            // The shadow calls back on a read only while the characteristic holds a value.
            c.setValue(new byte[0]);
            service.addCharacteristic(c);
        }
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        final Link callback = new Link(shadow.getGattCallback());
        shadow.setGattCallback(callback);
        link = gatt;
        final boolean refused = refuse;
        refuse = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refused) {
                    callback.app.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE,
                            BluetoothProfile.STATE_DISCONNECTED);
                } else {
                    shadow.notifyConnection(mac);
                }
            }
        });
    }

    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int state) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                app.onConnectionStateChange(gatt, status, state);
                return;
            }
            // As on a phone, a drop is heard later, and not at all by a client already closed.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!shadowOf(gatt).isClosed()) {
                        app.onConnectionStateChange(gatt, status, state);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] reply = answer(c.getUuid());
            if (reply != null) {
                c.setValue(reply);
                app.onCharacteristicRead(gatt, c, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            receive(c.getUuid(), c.getValue());
            app.onCharacteristicWrite(gatt, c, status);
        }
    }

    private synchronized byte[] answer(UUID id) {
        if (lose) {
            lose = false;
            return null;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(clock());
        int today = day(clock());
        if (id.equals(CLOCK)) {
            return frame(new byte[] {0, (byte) (now.get(Calendar.YEAR) - 2000), (byte) now.get(Calendar.MONTH),
                    (byte) (now.get(Calendar.DAY_OF_MONTH) - 1), (byte) now.get(Calendar.HOUR_OF_DAY),
                    (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND), 0});
        }
        if (id.equals(TABLE)) {
            // Row 0 holds the four oldest of the last eight days, row 1 the rest up to today; a day
            // without readings is an empty entry. The count is big-endian, the date little-endian.
            byte[] p = new byte[19];
            p[1] = (byte) tableRow;
            for (int j = 0; j < 4; j++) {
                int d = today - 7 + tableRow * 4 + j;
                int count = count(d, d == today ? now.get(Calendar.HOUR_OF_DAY) : 23);
                if (count > 0) {
                    p[2 + 4 * j] = (byte) d;
                    p[3 + 4 * j] = (byte) (d >> 8);
                    p[4 + 4 * j] = (byte) (count >> 8);
                    p[5 + 4 * j] = (byte) count;
                }
            }
            tableRow = 1 - tableRow;
            return frame(p);
        }
        if (id.equals(TODAY)) {
            byte[] p = slot(0, todaySub, today, now.get(Calendar.HOUR_OF_DAY));
            todaySub = (todaySub + 1) % 6;
            return p;
        }
        if (id.equals(HISTORY)) {
            if (historyDay >= selected.size()) {
                return null;
            }
            int[] entry = selected.get(historyDay);
            byte[] p = slot(entry[0], historySub, entry[1], 23);
            if (++historySub == 6) {
                historySub = 0;
                historyDay++;
            }
            return p;
        }
        if (id.equals(LIVE)) {
            byte[] r = sample(today, now.get(Calendar.HOUR_OF_DAY));
            return frame(new byte[] {0, (byte) today, (byte) (today >> 8), (byte) now.get(Calendar.HOUR_OF_DAY),
                    (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND), 0, r[0], r[1], r[2], 0});
        }
        return null;
    }

    /** A write with a bad checksum is ignored, as the sensor cannot trust it. */
    private synchronized void receive(UUID id, byte[] p) {
        if (p == null || p.length < 3 || p[p.length - 1] != checksum(p)) {
            return;
        }
        if (id.equals(CLOCK)) {
            Calendar set = Calendar.getInstance();
            set.clear();
            set.set(2000 + p[1], p[2], p[3] + 1, p[4], p[5], p[6]);
            clockOffset = set.getTimeInMillis() - System.currentTimeMillis();
        } else if (id.equals(TABLE)) {
            selected.clear();
            for (int i = 0; i < 8 && 3 + 2 * i < p.length - 1; i++) {
                int d = (p[2 + 2 * i] & 0xff) | (p[3 + 2 * i] & 0xff) << 8;
                if (d != 0) {
                    selected.add(new int[] {i, d});
                }
            }
            historyDay = 0;
            historySub = 0;
        }
    }

    /** Four hours of one day from hour 4*sub, each as temperature, soil, light and a spare byte. */
    private byte[] slot(int row, int sub, int day, int lastHour) {
        byte[] p = new byte[20];
        p[1] = (byte) row;
        p[2] = (byte) sub;
        for (int i = 0; i < 4; i++) {
            int hour = sub * 4 + i;
            byte[] r = hour <= lastHour ? sample(day, hour) : new byte[3];
            System.arraycopy(r, 0, p, 4 + 4 * i, 3);
        }
        return frame(p);
    }

    private byte[] sample(int day, int hour) {
        byte[][] hours = days.get(day);
        return hours == null || hours[hour] == null ? new byte[3] : hours[hour];
    }

    private int count(int day, int lastHour) {
        byte[][] hours = days.get(day);
        int count = 0;
        for (int hour = 0; hours != null && hour <= lastHour; hour++) {
            if (hours[hour] != null) {
                count++;
            }
        }
        return count;
    }

    private static byte[] frame(byte[] p) {
        p[0] = (byte) 0xF5;
        p[p.length - 1] = checksum(p);
        return p;
    }

    /** The sum of bytes 1 to length-2, each XORed with its index, kept to one byte. */
    static byte checksum(byte[] p) {
        int sum = 0;
        for (int i = 1; i < p.length - 1; i++) {
            sum += (p[i] & 0xff) ^ i;
        }
        return (byte) sum;
    }
}
