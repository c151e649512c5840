/*
 * Stand-in for the maps library's CameraUpdate (the library is not served here): where a map
 * camera moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /**
     * The fields are public here, whereas the library's CameraUpdate exposes none.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
