/*
 * Gson fills status and result from their JSON keys; a missing status stays false and a missing
 * result stays null. T is the type of the result, such as Student or String.
 */
package com.galdeza.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the server's answers that carry a status flag and, when it is true, a result.
 */
public class BaseRetroResponse<T> {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("result")
    @Expose
    private T result;

    public boolean getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
