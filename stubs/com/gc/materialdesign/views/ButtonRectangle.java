/*
 * Stand-in for the com.gc.materialdesign library, which no registry here serves: written from
 * MainActivity's calls, it is a plain button that shows the word that its layout gives it.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
