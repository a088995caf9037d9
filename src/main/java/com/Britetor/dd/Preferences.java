package com.Britetor.dd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This wraps one private preferences file. Every setter commits synchronously before it returns.
 */
public class Preferences {
    private static final String USER_PREFS = "CALLTURE_PREFS";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * The key strings do not describe what they hold. For example, the countdown is under
     * VERSION_NUMBER and the main toggle under MEMBER_ID. Changing a string loses data that is
     * already saved.
     */
    private String VERSION_NUMBER = "VERSION_NUMBER",MEMBER_ID = "MEMBER_ID",HOUR = "HOUR",ABOUT = "ABOUT",Amount = "Amount",REMAINING_TIME = "REMAINING_TIME",TOGGAL_HOUR = "TOGGAL_HOUR";
    public Preferences(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();


    }
    public void setTime(Long id) {
        prefsEditor.putLong(VERSION_NUMBER, id).commit();
    }

    /**
     * Returns -1 when no countdown has been stored.
     */
    public Long getTime() {
        return appSharedPrefs.getLong(VERSION_NUMBER, -1);
    }


    public void setHourToggalTime(Long id) {
        prefsEditor.putLong(TOGGAL_HOUR, id).commit();
    }

    public Long getHourToggalTime() {
        return appSharedPrefs.getLong(TOGGAL_HOUR, -1);
    }

    public void setInServiceDataTime(Long id) {
        prefsEditor.putLong(MEMBER_ID, id).commit();
    }

    public Long getInServiceDataTime() {
        return appSharedPrefs.getLong(MEMBER_ID, -1);
    }

    public void setToggalOnOff(boolean id) {
        prefsEditor.putBoolean(MEMBER_ID, id).commit();
    }

    public boolean getToggalOnOff() {
        return appSharedPrefs.getBoolean(MEMBER_ID, false);
    }

    public void setToggalHourOnOff(boolean id) {
        prefsEditor.putBoolean(HOUR, id).commit();
    }

    public boolean getToggalHourOnOff() {
        return appSharedPrefs.getBoolean(HOUR, false);
    }

    public void setSliderValue(int id) {
        prefsEditor.putInt(REMAINING_TIME, id).commit();
    }

    /**
     * Returns -1 before the slider has ever been saved.
     */
    public int getSliderValue() {
        return appSharedPrefs.getInt(REMAINING_TIME, -1);
    }

    public void setAbout(boolean _ABOUT) {
        prefsEditor.putBoolean(ABOUT, _ABOUT).commit();
    }

    public boolean getAbout() {
        return appSharedPrefs.getBoolean(ABOUT, false);
    }

    public void setMessage(String id) {
        prefsEditor.putString(Amount, id).commit();
    }

    /**
     * Returns an empty string before the slider has moved.
     */
    public String getMessage() {
        return appSharedPrefs.getString(Amount, "");
    }
}
