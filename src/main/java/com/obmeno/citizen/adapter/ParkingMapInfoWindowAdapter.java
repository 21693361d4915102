package com.obmeno.citizen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.InnerParking;

import java.util.HashMap;

/**
 * The info window of a parking marker: the site's address and its vacant places, from the site
 * the marker stands for in markerMap.
 */
public class ParkingMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final HashMap<Marker, InnerParking> markerMap;
    private int infoWindowHeight;

    public ParkingMapInfoWindowAdapter(HashMap<Marker, InnerParking> markerMap) {
        this.markerMap = markerMap;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        InnerParking parking = markerMap.get(marker);
        if (parking == null) {
            return null;
        }
        View view = LayoutInflater.from(UMApp.getApp()).inflate(R.layout.parking_list_item, null);
        ((TextView) view.findViewById(R.id.tvAddress)).setText(parking.getAddress());
        ((TextView) view.findViewById(R.id.tv2WHVacant)).setText(parking.getVacant_2WH());
        ((TextView) view.findViewById(R.id.tv4WHVacant)).setText(parking.getVacant_4WH());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        infoWindowHeight = view.getMeasuredHeight();
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /** The height of the last info window made, in pixels. */
    public int getInfoWindowHeight() {
        return infoWindowHeight;
    }
}
