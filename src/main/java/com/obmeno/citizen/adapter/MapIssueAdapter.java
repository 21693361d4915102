/*
 * Supplies the contents of Google Maps info windows for issue markers, looking up each marker's
 * issue in a shared marker-to-issue map and showing that issue's thumbnail photo and address.
 * Returning null from getInfoWindow keeps the default window frame, so only getInfoContents builds
 * a view.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.InnerIssue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class MapIssueAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Filled by the caller; every marker that can open an info window must be a key here, or
     * getInfoContents gets a null issue.
     */
    private HashMap<Marker, InnerIssue> markerMap;

    public MapIssueAdapter(Context context, HashMap<Marker, InnerIssue> issueMap) {
        this.markerMap = issueMap;
        this.mContext = context;
        // The inflater comes from the application object, not the passed context.
        this.inflater = (LayoutInflater) UMApp.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new popup view is inflated each time a window opens; nothing is reused between
        // markers.
        final View view = inflater.inflate(R.layout.map_popup, null);
        final InnerIssue item = markerMap.get(marker);
        final ImageView ivIssuePhoto = view.findViewById(R.id.ivIssuePhoto);
        final TextView tvAddress = view.findViewById(R.id.tvAddress);
        // Uses the thumbnail-size URL, with the placeholder shown while loading and on error.
        Picasso.with(mContext).load(item.getImageUrl().getThumb()).error(R.drawable.img_place_holder).placeholder(R.drawable.img_place_holder).into(ivIssuePhoto);
        tvAddress.setText(item.getAddress());
        return view;
    }
}
