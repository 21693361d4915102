// Stand-in for Google Maps' OnMapReadyCallback: receives the GoogleMap of a SupportMapFragment
// (no Play services host here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
