/*
 * Stand-in for Google Maps (play-services-maps), which is not served as a jar and needs a
 * device's Play services: only what MapFullActivity calls. It draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the camera that it is given. */
public final class GoogleMap {

    public final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition;

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
