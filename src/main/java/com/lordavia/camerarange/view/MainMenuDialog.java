/*
 * Offers a choice between two measurement modes, plus a cancel button. Tapping the short layout
 * closes this dialog and opens HeightInputDialog2. Tapping the long layout closes it and opens
 * MeasureDistanceDialog. Both are shown through this fragment's FragmentManager under their own
 * tags.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordavia.distancemeter.pro.R;

/**
 * 主界面选择类型，长或者短
 *
 */
public class MainMenuDialog extends DialogFragment implements View.OnClickListener{
    private View dialogView;
    private LinearLayout shortLayout;
    private LinearLayout longLayout;
    private Button cancelButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_main, null);
        // initViews must run before bindClicks, because bindClicks dereferences the three view
        // fields it fills.
        initViews();
        bindClicks();
        builder.setView(dialogView);

        return builder.create();
    }

    private void bindClicks() {
        shortLayout.setOnClickListener(this);
        longLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initViews() {
        shortLayout=dialogView.findViewById(R.id.layout_mesure_short);
        longLayout=dialogView.findViewById(R.id.layout_mesure_long);
        cancelButton=dialogView.findViewById(R.id.btn_cancel_main);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three do nothing, as there is no default branch.
        switch (v.getId()){
            case R.id.layout_mesure_short:
                getDialog().dismiss();
                DialogFragment newFragment=new HeightInputDialog2();
                // The tag "mydialog_short" is what findFragmentByTag on the same manager would use
                // to find the height dialog.
                newFragment.show(getFragmentManager(),"mydialog_short");
                break;
            case R.id.layout_mesure_long:
                getDialog().dismiss();
               DialogFragment dialogFragment = new MeasureDistanceDialog();
                // Shown under tag "mydialog"; MeasureDistanceDialog's OK handler then talks to the
                // same host activity through its own OnResultListener.
                dialogFragment.show(getFragmentManager(), "mydialog");
                break;
            case R.id.btn_cancel_main:
                getDialog().dismiss();
            break;
        }

    }
}
