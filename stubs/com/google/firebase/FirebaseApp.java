/* Stand-in (stubs/) for Google's Firebase, a cloud back end that is not reached here. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
