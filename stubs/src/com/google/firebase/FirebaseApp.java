// Stand-in for Firebase's FirebaseApp (push and analytics services): holds the app's context for the other Firebase stand-ins.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context);
        }
        return instance;
    }

    /** Initialised from the running application if the app has not done so, as on a device at start-up. */
    public static FirebaseApp getInstance() {
        return initializeApp(ActivityThread.currentApplication());
    }

    public Context getApplicationContext() {
        return context;
    }
}
