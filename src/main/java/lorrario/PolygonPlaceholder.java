/*
 * Tracks map markers and their positions in two parallel lists kept index-aligned, plus an
 * optional polygon; clear removes only the markers from the map, while clearObjectsAndPolygon also
 * removes and drops the polygon.
 */
package lorrario;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class PolygonPlaceholder {

    public Polygon polygon;
    public List<Marker> markersList = new ArrayList<>();
    public List<LatLng> latLngList = new ArrayList<>();

    public void add(Marker marker){
        markersList.add(marker);
        latLngList.add(marker.getPosition());
    }

    public void remove(Marker marker){
        marker.remove();
        // The index is read before markersList.remove so latLngList drops the entry at the same
        // position, keeping both lists aligned.
        int i = markersList.indexOf(marker);
        markersList.remove(marker);
        latLngList.remove(i);
    }

    public void clear(){
        for (Marker m:markersList) {
            m.remove();
        }
        markersList.clear();
        latLngList.clear();
    }

    public void clearObjectsAndPolygon(){
        if(polygon != null) {
            polygon.remove();
            polygon = null;
        }
        for (Marker m:markersList) {
            m.remove();
        }
        markersList.clear();
        latLngList.clear();
    }
}
