/*
 * An AlertDialog whose positive button takes a View.OnClickListener instead of a DialogInterface
 * one, adapting between the two.
 */
package com.lordavia.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message with one button; the dialog closes, then the button's listener runs.
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(int textId, final View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the positive Button view, looked up on the dialog at click time, so the
                // listener sees the button the click came from.
                listener.onClick(getButton(BUTTON_POSITIVE));
            }
        });
    }
}
