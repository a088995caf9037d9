/*
 * Runs UpdateLocationService with its real Timer and checks what its ticks write to Preferences:
 * the screen countdown, the hourly countdown and the toast. setUp stores both toggles as on and
 * sets the hourly countdown to one hour, so its fall counts ticks. Each test sets the default
 * display's state to choose the screen-on or screen-off branch, and tearDown destroys the service.
 */
package com.Britetor.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Display;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateLocationServiceTest {

    private Preferences preferences;
    /**
     * Each test must assign this, because tearDown destroys it unconditionally.
     */
    private ServiceController<UpdateLocationService> service;

    @Before
    public void setUp() {
        preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setToggalOnOff(true);
        // The hourly countdown falls 500 a tick, so it tells how many ticks have run.
        preferences.setToggalHourOnOff(true);
        preferences.setHourToggalTime(3600000L);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** Waits for the service's real timer, running the main looper as a device would. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 3000 rounds of 10 ms, about 30 s. Each round idles the main looper, so work
        // the timer thread posts there, such as toasts, runs. The final idle and assert fail the
        // test if the condition never held.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void setScreen(int state) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(state);
    }

    private void waitForTicks(int ticks) throws InterruptedException {
        final long start = preferences.getHourToggalTime();
        // The start value is read when the method is called; from 3600000, waiting for three ticks
        // means waiting until the countdown reaches 3598500 or less.
        waitFor(() -> preferences.getHourToggalTime() <= start - 500L * ticks);
    }

    @Test
    public void screenOnTickResetsTheCountdownToTheSavedDelayAndToastsOnce() throws Exception {
        // The static field is 0 and the stored value is 3, so the expected 180000 (3 × 60000)
        // shows that the reset follows the stored value. The toast count then stays at 1 across
        // three more ticks.
        MainActivity.sliderValue = 0;
        preferences.setSliderValue(3);
        service = Robolectric.buildService(UpdateLocationService.class).create();
        waitFor(() -> preferences.getTime() == 180000L);
        waitForTicks(3);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("BriteTor Active", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffTicksCountDownToZeroAndReArmTheToast() throws Exception {
        preferences.setSliderValue(1);
        // With the screen off, 1500 falls by 500 a tick to 0, then stays at 0 for three more
        // ticks, with no toast shown.
        preferences.setTime(1500L);
        setScreen(Display.STATE_OFF);
        service = Robolectric.buildService(UpdateLocationService.class).create();
        waitFor(() -> preferences.getTime() == 0L);
        waitForTicks(3);
        assertEquals(0L, (long) preferences.getTime());
        assertEquals(0, ShadowToast.shownToastCount());

        setScreen(Display.STATE_ON);
        // Screen on resets the countdown to 1 × 60000 and toasts. An off period followed by on
        // again brings a second toast, so turning the screen off re-arms the toast.
        waitFor(() -> preferences.getTime() == 60000L && ShadowToast.shownToastCount() == 1);
        setScreen(Display.STATE_OFF);
        waitFor(() -> preferences.getTime() < 60000L);
        setScreen(Display.STATE_ON);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void hourlyWindowKeepsDataOnThenRestartsTheHourAndPausesTheScreenLogic() throws Exception {
        preferences.setTime(100000L);
        // Starting the hourly countdown below zero places the service one tick before the window
        // described in the comment below.
        preferences.setHourToggalTime(-175000L);
        setScreen(Display.STATE_OFF);
        service = Robolectric.buildService(UpdateLocationService.class).create();
        // Only the first tick, before the window opened, took 500 off the screen countdown.
        waitFor(() -> preferences.getHourToggalTime() <= -177000L);
        // Four ticks from -175000 reach -177000, yet only the first of them lowered the screen
        // countdown.
        assertEquals(99500L, (long) preferences.getTime());
        // The hourly countdown returns to 3600000 once the window ends, and the screen countdown
        // then falls again.
        waitFor(() -> preferences.getHourToggalTime() == 3600000L);
        waitFor(() -> preferences.getTime() < 99500L);
    }

    @Test
    public void hourlyToggleOffDuringTheWindowResumesTheScreenLogic() throws Exception {
        preferences.setTime(100000L);
        preferences.setHourToggalTime(-175000L);
        setScreen(Display.STATE_OFF);
        service = Robolectric.buildService(UpdateLocationService.class).create();
        waitFor(() -> preferences.getHourToggalTime() <= -175500L);
        // The flag is read again on later ticks, so switching it off inside the window lets the
        // screen countdown fall below 99500.
        preferences.setToggalHourOnOff(false);
        waitFor(() -> preferences.getTime() < 99500L);
    }

    @Test(expected = IllegalStateException.class)
    public void stopCancelsTheTimer() {
        service = Robolectric.buildService(UpdateLocationService.class).create();
        service.destroy();
        // Reads the private timer by reflection. Timer.schedule throws IllegalStateException once
        // the timer is cancelled, which is what the expected exception asserts after destroy.
        Timer timer = ReflectionHelpers.getField(service.get(), "timer");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0);
    }
}
