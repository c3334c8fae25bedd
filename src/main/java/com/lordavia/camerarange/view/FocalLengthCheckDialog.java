/*
 * Confirms the record chosen in AdjustTwoDialog and turns its focal length into a factor. The
 * dialog reads the saved row index, loads all records from DistanceDbHelper and fills its text
 * with that record's seven values. Confirming reads the saved focal length, writes the matching
 * factor from 32 to 37 and sets "position_flag" to 1. Cancel only dismisses.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.camerarange.db.xddistance.DistanceDbHelper;
import com.lordavia.camerarange.db.xddistance.DistanceRecord;
import com.lordavia.distancemeter.pro.R;

import java.util.List;

public class FocalLengthCheckDialog extends DialogFragment {

    private List<DistanceRecord> items;
    private View dialogView;
    private TextView itemText;
    private int position;
    private Button sureButton;
    private Button cancelButton;
    private float focalLength;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        LayoutInflater inflater=getActivity().getLayoutInflater();
        // This index must have been written by AdjustTwoDialog before this dialog is shown.
        position= PrefUtils.getInt("two_check_postion");
        dialogView=inflater.inflate(R.layout.layout_check,null);
        itemText= (TextView) dialogView.findViewById(R.id.tv_list_item);
        sureButton= (Button) dialogView.findViewById(R.id.btn_sure);
        cancelButton= (Button) dialogView.findViewById(R.id.btn_cancel);
        // The saved index is used directly with items.get, so it must be smaller than the number
        // of records returned here, or an IndexOutOfBoundsException is thrown.
        items= DistanceDbHelper.getInstance(this.getActivity()).getAllRecords();
        // The seventh value gets "." appended as a string before formatting, so the text ends with
        // a full stop.
        String string =String.format(getResources().getString(R.string.itemdata),
                items.get(position).getFirstValue(),items.get(position).getSecondValue(),
                items.get(position).getThirdValue(),items.get(position).getFourthValue(),
                items.get(position).getFifthValue(), items.get(position).getSixthValue(),
                items.get(position).getSeventhValue()+".");
        itemText.setText(string);
        setListeners();
        builder.setView(dialogView);
        return builder.create();
    }

    private void setListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is set to 1 even when the focal length fits no band below and the
                // factor is left unchanged.
                PrefUtils.putInt("position_flag",1);
                // The focal length is read when the button is pressed, so the latest value saved
                // by AdjustTwoDialog is used.
                focalLength=PrefUtils.getFloat("focallength");
                Log.d("test",position+"zzzz"+focalLength+"mm");
                // map the stored focal length (mm) to a factor
                if (focalLength==0){
                    // 0 gives 34, the same default that FactorAdjustDialog uses.
                    Log.d("test","???");
                    PrefUtils.putInt("factor",34);
                }else if (focalLength>0&&focalLength<3.8f){
                    Log.d("test","a");
                    PrefUtils.putInt("factor",32);
                }else if (3.8f<=focalLength&&focalLength<=4.26f){
                    Log.d("test","b");
                    // For example, 4.0 mm falls in this 3.8 to 4.26 band and gives factor 33.
                    PrefUtils.putInt("factor",33);
                }else if (4.26f<focalLength&&focalLength<=4.42f){
                    PrefUtils.putInt("factor",34);
                    Log.d("test","c");
                }else if (4.42f<focalLength&&focalLength<=4.6f){
                    // For example, 4.5 mm is above 4.42 and at most 4.6, so it gives 35.
                    PrefUtils.putInt("factor",35);
                    Log.d("test","d");
                }else if (4.6f<focalLength&&focalLength<=4.76f){
                    PrefUtils.putInt("factor",36);
                    // Exactly 4.76 mm gives 36 here, because this branch is checked first, so the
                    // next branch only handles values above 4.76.
                    Log.d("test","e");
                }else if (focalLength>=4.76f){
                    PrefUtils.putInt("factor",37);
                    Log.d("test","f");
                }
                // A negative focal length matches no branch, so "factor" keeps its earlier value.
                getDialog().dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }
}
