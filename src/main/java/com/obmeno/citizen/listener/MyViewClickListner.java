package com.obmeno.citizen.listener;

/**
 * Row click of a RecyclerView list, reported by adapter position (DisplayZoneActivity's zones).
 */
public interface MyViewClickListner {

    void onItemClick(int position);
}
