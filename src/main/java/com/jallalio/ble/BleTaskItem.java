package com.jallalio.ble;

/**
 * One step of a sensor's work list (1 clock, 2 today, 3 history, 4 live) and who hears its result.
 */
public class BleTaskItem {

    private int position;
    private BleTaskListener listener;

    /**
     * Neither argument is checked here, so a null listener is stored as given.
     */
    public BleTaskItem(int position, BleTaskListener listener) {
        this.position = position;
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public BleTaskListener getListener() {
        return listener;
    }
}
