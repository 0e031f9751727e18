/*
 * Gson maps the JSON key fld_file to strGallery, and the field stays null when that key is absent.
 */
package com.galdeza.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one file of an album.
 */
public class Gallery {

    @SerializedName("fld_file")
    @Expose
    private String strGallery;

    public String getStrGallery() {
        return strGallery;
    }
}
