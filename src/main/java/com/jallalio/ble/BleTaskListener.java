/*
 * Base task callback with empty get, update and progress hooks to override.
 */
package com.jallalio.ble;

public class BleTaskListener {

    public void get(){

    };

    public void update(){

    }

    public void onProgressUpdate(Integer ... values){

    }
}
