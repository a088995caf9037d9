/*
 * Shows the settings screen: an ad banner, a minutes slider, a main toggle, an hourly toggle and a
 * live battery level. The slider listener saves the minutes, its label and the countdown in
 * milliseconds to Preferences. The toggles save their own state and start or stop
 * UpdateLocationService, which reads those same keys on every tick. On first launch the service is
 * started and the main toggle turned on before an intro dialog appears. The battery receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.Britetor.dd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.Slider;
import com.gc.materialdesign.widgets.Dialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends Activity {

    ButtonRectangle btnAbout, Share, Apps;
    Slider slider;
    TextView rec;
    /**
     * Static, so the latest slider value outlives this activity instance; only the slider listener
     * writes it.
     */
    public static int sliderValue;
    /**
     * Static references to the two toggles; onCreate restores their checked state from
     * Preferences.
     */
    public static ToggleButton dataUsage;
    public static ToggleButton ToggalHour;
    Preferences preferences;
    ArrayList<String> arrayListRec = new ArrayList<String>();
    private ProgressBar bProgress;
    AdView adView;
    private TextView bLevel;
    /**
     * Last battery level delivered to batteryInfoReceiver.
     */
    int level;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_main);


        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Loads a banner ad built from a default AdRequest.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        slider = findViewById(R.id.slider);
        btnAbout = findViewById(R.id.btnAbout);
        Share  = findViewById(R.id.btnShare);
        Apps  = findViewById(R.id.btnApps);
        rec = findViewById(R.id.text4);
        bProgress = findViewById(R.id.progressBar);

        bLevel = findViewById(R.id.blevel1);
        dataUsage = findViewById(R.id.toggal);
        ToggalHour = findViewById(R.id.toggal12);
        preferences = new Preferences(MainActivity.this);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver runs at once with the
        // current level and again on each change; onDestroy unregisters it.
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // Restores the slider position and label that the listener below saved on an earlier run;
        // before any save they come back as -1 and an empty string.
        slider.setValue(preferences.getSliderValue());
        rec.setText(preferences.getMessage());
        slider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                try
                {
                    // Only 0, 3 and 30 get an extra note. Any other value, for example 5, is shown
                    // and saved as "5 minute ".
                    if (value == 0)
                    {
                       rec.setText(value + " minute" + " - " + "Saves battery life the best");
                        preferences.setMessage(value + " minute" + " - " + "Saves battery life the best");
                    }
                    else if (value == 3) {
                         rec.setText(value + " minute" + " - " + "Recommended");
                        preferences.setMessage(value + " minute" + " - " + "Recommended");
                    }
                    else if (value == 30) {
                         rec.setText(value + " minute" + " - " + "Saves battery life the worst");
                        preferences.setMessage(value + " minute" + " - " + "Saves battery life the worst");
                    }
                    else {
                         rec.setText(String.valueOf(value) + " minute ");
                        preferences.setMessage(String.valueOf(value) + " minute ");
                    }

                    // The service resets its countdown on each screen-on tick from the slider
                    // value saved here, which outlives this process.
                    sliderValue = value;
                    preferences.setSliderValue(value);
                    // Stored in milliseconds as a long, for example 3 minutes gives 3 * 60 * 1000
                    // = 180000.
                    preferences.setTime(value * 60L * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ABOUT is set true only by the two dialog buttons, so this first-run setup repeats on
        // each launch until one of them is pressed.
        if (!preferences.getAbout()) {
            rec.setText("0 minute - Saves battery life the best");
            // Starts the service and marks the main toggle on, so the screen-off countdown is
            // active from the first launch.
            Intent s = new Intent(this, UpdateLocationService.class);
            startService(s);
            preferences.setTime(preferences.getTime());
            preferences.setToggalOnOff(true);
            final Dialog dialog = new Dialog(MainActivity.this, "About Us", "Thanks for downloading BriteTor. BriteTor stops apps like facebook, instagram and others from running in the background draining battery life. BriteTor turns data off when screen is off and turns data on when screen is on. So you only use data when you need it. Please turn off wifi as well to optimize battery usage.");

            dialog.addCancelButton("Cancel");
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    preferences.setAbout(true);


                }
            });

            dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    preferences.setAbout(true);
                }
            });
        }
        // The checked state is restored before any change listener is attached, so these calls do
        // not start or stop the service.
        dataUsage.setChecked(preferences.getToggalOnOff());
        ToggalHour.setChecked(preferences.getToggalHourOnOff());
        // Shows the same intro text as the first-run dialog; both buttons only dismiss it and
        // write nothing.
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(MainActivity.this, "About Us", "Thanks for downloading BriteTor. BriteTor stops apps like facebook, instagram and others from running in the background draining battery life. BriteTor turns data off when screen is off and turns data on when screen is on. So you only use data when you need it. Please turn off wifi as well to optimize battery usage.");

                dialog.addCancelButton("Cancel");
                dialog.setCancelable(false);
                dialog.show();
                dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();


                    }
                });

                dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Sends a plain-text store link through the system chooser.
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"BriteTor App");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"market://details?id=com.britetor.dd");
                startActivity(Intent.createChooser(shareIntent, "Share Via...."));
            }
        });
        // Opens the store developer page with ACTION_VIEW, so any app that handles the link can
        // show it.
        Apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Developer&hl=en"));
                startActivity(i);
            }
        });

        // Turning the main toggle on starts the service. If the service is already running,
        // startService only delivers another start command, and the existing timer continues.
        dataUsage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
                if (isChecked) {
                    Intent s = new Intent(MainActivity.this, UpdateLocationService.class);
                    startService(s);
                    preferences.setTime(preferences.getTime());
                    preferences.setToggalOnOff(true);
                } else {
                    preferences.setToggalOnOff(false);

                    // The service is stopped only if it is running and the hourly toggle is off,
                    // since the hourly cycle still depends on it. Data is then switched back on so
                    // it is not left off with nothing to restore it.
                    if (isMyServiceRunning(UpdateLocationService.class) && !preferences.getToggalHourOnOff()) {
                        try {


                            stopService(new Intent(MainActivity.this, UpdateLocationService.class));

                            setMobileDataEnabled(MainActivity.this, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        ToggalHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
                // Starts the service only if it is not running. It then sets the hourly countdown
                // to 3600000 ms, one hour, so the first forced data window opens an hour from now.
                if (isChecked) {
                    if (!isMyServiceRunning(UpdateLocationService.class)) {
                        Intent s = new Intent(MainActivity.this, UpdateLocationService.class);
                        startService(s);
                    }
                    preferences.setHourToggalTime(3600000L);
                    preferences.setToggalHourOnOff(true);

                } else {
                    // Switching the hourly toggle off stops the service only when the main toggle
                    // is also off, then turns data back on, matching the main toggle's rule.
                    preferences.setToggalHourOnOff(false);
                    if (isMyServiceRunning(UpdateLocationService.class)) {
                        try {
                            if (!preferences.getToggalOnOff()) {

                                stopService(new Intent(MainActivity.this, UpdateLocationService.class));
                                setMobileDataEnabled(MainActivity.this, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Unregisters the battery receiver registered in onCreate, so it does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryInfoReceiver);
    }

    /**
     * Shows the raw EXTRA_LEVEL as a percentage, for example level 57 gives " 57%"; a missing
     * extra reads as 0.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            bProgress.setProgress(level);
            bLevel.setText(" "
                            + bProgress.getProgress() + "%");

            bProgress.setMax(100);
        }
    };

    /**
     * Calls ConnectivityManager's hidden setMobileDataEnabled through reflection. Every exception
     * raised inside is printed and swallowed, so callers get no exception, and data may simply
     * stay in its current state.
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
     * Compares each running service's class name with the given class; Integer.MAX_VALUE asks for
     * the whole list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }




}
