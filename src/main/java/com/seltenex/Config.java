/*
 * Shared constants: a messaging sender ID, a second-simulator flag, a log tag, two broadcast
 * action names and the intent extra key for a message.
 */
package com.seltenex;

public interface Config {
    public static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final boolean SECOND_SIMULATOR = false;
    public static final String TAG = "GCM Android Example";
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.androidexample.gcm.DISPLAY_MESSAGE";
    public static final String DISPLAY_REGISTRATION_MESSAGE_ACTION =
            "com.androidexample.gcm.DISPLAY_REGISTRATION_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
}
