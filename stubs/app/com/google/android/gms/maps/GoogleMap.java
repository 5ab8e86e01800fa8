// Stand-in for Google Maps' GoogleMap (not the real library): draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {
    /**
     * These return nothing, whereas the real GoogleMap returns the added Polyline or Marker.
     */
    public void addPolyline(PolylineOptions options) {
    }

    public void addMarker(MarkerOptions options) {
    }
}
