// Stand-in for Google Play services (maps): a marker on a map, with its info window state. Not Google's code.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Marker {
    private static final AtomicInteger nextId = new AtomicInteger();

    private final String id = "m" + nextId.getAndIncrement();
    private final List<Marker> mapMarkers;
    private LatLng position;
    private String title;
    private final boolean draggable;
    private boolean infoWindowShown;

    /** Used by GoogleMap: mapMarkers is the owning map's own marker list. */
    public Marker(List<Marker> mapMarkers, LatLng position, String title, boolean draggable) {
        this.mapMarkers = mapMarkers;
        this.position = position;
        this.title = title;
        this.draggable = draggable;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        mapMarkers.remove(this);
        infoWindowShown = false;
    }

    /**
     * There is no visibility check, unlike Play services, where this does nothing for an invisible
     * marker.
     */
    public void showInfoWindow() {
        if (!mapMarkers.contains(this)) {
            return;
        }
        for (Marker other : mapMarkers) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
