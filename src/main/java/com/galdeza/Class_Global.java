/*
 * Static, non-final settings that start-up and tests reassign: the server URLs, the update-check
 * URL and the profile file names. Each reader sees the value current when it reads, so a change
 * reaches only objects built and calls made afterwards.
 */
package com.galdeza;

/**
 * Values shared by every screen. BASE_URL and IMAGE_URL start at the Vendor Demo server of the
 * server menu; App.onCreate replaces them with the server chosen there. PREFERENCES names the
 * current profile's file, DEFAULT_PREFERENCES + n the file of profile n.
 */
public class Class_Global {

    public static String BASE_URL = "http://erp.example/demo/index.php/Mobile_app/";
    public static String IMAGE_URL = "http://erp.example/demo/admin/upload/";
    public static String DEFAULT_PREFERENCES = "StudentProfile";
    public static String PREFERENCES = DEFAULT_PREFERENCES;

    /**
     * CheckUpdate appends the package name and reads the newest version name published there.
     */
    public static String PLAY_STORE_VERSION_URL = "http://erp.example/store/latest_version/";
}
