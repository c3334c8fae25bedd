/*
 * Sends and receives app-local broadcasts through LocalBroadcastManager, using action names built
 * by prefixing the app's package name. A receiver registered here gets all three actions, and
 * callers must unregister it with the same instance.
 */
package com.lordavia.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastHelper {
    /**
     * Evaluated once when the class loads, so MyApp.onCreate must already have set the app
     * context; touching any member of this class earlier throws a NullPointerException.
     */
    public static final String packageName = MyApp.getAppContext().getPackageName();
    public static final String commentedAction = packageName + ".COMMENTED";
    public static final String deleteVideoAction = packageName + ".DELETE_VIDEO";
    public static final String removeAdAction = packageName + ".ACTION_REMOVE_AD";

    public static void sendBroadcast(Intent i) {
        LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(i);
    }

    /**
     * Registers the receiver for all of this helper's actions; it tells them apart itself.
     */
    public static void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(commentedAction);
        filter.addAction(deleteVideoAction);
        filter.addAction(removeAdAction);
        LocalBroadcastManager.getInstance(MyApp.getAppContext()).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(MyApp.getAppContext()).unregisterReceiver(receiver);
    }

    /**
     * The intent carries only the action, with no extras and no target component.
     */
    public static void sendCommentedBroadcast() {
        Intent i = new Intent();
        i.setAction(commentedAction);
        sendBroadcast(i);
    }

}
