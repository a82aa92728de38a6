/*
 * Lets the user outline a new region inside the current field on a map and store it. onCreate
 * stops at once when there is no current field; otherwise it wires the buttons and asks for the
 * map. onMapReady draws the field and its existing regions, keeps the field outline for inside
 * tests, and only then registers the map listeners. Long clicks add draggable markers, marker
 * clicks remove them and drags move them, and each of these redraws the region from the
 * placeholder's point list. Save asks for a name, then stores the serialized markers as a new
 * region and makes it current.
 */
package lorrario.ui_regions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.PolyUtil;

import lorrario.PolygonPlaceholder;
import lorrario.Publics.MyConstants;
import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyMapUtilities;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.ActivityHandler;
import lorrario.entities.Region;
import lorrario.myapplication.R;

public class AddRegionActivity extends AppCompatActivity implements GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback
{

    /**
     * Set only in onMapReady, so map handlers and redraws depend on the map having been delivered
     * first.
     */
    private GoogleMap googleMap;
    private MapFragment mapFragment;

    private Button btn_clear;
    private Button btn_save;
    private RelativeLayout parentLayout2;

    /**
     * Holds the placed markers, their points and the drawn outline; the handlers treat markersList
     * and latLngList as parallel lists, the point at an index belonging to the marker at the same
     * index.
     */
    private PolygonPlaceholder polygonPlaceholder = new PolygonPlaceholder();

    /**
     * Last accepted position of the marker being dragged: set at drag start and on each inside
     * drag step, and read when a drag ends outside the field.
     */
    private LatLng tempLatLng;

    /**
     * Outline of the current field, set in onMapReady; every new or moved point is tested against
     * its points.
     */
    Polygon currentFieldPolygon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_field);
        // The title and the map drawing read the current field, so without one the activity ends
        // and return skips the rest of setup.
        if(MyObjects.currentField == null) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.include);

        setSupportActionBar(toolbar);
        toolbar.setTitle("Νέο περιοχή στο χωράφι:" + MyObjects.currentField.getName());

        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so neither the map nor the field outline
        // exists when onCreate returns.
        mapFragment.getMapAsync(this);


        btn_clear = (Button)findViewById(R.id.btn_clear_map);
        btn_save = (Button)findViewById(R.id.btn_save_object);


        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawn outline is taken off the map before the placeholder is cleared, so no
                // polygon stays on screen after its reference is gone.
                if(polygonPlaceholder.polygon != null){
                    polygonPlaceholder.polygon.remove();
                }
                polygonPlaceholder.clear();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //edit text for region's name
                final EditText input = new EditText(AddRegionActivity.this);
                new AlertDialog.Builder(AddRegionActivity.this)
                        .setTitle("Όνομα περιοχής")
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The typed name is used as it is, so an empty text still makes a
                                // region.
                                Editable value = input.getText();

                                //save the polygon in the region
                                byte[] polygonBytes = MyObjects.serialize(polygonPlaceholder.markersList);

                                // The region is built from the name, the serialized markers and
                                // the current field's id; it is made current before the insert,
                                // and then the activity finishes.
                                Region newRegion = new Region(null, value.toString(), polygonBytes, MyObjects.currentField.getId());
                                MyObjects.currentRegion = newRegion;

                                //save the new region
                                MyDatabase.regionDao.insert(newRegion);

                                //finish the activity
                                ActivityHandler.finishMe(AddRegionActivity.this);
                            }
                        })
                        .setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog, and nothing is stored.
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }

        });


        parentLayout2 = (RelativeLayout) findViewById(R.id.parentLayout2);
        Snackbar.make(parentLayout2,R.string.text_add_field_message,Snackbar.LENGTH_LONG).show();


    }



    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        currentFieldPolygon = MyMapUtilities.drawTheCurrentField(googleMap, MyObjects.currentField);
        MyMapUtilities.drawAllExistingRegions(googleMap,MyObjects.currentField);

        googleMap.setOnMapLongClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMarkerDragListener(this);

    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The point is tested against the field outline with straight, non-geodesic edges; a long
        // click outside only shows a message and adds no marker.
        if(PolyUtil.containsLocation(latLng, currentFieldPolygon.getPoints(), false)){
            Marker mark = googleMap.addMarker(new MarkerOptions().position(latLng).draggable(true));
            polygonPlaceholder.add(mark);

            // The old outline is removed and a new one is drawn from the whole latLngList, rather
            // than extended point by point.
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
    public boolean onMarkerClick(Marker marker) {
        // A click removes the marker only while at least two are placed, so the last one stays,
        // and the outline is redrawn only if one exists; returning false also lets the map run its
        // default marker-click handling.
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

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Each drag starts from this marker's own stored point, so a drop outside the field
        // returns it there.
        tempLatLng = polygonPlaceholder.latLngList.get(polygonPlaceholder.markersList.indexOf(marker));
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Only inside positions are recorded. While the marker is outside, latLngList and
        // tempLatLng keep the last inside point: dragging from A to B (inside) to C (outside)
        // leaves B stored.
        if(PolyUtil.containsLocation(marker.getPosition(), currentFieldPolygon.getPoints(), false)){
            tempLatLng = marker.getPosition();
            //finding the marker and updating the latLngList
            for (Marker listMarker : polygonPlaceholder.markersList) {
                // Marker ids pick out the dragged marker, and its index in markersList is the
                // index of its point in latLngList.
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
    public void onMarkerDragEnd(Marker marker) {
        // A marker dropped outside the field snaps back to its last inside position in this
        // drag, or to where the drag started.
        if(!PolyUtil.containsLocation(marker.getPosition(), currentFieldPolygon.getPoints(), false)){
            // Continuing the example, a release at C moves the marker back to B, which latLngList
            // already holds; a release inside keeps the position that the last drag step stored.
            marker.setPosition(tempLatLng);
        }else {
            tempLatLng = marker.getPosition();
        }
    }



}
