package com.jallalio.classes;

/**
 * One reminder as uploaded in the alarm_arr form field; Gson writes the field names as keys.
 */
public class JsonReminder {
    /**
     * Gson uses these field names as keys, so renaming a field renames its key in alarm_arr.
     */
    public String flower_Id;
    public long data;
    public String msgtype;
    public String type;
}
