// Stand-in for Google Maps' TileProvider (a renderer): gives the tiles of a tile overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
}
