/*
 * Lets the user pick their body height in whole centimetres on a scale wheel, then opens the
 * camera screen with it. The start value comes from the "height_man" int preference, where 0
 * counts as unset and is replaced by 170. Each wheel change updates both the label and heightCm.
 * Confirm saves heightCm to "height_man", passes it to Camera2Activity as the "height_men" extra
 * and closes the dialog, while Cancel only closes it.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordavia.camerarange.Camera2Activity;
import com.lordavia.camerarange.utils.DensityUtil;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.distancemeter.pro.R;

/**
 * 用户人体高度输入对话框
 *
 */
public class HeightInputDialog2 extends DialogFragment implements View.OnClickListener{
    private View dialogView;
    private Button confirmButton;
    private Button cancelButton;
    private TextView heightText;
    /**
     * Used only when no height is saved; cast to int it gives 170.
     */
    private float defaultHeight=170f;
    private int heightCm;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.fragment_short, null);

        confirmButton=dialogView.findViewById(R.id.btn_sure_2);
        cancelButton=dialogView.findViewById(R.id.btn_cancel_2);
        heightText=dialogView.findViewById(R.id.tv_showheight);
        heightCm= PrefUtils.getInt("height_man");
        // A stored 0 counts as no saved height, so the label shows "170cm" and heightCm becomes
        // 170.
        if(heightCm==0) {
            heightText.setText((int)defaultHeight + "cm");
            heightCm=(int)defaultHeight;
        }
        else
            heightText.setText(heightCm+"cm");
        Measure_heightview measure_heightview=dialogView.findViewById(R.id.scaleWheelView_height);
        measure_heightview.setLineSizes(DensityUtil.dpToPx(10),DensityUtil.dpToPx(32),DensityUtil.dpToPx(24),DensityUtil.dpToPx(14),DensityUtil.dpToPx(9),DensityUtil.dpToPx(24));
        //高度取整数厘米值
        measure_heightview.initValue(heightCm,20,200,1);
        measure_heightview.setValueChangeListener(new Measure_heightview.ValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                heightText.setText((int)value+"cm");
                // The cast truncates toward zero, so a wheel value of 172.8 is shown and kept as
                // 172.
                heightCm=(int)value;
            }
        });

        bindClicks();
        builder.setView(dialogView);
        return builder.create();
    }

    private void bindClicks() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons wired in bindClicks report here; any other id falls to the empty
        // default.
        switch(v.getId()){
            case R.id.btn_sure_2:
                //高度取整数厘米值
                PrefUtils.putInt("height_man",heightCm);
                Intent cameraIntent=new Intent(getActivity(),Camera2Activity.class);
                //传递高度值
                cameraIntent.putExtra("height_men",heightCm);
                startActivity(cameraIntent);
                getDialog().dismiss();
                break;
            case R.id.btn_cancel_2:
                // Cancel stores nothing, so a wheel change that is not confirmed is lost.
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }
}
