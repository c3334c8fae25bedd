/*
 * Lets the user pick the factor on a seek bar and saves it to preferences as "factor". The factor
 * is loaded when the dialog is built and pushed into the seek bar in onStart. Confirming stores
 * the bar's progress plus 20 and sets "position_flag" to 0, while FocalLengthCheckDialog sets the
 * same flag to 1. So the flag tells which of the two dialogs last wrote the factor.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.distancemeter.pro.R;

public class FactorAdjustDialog extends DialogFragment implements View.OnClickListener {
    private View dialogView;
    private MySeekBar seekBar;
    private Button cancelButton;
    private Button sureButton;
    /**
     * Default factor, kept when preferences hold 0 for "factor".
     */
    private int factor=34;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        dialogView=getActivity().getLayoutInflater().inflate(R.layout.dialog_setting_adjustone, null);
        // A stored 0 is read as "not set", so the default 34 stays.
        if (PrefUtils.getInt("factor")!=0){
            factor=PrefUtils.getInt("factor");
        }
        initViews();
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        builder.setView(dialogView);
        return builder.create();
    }

    private void initViews() {
       seekBar= (MySeekBar) dialogView.findViewById(R.id.my_seekbar);

       cancelButton= (Button) dialogView.findViewById(R.id.btn_cancel1);
       sureButton= (Button) dialogView.findViewById(R.id.btn_sure1);

        // With the offset of 20, progress 0 to 30 stands for factors 20 to 50.
        seekBar.setMax(30);

    }

    //保证把数据放在dialog上
    @Override
    public void onStart() {
        // the seek bar shows the factor offset by 20
        seekBar.setProgress(factor-20);
        // Runs on every start, so reopening the dialog shows the value saved in preferences rather
        // than an unsaved bar position.
        super.onStart();
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()){
          case R.id.btn_cancel1:
              getDialog().dismiss();
              break;
          case R.id.btn_sure1:
              // This undoes the offset; for example, progress 14 is saved as factor 34.
              PrefUtils.putInt("factor",seekBar.getProgress()+20);
              // 0 marks a factor chosen by hand here, where FocalLengthCheckDialog writes 1.
              PrefUtils.putInt("position_flag", 0);
              Log.d("test",PrefUtils.getInt("position_flag")+"");
              getDialog().dismiss();
              break;
      }
    }
}
