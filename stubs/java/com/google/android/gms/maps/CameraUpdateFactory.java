/*
 * Stand-in for Google Maps (play-services-maps), which is not served as a jar and needs a
 * device's Play services: only what MapFullActivity calls. It draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
