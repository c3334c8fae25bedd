/*
 * Shows the dialog_help layout as a dialog with no builder buttons; tapping its help image closes
 * it.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordavia.distancemeter.pro.R;

/**
 * 使用帮助说明
 *
 */
public class HelpDialog extends DialogFragment {
    private View dialogView;
    private ImageView helpImage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Only the img_help view of this layout is wired; the rest is display only.
        dialogView = inflater.inflate(R.layout.dialog_help, null);
        helpImage=dialogView.findViewById(R.id.img_help);
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        builder.setView(dialogView);
        return builder.create();
    }

}
