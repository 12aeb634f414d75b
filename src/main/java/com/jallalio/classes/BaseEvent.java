package com.jallalio.classes;

/**
 * An event type code with an optional payload.
 */
public class BaseEvent {

    /**
     * There is no setter for event, so the code is fixed at construction. obj stays null until
     * setObj runs.
     */
    private int event;
    private Object obj;

    public BaseEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
