package com.valdetra.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valdetra.print.PrintLog;

/**
 * Keeps the update_file extra from com.valdetra.filemanager broadcasts in a static field. A broadcast
 * without extras leaves the previous value in place.
 */
public class MyReceiver extends BroadcastReceiver {

    public static String text;

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.valdetra.filemanager".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                text = bundle.getString("update_file");
                PrintLog.i("text", "Bundle bundle = " + text);
            }
        }
    }
}
