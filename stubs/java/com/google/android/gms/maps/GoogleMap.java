/*
 * Stand-in for the maps library's GoogleMap (the library is not served here): no tiles, it keeps
 * the markers and the camera and its view names them (see SupportMapFragment).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    private final Runnable onChange;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    /**
     * Returns nothing here, whereas the library's addMarker returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        onChange.run();
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        onChange.run();
    }

    public List<MarkerOptions> getMarkers() { return markers; }

    public CameraUpdate getCamera() { return camera; }
}
