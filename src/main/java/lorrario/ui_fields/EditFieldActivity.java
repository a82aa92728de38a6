/*
 * Lets the user reshape the field held in MyObjects.currentField on a map and write the new
 * outline back. When the map is ready it draws the stored polygon, deserializes the stored points
 * into draggable markers, and only then attaches listeners. Long-press, tap and drag then edit the
 * markers and redraw the polygon as on the add screen. Clear restores the stored shape; save
 * serializes the current markers into the same Field object and updates its row through
 * MyDatabase.fieldDao.
 */
package lorrario.ui_fields;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import lorrario.PolygonPlaceholder;
import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyMapUtilities;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.ActivityHandler;
import lorrario.entities.Field;
import lorrario.myapplication.R;

import java.util.List;

public class EditFieldActivity extends AppCompatActivity implements
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback {

    private Button btn_clear, btn_save;


    private PolygonPlaceholder polygonPlaceholder = new PolygonPlaceholder();

    private GoogleMap googleMap;
    private MapFragment mapFragment;

    /**
     * Refers to the same object as MyObjects.currentField, so setting its polygon changes the
     * shared field in memory before the update is written.
     */
    private Field fieldForEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_field);


        //for title and icon bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.include);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Επεξεργασία χωραφιού");
        // MyObjects.currentField must be set before this activity starts; its name is read here
        // and its polygon in onMapReady.
        toolbar.setSubtitle("Επεξεργασία: "+MyObjects.currentField.getName());


        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        fieldForEdit = MyObjects.currentField;


        btn_clear = (Button) findViewById(R.id.btn_clear_map);

        btn_save = (Button) findViewById(R.id.btn_save_object);


        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to the last saved outline rather than to an empty map. The stored blob is
                // replaced only on save, so redrawing from currentField undoes unsaved edits.
                polygonPlaceholder.clearObjectsAndPolygon();
                fieldForEdit = MyObjects.currentField;
                polygonPlaceholder.polygon = MyMapUtilities.drawTheCurrentField(googleMap, fieldForEdit);

                List<LatLng> markerList = MyObjects.deserialize(MyObjects.currentField.getPolygon());
                for (LatLng latLng : markerList) {
                    MarkerOptions options = new MarkerOptions().position(latLng);
                    options.draggable(true);
                    polygonPlaceholder.add(googleMap.addMarker(options));
                }
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // No minimum marker count is checked here: whatever markers remain are stored,
                // fewer than three included.
                byte[] polygonBlob = MyObjects.serialize(polygonPlaceholder.markersList);
                fieldForEdit.setPolygon(polygonBlob);


                // update writes to the existing row of this entity instead of inserting a new one.
                MyDatabase.fieldDao.update(fieldForEdit);

                MyObjects.currentField = fieldForEdit;

                ActivityHandler.finishMe(EditFieldActivity.this);

            }
        });

        Snackbar.make(findViewById(R.id.parentLayout2), "Πατήστε παρατεταμένα στο χάρτη για να μετακινήσετε τις πινέζες.", Snackbar.LENGTH_LONG).show();


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onMapReady(GoogleMap map) {

        googleMap = map;


        // The stored outline is drawn first, then one draggable marker per stored point; a field
        // saved with four points gets four markers.
        polygonPlaceholder.polygon = MyMapUtilities.drawTheCurrentField(googleMap, fieldForEdit);


        List<LatLng> markerList = MyObjects.deserialize(MyObjects.currentField.getPolygon());
        for (LatLng latLng : markerList) {
            MarkerOptions options = new MarkerOptions().position(latLng);
            options.draggable(true);
            polygonPlaceholder.add(googleMap.addMarker(options));
        }


        // Listeners are attached after the markers exist, so no edit can run against an empty
        // placeholder.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapLongClickListener(this);
        googleMap.setOnMarkerDragListener(this);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // As on the add screen, the last marker cannot be removed by tapping; the redraw here
        // keeps the default fill colour.
        if (polygonPlaceholder.markersList.size() >= 2) {
            polygonPlaceholder.remove(marker);
            if (polygonPlaceholder.polygon != null) {
                polygonPlaceholder.polygon.remove();
                polygonPlaceholder.polygon = MyMapUtilities.drawPolygon(polygonPlaceholder.latLngList, googleMap);
            }
        }
        return false;
    }


    @Override
    public void onMapLongClick(LatLng latLng) {
        Marker mark = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .draggable(true));
        polygonPlaceholder.add(mark);

        if (polygonPlaceholder.polygon != null) {
            polygonPlaceholder.polygon.remove();
        }

        polygonPlaceholder.polygon = MyMapUtilities.drawPolygon(polygonPlaceholder.latLngList, googleMap);
    }


    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

        for (Marker listMarker : polygonPlaceholder.markersList) {
            if (marker.getId().equals(listMarker.getId())) {
                // The markersList index is applied to latLngList, relying on both lists holding
                // the same points in the same order.
                int index = polygonPlaceholder.markersList.indexOf(marker);

                polygonPlaceholder.latLngList.set(index, marker.getPosition());

            }
        }

        if (polygonPlaceholder.polygon != null) {
            polygonPlaceholder.polygon.remove();
            polygonPlaceholder.polygon = MyMapUtilities.drawPolygon(polygonPlaceholder.latLngList, googleMap);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }


}
