/*
 * A two-button dialog fragment that reports the user's choice to its host activity. The positive
 * button calls onHeightModeSelected and the negative one calls onRangeModeSelected.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lordavia.distancemeter.pro.R;

/**
 * Asked after a range photo: go on to measure the target's height from that distance, or keep
 * measuring range. The hosting activity must implement HeightPickerListener.
 */
public class HeightPickerDialog extends DialogFragment {

    /**
     * The host implements this, and no registration step exists. The buttons cast getActivity() at
     * click time, so a host without this interface throws ClassCastException.
     */
    public interface HeightPickerListener {
        void onHeightModeSelected();

        void onRangeModeSelected();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with no title or message, so the two button labels alone carry the question.
        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.targerheight, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((HeightPickerListener) getActivity()).onHeightModeSelected();
                    }
                })
                .setNegativeButton(R.string.targerdistance, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((HeightPickerListener) getActivity()).onRangeModeSelected();
                    }
                })
                .create();
    }
}
