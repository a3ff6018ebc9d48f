// Stand-in for Google Maps' TileOverlay (a renderer): tiles drawn over the map.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final TileOverlayOptions options;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public TileProvider getTileProvider() {
        return options.tileProvider;
    }
}
