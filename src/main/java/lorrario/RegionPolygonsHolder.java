/*
 * Pairs polygons drawn on the map with the Region entities they show; MainActivity reads
 * polygonsInField.get(i) together with regions.get(i), so regions needs an entry at each polygon's
 * index.
 */
package lorrario;

import com.google.android.gms.maps.model.Polygon;

import lorrario.entities.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionPolygonsHolder {

    public List<Polygon> polygonsInField;
    public List<Region> regions;

    public RegionPolygonsHolder() {
        this.polygonsInField = new ArrayList<>();
        this.regions = new ArrayList<>();
    }

    public List<Polygon> getPolygonsInField() {
        return polygonsInField;
    }

    public void setPolygonsInField(List<Polygon> polygonsInField) {
        this.polygonsInField = polygonsInField;
    }

}
