package com.Britetor.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsItsViews() {
        MainActivity activity = launch();
        for (int id : new int[] {R.id.adView, R.id.slider, R.id.progressBar, R.id.blevel1, R.id.toggal, R.id.toggal12}) {
            assertNotNull(activity.findViewById(id));
        }
        assertEquals("About", text(activity, R.id.btnAbout));
        assertEquals("Share", text(activity, R.id.btnShare));
        assertEquals("Apps", text(activity, R.id.btnApps));
        assertEquals("0 minute - Saves battery life the best", text(activity, R.id.text4));
    }
}
