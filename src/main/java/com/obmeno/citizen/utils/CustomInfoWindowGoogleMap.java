/*
 * Supplies the contents of a map marker's info window, filled from the marker's title and snippet.
 */
package com.obmeno.citizen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obmeno.citizen.R;

/**
 * A shop marker's info window: the shop's name (the marker title) and its rating (the snippet).
 */
public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public CustomInfoWindowGoogleMap(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, and the map then asks
        // getInfoContents for what goes inside it.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view is inflated on each call, with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        ((TextView) view.findViewById(R.id.tvInfoTitle)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.tvInfoRating)).setText(marker.getSnippet());
        return view;
    }
}
