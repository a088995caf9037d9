/*
 * Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt here: a plain
 * view that holds the ad area of the layout; loadAd loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
