/*
 * Holds shared string keys and mutable static state used across the app. RESULT names the "data"
 * key that the terms reply is read from. Fields not marked final can be reassigned from anywhere.
 */
package com.melronor.MobiPay.helper;

public class Constants {
    public static final String RESULT = "data";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String PUSH_NOTIFICATION = "push_notification";
    public static final String NOTIFICATION_ID = "notification_id";

    public static String USER_ID = "user_id";
    public static String USERNAME = "username";
    public static String FULLNAME = "fullname";
    public static String FIRSTNAME = "firstname";
    public static String LASTNAME = "lastname";
    public static String BUSINESSNAME = "business_name";
    public static String TAGLINE = "tagline";
    public static String USERTYPE = "user_type";
    public static String IMAGE = "image";
    public static String IMAGE_THUMB = "image_thumb";
    public static String MYBALANCE = "my_balance";
    public static String NOTIFICATION_ONOFF = "notification";
    public static String is_Remember = "is_Remember";
    public static String device_type = "0";

    /**
     * Global flag; TermsConditionsFragment sets it to false whenever its view is created.
     */
    public static boolean isTransactionHistory = false;
    /**
     * Shared static int, starting at 0, that any screen can read or overwrite.
     */
    public static int tab_pos = 0;


    public static String IS_CLEAR_BACKSTACT = "IS_CLEAR_BACKSTACT";

    public static String GOOGLE_API_ID = "YOUR_GOOGLE_API_ID";

}
