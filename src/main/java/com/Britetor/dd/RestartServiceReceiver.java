/*
 * Restarts UpdateLocationService whenever it receives a broadcast, but only while the saved main
 * toggle is on; the hourly toggle alone does not trigger a restart.
 */
package com.Britetor.dd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "RestartServiceReceiver";
    Preferences preferences;
    public void onReceive(Context context, Intent intent) {
         preferences = new Preferences(context);
        Log.e(TAG, "onReceive");
        if(preferences.getToggalOnOff())
        {
            context.startService(new Intent(context.getApplicationContext(), UpdateLocationService.class));
        }

    }
}
