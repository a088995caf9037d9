/*
 * Runs a 500 ms fixed-rate timer that switches mobile data by screen state and a saved countdown,
 * and can also force a short data window each hour. Settings are read from Preferences on every
 * tick, so changes made in MainActivity apply without binding, and onBind returns null. The timer
 * starts once in onCreate and is cancelled in onDestroy. START_STICKY asks the system to recreate
 * the service after it is killed.
 */
package com.Britetor.dd;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateLocationService extends Service {


    private Timer timer = new Timer();
    Preferences preferences;
    GlobalData globalData;
    /**
     * False only while the hourly data window is open; the screen logic is skipped then.
     */
    boolean isHour = true;
    /**
     * Lets the "BriteTor Active" toast show once per screen-on period; it is reset when the screen
     * goes off.
     */
    boolean showToast = true;
    Toast toast2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, the main
     * thread. The toast requested from the timer thread is therefore shown there.
     */
    Handler toastHandler= new Handler() {
        @Override

        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(), "BriteTor Active", Toast.LENGTH_SHORT).show();

            showToast = false;
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new Preferences(this.getApplicationContext());
        globalData = GlobalData.getInstance();
        startDataTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return Service.START_STICKY;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread, so ticks do not continue after the service is destroyed.
        timer.cancel();

    }
    private void startDataTimer() {
        // Starts at once and repeats every 500 ms, and each countdown below steps down by 500 to
        // match.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {

                    // Screen logic runs only when the main toggle is on and no hourly window is
                    // open.
                    if (preferences.getToggalOnOff()&&isHour) {
                        if (isScreenOn(getApplicationContext())) {

                            if(toast2!=null)
                            toast2.cancel();

                            setMobileDataEnabled(getApplicationContext(), true);
                            // Each tick with the screen on resets the countdown to the saved slider
                            // value in milliseconds, for example 3 minutes is 180000.
                            preferences.setTime(Long.valueOf(preferences.getSliderValue() * 60 * 1000));
                            if (showToast)
                            {
                                toastHandler.sendEmptyMessage(0);

                            }


                        } else {

                            // With the screen off, data stays on while the countdown is positive
                            // and goes off once it reaches 0 or below. With 180000 ms left, this
                            // takes 360 ticks, about three minutes.
                            showToast = true;
                            if (preferences.getTime() <= 0) {
                                setMobileDataEnabled(getApplicationContext(), false);

                            }
                            else {
                                preferences.setTime(preferences.getTime() - 500 );
                                setMobileDataEnabled(getApplicationContext(), true);

                            }

                        }
                    }

                    // In the hourly cycle, the counter falls by 500 per tick from 3600000, about
                    // 7200 ticks or one hour. Data is then held on while the counter falls further
                    // to -180000, three more minutes, before data is switched off and the hour
                    // restarts.
                    if (preferences.getToggalHourOnOff())

                    {
                        if (preferences.getHourToggalTime()<=0L)
                        {
                            isHour = false;
                            preferences.setHourToggalTime(preferences.getHourToggalTime() - 500 );
                            setMobileDataEnabled(getApplicationContext(), true);
                            if (preferences.getHourToggalTime()<=-180000L)
                            {
                                setMobileDataEnabled(getApplicationContext(), false);

                                preferences.setHourToggalTime(3600000L);
                                isHour = true;
                            }

                        }
                        else {
                            preferences.setHourToggalTime(preferences.getHourToggalTime() - 500 );
                        }
                    }
                    else {
                        // Turning the hourly toggle off closes an open window, so the screen logic
                        // runs again.
                        isHour = true;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }, 0, 500);
    }

    /**
     * Same reflective call as in MainActivity; exceptions are printed and not rethrown.
     */
    private void setMobileDataEnabled(Context context, boolean enabled) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {

            final ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Method setMobileDataEnabledMethod = null;
            try {
                setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            setMobileDataEnabledMethod.setAccessible(true);

            try {
                setMobileDataEnabledMethod.invoke(conman, enabled);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On API 20 and later, the screen counts as on if any display is in a state other than
     * STATE_OFF; older versions ask PowerManager.
     */
    public boolean isScreenOn(Context context)
        {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH)
            {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                boolean screenOn = false;
                for (Display display : dm.getDisplays()) {
                    if (display.getState() != Display.STATE_OFF) {
                        screenOn = true;
                    }
                }
                return screenOn;
            }
            else {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
               return pm.isScreenOn();
            }

    }

}
