/*
 * Keeps a lazily created single instance with no state, which builds a fresh CommonDialog on each
 * showProDialog call. The dialog's OK button opens the pro version's store page through
 * StoreHelper.
 */
package com.lordavia.common.helper;

import android.app.Activity;
import android.view.View;

import com.lordavia.camerarange.utils.StoreHelper;
import com.lordavia.common.widget.CommonDialog;
import com.lordavia.distancemeter.pro.R;

/**
 * Offers the pro version in the free flavour; confirming opens its store page.
 */
public class ProDialogHelper {
    private static ProDialogHelper instance;

    public static synchronized ProDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProDialogHelper();
        }
        return instance;
    }

    public void showProDialog(final Activity activity) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.get_pro);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works with any context, because StoreHelper adds FLAG_ACTIVITY_NEW_TASK to the
                // intent.
                StoreHelper.getPro(activity);
            }
        });
        dialog.show();
    }
}
