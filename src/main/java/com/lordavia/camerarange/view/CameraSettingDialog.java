/*
 * Shows an OK/Cancel dialog where the user types a number and flips a switch whose title reads
 * target height when on and target distance when off. The field is prefilled from the saved
 * "result" preference. On OK the value goes to the host activity through OnResultListener and is
 * then saved under "isdistance" and "result", the same keys MeasureDistanceDialog reads and
 * writes. The host activity must implement OnResultListener.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.distancemeter.pro.R;

/**
 * 目标高度/距离设置对话框
 *
 */
public class CameraSettingDialog extends DialogFragment {
    private View dialogView;
    private SwitchButton switchButton;
    private TextView titleText;
    private EditText valueInput;
    /**
     * Implemented by the host activity; the OK handler casts getActivity() to it, so a host
     * without it throws ClassCastException when OK is pressed.
     */
    public interface OnResultListener{
        public void onResult(boolean isDistance,float result);
    }

    /**
     * Starts true whatever "isdistance" holds and changes only when the switch listener fires, so
     * pressing OK without touching the switch reports true.
     */
    private boolean isDistance=true;
    private float baseValue=0;
    private float scratchValue=0;
    private float spareValue=0;
    private float result;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_camera1,null);

        // initViews must run first, because it fills the view fields that bindSwitchListener
        // dereferences.
        initViews();
        bindSwitchListener();

        builder.setView(dialogView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Empty input falls back to 100. Other text is parsed, so "12.5" gives
                        // 12.5f, and text Float.parseFloat cannot read, such as "." alone, is
                        // rejected: nothing is applied or saved.
                        if(valueInput.getText().toString().equals(""))
                            result=100;
                        else {
                            try {
                                result=Float.parseFloat(valueInput.getText().toString());
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                        ((OnResultListener)getActivity()).onResult(isDistance,result);
                        // Saving comes after the listener call, so if onResult throws, neither
                        // preference is written.
                        PrefUtils.putBoolean("isdistance",isDistance);
                        PrefUtils.putFloat("result",result);
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    /**
     * Keeps isDistance and the title in step with the switch; initViews attaches a listener with
     * the same behaviour before this runs.
     */
    private void bindSwitchListener() {
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecking) {
                isDistance = isChecking;
                if (isDistance) {
                    titleText.setText(R.string.targerheight);
                } else {
                    titleText.setText(R.string.targerdistance);
                }
            }
        });
    }

    // 初始化view
    private void initViews() {
         switchButton= dialogView.findViewById(R.id.switch_camera);
         titleText=dialogView.findViewById(R.id.tv_camera_title);
         valueInput=dialogView.findViewById(R.id.et_shownum_camera);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecking) {
                isDistance = isChecking;
                if (isDistance) {
                    titleText.setText(R.string.targerheight);
                } else {
                    titleText.setText(R.string.targerdistance);
                }
            }
        });
        // The stored float is turned into text by concatenation, so 100f shows as "100.0"; left
        // unchanged, the OK handler parses it back to 100f.
        result=PrefUtils.getFloat("result");
        valueInput.setText(result+"");
    }


}
