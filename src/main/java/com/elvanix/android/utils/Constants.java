/*
 * Holds the server addresses and mutable static values that screens and helpers read and write
 * across the process. There is no instance state, so every value is shared by all callers.
 */
package com.elvanix.android.utils;

/**
 * Shared settings and process-wide state. The server base comes from the JVM system property
 * "elvanix.server" (default http://203.0.113.10/); the other addresses derive from it.
 */
public class Constants {

    /**
     * Read once, when this class is first initialized, so the property must be set before anything
     * touches Constants; later changes to it are not seen.
     */
    private static final String SERVER = System.getProperty("elvanix.server");

    public static String URL = SERVER == null ? "http://203.0.113.10/"
            : (SERVER.endsWith("/") ? SERVER : SERVER + "/");
    public static String URL_new = URL + "app/";
    public static String URL_Image = URL;
    public static String URL_Banner = URL + "banner/";
    public static String Privacy_Policy = URL + "privacy-policy";
    /**
     * Without the property, this is a fixed address on another port rather than one built from
     * URL.
     */
    public static String Thumbnail_Default = SERVER == null ? "http://203.0.113.10:81/img/thumb.png"
            : URL + "img/thumb.png";

    public static String User_Email = "";
    public static int Width;
    public static int Height;
    public static int Current_Activity;
    public static String Check_adapter = "";
    public static boolean Check_Branch_IO = false;
    public static boolean checkrefresh = false;
    /**
     * Written by ImageCompression.onPostExecute with the base64 JPEG of the last image it decoded.
     */
    public static String st_base46 = "";
    public static String imageFilePath = "";
    public static String ImageDirectory = "";
    public static String Point = "0";
    public static String Negative_Ans = "no";
    public static float Negative_Marks;

    public Constants() {
    }
}
