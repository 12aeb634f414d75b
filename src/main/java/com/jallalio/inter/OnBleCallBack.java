/*
 * Callbacks for BLE characteristic reads, writes and notifications, each carrying the raw bytes.
 */
package com.jallalio.inter;

public interface OnBleCallBack
{
    void ReadDataResult(String mac,String charact, byte[] res);
    void WriteDataResult(String charact, byte[] res);
    void NotificationData( String charact,byte[] res);
}
