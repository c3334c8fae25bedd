/*
 * Lets the user view and change the "save_path" preference, which defaults to "Camerarange" when
 * nothing is stored. The field and the label both start from the saved path. Confirm stores the
 * typed text, or the old path again when the field is empty, and Cancel closes without saving. It
 * extends the support-library DialogFragment, unlike the other dialogs here, so it must be shown
 * through a support FragmentManager.
 */
package com.lordavia.camerarange.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.distancemeter.pro.R;

/**
 * 设置文件保存路径对话框
 *
 */
public class SavePathDialog extends DialogFragment {
    private View dialogView;
    private TextView oldPathText;
    private Button cancelButton;
    private EditText pathInput;
    private Button confirmButton;

    private String savedPath;

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_save, null);
        initViews();
        bindClicks();
        builder.setView(dialogView);

        return builder.create();
    }

    private void bindClicks() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An emptied field keeps the previous path: clearing "Camerarange" and confirming
                // saves "Camerarange" again.
                if(pathInput.getText().toString().equals("")){
                    PrefUtils.putString("save_path",savedPath);
                }
                else {
                    PrefUtils.putString("save_path",pathInput.getText().toString());
                }
                dismiss();
            }
        });
    }

    private void initViews() {
        savedPath= PrefUtils.getString("save_path","Camerarange");
        // The old_save string is a format template, and savedPath fills its placeholder.
        String oldSave =String.format(getResources().getString(R.string.old_save),savedPath);
        oldPathText=dialogView.findViewById(R.id.tv_oldsave);
        cancelButton=dialogView.findViewById(R.id.btn_cancel_save);
        pathInput=dialogView.findViewById(R.id.edit_save);
        confirmButton=dialogView.findViewById(R.id.btn_sure_save);
        pathInput.setText(savedPath);
        oldPathText.setText(oldSave);
        // Moves the cursor to the end of the prefilled path, for example position 11 for
        // "Camerarange", so typing appends to it.
        pathInput.setSelection(pathInput.getText().length());
    }
}
