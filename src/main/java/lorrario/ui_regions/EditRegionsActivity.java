/*
 * Edits the polygon of the current region on a map and saves it back. onMapReady draws the field,
 * the field's other regions and this region, then places a draggable marker at each stored point
 * before registering the listeners. That order means the handlers find the field outline and the
 * markers ready. Long clicks, marker clicks and drags change the points and redraw the outline in
 * the same way as when adding a region. Clear returns to the stored polygon, and Save writes the
 * serialized markers into the region, updates it in the database and finishes.
 */
package lorrario.ui_regions;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.PolyUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import lorrario.PolygonPlaceholder;
import lorrario.Publics.MyConstants;
import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyMapUtilities;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.ActivityHandler;
import lorrario.entities.Region;
import lorrario.myapplication.R;

import java.util.List;

public class EditRegionsActivity extends AppCompatActivity implements GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {

    /**
     * Same object as MyObjects.currentRegion, so setting its polygon on save also changes the
     * shared current region before the database update.
     */
    private Region regionForEdit;
    private GoogleMap googleMap;
    private MapFragment mapFragment;
    private Button btn_clear;
    private Button btn_save;
    private RelativeLayout parentLayout2;
    private Polygon currentFieldPolygon;
    private PolygonPlaceholder polygonPlaceholder = new PolygonPlaceholder();
    /**
     * Last accepted position of the dragged marker, restored when a drag ends outside the field.
     */
    private LatLng tempLatLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_field);
        parentLayout2 = (RelativeLayout) findViewById(R.id.parentLayout2);

        regionForEdit = MyObjects.currentRegion;

        Toolbar toolbar = (Toolbar) findViewById(R.id.include);

        setSupportActionBar(toolbar);
        // The title reads the current region directly, so one must be set before this activity
        // starts.
        toolbar.setTitle("Επεξεργασία περιοχής:" + MyObjects.currentRegion.getName());

        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Crouton.makeText(EditRegionsActivity.this,R.string.text_add_region_message, Style.INFO).show();

        btn_clear = (Button)findViewById(R.id.btn_clear_map);
        btn_save = (Button)findViewById(R.id.btn_save_object);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //reset markers and polygon arrays of polygonPlaceholder class
                polygonPlaceholder.clearObjectsAndPolygon();

                // Clear does not leave an empty map: after the placeholder is reset, the stored
                // region and a marker for each stored point are drawn again, undoing unsaved
                // edits, because the stored bytes change only on save.
                regionForEdit = MyObjects.currentRegion;
                polygonPlaceholder.polygon = MyMapUtilities.drawTheCurrentRegion(googleMap, regionForEdit);

                List<LatLng> markerList = MyObjects.deserialize(MyObjects.currentRegion.getPolygon());

                for(LatLng latLng : markerList){
                    polygonPlaceholder.add(googleMap.addMarker(new MarkerOptions().position(latLng).draggable(true)));
                }
            }
        });

        // Save stores whatever markers are placed, with no inside test or count check at this
        // point; only the region's polygon bytes are changed.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save the polygon in the region
                byte[] polygonBytes = MyObjects.serialize(polygonPlaceholder.markersList);

                //update the region's polygon
                regionForEdit.setPolygon(polygonBytes);
                //saving in the DB
                MyDatabase.regionDao.update(regionForEdit);

                //the region that is up to date
                MyObjects.currentRegion = regionForEdit;
                //finish the activity
                ActivityHandler.finishMe(EditRegionsActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A notice still queued or shown would otherwise keep this activity.
        Crouton.clearCroutonsForActivity(this);
        super.onDestroy();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        currentFieldPolygon = MyMapUtilities.drawTheCurrentField(googleMap, MyObjects.currentField);

        MyMapUtilities.drawAllExistingRegionsExceptCurrent(googleMap,MyObjects.currentField,MyObjects.currentRegion);
        // The drawn region becomes the placeholder's polygon, so the first edit removes it before
        // drawing the new outline.
        polygonPlaceholder.polygon = MyMapUtilities.drawTheCurrentRegion(googleMap, regionForEdit);

        // The stored points come from the current region's bytes, and each gets a draggable marker
        // added to the placeholder in stored order.
        List<LatLng> markerList = MyObjects.deserialize(MyObjects.currentRegion.getPolygon());

        for(LatLng latLng : markerList){
            polygonPlaceholder.add(googleMap.addMarker(new MarkerOptions().position(latLng).draggable(true)));
        }

        // The listeners are set last, after currentFieldPolygon and the markers exist.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapLongClickListener(this);
        googleMap.setOnMarkerDragListener(this);

    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // As when adding a region, only points inside the field outline (straight edges) are
        // accepted, and outside long clicks just show a message.
        if(PolyUtil.containsLocation(latLng, currentFieldPolygon.getPoints(), false)){
            Marker mark = googleMap.addMarker(new MarkerOptions().position(latLng).draggable(true));
            polygonPlaceholder.add(mark);

            if(polygonPlaceholder.polygon != null){
                polygonPlaceholder.polygon.remove();
            }
            polygonPlaceholder.polygon = MyMapUtilities.drawPolygonWithColor(polygonPlaceholder.latLngList, googleMap, MyConstants.POLYGON_FILL_COLOR_2);
        }
        else{
            Snackbar.make(parentLayout2,"Οι περιοχές πρέπει να βρίσκονται μέσα στο χωράφι!",Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Only inside positions update tempLatLng and latLngList, so an outside stretch of the
        // drag leaves the last inside point stored.
        if(PolyUtil.containsLocation(marker.getPosition(), currentFieldPolygon.getPoints(), false)){
            tempLatLng = marker.getPosition();
            //finding the marker and updating the latLngList
            for (Marker listMarker : polygonPlaceholder.markersList) {
                if(marker.getId().equals(listMarker.getId()) ){

                    //finding the index of the marker in the markersList
                    int index = polygonPlaceholder.markersList.indexOf(marker);
                    //change the latlng of the marker in the same index at latlngList
                    polygonPlaceholder.latLngList.set(index, marker.getPosition());

                }
            }
            //redrawing the polygon
            if(polygonPlaceholder.polygon != null){
                polygonPlaceholder.polygon.remove();
                polygonPlaceholder.polygon = MyMapUtilities.drawPolygonWithColor(polygonPlaceholder.latLngList, googleMap,MyConstants.POLYGON_FILL_COLOR_2);
            }
        }

    }
    @Override
    public void onMarkerDragStart(Marker marker) {
        // Each drag starts from this marker's own stored point.
        tempLatLng = polygonPlaceholder.latLngList.get(polygonPlaceholder.markersList.indexOf(marker));
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // A drop outside the field returns the marker to its last inside position in this drag.
        if(!PolyUtil.containsLocation(marker.getPosition(), currentFieldPolygon.getPoints(), false)){
            // A release outside the field puts the marker back at tempLatLng, the same point
            // latLngList holds for it.
            marker.setPosition(tempLatLng);
        }else {
            tempLatLng = marker.getPosition();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // At least two markers must be placed for a click to remove one; the outline is redrawn
        // only if it exists, and returning false keeps the map's default click handling.
        if(polygonPlaceholder.markersList.size() >=2) {
            //removing the point
            polygonPlaceholder.remove(marker);

            //redrawing the polygon
            if(polygonPlaceholder.polygon != null){
                polygonPlaceholder.polygon.remove();
                polygonPlaceholder.polygon = MyMapUtilities.drawPolygonWithColor(polygonPlaceholder.latLngList, googleMap,MyConstants.POLYGON_FILL_COLOR_2);
            }
        }

        return false;
    }


}
