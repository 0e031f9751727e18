/*
 * Fills the profile text views once, when the view is created, from the SharedPreferences file
 * that Class_Global.PREFERENCES names. A later profile switch shows only when the view is rebuilt.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeza.Class_Global;
import com.galdeza.R;

/**
 * Shows the current profile's stored student details.
 */
public class Fragment_StudentProfile extends Fragment {

    /**
     * Kept so that init can find the views inflated in onCreateView.
     */
    View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_student_profile, container, false);
        init();
        return rootview;
    }

    public void init() {

        getActivity().setTitle("STUDENT PROFILE");
        // Of the keys read below, Fragment_Login writes only studentName; stdName, division,
        // medium, staffName, feeMode and admissionId must be stored by another write, and any
        // absent key shows as empty text.
        SharedPreferences pref = getActivity().getSharedPreferences(Class_Global.PREFERENCES, Context.MODE_PRIVATE);
        ((TextView) rootview.findViewById(R.id.tvStudentName)).setText(pref.getString("studentName", ""));
        ((TextView) rootview.findViewById(R.id.tvStandard)).setText(pref.getString("stdName", ""));
        ((TextView) rootview.findViewById(R.id.tvDivision)).setText(pref.getString("division", ""));
        ((TextView) rootview.findViewById(R.id.tvMedium)).setText(pref.getString("medium", ""));
        ((TextView) rootview.findViewById(R.id.tvClassTeacher)).setText(pref.getString("staffName", ""));
        ((TextView) rootview.findViewById(R.id.tvFeeMode)).setText(pref.getString("feeMode", ""));
        ((TextView) rootview.findViewById(R.id.tvAdmissionId)).setText(pref.getString("admissionId", ""));
    }
}
