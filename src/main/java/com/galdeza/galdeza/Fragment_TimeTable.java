/*
 * Fetches the active user's weekly timetable from the server and shows one row per period, with
 * the subject and teacher for each day. init loads ids and credentials from the current user's
 * preferences (Class_Global.PREFERENCES). getTimeTable then sends them as a map through a Retrofit
 * service built in the field initializers. The asynchronous callback hands the body to
 * parseResponse, which swaps it into timeTableArrayList and switches the EmptyRecyclerView between
 * its empty, error and list states. The inner adapter reads that list directly, and the
 * empty-layout button retries the same request.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdeza.Class_Global;
import com.galdeza.R;
import com.galdeza.models.TimeTable;
import com.galdeza.utils.Class_ConnectionDetector;
import com.galdeza.utils.EmptyRecyclerView;
import com.galdeza.utils.RetrofitAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Fragment_TimeTable extends Fragment {

    View rootview;
    EmptyRecyclerView recyclerView;
    /**
     * Replaced wholesale by parseResponse with the list from the response; the adapter indexes
     * into this field, not into a copy.
     */
    ArrayList<TimeTable> timeTableArrayList= new ArrayList<>();
    Class_ConnectionDetector cd;

    /**
     * medium starts as "English", but init overwrites it with the stored value, which is "" when
     * the key is absent.
     */
    String userId,admissionId,medium="English",academicYear="",stdId="",divisionId="",userName,password;

    /**
     * Lenient parsing lets Gson accept slightly malformed JSON from the server instead of failing
     * the call.
     */
    Gson gson = new GsonBuilder().setLenient().create();

    //START OF RETROFIT CODE//
    // Request bodies carry the password, so only request/response lines are logged
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("Retro",message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC);


    /**
     * Five-minute connect and read timeouts mean the non-cancelable progress dialog can stay up
     * that long before onFailure runs.
     */
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .build();

    /**
     * Field initializers run before onCreateView, so the client, the Retrofit instance and
     * apiService exist by the time init calls getTimeTable.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Class_Global.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();

    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.xml_time_table_list, container, false);
        cd = new Class_ConnectionDetector(getActivity());

        init();

        return rootview;
    }

    public void init(){

        getActivity().setTitle("TIME TABLE");


        // Reads from whichever profile Class_Global.PREFERENCES names, which is the one chosen on
        // the switch-user screen.
        SharedPreferences pref = getActivity().getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
        userId = pref.getString("userId","");
        admissionId = pref.getString("admissionId","");
        academicYear = pref.getString("academicYear","");
        divisionId = pref.getString("divisionId","");
        stdId = pref.getString("stdId","");
        medium = pref.getString("medium","");
        userName = pref.getString("userName", "");
        password = pref.getString("password", "");
        // Trimmed before sending, so leading or trailing spaces in the stored password are not
        // sent.
        password = password.trim();


        recyclerView = rootview.findViewById(R.id.recyclerView);


        // Without a connection nothing is requested, and the view keeps its initial state until
        // the retry button is pressed.
        if(cd.isConnectingToInternet()){

            getTimeTable();

        }


        Button btn_empty_layout = rootview.findViewById(R.id.btn_empty_layout);
        btn_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press starts a fresh request with its own dialog; the values read in init
                // are reused, not reloaded.
                if(cd.isConnectingToInternet()){

                    getTimeTable();

                }


            }
        });


    }


    public void getTimeTable(){

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        // Non-cancelable, so the screen stays blocked until one of the callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.show();


        // The keys are the parameter names sent to the service; divisionId goes out under "divId".
        HashMap<String, String> innerParams = new HashMap<>();

        innerParams.put("userId", userId);
        innerParams.put("stdId", stdId);
        innerParams.put("divId", divisionId);
        innerParams.put("academicYear", academicYear);
        innerParams.put("medium", medium);
        innerParams.put("admissionId", admissionId);
        innerParams.put("userName", userName);
        innerParams.put("password", password);



        Call<ArrayList<TimeTable>> call = apiService.getTimeTable(innerParams);
        call.enqueue(new Callback<ArrayList<TimeTable>>() {
            @Override
            public void onResponse(Call<ArrayList<TimeTable>> call, Response<ArrayList<TimeTable>> response) {
                // Dismissed before the activity check, so the dialog closes even if the fragment
                // was detached while the call ran.
                dialog.dismiss();
                // Returning when detached keeps the code below from using getActivity() for toasts
                // and adapters after the fragment is gone.
                if (getActivity() == null) {
                    return;
                }

                // body() is null for an unsuccessful HTTP status; parseResponse then throws on
                // size() and its catch shows the error view.
                parseResponse(response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<TimeTable>> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                recyclerView.setErrorView();
                Toast.makeText(getActivity(),"Internal Server Error.!\nPlease Try Later.!",Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Chooses a view state: a list of size 0 shows the empty view with a toast, a non-empty list
     * shows the rows, and any exception, including one from a null list, shows the error view.
     */
    public void parseResponse(ArrayList<TimeTable> timeTables){

        try{

            // Empties the previous list before the field is pointed at the new one; the null check
            // covers a previous response that was null.
            if (timeTableArrayList != null) {
                timeTableArrayList.clear();
            }
            timeTableArrayList = timeTables;

            if (timeTableArrayList.size()==0){
                Toast.makeText(getActivity(),"No Records Found.!",Toast.LENGTH_SHORT).show();
                recyclerView.setEmptyView();
            }
            else{
                recyclerView.setRecyclerView();

                // A new adapter and layout manager are set on each successful load so the rows
                // reflect the newly assigned timeTableArrayList.
                TimeTableRecyclerAdapter timeTableRecyclerAdapter = new TimeTableRecyclerAdapter(getActivity());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(timeTableRecyclerAdapter);
                timeTableRecyclerAdapter.notifyDataSetChanged();

            }

        }catch (Exception e){
            recyclerView.setErrorView();
            Toast.makeText(getActivity(),"Internal Server Error.!\nPlease Try Later.!",Toast.LENGTH_SHORT).show();
        }


    }




    public class TimeTableRecyclerViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tv_period,tv_time,tv_monday,tv_tuesday,tv_wednesday,tv_thursday,tv_friday,tv_saturday,tv_sunday;


        public TimeTableRecyclerViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            tv_period = itemView.findViewById(R.id.tv_period);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_monday = itemView.findViewById(R.id.tv_monday);
            tv_tuesday = itemView.findViewById(R.id.tv_tuesday);
            tv_wednesday = itemView.findViewById(R.id.tv_wednesday);
            tv_thursday = itemView.findViewById(R.id.tv_thursday);
            tv_friday = itemView.findViewById(R.id.tv_friday);
            tv_saturday = itemView.findViewById(R.id.tv_saturday);
            tv_sunday = itemView.findViewById(R.id.tv_sunday);




        }

    }


    public class TimeTableRecyclerAdapter extends RecyclerView.Adapter<TimeTableRecyclerViewHolder> {

        private Context context;
        public TimeTableRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public TimeTableRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_time_table, parent, false);


            return new TimeTableRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TimeTableRecyclerViewHolder holder, final int position) {



            // Each period row carries a subject and a teacher for every day; all seven pairs are
            // read before the cell HTML is built.
            String subMon =timeTableArrayList.get(position).getFld_mon_sub();
            String teaMon = timeTableArrayList.get(position).getFld_mon_tea();
            String subTue = timeTableArrayList.get(position).getFld_tue_sub();
            String teaTue = timeTableArrayList.get(position).getFld_tue_tea();
            String subWed = timeTableArrayList.get(position).getFld_wed_sub();
            String teaWed = timeTableArrayList.get(position).getFld_wed_tea();
            String subThu = timeTableArrayList.get(position).getFld_thu_sub();
            String teaThu = timeTableArrayList.get(position).getFld_thu_tea();
            String subFri = timeTableArrayList.get(position).getFld_fri_sub();
            String teaFri = timeTableArrayList.get(position).getFld_fri_tea();
            String subSat = timeTableArrayList.get(position).getFld_sat_sub();
            String teaSat = timeTableArrayList.get(position).getFld_sat_tea();
            String subSun = timeTableArrayList.get(position).getFld_sun_sub();
            String teaSun = timeTableArrayList.get(position).getFld_sun_tea();



            String monday;
            // A teacher is shown only if its text is non-blank after trimming. For subject "Maths"
            // and teacher "AB", the cell shows "Maths" in black, a line break, then "(AB)" in
            // grey. With a blank teacher, only the subject is shown.
            if(teaMon.trim().length()!=0){
                monday = "<font color=\"#000000\">"+subMon+"</font>"+"<br>"+"<font color=\"#545454\">"+"("+teaMon+")"+"</font>";

            }
            else{
                monday = "<font color=\"#000000\">"+subMon+"</font>";
            }

            String tuesday;
            if(teaTue.trim().length()!=0){
                tuesday = "<font color=\"#000000\">"+subTue+"</font>"+"<br>"+"<font color=\"#545454\">"+"("+teaTue+")"+"</font>";

            }
            else{
                tuesday = "<font color=\"#000000\">"+subTue+"</font>";
            }

            String wednesday;
            if(teaWed.trim().length()!=0){
                wednesday = "<font color=\"#000000\">"+subWed+"</font>"+"<br>"+"<font color=\"#545454\">"+"("+teaWed+")"+"</font>";

            }
            else{
                wednesday = "<font color=\"#000000\">"+subWed+"</font>";
            }

            String thursday;
            if(teaThu.trim().length()!=0){
                thursday = "<font color=\"#000000\">"+subThu+"</font>"+"<br>"+"<font color=\"#545454\">"+"("+teaThu+")"+"</font>";

            }
            else{
                thursday = "<font color=\"#000000\">"+subThu+"</font>";
            }

            String friday;
            if(teaFri.trim().length()!=0){
                friday = "<font color=\"#000000\">"+subFri+"</font>"+"<br>"+"<font color=\"#545454\">"+"("+teaFri+")"+"</font>";

            }
            else{
                friday = "<font color=\"#000000\">"+subFri+"</font>";
            }

            String saturday;
            if(teaSat.trim().length()!=0){
                saturday = "<font color=\"#000000\">"+subSat+"</font>"+"<br>"+"<font color=\"#545454\">"+"("+teaSat+")"+"</font>";

            }
            else{
                saturday = "<font color=\"#000000\">"+subSat+"</font>";
            }

            String sunday;
            if(teaSun.trim().length()!=0){
                sunday = "<font color=\"#000000\">"+subSun+"</font>"+"<br>"+"<font color=\"#545454\">"+"("+teaSun+")"+"</font>";

            }
            else{
                sunday = "<font color=\"#000000\">"+subSun+"</font>";
            }


            // Period numbers are 1-based and come from the row position, not from the data: row 0
            // shows "1".
            holder.tv_period.setText(String.valueOf(position+1));
            holder.tv_time.setText(timeTableArrayList.get(position).getFld_time());
            holder.tv_monday.setText(Html.fromHtml(monday));
            holder.tv_tuesday.setText(Html.fromHtml(tuesday));
            holder.tv_wednesday.setText(Html.fromHtml(wednesday));
            holder.tv_thursday.setText(Html.fromHtml(thursday));
            holder.tv_friday.setText(Html.fromHtml(friday));
            holder.tv_saturday.setText(Html.fromHtml(saturday));
            holder.tv_sunday.setText(Html.fromHtml(sunday));

            // Odd positions get the row background colour and even positions white, giving
            // alternating stripes that start with white.
            if(position%2!=0){
                holder.view.setBackgroundColor(ActivityCompat.getColor(getActivity(),R.color.colorRowBackground));
            }
            else{
                holder.view.setBackgroundColor(ActivityCompat.getColor(getActivity(),R.color.colorWhite));
            }


        }


        @Override
        public int getItemCount() {
            // The null check keeps getItemCount working when parseResponse has assigned a null
            // list.
            return (timeTableArrayList != null) ? timeTableArrayList.size() : 0;
        }
    }


}
