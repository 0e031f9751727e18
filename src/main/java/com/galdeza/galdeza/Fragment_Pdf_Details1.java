/*
 * Shows the PDF files of one news entry chosen on the previous screen and opens a tapped file in
 * an external viewer. init takes the news id from the fragment arguments. When a connection is
 * reported, getPhotosDetailsList posts that id with the type "Pdf" to the photo-details endpoint.
 * parseResponse points galleryPhotosArrayList at the result and installs a two-column
 * PdfRecyclerAdapter. Each tile's click builds a file URL from Class_Global.IMAGE_URL and passes
 * it to an ACTION_VIEW intent.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdeza.Class_Global;
import com.galdeza.R;
import com.galdeza.models.Gallery;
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

public class Fragment_Pdf_Details1  extends Fragment {

    View rootView;
    /**
     * newsId is set only from the fragment arguments in init.
     */
    String newsId,userId,admissionId,userName,password;
    /**
     * parseResponse and the adapter share this list; the adapter indexes into whichever list the
     * field currently holds.
     */
    ArrayList<Gallery> galleryPhotosArrayList = new ArrayList<>();
    EmptyRecyclerView recyclerView;

    /**
     * Lenient Gson accepts slightly malformed JSON instead of failing the call.
     */
    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Logs every request and response line under the "Retro" tag, bodies included.
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("Retro", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Both the connect and read phases wait up to five minutes before onFailure fires.
     */
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).addInterceptor(interceptor).build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(Class_Global.BASE_URL).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build();
    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);
    Class_ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.xml_pdf_details1,container,false);
        init();
        return rootView;
    }

    public void init(){

        recyclerView=rootView.findViewById(R.id.recyclerView);
        getActivity().setTitle("PDF");
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
        userId = sharedpreferences.getString("userId", "");
        admissionId = sharedpreferences.getString("admissionId", "");
        userName = sharedpreferences.getString("userName", "");
        password = sharedpreferences.getString("password", "");
        password=password.trim();
        // Fragment_Pdf_Details puts the news id into these arguments. With no arguments newsId
        // stays null; with arguments that lack the key it becomes "".
        Bundle bundle = getArguments();
        if(bundle!=null){
            newsId=bundle.getString("newsId","");
        }
        cd=new Class_ConnectionDetector(getActivity());
        // With no connection no request is made and the grid stays as inflated.
        if(cd.isConnectingToInternet()) {
            getPhotosDetailsList();
        }
    }

    public void getPhotosDetailsList(){

        // The dialog is not cancellable, so it blocks input until a callback dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // The request carries only the news id and the fixed type. A null newsId goes into the map
        // as a null value.
        mHashMap.put("newsId", newsId);

        mHashMap.put("type", "Pdf");


        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread.
        apiService.getPhotosDetails(mHashMap).enqueue(new Callback<ArrayList<Gallery>>() {
            @Override
            public void onResponse(Call<ArrayList<Gallery>> call, Response<ArrayList<Gallery>> response) {
                dialog.dismiss();
                // If the fragment was detached while waiting, getActivity() is null, so the result
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                // For a non-success status body() is null. The exception this causes in
                // parseResponse is caught there and shows the error view.
                parseResponse(response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Gallery>> call, Throwable t) {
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
     * An empty list gives a toast and the empty view. A non-empty list gives a new two-column
     * adapter. Any exception, including one from a null list, gives the error view.
     */
    public void parseResponse(ArrayList<Gallery> galleryModelArrayList) {
        try {
            // The previous list is emptied, then the field is pointed at the server's list, which
            // the adapter reads from then on.
            galleryPhotosArrayList.clear();
            galleryPhotosArrayList = galleryModelArrayList;
            if (galleryPhotosArrayList.size() == 0) {
                Toast.makeText(getActivity(), "No Records Found.!", Toast.LENGTH_SHORT).show();
                recyclerView.setEmptyView();
            }else {
                recyclerView.setRecyclerView();
                PdfRecyclerAdapter recyclerAdapter=new PdfRecyclerAdapter(getActivity());
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            recyclerView.setErrorView();
            Toast.makeText(getActivity(), "Internal Server Error.!\nPlease Try Later.!", Toast.LENGTH_SHORT).show();
        }
    }

    public class PdfRecyclerAdapter extends RecyclerView.Adapter<PdfRecyclerViewHolder> {

        private Context context;

        public PdfRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The null check keeps the count from throwing when the field holds a null list.
            return galleryPhotosArrayList != null ? galleryPhotosArrayList.size() : 0;
        }

        @Override
        public PdfRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View group = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo_details, parent, false);
            PdfRecyclerViewHolder viewHolder = new PdfRecyclerViewHolder(group);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final PdfRecyclerViewHolder holder, final int position) {

            // Every tile shows the same PDF icon whatever the file is.
            holder.ivPhotos.setImageResource(R.drawable.ic_pdf);
            holder.llPhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file name is appended as returned, so a value of "a.pdf" gives IMAGE_URL
                    // + "news/a.pdf".
                    String url = Class_Global.IMAGE_URL + "news/" + galleryPhotosArrayList.get(position).getStrGallery();

                    try {
                        // The explicit PDF MIME type lets any installed PDF handler claim the
                        // link. If none can, startActivity throws and the catch below shows a
                        // toast instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "application/pdf");
                        startActivity(intent);
                    }
                    catch (Exception e) {
                        Toast.makeText(getActivity(), "No Application found to read PDF documents.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }

    /**
     * Looks up the tile's views once per inflated tile, so binding only sets the icon and the
     * click listener.
     */
    public class PdfRecyclerViewHolder extends RecyclerView.ViewHolder {

        View view;
        ProgressBar progressView;
        ImageView ivPhotos;
        LinearLayout llPhotos;

        public PdfRecyclerViewHolder(View v) {
            super(v);
            view = v;
            progressView=v.findViewById(R.id.progressView);
            ivPhotos=v.findViewById(R.id.ivPhotos);
            llPhotos=v.findViewById(R.id.llPhotos);
        }
    }

}
