// Stand-in for the fused location provider's Priority (a device): how accurate a location is asked for.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
