/*
 * Holds one record of four strings, each mapped by Gson from the JSON keys fld_type, fld_date,
 * fld_message and msg_type. @Expose only has an effect in a Gson built with
 * excludeFieldsWithoutExposeAnnotation; otherwise the SerializedName mapping alone applies. The
 * getters and setters read and replace each value with no checks, and fld_date stays an unparsed
 * string.
 */
package com.galdeza.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationAndMessages {

    @SerializedName("fld_type")
   @Expose
   private String fldType;
   @SerializedName("fld_date")
    @Expose
    private String fldDate;
    @SerializedName("fld_message")
    @Expose
   private String fldMessage;
    @SerializedName("msg_type")
    @Expose
   private String msgType;

    public String getFldType() {
        return fldType;
    }

    public void setFldType(String fldType) {
        this.fldType = fldType;
    }

    public String getFldDate() {
        return fldDate;
    }

    public void setFldDate(String fldDate) {
        this.fldDate = fldDate;
    }

    public String getFldMessage() {
        return fldMessage;
    }

    public void setFldMessage(String fldMessage) {
        this.fldMessage = fldMessage;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
