// Stand-in for Google Play services' Marker: a marker added to a GoogleMap, with an id unique
// within that map ("m0", "m1", ...), and the title and position it was added with.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    private final String title;
    private final LatLng position;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.title = options.title;
        this.position = options.position;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
