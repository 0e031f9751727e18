/*
 * Reads a user name and password, posts them to the login call through a Retrofit client of its
 * own, and on a true status saves the student as a new numbered profile. saveProfile writes the
 * profile file first, then records it as current in UserManagement. It then switches
 * Class_Global.PREFERENCES, asks App to fetch the student's details and restarts Act_Home. Every
 * failure path only shows a toast and leaves the stored profiles untouched.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdeza.Class_Global;
import com.galdeza.R;
import com.galdeza.models.BaseRetroResponse;
import com.galdeza.models.Student;
import com.galdeza.utils.App;
import com.galdeza.utils.Class_ConnectionDetector;
import com.galdeza.utils.RetrofitAPI;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Logs a student in and stores the answer as a new profile, DEFAULT_PREFERENCES + n, which
 * becomes the current one.
 */
public class Fragment_Login extends Fragment {

    View rootview;
    EditText etUserName, etPassword;
    Class_ConnectionDetector cd;

    /**
     * Lenient parsing accepts slightly malformed JSON from the server instead of failing the call.
     */
    Gson gson = new GsonBuilder().setLenient().create();
    // Request bodies carry the password, so only request/response lines are logged
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("Retro", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Five-minute connect and read timeouts, so the progress dialog can stay up that long before
     * onFailure runs.
     */
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).addInterceptor(interceptor).build();
    /**
     * BASE_URL is read when this fragment instance is constructed, so a server switch made after
     * that does not reach this instance.
     */
    Retrofit retrofit = new Retrofit.Builder().baseUrl(Class_Global.BASE_URL).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build();
    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_login, container, false);
        cd = new Class_ConnectionDetector(getActivity());
        init();
        return rootview;
    }

    public void init() {

        getActivity().setTitle("LOGIN");
        etUserName = rootview.findViewById(R.id.etUserName);
        etPassword = rootview.findViewById(R.id.etPassword);

        Button btnLogin = rootview.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so surrounding spaces are neither sent nor stored, and
                // a field holding only spaces counts as empty.
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (userName.isEmpty() || password.isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter user name and password.!", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectingToInternet()) {
                    login(userName, password);
                }
            }
        });
    }

    public void login(final String userName, final String password) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("userName", userName);
        mHashMap.put("password", password);

        apiService.login(mHashMap).enqueue(new Callback<BaseRetroResponse<Student>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<Student>> call, Response<BaseRetroResponse<Student>> response) {
                // Dismissed before the activity check so the dialog never stays open, even when
                // the fragment has detached.
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // A null body or a false status is reported as a bad user name or password,
                // whatever the real cause.
                if (response.body() != null && response.body().getStatus()) {
                    saveProfile(response.body().getResult(), userName, password);
                } else {
                    Toast.makeText(getActivity(), "Invalid user name or password.!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse<Student>> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Internal Server Error.!\nPlease Try Later.!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveProfile(Student student, String userName, String password) {
        SharedPreferences prefsUserManagement = getActivity().getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
        // Always a new number, with no check for a user already stored: with two profiles saved,
        // totalUser becomes 3 and the new file is StudentProfile3.
        int totalUser = prefsUserManagement.getInt("totalUser", 0) + 1;
        String preferences = Class_Global.DEFAULT_PREFERENCES + totalUser;

        SharedPreferences.Editor editor = getActivity().getSharedPreferences(preferences, Context.MODE_PRIVATE).edit();
        editor.putString("userId", student.getFld_stud_id());
        editor.putString("userName", userName);
        editor.putString("password", password);
        editor.putBoolean("isLogin", true);
        editor.putString("studentName", student.getFld_stud_name());
        editor.putString("userEmail", student.getFld_email());
        editor.putString("gender", student.getFld_gender());
        editor.putString("academicYear", student.getFld_academic_year());
        // commit writes synchronously, so the profile exists before it is made current below.
        editor.commit();

        // Done after the profile commit, so currentUser names a file that has already been
        // written.
        prefsUserManagement.edit().putInt("totalUser", totalUser).putString("currentUser", preferences).commit();
        // Screens that read PREFERENCES from now on use the new profile without reading
        // UserManagement.
        Class_Global.PREFERENCES = preferences;

        ((App) getActivity().getApplication()).getCurrentStudentDetails();

        // Home is restarted rather than refreshed so that it is built against the new profile;
        // finish removes the old instance.
        startActivity(new Intent(getActivity(), Act_Home.class));
        getActivity().finish();
    }
}
