/*
 * Event carrying a type code and, optionally, a payload passed to setObj.
 */
package com.jallalio.classes;

public class BleEvent extends BaseEvent{

    public BleEvent(int type){
        super(type);
    }

    public BleEvent(int type,Object obj){
        super(type);
        setObj(obj);
    }

}
