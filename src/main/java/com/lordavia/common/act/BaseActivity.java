package com.lordavia.common.act;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's toolbar screens, giving them the app's preferences.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String PRE_DEFAULT = "PRE_DEFAULT";

    public SharedPreferences getSharedPrefs() {
        return getSharedPreferences(PRE_DEFAULT, MODE_PRIVATE);
    }
}
