/*
 * Lists every locally stored user profile and lets the person make one active or start adding
 * another. init reads a profile count from the "UserManagement" preferences, then reads name and
 * gender from one numbered preferences file per profile into usersArray. The inner adapter reads
 * usersArray directly when it binds rows. Tapping a name stores that profile's preferences name as
 * the current user, both in Class_Global.PREFERENCES and in "UserManagement", and then restarts
 * Act_Home. The add button empties the fragment back stack and opens Fragment_Login in the
 * container.
 */
package com.galdeza.galdeza;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.Class_Global;
import com.galdeza.R;
import com.galdeza.models.User;

import java.util.ArrayList;

public class Fragment_SwitchUser extends Fragment {

    View rootview;
    RecyclerView recyclerView;
    Button btnAddOtherUser;
    /**
     * Filled once by init and read by index in the adapter; row position n maps to the profile
     * stored under index n+1.
     */
    ArrayList<User> usersArray = new ArrayList<User>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.xml_switch_user, container, false);

        init();

        return rootview;
    }

    public void init(){

        getActivity().setTitle("SWITCH USER");


        btnAddOtherUser = rootview.findViewById(R.id.btnAddOtherUser);
        recyclerView = rootview.findViewById(R.id.recyclerView);


        // "totalUser" defaults to 0, so with no stored count the loop below adds nothing and the
        // list shows empty.
        SharedPreferences prefsUserManagement = getActivity().getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
        int totalUser = prefsUserManagement.getInt("totalUser",0);

        // Profiles are numbered from 1, not 0: with totalUser 3, the files DEFAULT_PREFERENCES+1
        // to DEFAULT_PREFERENCES+3 are read in that order.
        for(int i=1;i<=totalUser;i++){

            SharedPreferences prefsUser = getActivity().getSharedPreferences(Class_Global.DEFAULT_PREFERENCES+i, Context.MODE_PRIVATE);

            // Missing keys come back as empty strings, so a partly written profile still gets a
            // row, with a blank name.
            String userName = prefsUser.getString("studentName","");
            String gender = prefsUser.getString("gender","");

            User objUser = new User();
            objUser.setUserName(userName);
            objUser.setGender(gender);

            usersArray.add(objUser);

        }

        // The adapter keeps no list of its own and reads the enclosing fragment's usersArray, so
        // that list is filled before setAdapter.
        UserRecyclerAdapter userRecyclerAdapter = new UserRecyclerAdapter(getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(userRecyclerAdapter);
        userRecyclerAdapter.notifyDataSetChanged();


        btnAddOtherUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                FragmentManager fragmentManager = getFragmentManager();
                // Popping with a null name and INCLUSIVE empties the whole back stack, so the
                // login screen is the only entry once this transaction commits.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = new Fragment_Login();
                // add rather than replace places the login fragment on top of whatever is already
                // in coordinatorLayout.
                transaction.add(R.id.coordinatorLayout,fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

    }



    public class UserRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private Context context;
        public UserRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_user, parent, false);

            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

            holder.tvStudentName.setText(usersArray.get(position).getUserName());

            String gender = usersArray.get(position).getGender();

            // Any value other than exactly "M", including the empty default, gets the girl image.
            if(gender.equals("M")){
                holder.userImg.setImageResource(R.drawable.boy);
            }
            else{
                holder.userImg.setImageResource(R.drawable.girl);
            }

            holder.tvStudentName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rebuilds the preferences name from the row: position 0 gives
                    // DEFAULT_PREFERENCES+"1", matching the numbering used in init.
                    Class_Global.PREFERENCES = Class_Global.DEFAULT_PREFERENCES + (position+1);

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("UserManagement", Context.MODE_PRIVATE).edit();
                    editor.putString("currentUser",Class_Global.PREFERENCES);
                    // commit writes synchronously, so the new current user is saved before
                    // Act_Home starts and this activity finishes.
                    editor.commit();

                    Toast.makeText(getActivity(),"User Switched.!",Toast.LENGTH_SHORT).show();

                    Intent i = new Intent(getActivity(),Act_Home.class);
                    startActivity(i);
                    // Finishing the current activity means back navigation does not return to
                    // screens opened for the previous user.
                    getActivity().finish();
                }
            });


        }


        @Override
        public int getItemCount() {
            return (usersArray != null) ? usersArray.size() : 0;
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvStudentName;
        ImageView userImg;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            userImg = itemView.findViewById(R.id.userImg);

        }

    }

}
