/*
 * Listener whose getList builds a list on the worker; update(List) receives it afterwards.
 */
package com.jallalio.ble;

import java.util.List;

public abstract class BleTaskListListener extends BleTaskListener {

    public abstract void update(List<?> list);

    public abstract List<?> getList();

}
