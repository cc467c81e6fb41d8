// Stand-in for Google Play services' CameraUpdate: holds a camera target and/or zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    // null when the target is left unchanged.
    final LatLng target;
    // NaN when the zoom is left unchanged.
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
