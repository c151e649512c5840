/*
 * Computes the camera update that fits a circle of the given radius across the screen's width.
 */
package com.selrodor.live.utils.maps;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

public class MapUtils {
    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

    /**
     * Centres the map on the point with a zoom at which the screen's width spans twice the radius
     * (metres): at zoom z one 256-dp tile covers the circumference / 2^z.
     */
    public static CameraUpdate moveAndScale(Context context, LatLng point, int radius) {
        float density = context.getResources().getDisplayMetrics().density;
        double widthDp = context.getResources().getDisplayMetrics().widthPixels / density;
        double metresPerDp = 2.0 * radius / widthDp;
        double cosLat = Math.cos(Math.toRadians(point.latitude));
        // 1080 px at density 2.625 is about 411 dp, and radius 500 gives about 2.43 m per dp; at
        // the equator log2(40075016.686 / 622) is about 15.97, and cos(latitude) makes it one zoom
        // step less at 60 degrees.
        float zoom = (float) (Math.log(EARTH_CIRCUMFERENCE_M * cosLat / (256 * metresPerDp)) / Math.log(2));
        return CameraUpdateFactory.newLatLngZoom(point, zoom);
    }
}
