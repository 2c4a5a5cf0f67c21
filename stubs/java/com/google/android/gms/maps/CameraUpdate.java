/*
 * Stand-in for Google Maps (play-services-maps), which is not served as a jar and needs a
 * device's Play services: only what MapFullActivity calls. It draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
