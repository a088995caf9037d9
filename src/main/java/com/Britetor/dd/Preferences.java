/*
 * Wraps one private SharedPreferences file, shared by the activity, the service and the restart
 * receiver, with a typed getter and setter for each key. Each setter commits synchronously through
 * one editor created in the constructor. A value is therefore saved before the call returns and is
 * seen by the next read from any of those classes.
 */
package com.Britetor.dd;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static final String USER_PREFS = "CALLTURE_PREFS";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * The key strings do not describe what they hold, so the fields are named after that. For
     * example, the countdown is under "VERSION_NUMBER" and the main toggle under "MEMBER_ID".
     * Changing a string loses data that is already saved.
     */
    private String TIME = "VERSION_NUMBER",TOGGAL_ON_OFF = "MEMBER_ID",TOGGAL_HOUR_ON_OFF = "HOUR",ABOUT = "ABOUT",MESSAGE = "Amount",SLIDER_VALUE = "REMAINING_TIME",HOUR_TOGGAL_TIME = "TOGGAL_HOUR";
    public Preferences(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();


    }
    /**
     * Countdown in milliseconds. The read returns -1 until first set, which the service's
     * screen-off check treats as already elapsed.
     */
    public void setTime(Long time) {
        prefsEditor.putLong(TIME, time).commit();
    }

    public Long getTime() {
        return appSharedPrefs.getLong(TIME, -1);
    }


    /**
     * Hourly countdown in milliseconds, also -1 until first set.
     */
    public void setHourToggalTime(Long time) {
        prefsEditor.putLong(HOUR_TOGGAL_TIME, time).commit();
    }

    public Long getHourToggalTime() {
        return appSharedPrefs.getLong(HOUR_TOGGAL_TIME, -1);
    }

    public void setInServiceDataTime(Long time) {
        prefsEditor.putLong(TOGGAL_ON_OFF, time).commit();
    }

    public Long getInServiceDataTime() {
        return appSharedPrefs.getLong(TOGGAL_ON_OFF, -1);
    }

    public void setToggalOnOff(boolean on) {
        prefsEditor.putBoolean(TOGGAL_ON_OFF, on).commit();
    }

    public boolean getToggalOnOff() {
        return appSharedPrefs.getBoolean(TOGGAL_ON_OFF, false);
    }

    public void setToggalHourOnOff(boolean on) {
        prefsEditor.putBoolean(TOGGAL_HOUR_ON_OFF, on).commit();
    }

    public boolean getToggalHourOnOff() {
        return appSharedPrefs.getBoolean(TOGGAL_HOUR_ON_OFF, false);
    }

    public void setSliderValue(int value) {
        prefsEditor.putInt(SLIDER_VALUE, value).commit();
    }

    /**
     * Slider minutes, -1 until the slider is first moved.
     */
    public int getSliderValue() {
        return appSharedPrefs.getInt(SLIDER_VALUE, -1);
    }

    public void setAbout(boolean about) {
        prefsEditor.putBoolean(ABOUT, about).commit();
    }

    /**
     * False until an intro dialog button is pressed, which keeps the first-run setup active.
     */
    public boolean getAbout() {
        return appSharedPrefs.getBoolean(ABOUT, false);
    }

    public void setMessage(String message) {
        prefsEditor.putString(MESSAGE, message).commit();
    }

    /**
     * Label shown under the slider, empty until first saved.
     */
    public String getMessage() {
        return appSharedPrefs.getString(MESSAGE, "");
    }
}
