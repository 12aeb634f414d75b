/*
 * Pairs an ack code with a MAC string in public fields.
 */
package com.jallalio.classes;

public class BleConnsteData {

    public int ack;
    public String mac;

    public BleConnsteData(int ack,String mac){
        this.ack=ack;
        this.mac=mac;
    }
}
