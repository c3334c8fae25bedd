/*
 * A switch picks between target height (on) and target distance (off), and a text field takes the
 * value. Unlike CameraSettingDialog, it restores both the switch and the field from the
 * "isdistance" and "result" preferences when built. On OK the parsed value goes to the host
 * activity, which must implement OnResultListener, and both preferences are saved again.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.distancemeter.pro.R;

/**
 * 长距离测量设置对话框
 *
 */
public class MeasureDistanceDialog extends DialogFragment {
    private View dialogView;
    private SwitchButton switchButton;
    private TextView titleText;
    private EditText valueInput;
    public interface OnResultListener{
        public void onResult(boolean isDistance,float result);
    }

    /**
     * Overwritten in initViews from "isdistance", so this initial value only holds until
     * onCreateDialog runs.
     */
    private boolean isDistance=true;

    private float result;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_main_distance, null);
        initViews();
        // Attached after initViews, so the setChecked calls there do not reach this listener; that
        // is why initViews sets the title itself.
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

        builder.setView(dialogView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast runs before the input is checked, so a host that lacks
                        // OnResultListener throws ClassCastException even when the text is
                        // invalid.
                        OnResultListener onResultListener=(OnResultListener)getActivity();
                        // Empty input falls back to 100. Other text is parsed, and text
                        // Float.parseFloat cannot read is rejected: nothing is applied or saved.
                        if(valueInput.getText().toString().equals(""))
                            result=100;
                        else {
                            try {
                                result=Float.parseFloat(valueInput.getText().toString());
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                        onResultListener.onResult(isDistance,result);
                        // Written after the host is notified; these values seed this dialog the
                        // next time it is built, and "result" also seeds CameraSettingDialog.
                        PrefUtils.putBoolean("isdistance",isDistance);
                        PrefUtils.putFloat("result",result);
                        // Debug log only: it reads the "position_flag" int and changes nothing.
                        Log.d("test","mydialog"+ PrefUtils.getInt("position_flag"));
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    // 初始化view
    private void initViews() {
         valueInput=dialogView.findViewById(R.id.et_shownum);
         switchButton= dialogView.findViewById(R.id.switch_btn);
         titleText=dialogView.findViewById(R.id.tv_dialog_title);
        isDistance=PrefUtils.getBoolean("isdistance");
        if(isDistance){
            switchButton.setChecked(true);
            titleText.setText(R.string.targerheight);
        }
        else{
            switchButton.setChecked(false);
            titleText.setText(R.string.targerdistance);
        }
        // Shown as float text, so 25f appears as "25.0" and parses back to 25f on OK if untouched.
        result=PrefUtils.getFloat("result");
        valueInput.setText(result+"");
    }


}
