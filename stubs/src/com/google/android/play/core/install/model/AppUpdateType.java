// Stand-in for Play app update's AppUpdateType (an app store): the kinds of update flow.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
