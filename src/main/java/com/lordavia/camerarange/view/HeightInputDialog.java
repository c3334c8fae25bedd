/*
 * Lets the user set a person's height in centimetres on a measuring view, starting from the saved
 * value or 170 if none is saved. Each change on the view updates the height field and the "cm"
 * label. OK passes the height to the host activity through HeightSelectListener and then saves it
 * as "height_man". Cancel leaves both the callback and the saved value alone.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordavia.camerarange.utils.DensityUtil;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.distancemeter.pro.R;

public class HeightInputDialog extends DialogFragment {
    /**
     * Must be implemented by the activity that shows this dialog, because the OK handler casts
     * that activity to this type.
     */
    public interface HeightSelectListener{
        public void onHeightSelected(int height);
    }

    private TextView heightText;
    private View dialogView;
    private Measure_heightview measureView;
    /**
     * Height in whole centimetres, updated on each change on the view and read when OK is pressed.
     */
    private int height=170;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        LayoutInflater inflater= getActivity().getLayoutInflater();
        dialogView=inflater.inflate(R.layout.dialog_camera2,null);
        heightText= (TextView) dialogView.findViewById(R.id.tv_camera2_inputheight);
        measureView= (Measure_heightview) dialogView.findViewById(R.id.dialog_camera_measure);
        // A stored 0 means no height has been saved yet.
        if (PrefUtils.getInt("height_man")==0){
            height=170;
        }else {
            height=PrefUtils.getInt("height_man");
        }

        heightText.setText(height+"cm");
        // The six sizes are given in dp and turned into pixels, so the drawing scales with screen
        // density.
        measureView.setLineSizes(DensityUtil.dpToPx(10.0f),DensityUtil.dpToPx(32.0f),DensityUtil.dpToPx(24.0f),
                DensityUtil.dpToPx(14.0f),DensityUtil.dpToPx(9.0f),DensityUtil.dpToPx(24.0f));
        measureView.initValue(height, 20.0f, 200.0f ,1);
        measureView.setValueChangeListener(new Measure_heightview.ValueChangeListener() {
            @Override
            public void onValueChange(float hValue) {
                // The cast cuts off the fraction, so 172.8 is kept and shown as 172.
                height=(int)hValue;
                heightText.setText((int)hValue+"cm");

            }
        });
        builder.setView(dialogView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Throws ClassCastException if the host activity does not implement
                        // HeightSelectListener, and then the height is not saved.
                        HeightSelectListener listener= (HeightSelectListener) getActivity();
                        listener.onHeightSelected(height);
                        // The height is saved only after the listener returns.
                        PrefUtils.putInt("height_man",height);
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }
}
