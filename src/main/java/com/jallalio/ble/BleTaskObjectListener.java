/*
 * Listener whose getObject builds one value on the worker; update(T) receives it.
 */
package com.jallalio.ble;

public abstract class BleTaskObjectListener extends BleTaskListener {

    public abstract <T>void update(T obj);

    public abstract <T>T getObject();

}
