/*
 * Starts its check on a named background thread as soon as it is constructed, so creating an
 * instance is the only call needed. checkVersion compares the installed versionName with the
 * server's answer. Only when they differ does it pass the dialog to the UI thread, where
 * showUpdateDialog opens the store page if Update is tapped.
 */
package com.galdeza.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galdeza.Class_Global;
import com.galdeza.R;

/**
 * Reads the newest published version name of this package off the main thread and, when it is
 * not empty and differs from the installed one, offers to open the store page.
 */
public class CheckUpdate {

    private Context context;
    private Activity activity;

    public CheckUpdate(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVersion();
            }
        }, "CheckUpdate").start();
    }

    private void checkVersion() {
        try {
            String packageName = context.getPackageName();
            // If versionName is null, any non-empty server answer differs from it and the dialog
            // is offered.
            String currentVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // trim drops surrounding whitespace such as a trailing newline. Any exception from the
            // package lookup, the read or this call ends in the catch below, which logs one line
            // and shows no dialog.
            final String latestVersion = new MyHttpConnection().readUrl(Class_Global.PLAY_STORE_VERSION_URL + packageName).trim();
            // This is plain string inequality, not ordering: with 1.2 installed, a server answer
            // of 1.3 offers the update, and so does an answer of 1.1.
            if (!latestVersion.isEmpty() && !latestVersion.equals(currentVersion)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(latestVersion);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("CheckUpdate", e.toString());
        }
    }

    private void showUpdateDialog(String latestVersion) {
        // The activity can finish while the read runs; in that case the offer is dropped instead
        // of building a dialog on a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage("A new version (" + latestVersion + ") is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                }).setNegativeButton("Later", null).show();
    }
}
