// Stand-in for Google Maps' UrlTileProvider (a renderer): a TileProvider that names each tile's image by URL.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    /** Each tile is width × height pixels. */
    public UrlTileProvider(int width, int height) {
    }

    /** The tile's image, or null for no tile there. */
    public abstract URL getTileUrl(int x, int y, int zoom);
}
