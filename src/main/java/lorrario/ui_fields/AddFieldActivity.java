/*
 * Lets the user outline a new field on a Google map and save it. Long-pressing the map adds a
 * draggable marker to a PolygonPlaceholder and redraws its polygon; tapping a marker removes it,
 * and dragging one updates the matching position. Map listeners are attached only in onMapReady,
 * so no map edit runs before the asynchronous map load finishes. Saving needs three or more
 * markers and a name; the markers are serialized into a Field, inserted through
 * MyDatabase.fieldDao and made MyObjects.currentField before the activity finishes.
 */
package lorrario.ui_fields;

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
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import lorrario.PolygonPlaceholder;
import lorrario.Publics.MyConstants;
import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyMapUtilities;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.ActivityHandler;
import lorrario.entities.Field;
import lorrario.myapplication.R;

public class AddFieldActivity extends AppCompatActivity implements
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback {

    private Button btn_clear, btn_save;


    private RelativeLayout parentLayout2;

    /**
     * Holds the markers, their positions in latLngList (onMarkerDrag uses a markersList index on
     * it) and the polygon currently drawn from those positions.
     */
    private PolygonPlaceholder polygonPlaceholder = new PolygonPlaceholder();

    /**
     * Set only in onMapReady.
     */
    private GoogleMap googleMap;
    private MapFragment mapFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_field);

        //for title and icon bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.include);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Νέο χωράφι");


        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later to onMapReady on this activity.
        mapFragment.getMapAsync(this);


        btn_clear = (Button) findViewById(R.id.btn_clear_map);

        btn_save = (Button) findViewById(R.id.btn_save_object);


        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map and the placeholder are cleared together so the marker lists and the
                // drawn shapes stay in step. Before the map is ready there is nothing on it.
                if (googleMap != null)
                    googleMap.clear();

                polygonPlaceholder.clear();
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A polygon needs at least three corners, so with fewer markers only the hint is
                // shown again.
                if (polygonPlaceholder.markersList.size() < 3) {
                    // parentLayout2 is assigned at the end of onCreate, before any click can reach
                    // this line.
                    Snackbar.make(parentLayout2, R.string.text_add_field_message, Snackbar.LENGTH_LONG).show();

                } else {

                    final EditText et = new EditText(AddFieldActivity.this);

                    AlertDialog.Builder alert = new AlertDialog.Builder(AddFieldActivity.this).setTitle("Όνομα χωραφίου").setView(et).setCancelable(false);
                    alert.setCancelable(false);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            Editable value = et.getText();

                            // One-character names are refused: "A" shows the warning, while "AB"
                            // is saved.
                            if (value.length() > 1) {

                                byte[] polygonBlob = MyObjects.serialize(polygonPlaceholder.markersList);
                                Field field = new Field(null, value.toString(), polygonBlob);


                                MyDatabase.fieldDao.insert(field);

                                // The saved field becomes MyObjects.currentField, the object
                                // EditFieldActivity reads when it starts.
                                MyObjects.currentField = field;
                                Toast.makeText(AddFieldActivity.this, "Το χωράφι αποθηκεύτηκε", Toast.LENGTH_SHORT).show();

                                ActivityHandler.finishMe(AddFieldActivity.this);

                                dialog.dismiss();


                            } else {
                                Toast.makeText(AddFieldActivity.this, "Πρέπει να συμπληρώσετε ένα όνομα", Toast.LENGTH_SHORT).show();

                            }


                        }
                    });


                    alert.setNegativeButton("Άκυρο",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });


                    alert.show();

                }
            }
        });


        parentLayout2 = (RelativeLayout) findViewById(R.id.parentLayout2);

        Snackbar.make(parentLayout2, R.string.text_add_field_message, Snackbar.LENGTH_LONG).show();


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onMapReady(GoogleMap map) {

        googleMap =map;

        googleMap.setOnMapLongClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMarkerDragListener(this);

    }


    @Override
    public void onMapLongClick(LatLng latLng) {

        Marker mark = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .draggable(true));
        polygonPlaceholder.add(mark);

        // The old polygon is removed before redrawing so only one outline stays on the map; the
        // first long press has none to remove.
        if (polygonPlaceholder.polygon != null) {
            polygonPlaceholder.polygon.remove();
        }

        polygonPlaceholder.polygon = MyMapUtilities.drawPolygon(polygonPlaceholder.latLngList, googleMap);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Removal happens only while two or more markers exist, so the last marker cannot be
        // tapped away; with one marker a tap changes nothing here.
        if (polygonPlaceholder.markersList.size() >= 2) {
            polygonPlaceholder.remove(marker);
            if (polygonPlaceholder.polygon != null) {
                polygonPlaceholder.polygon.remove();
                // The redraw uses the second fill colour and happens only when a polygon is
                // already shown.
                polygonPlaceholder.polygon = MyMapUtilities.drawPolygonWithColor(polygonPlaceholder.latLngList, googleMap, MyConstants.POLYGON_FILL_COLOR_2);
            }

        }

        // Returning false lets the map also run its default marker-click behaviour.
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

        // Matching is by marker id. The index found in markersList is then used on latLngList,
        // which relies on both lists holding the same points in the same order.
        for (Marker listMarker : polygonPlaceholder.markersList) {
            if (marker.getId().equals(listMarker.getId())) {
                int index = polygonPlaceholder.markersList.indexOf(marker);

                polygonPlaceholder.latLngList.set(index, marker.getPosition());

            }
        }

        // Redrawing on every drag event makes the outline follow the marker while it moves.
        if (polygonPlaceholder.polygon != null) {
            polygonPlaceholder.polygon.remove();
            polygonPlaceholder.polygon = MyMapUtilities.drawPolygon(polygonPlaceholder.latLngList, googleMap);
        }

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }
}
