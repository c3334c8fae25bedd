/*
 * A confirmation dialog fragment: OK finishes the activity hosting it, and Cancel, which has no
 * listener, only dismisses the dialog.
 */
package com.lordavia.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lordavia.distancemeter.pro.R;

/**
 * Asks before leaving the app; confirming closes the screen that shows it.
 */
public class ExitDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.exit_app)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends only the host activity, and other activities in the task stay, so
                        // the app closes only when the host is its last screen.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
