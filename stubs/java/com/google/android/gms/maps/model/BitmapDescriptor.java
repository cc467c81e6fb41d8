// Stand-in for Google Play services' BitmapDescriptor: records the hue of a default marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
