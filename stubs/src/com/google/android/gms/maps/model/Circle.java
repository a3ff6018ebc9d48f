// Stand-in for Google Maps' Circle (a renderer): a circle on the map.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    /** In metres. */
    public double getRadius() {
        return options.radius;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public float getZIndex() {
        return options.zIndex;
    }
}
