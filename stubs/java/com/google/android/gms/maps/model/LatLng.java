/*
 * Stand-in for Google Maps (play-services-maps), which is not served as a jar and needs a
 * device's Play services: only what MapFullActivity calls. It draws no map.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
