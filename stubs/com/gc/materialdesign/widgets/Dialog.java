/*
 * Stand-in for the com.gc.materialdesign library, which no registry here serves: written from
 * MainActivity's calls, it is a real dialog that shows a title and a message above an Accept
 * button and, once addCancelButton is called, a cancel button.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {

    private final LinearLayout buttons;
    private final Button buttonAccept;
    private Button buttonCancel;

    public Dialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        content.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        content.addView(messageView);
        buttons = new LinearLayout(context);
        buttonAccept = new Button(context);
        buttonAccept.setText("Accept");
        buttons.addView(buttonAccept);
        content.addView(buttons);
        setContentView(content);
    }

    public void addCancelButton(String text) {
        buttonCancel = new Button(getContext());
        buttonCancel.setText(text);
        buttons.addView(buttonCancel, 0);
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        buttonAccept.setOnClickListener(listener);
    }

    public void setOnCancelButtonClickListener(View.OnClickListener listener) {
        buttonCancel.setOnClickListener(listener);
    }
}
