/*
 * Retrofit builds calls from these declarations. Each path has no leading slash, so it is appended
 * to the base URL's own path; under the default BASE_URL, login becomes Mobile_app/login. Every
 * POST is form-encoded, and the entries of its HashMap become the form fields.
 */
package com.galdeza.utils;

import com.galdeza.models.BaseRetroResponse;
import com.galdeza.models.Gallery;
import com.galdeza.models.GalleryPhotos;
import com.galdeza.models.NotificationAndMessages;
import com.galdeza.models.Student;
import com.galdeza.models.TimeTable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The school server's calls, each relative to Class_Global.BASE_URL.
 */
public interface RetrofitAPI {

    /**
     * The only call without parameters, answered as a bare JSON array of strings.
     */
    @GET("getActiveMenu")
    Call<ArrayList<String>> getActiveMenu();

    @FormUrlEncoded
    @POST("login")
    Call<BaseRetroResponse<Student>> login(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getCurrentStudentDetails")
    Call<BaseRetroResponse<Student>> getCurrentStudentDetails(@FieldMap HashMap<String, String> params);

    /**
     * Answered as a plain String rather than a status-wrapped object.
     */
    @FormUrlEncoded
    @POST("updateMobileInfo")
    Call<String> updateMobileInfo(@FieldMap HashMap<String, String> params);

    /**
     * The list calls get a bare JSON array with no status flag, unlike login,
     * getCurrentStudentDetails and getCmsPage, which are wrapped in BaseRetroResponse.
     */
    @FormUrlEncoded
    @POST("getNotificationAndMessageList")
    Call<ArrayList<NotificationAndMessages>> getNotificationAndMessageList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getGallery")
    Call<ArrayList<GalleryPhotos>> getGallery(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getPhotosDetails")
    Call<ArrayList<Gallery>> getPhotosDetails(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getTimeTable")
    Call<ArrayList<TimeTable>> getTimeTable(@FieldMap HashMap<String, String> params);

    /**
     * The page's HTML arrives as the result string of a status-wrapped answer.
     */
    @FormUrlEncoded
    @POST("getCmsPage")
    Call<BaseRetroResponse<String>> getCmsPage(@FieldMap HashMap<String, String> params);
}
