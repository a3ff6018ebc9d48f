// Stand-in for Firebase's FirebaseAnalytics (an analytics service): the app only keeps a reference to it.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
