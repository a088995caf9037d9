/*
 * Robolectric tests that launch MainActivity and check its views, its first-launch dialog, the
 * slider's stored delay, the Share and Apps intents, and the two toggles that start and stop
 * UpdateLocationService. Each check reads shared state after the activity acts. The Preferences
 * object is built over the same application, so it reads what the activity stored.
 * ShadowApplication queues every started or stopped service and started activity, and each getNext
 * call removes the oldest entry. reportServiceRunning fakes the system's running-service list, and
 * the tests expect a stop intent only after it has been called.
 */
package com.Britetor.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gc.materialdesign.views.Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The About Us message; assertShowsAboutUs looks for it by text, so a change to the wording
     * must be made in both places.
     */
    private static final String ABOUT_TEXT = "Thanks for downloading BriteTor.";

    /**
     * The Robolectric application that every launched activity runs in; it is created fresh for
     * each test, so each test begins as a first launch.
     */
    private Application app;
    private ShadowApplication shadowApp;
    private Preferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Records the service and activity intents the activity sends, for the assertions to pop
        // in order.
        shadowApp = shadowOf(app);
        preferences = new Preferences(app);
    }

    private MainActivity launch() {
        // setup() runs the activity through create, start and resume, so its views exist and its
        // launch logic has already run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the word,
     * ignoring case, searching from the dialog's decor view down.
     */
    private static ArrayList<View> find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void tap(Dialog dialog, String word) {
        // Clicks the first match in tree order; with no match, get(0) throws
        // IndexOutOfBoundsException and the test fails there.
        find(dialog, word).get(0).performClick();
    }

    private static void assertShowsAboutUs(Dialog dialog) {
        assertTrue(dialog.isShowing());
        for (String text : new String[] {"About Us", ABOUT_TEXT, "Accept", "Cancel"}) {
            // The searched text doubles as the failure message, so a failing check names the
            // missing word.
            assertFalse(text, find(dialog, text).isEmpty());
        }
    }

    private void assertServiceStarted() {
        // getNextStartedService returns null when nothing was started, so a missing start fails
        // with a NullPointerException instead of a plain assertion.
        assertEquals(UpdateLocationService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    private void assertServiceStopped() {
        assertEquals(UpdateLocationService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    private void reportServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, UpdateLocationService.class);
        // Reports exactly one running service, UpdateLocationService, so the activity's checks see
        // it as running until the test ends.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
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
        // The label begins at the 0-minute wording, the same text the slider test expects for
        // value 0.
        assertEquals("0 minute - Saves battery life the best", text(activity, R.id.text4));
    }

    @Test
    public void firstLaunchStartsTheServiceAndAsksAboutUsOnce() {
        MainActivity activity = launch();
        // The first launch starts the service and stores the main toggle as on; this assertion
        // consumes that start from the queue.
        assertServiceStarted();
        assertTrue(preferences.getToggalOnOff());
        assertTrue(((ToggleButton) activity.findViewById(R.id.toggal)).isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertShowsAboutUs(dialog);
        tap(dialog, "Accept");
        assertFalse(dialog.isShowing());
        assertTrue(preferences.getAbout());

        // A second launch in the same test shares the stored about flag and toggle. It starts no
        // service, because the queue is empty after the first pop, and it shows no new dialog, so
        // the latest dialog is still the first one.
        launch();
        assertNull(shadowApp.getNextStartedService());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelOnTheFirstLaunchDialogStoresTheAboutFlagToo() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel stores the about flag just as Accept does, so either choice stops the dialog from
        // returning.
        tap(dialog, "Cancel");
        assertFalse(dialog.isShowing());
        assertTrue(preferences.getAbout());
    }

    @Test
    public void batteryGaugeShowsTheStickyLevel() {
        // The application keeps the sticky battery intent, so a receiver registered during launch
        // receives it. idle() then delivers it on the main looper; level 57 gives progress 57 and
        // the label " 57%", with its leading space.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertEquals(" 57%", text(activity, R.id.blevel1));
    }

    @Test
    public void sliderStoresEachLabelWithItsDelayAndTheNextLaunchRestoresThem() {
        MainActivity activity = launch();
        tap(ShadowDialog.getLatestDialog(), "Accept");
        Slider slider = activity.findViewById(R.id.slider);
        // Values 3, 30 and 0 have their own wording, and any other value, such as 7, gets "7
        // minute " with a trailing space. Each value is stored along with a delay of value × 60000
        // ms; for example, 3 gives 180000.
        Object[][] cases = {
                {3, "3 minute - Recommended"},
                {30, "30 minute - Saves battery life the worst"},
                {0, "0 minute - Saves battery life the best"},
                {7, "7 minute "}};
        for (Object[] c : cases) {
            int value = (Integer) c[0];
            slider.setValue(value);
            assertEquals(c[1], text(activity, R.id.text4));
            assertEquals(c[1], preferences.getMessage());
            assertEquals(value, preferences.getSliderValue());
            assertEquals(value * 60000L, (long) preferences.getTime());
        }

        // 7 was set last, so the new launch restores progress 7 and its label from the stored
        // values.
        MainActivity next = launch();
        assertEquals(7, ((Slider) next.findViewById(R.id.slider)).getProgress());
        assertEquals("7 minute ", text(next, R.id.text4));
    }

    @Test
    public void aboutButtonShowsAboutUsAndEitherButtonClosesIt() {
        MainActivity activity = launch();
        Dialog previous = ShadowDialog.getLatestDialog();
        tap(previous, "Accept");
        for (String word : new String[] {"Accept", "Cancel"}) {
            activity.findViewById(R.id.btnAbout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Each About press must build a new dialog, not show the previous one again; either
            // button then closes it.
            assertNotSame(previous, dialog);
            assertShowsAboutUs(dialog);
            tap(dialog, word);
            assertFalse(dialog.isShowing());
            previous = dialog;
        }
    }

    @Test
    public void shareButtonOffersTheMarketLink() {
        launch().findViewById(R.id.btnShare).performClick();
        // The share goes out as a chooser that wraps an ACTION_SEND plain-text intent carrying the
        // market link.
        Intent chooser = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via....", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("BriteTor App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("market://details?id=com.britetor.dd", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appsButtonOpensTheDeveloperPage() {
        launch().findViewById(R.id.btnApps).performClick();
        Intent view = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Developer&hl=en", view.getDataString());
    }

    @Test
    public void screenOffToggleStartsAndStopsTheService() {
        MainActivity activity = launch();
        // Drops the start recorded at launch, so the later start assertions see only starts caused
        // by the toggle.
        shadowApp.clearStartedServices();
        ToggleButton toggle = activity.findViewById(R.id.toggal);
        // Launch turned the main toggle on, so this first click turns it off; no stop is sent,
        // because the service has not been reported running.
        toggle.performClick();
        assertFalse(preferences.getToggalOnOff());
        assertNull(shadowApp.getNextStoppedService());

        toggle.performClick();
        assertServiceStarted();
        assertTrue(preferences.getToggalOnOff());

        // Once the service is reported running, switching the main toggle off sends a stop intent.
        reportServiceRunning();
        toggle.performClick();
        assertFalse(preferences.getToggalOnOff());
        assertServiceStopped();
    }

    @Test
    public void eitherToggleStopsTheServiceOnlyWithTheOtherOff() {
        MainActivity activity = launch();
        shadowApp.clearStartedServices();
        ToggleButton hour = activity.findViewById(R.id.toggal12);
        // Turning the hourly toggle on starts the service and stores a one-hour countdown: 60 × 60
        // × 1000 = 3600000 ms.
        hour.performClick();
        assertServiceStarted();
        assertEquals(3600000L, (long) preferences.getHourToggalTime());
        assertTrue(preferences.getToggalHourOnOff());

        reportServiceRunning();
        // The main toggle is still on, so switching the hourly toggle off stores the flag but
        // sends no stop.
        hour.performClick();
        assertFalse(preferences.getToggalHourOnOff());
        assertNull(shadowApp.getNextStoppedService());

        hour.performClick();
        // With the service reported running, turning the hourly toggle back on starts nothing.
        assertNull(shadowApp.getNextStartedService());
        ((ToggleButton) activity.findViewById(R.id.toggal)).performClick();
        assertNull(shadowApp.getNextStoppedService());
        // The stop comes only once the main toggle is off and this click turns the hourly toggle
        // off, so the service stops only when both toggles are off.
        hour.performClick();
        assertServiceStopped();
    }
}
