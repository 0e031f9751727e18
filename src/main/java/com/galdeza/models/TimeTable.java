/*
 * One row per period: fld_time names the period, and each weekday, Sunday included, has a subject
 * key ending in _sub and a teacher key ending in _tea. All fields are Strings mapped by Gson
 * through their annotations. A key the server leaves out stays null, and the class has no setters.
 */
package com.galdeza.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one period of the time table: its time and, for each day, the subject and the teacher.
 */
public class TimeTable {

    /**
     * Kept as the server's text and never parsed, so its format is whatever the server sends.
     */
    @SerializedName("fld_time")
    @Expose
    private String fld_time;
    /**
     * Subject and teacher for a day come as a pair, for example fld_mon_sub with fld_mon_tea, so
     * adding a day takes both keys and both getters.
     */
    @SerializedName("fld_mon_sub")
    @Expose
    private String fld_mon_sub;
    @SerializedName("fld_mon_tea")
    @Expose
    private String fld_mon_tea;
    @SerializedName("fld_tue_sub")
    @Expose
    private String fld_tue_sub;
    @SerializedName("fld_tue_tea")
    @Expose
    private String fld_tue_tea;
    @SerializedName("fld_wed_sub")
    @Expose
    private String fld_wed_sub;
    @SerializedName("fld_wed_tea")
    @Expose
    private String fld_wed_tea;
    @SerializedName("fld_thu_sub")
    @Expose
    private String fld_thu_sub;
    @SerializedName("fld_thu_tea")
    @Expose
    private String fld_thu_tea;
    @SerializedName("fld_fri_sub")
    @Expose
    private String fld_fri_sub;
    @SerializedName("fld_fri_tea")
    @Expose
    private String fld_fri_tea;
    @SerializedName("fld_sat_sub")
    @Expose
    private String fld_sat_sub;
    @SerializedName("fld_sat_tea")
    @Expose
    private String fld_sat_tea;
    /**
     * A day the answer omits leaves both of its fields null.
     */
    @SerializedName("fld_sun_sub")
    @Expose
    private String fld_sun_sub;
    @SerializedName("fld_sun_tea")
    @Expose
    private String fld_sun_tea;

    /**
     * Getters return the stored value as is, with no default for a missing day.
     */
    public String getFld_time() {
        return fld_time;
    }

    public String getFld_mon_sub() {
        return fld_mon_sub;
    }

    public String getFld_mon_tea() {
        return fld_mon_tea;
    }

    public String getFld_tue_sub() {
        return fld_tue_sub;
    }

    public String getFld_tue_tea() {
        return fld_tue_tea;
    }

    public String getFld_wed_sub() {
        return fld_wed_sub;
    }

    public String getFld_wed_tea() {
        return fld_wed_tea;
    }

    public String getFld_thu_sub() {
        return fld_thu_sub;
    }

    public String getFld_thu_tea() {
        return fld_thu_tea;
    }

    public String getFld_fri_sub() {
        return fld_fri_sub;
    }

    public String getFld_fri_tea() {
        return fld_fri_tea;
    }

    public String getFld_sat_sub() {
        return fld_sat_sub;
    }

    public String getFld_sat_tea() {
        return fld_sat_tea;
    }

    public String getFld_sun_sub() {
        return fld_sun_sub;
    }

    public String getFld_sun_tea() {
        return fld_sun_tea;
    }
}
