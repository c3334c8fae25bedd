/*
 * Shows the stored distance records in a list dialog; tapping a row saves that row's index and its
 * focal parameter to preferences, closes this dialog and opens FocalLengthCheckDialog, which reads
 * those same two keys back. The close button only dismisses. onCreateDialog must run initViews
 * before setListeners, because the listeners are attached to the views that initViews looks up.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lordavia.camerarange.adapter.DistanceListAdapter;
import com.lordavia.camerarange.db.xddistance.DistanceRecord;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.distancemeter.pro.R;

public class AdjustTwoDialog extends DialogFragment {

    private View dialogView;
    private ListView listView;
    private Button closeButton;

    @Override
    public void onResume() {
        if (getDialog()!=null){

        }
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_setting_adjusttwo, null);

        initViews();
        setListeners();
        builder.setView(dialogView);
        return builder.create();
    }

    private void setListeners() {
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key spelling "two_check_postion" must match the one FocalLengthCheckDialog
                // reads, or it will not find the index.
                PrefUtils.putInt("two_check_postion",position);
                // The focal parameter is stored as text, so a value that is not a number makes
                // Float.parseFloat throw and the tap fails before the next dialog opens.
                PrefUtils.putFloat("focallength", Float.parseFloat(((DistanceRecord) parent.getItemAtPosition(position)).getFocalParameter()));
                getDialog().dismiss();
                // Both preferences are written before the follow-up dialog is shown, because that
                // dialog reads them in its own onCreateDialog.
                FocalLengthCheckDialog focalLengthCheckDialog=new FocalLengthCheckDialog();
                focalLengthCheckDialog.show(getFragmentManager(),"two_check");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    private void initViews() {
        listView= (ListView) dialogView.findViewById(R.id.adjust_two_list);

        listView.setAdapter(new DistanceListAdapter(getActivity()));
        closeButton= (Button) dialogView.findViewById(R.id.btn_cancel);
    }
}
