/*
 * Builds one Retrofit service for the app and returns that same instance on later calls. A lenient
 * Gson parses the bodies. An OkHttp client sends requests with five-minute connect and read
 * timeouts. A logging interceptor writes full request and response bodies to the log under the tag
 * Retro.
 */
package com.galdeza.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdeza.Class_Global;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyRetrofit {


    /**
     * Lenient mode lets Gson accept loosely formed JSON, such as unquoted names.
     */
    private static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("Retro", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .build();

    private static Retrofit retrofit = null;
    private static RetrofitAPI apiService = null;

    public static RetrofitAPI getRetrofitAPI() {

        // Class_Global.BASE_URL is read only on this first build; changing it later does not
        // affect the cached service.
        if (retrofit == null || apiService == null) {

            retrofit = new Retrofit.Builder()
                    .baseUrl(Class_Global.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            apiService = retrofit.create(RetrofitAPI.class);
        }


        return apiService;
    }
}
