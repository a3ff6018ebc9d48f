// Stand-in for the fused location provider's LocationRequest (a device): how often and how accurately to ask for locations.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** In milliseconds. */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long millis) {
        interval = millis;
    }
}
