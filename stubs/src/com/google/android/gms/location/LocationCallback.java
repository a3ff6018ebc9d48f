// Stand-in for the fused location provider's LocationCallback (a device): a receiver of location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
}
