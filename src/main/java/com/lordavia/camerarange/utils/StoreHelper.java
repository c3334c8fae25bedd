package com.lordavia.camerarange.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app store's pages: this app's (to comment on it), the pro version's and the maker's
 * other apps.
 */
public class StoreHelper {
    private static final String PRO_PACKAGE = "com.lordavia.distancemeter.pro";

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goComment(Context context) {
        open(context, "market://details?id=" + context.getPackageName());
    }

    public static void getPro(Context context) {
        open(context, "market://details?id=" + PRO_PACKAGE);
    }

    /**
     * A coupon is redeemed on the pro version's page.
     */
    public static void getCoupon(Context context) {
        getPro(context);
    }

    public static void getMoreApps(Context context) {
        open(context, "market://search?q=pub:Lordavia");
    }
}
