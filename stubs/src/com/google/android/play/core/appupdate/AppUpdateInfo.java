// Stand-in for Play app update's AppUpdateInfo (an app store): says that no update is available.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    /** No update, so no update type is allowed. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
