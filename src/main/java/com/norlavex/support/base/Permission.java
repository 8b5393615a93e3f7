/*
 * Lists Android permissions by their short names, which are the part after the android.permission.
 * prefix, as public static final String constants with no methods or state. The RUNTIME_ entries
 * follow the platform's groups of dangerous permissions: calendar, camera, contacts, location,
 * microphone, phone, sensors, SMS and storage. The SPECIAL_ entries are the two permissions that
 * Android grants through a settings screen rather than a runtime dialog.
 */
package com.norlavex.support.base;

public class Permission {

    public static final String RUNTIME_READ_CALENDAR = "READ_CALENDAR";
    public static final String RUNTIME_WRITE_CALENDAR = "WRITE_CALENDAR";

    public static final String RUNTIME_CAMERA = "CAMERA";

    public static final String RUNTIME_READ_CONTACTS = "READ_CONTACTS";
    public static final String RUNTIME_WRITE_CONTACTS = "WRITE_CONTACTS";
    public static final String RUNTIME_GET_ACCOUNTS = "GET_ACCOUNTS";

    public static final String RUNTIME_ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
    public static final String RUNTIME_ACCESS_COARSE_LOCATION = "ACCESS_COARSE_LOCATION";

    public static final String RUNTIME_RECORD_AUDIO = "RECORD_AUDIO";

    public static final String RUNTIME_READ_PHONE_STATE = "READ_PHONE_STATE";
    public static final String RUNTIME_CALL_PHONE = "CALL_PHONE";
    public static final String RUNTIME_READ_CALL_LOG = "READ_CALL_LOG";
    public static final String RUNTIME_WRITE_CALL_LOG = "WRITE_CALL_LOG";
    public static final String RUNTIME_ADD_VOICEMAIL = "ADD_VOICEMAIL";
    public static final String RUNTIME_USE_SIP = "USE_SIP";
    public static final String RUNTIME_PROCESS_OUTGOING_CALLS = "PROCESS_OUTGOING_CALLS";

    public static final String RUNTIME_BODY_SENSORS = "BODY_SENSORS";

    public static final String RUNTIME_SEND_SMS = "SEND_SMS";
    public static final String RUNTIME_RECEIVE_SMS = "RECEIVE_SMS";
    public static final String RUNTIME_READ_SMS = "READ_SMS";
    public static final String RUNTIME_RECEIVE_WAP_PUSH = "RECEIVE_WAP_PUSH";
    public static final String RUNTIME_RECEIVE_MMS = "RECEIVE_MMS";
    public static final String RUNTIME_READ_CELL_BROADCASTS = "READ_CELL_BROADCASTS";

    /**
     * To compare one of these with a full platform name, prepend android.permission., so
     * WRITE_EXTERNAL_STORAGE becomes android.permission.WRITE_EXTERNAL_STORAGE.
     */
    public static final String RUNTIME_READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
    public static final String RUNTIME_WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE";


    public static final String SPECIAL_SYSTEM_ALERT_WINDOW = "SYSTEM_ALERT_WINDOW";
    public static final String SPECIAL_WRITE_SETTINGS = "WRITE_SETTINGS";


}
