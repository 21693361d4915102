/*
 * ListView adapter that fills one parking_list_item row per InnerParking with the address and the
 * two vacancy counts, reusing a recycled row when one is offered.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.InnerParking;

import java.util.List;

/**
 * One row per parking site: its address and the vacant places for two- and four-wheelers.
 * The list is held by reference, so notifyDataSetChanged shows the caller's changes.
 */
public class ParkingAdapter extends BaseAdapter {

    private final Context context;
    private final List<InnerParking> parkings;

    public ParkingAdapter(Context context, List<InnerParking> parkings) {
        this.context = context;
        this.parkings = parkings;
    }

    @Override
    public int getCount() {
        return parkings.size();
    }

    @Override
    public InnerParking getItem(int position) {
        return parkings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a site if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated against the parent without attaching, as
        // ListView adds it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.parking_list_item, parent, false);
        InnerParking parking = parkings.get(position);
        ((TextView) view.findViewById(R.id.tvAddress)).setText(parking.getAddress());
        ((TextView) view.findViewById(R.id.tv2WHVacant)).setText(parking.getVacant_2WH());
        ((TextView) view.findViewById(R.id.tv4WHVacant)).setText(parking.getVacant_4WH());
        return view;
    }
}
