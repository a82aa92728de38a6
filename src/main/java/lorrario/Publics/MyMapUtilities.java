package lorrario.Publics;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import de.greenrobot.dao.query.Query;

import lorrario.RegionPolygonsHolder;
import lorrario.entities.Field;
import lorrario.entities.Region;
import lorrario.entities.RegionDao;

import java.util.List;

/**
 * Static helpers that draw stored polygons on a GoogleMap and frame the camera around them.
 */
public class MyMapUtilities {

    /**
     * Bounds are built now, but the camera moves only once the map has loaded, because
     * newLatLngBounds needs a laid-out map. Each call replaces the previous load callback, so only
     * the last call takes effect. An empty list makes build() throw when the callback runs.
     */
    public static void zoomMapToPolygon(final GoogleMap map, List<LatLng> latLngList){
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 20 is the padding in pixels between the bounds and the map edge.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),20));
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
    }

    /** Draws a polygon in a map, based on the information existing in a Field object
     *
     * @param mMap A GoogleMap where to draw the polygon
     * @param field A Field Object to read polygon info from
     * @return An object containing information about the polygon drawn
     */
    public static Polygon drawTheCurrentField(GoogleMap mMap, Field field){
        // get the Field's polygon points
        List<LatLng> latLngListCurrentField = MyObjects.deserialize(field.getPolygon());  //all the points of the polygon

        //draw the current Field's polygon
        PolygonOptions polygonOptions = new PolygonOptions();
        // Points are added in stored order. The map closes the polygon back to the first point.
        for(LatLng latLng : latLngListCurrentField){
            polygonOptions.add(latLng);
        }
        final Polygon polygonToInform = mMap.addPolygon(polygonOptions); //the polygon that we are going to draw
        polygonToInform.setFillColor(MyConstants.POLYGON_FILL_COLOR);

        //zoom in to the polygon
        zoomMapToPolygon(mMap, latLngListCurrentField);

        return polygonToInform;


    }

    /** Draws a polygon in a map, based on the information existing in a Region object
     *
     * @param mMap A GoogleMap where to draw the polygon
     * @param region A Region Object to read polygon info from
     * @return An object containing information about the polygon drawn
     */
    public static Polygon drawTheCurrentRegion(GoogleMap mMap, Region region){
        // get the Region's polygon points
        List<LatLng> latLngListCurrentRegion = MyObjects.deserialize(region.getPolygon());  //all the points of the polygon

        //draw the current Region's polygon
        PolygonOptions polygonOptions = new PolygonOptions();
        // A region is filled with the same colour as a field, so the two look alike when drawn
        // together.
        for(LatLng latLng : latLngListCurrentRegion){
            polygonOptions.add(latLng);
        }
        final Polygon polygonToInform = mMap.addPolygon(polygonOptions); //the polygon that we are going to draw
        polygonToInform.setFillColor(MyConstants.POLYGON_FILL_COLOR);

        //zoom in to the polygon
        zoomMapToPolygon(mMap, latLngListCurrentRegion);

        return polygonToInform;


    }

    /** Draws all the existing polygons of regions within Field field into a map
     *
     * @param mMap The map to draw in
     * @param field The Field object where all the regions are
     * @return An object containing a list of regions and a list of polygons as a result of this call
     */
    public static RegionPolygonsHolder drawAllExistingRegions(GoogleMap mMap, Field field){
        RegionPolygonsHolder regionPolygonsHolder = new RegionPolygonsHolder();
        // Only regions whose FieldId matches this field.
        Query<Region> query = MyDatabase.regionDao.queryBuilder().where(RegionDao.Properties.FieldId.eq(field.getId())).build();
        List<Region> existingRegions = query.list();

        regionPolygonsHolder.regions = existingRegions;
        for(Region region : existingRegions){
            byte[] polygonBytes = region.getPolygon();
            // Regions with empty polygon bytes are skipped. polygonsInField can therefore be
            // shorter than regions, and the two lists' indices need not line up.
            if(polygonBytes.length > 0){
                //draw the polygon
                List<LatLng> latLngList = MyObjects.deserialize(polygonBytes);  //all the points of the polygon
                PolygonOptions polygonOptions = new PolygonOptions();
                for(LatLng latLng : latLngList){
                    polygonOptions.add(latLng);
                }
                Polygon polygonToInform = mMap.addPolygon(polygonOptions); //the polygon that we are going to draw
                polygonToInform.setFillColor(MyConstants.POLYGON_FILL_COLOR);

                // add the polygon to the list
                regionPolygonsHolder.polygonsInField.add(polygonToInform);
            }

        }
        return regionPolygonsHolder;
    }

    /** Draws all the existing polygons of regions within Field field into a map, except for the one that's the currentRegion
     * because it's already been drawn
     *
     * @param mMap The map to draw in
     * @param field The Field object where all the regions are
     * @param currentRegion The region to leave out
     * @return An object containing a list of regions and a list of polygons as a result of this call
     */
    public static RegionPolygonsHolder drawAllExistingRegionsExceptCurrent(GoogleMap mMap, Field field, Region currentRegion){
        RegionPolygonsHolder regionPolygonsHolder = new RegionPolygonsHolder();
        Query<Region> query = MyDatabase.regionDao.queryBuilder().where(RegionDao.Properties.FieldId.eq(field.getId())).build();
        List<Region> existingRegions = query.list();
        // Removal matches by Region.equals. If no element equals currentRegion, nothing is left
        // out.
        existingRegions.remove(currentRegion);

        regionPolygonsHolder.regions = existingRegions;
        for(Region region : existingRegions){
            byte[] polygonBytes = region.getPolygon();
            if(polygonBytes.length > 0){
                //draw the polygon
                List<LatLng> latLngList = MyObjects.deserialize(polygonBytes);  //all the points of the polygon
                PolygonOptions polygonOptions = new PolygonOptions();
                for(LatLng latLng : latLngList){
                    polygonOptions.add(latLng);
                }
                Polygon polygonToInform = mMap.addPolygon(polygonOptions); //the polygon that we are going to draw
                polygonToInform.setFillColor(MyConstants.POLYGON_FILL_COLOR);

                // add the polygon to the list
                regionPolygonsHolder.polygonsInField.add(polygonToInform);
            }

        }
        return regionPolygonsHolder;
    }

    /** Draws a polygon in a map
     *
     * @param latLngList A list of LatLng objects to be used as polygon points
     * @param mMap The map where to draw the polygon
     * @return The polygon that was drawn
     */
    public static Polygon drawPolygon(List<LatLng> latLngList, GoogleMap mMap){
        // Uses the default green fill. drawPolygonWithColor takes any colour.
        PolygonOptions polygonOptions = new PolygonOptions();
        for(LatLng point : latLngList){
            polygonOptions.add(point);
        }
        Polygon polygon = mMap.addPolygon(polygonOptions);
        polygon.setFillColor(MyConstants.POLYGON_FILL_COLOR);

        return polygon;
    }

    /** Draws a polygon in a map with the given fill color
     *
     * @param latLngList A list of LatLng objects to be used as polygon points
     * @param mMap The map where to draw the polygon
     * @param color The fill color of the polygon
     * @return The polygon that was drawn
     */
    public static Polygon drawPolygonWithColor(List<LatLng> latLngList, GoogleMap mMap, int color){
        PolygonOptions polygonOptions = new PolygonOptions();
        for(LatLng point : latLngList){
            polygonOptions.add(point);
        }
        Polygon polygon = mMap.addPolygon(polygonOptions);
        polygon.setFillColor(color);

        return polygon;
    }

    /** Gets the center point of a polygon
     *
     * @param polygonPointsList A list of LatLng objects belonging to the polygon
     * @return The LatLng point object which is the center of the polygon
     */
    public static LatLng getPolygonCenterPoint(List<LatLng> polygonPointsList){
        // Returns the centre of the bounding box, not the area centroid. For example, points
        // (0,0), (0,10) and (2,0) give (1,5). An empty list makes build() throw.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(int i = 0; i < polygonPointsList.size(); i++){
            builder.include(polygonPointsList.get(i));
        }
        LatLngBounds bounds = builder.build();
        return bounds.getCenter();
    }

}
