// Stand-in for Play services maps' BitmapDescriptor: a marker icon, by hue or by drawable; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float mHue;
    final int mResourceId;

    BitmapDescriptor(float hue, int resourceId) {
        mHue = hue;
        mResourceId = resourceId;
    }
}
