package com.jallalio.ble;

public class BleConsts {



    /**
     * 1000*2/4 = 500 ms between tasks.
     */
    public static final long time_next=1000*2/4;   //下一个任务的间隔时间(毫秒)

    /**
     * First byte of every packet. 0xF5 is 245, which needs the cast and is stored as -11.
     */
    public final static byte HEAD=(byte)0xF5;  //包头

    public final static String uuid_service  = "0000ff05";   //服务id
    public final static String uuid_read_name="0000f200";  //读名字
    public final static String uuid_read_version="0000f201";  //读软件版本号
    public final static String uuid_read_write_time="0000f202";  //读写时间
    public final static String uuid_read_write_usrinfo="0000f203";  //读写用户信息
    public final static String uuid_read_write_setDateState="0000f204";  //读写日期状态设置
    public final static String uuid_read_DateNow="0000f205";  //读当前日期
    public final static String uuid_read_EnvironmentalData="0000f206";  //读 环 境 参 数 数 据
    public final static String uuid_read_Data="0000f207";  //读 历 史 数 据

}
