/*
 * Replacement (stubs/) for the AndPermission library, which is not served: when all permissions
 * are granted it reports success at once, else it asks the system through a headless fragment and
 * reports the answer.
 */
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    /**
     * Every callback from this stub reports request code 1, because Request has no way to set one;
     * AndPermission itself lets the caller choose the code with requestCode().
     */
    private static final int REQUEST_CODE = 1;

    public static Request with(FragmentActivity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final FragmentActivity activity;
        private String[] permissions = {};
        private PermissionListener listener;

        Request(FragmentActivity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request callback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    RequestFragment fragment = new RequestFragment();
                    fragment.listener = listener;
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, "AndPermission").commitNow();
                    fragment.requestPermissions(permissions, REQUEST_CODE);
                    return;
                }
            }
            listener.onSucceed(REQUEST_CODE, Arrays.asList(permissions));
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                listener.onSucceed(requestCode, Arrays.asList(permissions));
            } else {
                listener.onFailed(requestCode, denied);
            }
        }
    }
}
