// Stand-in for Play services maps' Marker: a marker that the stand-in map keeps and does not draw.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private BitmapDescriptor mIcon;
    private boolean mInfoWindowShown;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mIcon = options.mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }
}
