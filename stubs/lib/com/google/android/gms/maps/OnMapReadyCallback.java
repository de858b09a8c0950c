// Stand-in for Play services maps' OnMapReadyCallback: gets the stand-in map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
