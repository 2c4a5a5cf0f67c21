/*
 * Stand-in for Google Maps (play-services-maps), which is not served as a jar and needs a
 * device's Play services: only what MapFullActivity calls. It draws no map.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    public final GoogleMap getMap() {
        return map;
    }
}
