package com.jallalio.inter;

public interface BleConnectCallBack
{
    /**
     * Reports a connection result for the device with the given mac; the meaning of res is set by
     * the caller.
     */
    void ConnectionResult(int res, String mac);

}
