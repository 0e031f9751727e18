/*
 * Shows the signed-in student's notifications and messages in a vertical list fetched from the
 * server. onCreateView creates the connection checker before init runs. init reads credentials
 * from shared preferences and starts the first fetch only when a connection is reported.
 * getMessageList posts the credentials asynchronously through Retrofit, and its callbacks pass the
 * decoded list to parseResponse, which swaps messageArrayList and installs a fresh adapter. The
 * inner adapter and holder read messageArrayList directly, so the list the field points to is
 * always the one drawn.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdeza.Class_Global;
import com.galdeza.R;
import com.galdeza.models.NotificationAndMessages;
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

public class Fragment_Notification_List extends Fragment {

    EmptyRecyclerView recyclerView;
    /**
     * The "0" given to admissionId is always overwritten in init, with the stored value or "", so
     * it never reaches a request.
     */
    String userId,admissionId="0",userName,password;

    /**
     * parseResponse replaces this list as a whole; the adapter reads this field on every call
     * instead of keeping its own copy.
     */
    ArrayList<NotificationAndMessages> messageArrayList = new ArrayList<>();

    /**
     * Lenient Gson accepts slightly malformed JSON instead of failing the call.
     */
    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Logs every request and response line under the "Retro" tag, bodies included. The regex
     * replaces a password value up to the next & or whitespace, so
     * "userName=a&password=xyz&type=1" is logged as "userName=a&password=***&type=1".
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // Mask the password before the request data is logged
            Log.w("Retro", message.replaceAll("password=[^&\\s]*", "password=***"));
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Both the connect and read phases wait up to five minutes before onFailure fires.
     */
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).addInterceptor(interceptor).build();
    /**
     * The client, Retrofit and service are built for each fragment instance as field initialisers,
     * before onCreateView runs.
     */
    Retrofit retrofit = new Retrofit.Builder().baseUrl(Class_Global.BASE_URL).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build();
    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);

    View rootview;
    Class_ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_notification_list, container, false);
        // cd must exist before init, which checks connectivity on the first load and on every
        // reload tap.
        cd=new Class_ConnectionDetector(getActivity());
        init();
        return rootview;
    }

    public void init() {

        getActivity().setTitle("NOTIFICATIONS LIST");
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
        userId = sharedpreferences.getString("userId", "");
        admissionId = sharedpreferences.getString("admissionId", "");
        userName = sharedpreferences.getString("userName", "");
        // Missing keys come back as "", so the request is still sent, with empty values. trim
        // removes surrounding whitespace from the stored password.
        password = sharedpreferences.getString("password", "");
        password=password.trim();

        recyclerView=rootview.findViewById(R.id.recyclerView);

        // With no connection nothing is fetched and no message is shown.
        if(cd.isConnectingToInternet()) {
            getMessageList();
        }

        // The reload button re-runs the fetch on each tap while connected, and each run shows a
        // new progress dialog.
        Button btnReloadList = rootview.findViewById(R.id.btn_empty_layout);
        btnReloadList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cd.isConnectingToInternet()) {
                    getMessageList();
                }
            }
        });

    }

    public void getMessageList() {
        // The dialog is not cancellable, so it stays up until a callback closes it. Both callbacks
        // dismiss it before anything else, so it closes even when the fragment has been detached.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // The user id is sent under the key "studId".
        mHashMap.put("studId", userId);
        mHashMap.put("admissionId", admissionId);
        mHashMap.put("userName", userName);
        mHashMap.put("password", password);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch views directly.
        apiService.getNotificationAndMessageList(mHashMap).enqueue(new Callback<ArrayList<NotificationAndMessages>>() {
            @Override
            public void onResponse(Call<ArrayList<NotificationAndMessages>> call, Response<ArrayList<NotificationAndMessages>> response) {
                dialog.dismiss();
                // The fragment may be detached when the response arrives. Without a host activity
                // there is no context for the Toast or the adapter, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Every HTTP status arrives here. For a non-success status body() is null, and the
                // exception this causes in parseResponse is caught there and shows the error view.
                parseResponse(response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<NotificationAndMessages>> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                recyclerView.setErrorView();
                Toast.makeText(getActivity(), "Internal Server Error.!\nPlease Try Later.!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * There are three outcomes. An empty list gives a toast and the empty view. A non-empty list
     * gives a new layout manager and adapter. Any exception, including one from a null list, gives
     * the error view.
     */
    public void parseResponse(ArrayList<NotificationAndMessages> notificationList) {
        try {
            if (messageArrayList != null) {
                messageArrayList.clear();
            }
            // The old list is emptied first, then the field is pointed at the server's list, which
            // the adapter reads from then on.
            messageArrayList = notificationList;
            if (messageArrayList.size() == 0) {
                Toast.makeText(getActivity(), "No Records Found.!", Toast.LENGTH_SHORT).show();
                recyclerView.setEmptyView();
            }
            else {
                // A new adapter and layout manager are created on every non-empty load, so a
                // reload replaces the rows instead of appending to them.
                recyclerView.setRecyclerView();
                MessageRecyclerAdapter recyclerAdapter=new MessageRecyclerAdapter(getActivity());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception e){
            recyclerView.setErrorView();
            Toast.makeText(getActivity(), "Internal Server Error.!\nPlease Try Later.!", Toast.LENGTH_SHORT).show();
        }
    }

    public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private Context context;

        public MessageRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The null check keeps the count from throwing when the field holds a null list.
            return messageArrayList != null ? messageArrayList.size() : 0;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View group = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(group);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

            holder.tvDate.setText(messageArrayList.get(position).getFldDate());
            holder.tvType.setText(messageArrayList.get(position).getFldType());
            holder.tvMessage.setText(messageArrayList.get(position).getFldMessage());

            // The match ignores case, so "M" or "m" selects the message icon and any other value
            // selects the notification icon.
            if(messageArrayList.get(position).getMsgType().equalsIgnoreCase("M")){
                holder.imgMsgType.setImageResource(R.drawable.ic_message);
            }
            else{
                holder.imgMsgType.setImageResource(R.drawable.ic_notification);
            }
        }

    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets text and an image.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate,tvType,tvMessage;
        ImageView imgMsgType;
        View view;

        public RecyclerViewHolder(View v) {
            super(v);
            view = v;
            tvDate = v.findViewById(R.id.tvDate);
            tvType = v.findViewById(R.id.tvType);
            tvMessage = v.findViewById(R.id.tvMessage);
            imgMsgType=v.findViewById(R.id.imgMsgType);
        }
    }

}
