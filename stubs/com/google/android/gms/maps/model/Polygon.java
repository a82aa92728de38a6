// Stand-in for Google Play services (maps): a filled polygon on a map. Not Google's code.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> mapPolygons;
    private final List<LatLng> points;
    private int fillColor;

    /** Used by GoogleMap: mapPolygons is the owning map's own polygon list. */
    public Polygon(List<Polygon> mapPolygons, List<LatLng> points) {
        this.mapPolygons = mapPolygons;
        this.points = new ArrayList<LatLng>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        mapPolygons.remove(this);
    }
}
