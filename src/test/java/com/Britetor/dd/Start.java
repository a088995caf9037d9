/*
 * Launches MainActivity once and prints the visible view tree of the main screen. It then prints
 * the dialog showing at that point, if there is one.
 */
package com.Britetor.dd;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, not a test: it launches MainActivity in Robolectric, the app's Android host, the
 * way a launcher does, and prints what the screen then shows. README: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Main screen:");
        print(activity.findViewById(android.R.id.content));
        // Returns null when the launch showed no dialog, for example once the about flag has been
        // stored, so the null check must come first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog showing:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print their class name; the others print their resource entry name.
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        // Groups print nothing themselves. CompoundButton must be tested before TextView, because
        // it is a TextView, and the slider, being a SeekBar and so a ProgressBar, prints as
        // progress of max.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        } else if (view instanceof CompoundButton) {
            System.out.println("  " + name + ": " + ((TextView) view).getText()
                    + (((CompoundButton) view).isChecked() ? " (on)" : " (off)"));
        } else if (view instanceof TextView) {
            System.out.println("  " + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            System.out.println("  " + name + ": " + bar.getProgress() + " of " + bar.getMax());
        } else {
            System.out.println("  " + name);
        }
    }
}
