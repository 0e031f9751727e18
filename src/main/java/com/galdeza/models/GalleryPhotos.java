/*
 * Gson fills the four fields from the JSON keys named in their annotations. Because the Java names
 * differ from the keys, a field can be renamed without changing what is read, but changing an
 * annotation does change it.
 */
package com.galdeza.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an album: its id, title, number of files and cover file.
 */
public class GalleryPhotos {

    @SerializedName("fld_news_id")
    @Expose
    private String fld_news_id;
    @SerializedName("fld_title")
    @Expose
    private String strTitle;
    /**
     * The count arrives and stays a String, so a caller that needs a number must parse it.
     */
    @SerializedName("cnt")
    @Expose
    private String strCnt;
    @SerializedName("fld_file")
    @Expose
    private String strFile;

    public String getFld_news_id() {
        return fld_news_id;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrCnt() {
        return strCnt;
    }

    public String getStrFile() {
        return strFile;
    }
}
