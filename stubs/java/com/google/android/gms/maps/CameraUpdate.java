// Stand-in for Google Play services' CameraUpdate: there is no camera to move, so it holds nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
