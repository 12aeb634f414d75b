/*
 * Event carrying only a type code, passed to BaseEvent.
 */
package com.jallalio.classes;

public class MyGradenEvent extends BaseEvent{

    public MyGradenEvent(int type){
        super(type);
    }

}
