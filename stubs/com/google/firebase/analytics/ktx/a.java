// Stand-in: firebase-analytics-ktx's Firebase.analytics under its short name.
package com.google.firebase.analytics.ktx;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.ktx.Firebase;

public final class a {
    public static FirebaseAnalytics a(Firebase firebase) {
        return FirebaseAnalytics.INSTANCE;
    }
}
