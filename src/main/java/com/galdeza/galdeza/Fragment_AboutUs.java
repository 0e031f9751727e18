/*
 * Fetches one HTML page from the server through the shared MyRetrofit client and renders it into a
 * single text view. init reads the page type and title from the arguments, then requests the page
 * only when a network is connected. The callback closes the progress dialog and shows either the
 * page or a toast.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galdeza.R;
import com.galdeza.models.BaseRetroResponse;
import com.galdeza.utils.Class_ConnectionDetector;
import com.galdeza.utils.MyRetrofit;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a school page (About Us, Activities, Facilities or Contact Us): the page of PAGE_TYPE
 * from the server under the title PAGE_NAME.
 */
public class Fragment_AboutUs extends Fragment {

    View rootview;
    TextView tvPageContent;
    /**
     * Stays empty when no arguments are given, and the request is then sent with an empty
     * pageType.
     */
    String pageType = "";
    Class_ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_about_us, container, false);
        cd = new Class_ConnectionDetector(getActivity());
        init();
        return rootview;
    }

    public void init() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getString("PAGE_TYPE", "");
            getActivity().setTitle(bundle.getString("PAGE_NAME", ""));
        }
        tvPageContent = rootview.findViewById(R.id.tvPageContent);
        // Offline, nothing is requested and no message is shown; the text view keeps whatever the
        // layout gives it.
        if (cd.isConnectingToInternet()) {
            getPage();
        }
    }

    public void getPage() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        // Not cancellable, so the dialog stays until a callback dismisses it; both callbacks
        // dismiss it before anything else.
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("pageType", pageType);

        MyRetrofit.getRetrofitAPI().getCmsPage(mHashMap).enqueue(new Callback<BaseRetroResponse<String>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<String>> call, Response<BaseRetroResponse<String>> response) {
                dialog.dismiss();
                // The answer can arrive after the fragment has left its activity; this check stops
                // the text update or toast from running without a context.
                if (getActivity() == null) {
                    return;
                }
                // A null body (an error status or an unreadable answer) and a false status both
                // end in the same toast.
                if (response.body() != null && response.body().getStatus()) {
                    tvPageContent.setText(Html.fromHtml(response.body().getResult()));
                } else {
                    Toast.makeText(getActivity(), "No Records Found.!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse<String>> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Internal Server Error.!\nPlease Try Later.!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
