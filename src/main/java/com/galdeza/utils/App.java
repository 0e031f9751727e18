/*
 * Prepares process-wide state when the app starts: it loads the saved server URLs into
 * Class_Global, builds the shared Retrofit service, picks the current preferences file name and,
 * if the connection detector reports internet, sends two asynchronous requests. getActiveMenu
 * caches the server's list of strings as JSON. getCurrentStudentDetails copies one student's
 * server details into that student's file, or clears the stored user files through
 * clearSharedpreferences when the reply has no body or a false status. onCreate returns before
 * either reply arrives.
 */
package com.galdeza.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galdeza.Class_Global;
import com.galdeza.models.BaseRetroResponse;
import com.galdeza.models.Student;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class App extends Application {

    RetrofitAPI apiService = null;
    Class_ConnectionDetector cd;

    @Override
    public void onCreate() {
        super.onCreate();

        // The server chosen in the home screen's server menu, when one was chosen.
        SharedPreferences userManagement = this.getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
        // If nothing was saved, the value Class_Global already holds is kept as the fallback.
        Class_Global.BASE_URL = userManagement.getString("baseUrl", Class_Global.BASE_URL);
        Class_Global.IMAGE_URL = userManagement.getString("imageUrl", Class_Global.IMAGE_URL);

        //Initialize Api service
        apiService = MyRetrofit.getRetrofitAPI();

        // Names the file that getActiveMenu writes and clearSharedpreferences clears; it falls
        // back to DEFAULT_PREFERENCES when no currentUser was saved.
        Class_Global.PREFERENCES = this.getSharedPreferences("UserManagement", Context.MODE_PRIVATE).getString("currentUser", Class_Global.DEFAULT_PREFERENCES);

        cd = new Class_ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {

            getActiveMenu();

            getCurrentStudentDetails();
        }

    }


    /**
     * Reads the id from the file named DEFAULT_PREFERENCES plus totalUser, then writes the
     * server's details back into that same file. For example, with totalUser 2 it uses
     * DEFAULT_PREFERENCES followed by "2". An empty id sends no request.
     */
    public void getCurrentStudentDetails() {
        //Get Current shared preference
        int totalstudent = getApplicationContext().getSharedPreferences("UserManagement", Context.MODE_PRIVATE).getInt("totalUser", 0);
        String shareKey = Class_Global.DEFAULT_PREFERENCES + totalstudent;
        final SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(shareKey, Context.MODE_PRIVATE);
        String studentId = sharedPref.getString("userId", "");
        final SharedPreferences.Editor editor = sharedPref.edit();

        if (!studentId.isEmpty()) {

            HashMap<String, String> params = new HashMap<>();
            params.put("studentId", studentId);

            apiService.getCurrentStudentDetails(params).enqueue(new Callback<BaseRetroResponse<Student>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<Student>> call, Response<BaseRetroResponse<Student>> response) {
                    try {
                        // Details are written only for a body with a true status; a missing body,
                        // such as from an error code, or a false status clears the stored user
                        // files instead.
                        if (response.body() != null && response.body().getStatus()) {

                            Student student = response.body().getResult();
                            editor.putString("admissionId", student.getFld_Adm_Id());
                            editor.putString("divisionId", student.getFld_div_id());
                            editor.putString("branchId", student.getFld_branch_id());
                            editor.putString("orgId", student.getFld_org_id());
                            editor.putString("stdId", student.getFld_std_Id());
                            editor.putString("medium", student.getFld_medium());
                            editor.putString("feeMode", student.getFld_fee_mode());
                            editor.putString("staffName", student.getFld_staff_name());
                            editor.putString("division", student.getFld_division());
                            editor.putString("stdName", student.getFld_std_name());
                            editor.putString("imageName", student.getFld_image_path());
                            editor.commit();

                        } else {
                            clearSharedpreferences();
                        }
                    } catch (Exception e) {
                        Log.e("exception", e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<Student>> call, Throwable t) {
                    // A network failure is only logged and leaves the stored details as they were,
                    // unlike a false status.
                    Log.e("failure", t.toString());
                }
            });
        }
    }

    /**
     * Stores the returned list as a JSON array string under LIST_MENU_ITEMS, for example
     * ["A","B"], so readers can parse it back with Gson.
     */
    private void getActiveMenu() {

        apiService.getActiveMenu().enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                try {
                    if (response.body() != null) {

                        ArrayList<String> lstItems = response.body();
                        Gson gson = new Gson();
                        String jsonText = gson.toJson(lstItems);

                        // PREFERENCES is read when the reply arrives, not when the request was
                        // sent.
                        SharedPreferences sharedPreferences = App.this.getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("LIST_MENU_ITEMS", jsonText);
                        editor.commit();

                    } else {
                        // Only a missing body shows this toast; the previously cached list is
                        // kept.
                        Toast.makeText(App.this.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("exception", e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                Log.e("failure", t.toString());
            }
        });

    }

    private void clearSharedpreferences() {
        SharedPreferences sp = getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
        // The count is read before UserManagement is cleared below; clearing first would reset it
        // to 0 and the loop would do nothing.
        int totalStudents = sp.getInt("totalUser", 0);

        for (int i = 1; i <= totalStudents; i++) {
            SharedPreferences.Editor preference = getSharedPreferences(Class_Global.DEFAULT_PREFERENCES + i, Context.MODE_PRIVATE).edit();
            preference.clear();
            preference.commit();
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

        // Clearing UserManagement does not reset Class_Global.PREFERENCES, so this still clears
        // the file that was current at startup.
        SharedPreferences preferences = getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

}
