package com.jallalio.inter;

public interface BleConnectCallBack
{
    /**
     * Reports the connection state (a BluetoothProfile state) of the device with the given mac.
     */
    void ConnectionResult(int state, String mac);

}
