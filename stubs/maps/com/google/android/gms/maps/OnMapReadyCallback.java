package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback (Maps needs Play services). */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
