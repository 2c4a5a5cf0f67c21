/*
 * Displays a Google map with one untitled marker at the coordinates passed as the MAP_LAT and
 * MAP_LON float extras. It then jumps the camera to that point at zoom level 14.
 */
package com.belnelix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belnelix.appcontent.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFullActivity extends Activity {

	private GoogleMap mMap;
	private float lat = 0;
	private float lon = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_full);
		
		mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapfm))
	            .getMap();
		
		// getFloat returns 0 for a missing key, so absent coordinates place the marker at latitude
		// 0, longitude 0. Null extras throw instead.
		lat = getIntent().getExtras().getFloat("MAP_LAT");
		lon = getIntent().getExtras().getFloat("MAP_LON");
		
		// Move the camera instantly to the location with a zoom
        // of 14.
		LatLng latlng = new LatLng(lat, lon);
		
		//Add marker to map
		mMap.addMarker(new MarkerOptions()
        .position(latlng)
        .title(""));
		
		CameraPosition cameraPosition = new CameraPosition.Builder()
        .target(latlng)
        .zoom(14)
        .build();
		
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(cameraPosition);
		
		// moveCamera jumps straight to the position without animating.
		mMap.moveCamera(cameraUpdate);
	}

}
