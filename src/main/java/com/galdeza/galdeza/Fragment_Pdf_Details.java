/*
 * Lists the PDF collections available to the signed-in user in a two-column grid and opens the
 * chosen one in Fragment_Pdf_Details1. init reads the user's ids and credentials from shared
 * preferences. When a connection is reported, getPhotosDetailsList posts them to the gallery
 * endpoint with the type "Pdf". parseResponse points galleryPhotosArrayList at the result and
 * builds a fresh AlbumRecyclerAdapter that reads that field directly. Tapping a tile replaces this
 * fragment with the detail screen and passes the tile's news id as an argument.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdeza.Class_Global;
import com.galdeza.R;
import com.galdeza.models.GalleryPhotos;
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

public class Fragment_Pdf_Details  extends Fragment {

    View rootview;
    /**
     * All seven values are read from shared preferences in init and default to "" when a key is
     * missing.
     */
    String userId,academicYear,admissionId,orgId,branchId,userName,password;

    /**
     * parseResponse and the adapter share this list; the adapter indexes into whichever list the
     * field currently holds.
     */
    ArrayList<GalleryPhotos> galleryPhotosArrayList = new ArrayList<>();
    EmptyRecyclerView recyclerView;

    /**
     * Lenient Gson accepts slightly malformed JSON instead of failing the call.
     */
    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * BODY level logs the full request and response bodies under the "Retro" tag. The regex stops
     * at the first & or whitespace, so "password=abc def" is logged as "password=*** def".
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
    Retrofit retrofit = new Retrofit.Builder().baseUrl(Class_Global.BASE_URL).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build();
    /**
     * The client, Retrofit and service are built for each fragment instance as field initialisers.
     */
    RetrofitAPI apiService = retrofit.create(RetrofitAPI.class);
    Class_ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.xml_pdf_details,container,false);
        init();
        return rootview;
    }

    public void init(){

        // The recycler view is looked up before any fetch starts, so the failure callback can
        // always switch its state.
        recyclerView=rootview.findViewById(R.id.recyclerView);
        getActivity().setTitle("PDF");
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
        userId = sharedpreferences.getString("userId", "");
        admissionId = sharedpreferences.getString("admissionId", "");
        academicYear = sharedpreferences.getString("academicYear", "");
        orgId = sharedpreferences.getString("orgId", "");
        branchId = sharedpreferences.getString("branchId", "");
        userName = sharedpreferences.getString("userName", "");
        password = sharedpreferences.getString("password", "");
        password=password.trim();
        cd=new Class_ConnectionDetector(getActivity());
        // With no connection no request is made and the screen stays as inflated, because nothing
        // here retries.
        if(cd.isConnectingToInternet()) {
            getPhotosDetailsList();
        }
    }

    public void getPhotosDetailsList(){

        // The dialog is not cancellable, so it blocks input until one of the callbacks dismisses
        // it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("userId", userId);
        mHashMap.put("admissionId", admissionId);
        mHashMap.put("academicYear", academicYear);
        mHashMap.put("orgId",orgId);
        mHashMap.put("branchId",branchId);
        mHashMap.put("userName", userName);
        mHashMap.put("password", password);
        // Every request from this screen sends the fixed type value "Pdf" with the user's ids and
        // credentials.
        mHashMap.put("type", "Pdf");


        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread.
        apiService.getGallery(mHashMap).enqueue(new Callback<ArrayList<GalleryPhotos>>() {
            @Override
            public void onResponse(Call<ArrayList<GalleryPhotos>> call, Response<ArrayList<GalleryPhotos>> response) {
                dialog.dismiss();
                // If the fragment was detached while waiting, getActivity() is null, so the result
                // is dropped instead of showing a Toast with no context.
                if (getActivity() == null) {
                    return;
                }
                // For a non-success status body() is null. The exception this causes in
                // parseResponse is caught there and shows the error view.
                parseResponse(response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<GalleryPhotos>> call, Throwable t) {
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
     * An empty list gives a toast and the empty view. A non-empty list gives a new two-column grid
     * adapter. Any exception, including one from a null list, gives the error view.
     */
    public void parseResponse(ArrayList<GalleryPhotos> galleryModelArrayList) {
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
                AlbumRecyclerAdapter recyclerAdapter=new AlbumRecyclerAdapter(getActivity());
                // The grid has two columns per row, so five entries fill three rows and the last
                // row holds one tile.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            recyclerView.setErrorView();
            Toast.makeText(getActivity(), "Internal Server Error.!\nPlease Try Later.!", Toast.LENGTH_SHORT).show();
        }
    }

    public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerViewHolder> {

        private Context context;

        public AlbumRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The null check keeps the count from throwing when the field holds a null list.
            return galleryPhotosArrayList != null ? galleryPhotosArrayList.size() : 0;
        }

        @Override
        public AlbumRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View group = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photos, parent, false);
            AlbumRecyclerViewHolder viewHolder = new AlbumRecyclerViewHolder(group);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AlbumRecyclerViewHolder holder, final int position) {
            // The count is shown as returned, so a value of "4" displays "Total Photos : 4".
            holder.tvPhotoCount.setText("Total Photos : "+galleryPhotosArrayList.get(position).getStrCnt());
            holder.tvPhotoTitle.setText(galleryPhotosArrayList.get(position).getStrTitle());

            // Every tile shows the same PDF icon; nothing is loaded from the entry for the image.
            holder.ivPhotos.setImageResource(R.drawable.ic_pdf);
            holder.llPhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the news id of the entry at the position this row was bound to.
                    String newsId=galleryPhotosArrayList.get(position).getFld_news_id();

                    // Each tap creates a new detail fragment. The bundle carries the news id that
                    // Fragment_Pdf_Details1 loads in its init.
                    Fragment_Pdf_Details1 myFragment = new Fragment_Pdf_Details1();
                    FragmentManager fragmentManager = getFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putString("newsId", newsId);
                    myFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The detail screen replaces this one in the coordinatorLayout container.
                    // Because the transaction is on the back stack, Back restores this grid, whose
                    // view is re-created and fetched again.
                    fragmentTransaction.replace(R.id.coordinatorLayout,myFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            });
        }

    }

    /**
     * Looks up the tile's views once per inflated tile, so binding only sets text, an icon and a
     * click listener.
     */
    public class AlbumRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tvPhotoCount,tvPhotoTitle;
        View view;
        ProgressBar progressView;
        ImageView ivPhotos;
        LinearLayout llPhotos;

        public AlbumRecyclerViewHolder(View v) {
            super(v);
            view = v;
            tvPhotoCount=v.findViewById(R.id.tvPhotoCount);
            tvPhotoTitle=v.findViewById(R.id.tvPhotoTitle);
            progressView=v.findViewById(R.id.progressView);
            ivPhotos=v.findViewById(R.id.ivPhotos);
            llPhotos=v.findViewById(R.id.llPhotos);
        }
    }

}
