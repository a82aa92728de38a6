/*
 * Lists the stored fields beside a map and keeps the user's chosen field in the shared
 * MyObjects.currentField. Any change of field also clears MyObjects.currentRegion and
 * MyObjects.currentNote. onCreate builds the views and asks for the map asynchronously. onResume
 * reloads the list from MyDatabase every time the screen returns, and row taps draw the chosen
 * field once onMapReady has stored the map. The toolbar's edit and delete items exist only while a
 * field is selected. Deletions from the toolbar or from a row's context menu both pass through a
 * confirmation dialog and clearDeletedSelection.
 */
package lorrario.ui_fields;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyMapUtilities;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.ActivityHandler;
import lorrario.entities.Field;
import lorrario.myapplication.R;

import java.util.List;

public class ListFieldActivity extends AppCompatActivity implements OnMapReadyCallback {

    @InjectView(R.id.listViw)
    ListView listViw;
    @InjectView(R.id.view)
    FloatingActionButton view;
    @InjectView(R.id.toolabar)
    Toolbar toolabar;
    /**
     * Null until onMapReady runs, so every later use checks it first.
     */
    GoogleMap googleMap;
    /**
     * Reloaded in onResume and wrapped by mAdapter. Tap and context-menu positions therefore index
     * straight into it, and adapter removals also take entries out of it.
     */
    List<Field> fields;
    MyAdapter mAdapter;

    @InjectView(R.id.relative_layout)
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With no field in the database, the add screen is opened first. The rest of onCreate
        // still builds this screen.
        if (MyDatabase.fieldDao.count() < 1) {
            Intent intent = new Intent(ListFieldActivity.this, AddFieldActivity.class);
            ActivityHandler.loadActivity(ListFieldActivity.this, intent);
        }
        setContentView(R.layout.activity_list_field);
        // Must follow setContentView, since the views are looked up in the layout it inflated.
        // Before this call toolabar, listViw, view and relativeLayout are null.
        ButterKnife.inject(this);
        setSupportActionBar(toolabar);
        registerForContextMenu(listViw);
        toolabar.setTitle("Επιλογή χωραφιού");
        // The subtitle shows the selected field's name, or the none string when nothing is
        // selected.
        if (MyObjects.currentField == null) {
            toolabar.setSubtitle(getString(R.string.none));
        } else {
            toolabar.setSubtitle(MyObjects.currentField.getName());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListFieldActivity.this, AddFieldActivity.class);
                ActivityHandler.loadActivity(ListFieldActivity.this, intent);

            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later. Until then googleMap stays null and taps only update the
        // list and subtitle.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume with a new adapter and a new click listener, so fields added or
        // edited on other screens appear here.
        fields = MyDatabase.listFields();
        mAdapter = new MyAdapter(this, R.layout.list_adapter_layout, fields);
        listViw.setAdapter(mAdapter);
        listViw.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fields, the same list the adapter shows.
                MyObjects.currentField = fields.get(position);
                MyObjects.currentRegion = null;
                MyObjects.currentNote = null;
                toolabar.setSubtitle(MyObjects.currentField.getName());
                // Before onMapReady has stored googleMap, onMapReady draws the selection itself.
                // Clearing first leaves only the newly selected field drawn.
                if (googleMap != null) {
                    googleMap.clear();
                    MyMapUtilities.drawTheCurrentField(googleMap, MyObjects.currentField);
                }
                // Redrawing the rows moves the grey highlight to the new selection.
                // invalidateOptionsMenu makes onCreateOptionsMenu add the edit and delete items
                // now that a field is chosen.
                mAdapter.notifyDataSetChanged();
                invalidateOptionsMenu();

            }
        });

        // The reminder is shown again on every resume while no field is selected.
        if (MyObjects.currentField == null)

            Snackbar.make(relativeLayout, getString(R.string.not_choosen_field), Snackbar.LENGTH_LONG).show();


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        // Stored so that tap and delete handlers can redraw or clear the map. The map is cleared
        // before drawing, so a selection made before the map was ready is the only field shown.
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        if (MyObjects.currentField != null) {
            googleMap.clear();
            MyMapUtilities.drawTheCurrentField(googleMap, MyObjects.currentField);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every long-pressed row gets the same menu; its items are handled in
        // onContextItemSelected.
        getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true shows the menu even when nothing was inflated, which gives an empty
        // toolbar menu while no field is selected.
        if (MyObjects.currentField != null)
            getMenuInflater().inflate(R.menu.menu_toolbar_edit_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.context_menu_delete_toolbar:
                // Deletion goes through a confirmation dialog. Ok removes the field from the list
                // and the database, then clears the selection, its subtitle and its map.
                if (MyObjects.currentField != null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle("Να γινει διαγραφη?");

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // currentField is read here before clearDeletedSelection sets it to
                            // null. Reversing the order would pass null to remove and delete.
                            mAdapter.remove(MyObjects.currentField);
                            MyDatabase.fieldDao.delete(MyObjects.currentField);
                            clearDeletedSelection();

                            mAdapter.notifyDataSetChanged();
                        }
                    });

                    builder.setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // User cancelled the dialog
                        }
                    });

                    // Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;

            case R.id.context_menu_edit_toolbar:
                // Only opens the edit screen while a field is selected.
                if (MyObjects.currentField != null) {

                    Intent intent = new Intent(this, EditFieldActivity.class);
                    ActivityHandler.loadActivity(this, intent);
                }
                break;
        }
        // Returns true for every item, including ids that neither case matches.
        return true;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        boolean returnThis;

        // Holds the position of the long-pressed row. The delete case reads it again later, inside
        // its dialog.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {

            case R.id.context_menu_edit:

                // Both handled items return false; only unknown ids are passed to the superclass.
                returnThis = false;
                // Edit makes the long-pressed row the current field before opening the edit
                // screen. As with a tap, the region and note selections are cleared.
                MyObjects.currentField = fields.get(info.position);
                MyObjects.currentRegion = null;
                MyObjects.currentNote = null;
                Intent intent = new Intent(this, EditFieldActivity.class);
                ActivityHandler.loadActivity(this, intent);
                break;
            case R.id.context_menu_delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Να γινει διαγραφη?");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The position comes from the menu info kept in item and is read only
                        // after the user confirms. The selection is cleared only when it is the
                        // deleted field.
                        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                        Field field = fields.get(info.position);

                        mAdapter.remove(field);
                        MyDatabase.fieldDao.delete(field);
                        // Ids are compared because the long-pressed field may not be the same
                        // object as the current selection.
                        if (MyObjects.currentField != null && field.getId().equals(MyObjects.currentField.getId()))
                            clearDeletedSelection();

                        mAdapter.notifyDataSetChanged();
                    }
                });

                builder.setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // User cancelled the dialog
                    }
                });

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();

                returnThis = false;
                break;
            default:
                returnThis = super.onContextItemSelected(item);
                break;
        }

        return returnThis;
    }

    /**
     * Clears a selection whose field was deleted, with the subtitle, map and menu that show it.
     */
    private void clearDeletedSelection() {
        // Region and note are reset together with the field, just as a tap does when it changes
        // the field.
        MyObjects.currentField = null;
        MyObjects.currentRegion = null;
        MyObjects.currentNote = null;
        toolabar.setSubtitle(getString(R.string.none));
        // The map may not be ready yet, in which case there is nothing drawn to clear.
        if (googleMap != null)
            googleMap.clear();
        // Rebuilds the options menu, so onCreateOptionsMenu drops the edit and delete items.
        invalidateOptionsMenu();
    }

    /**
     * Draws each field as a row showing its name, grey when it is the current field and white
     * otherwise.
     */
    class MyAdapter extends ArrayAdapter<Field> {

        /**
         * The same list instance as fields, so position here and position in the activity's
         * handlers refer to the same entry.
         */
        List<Field> objects;

        public MyAdapter(Context context, int resource, List<Field> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused; a new one is inflated only when none is passed in.
            View view = convertView;
            if (view == null) {
                LayoutInflater vi;
                vi = getLayoutInflater();
                view = vi.inflate(R.layout.list_adapter_layout, null);
            }

            // This is a reference comparison. A row is grey only when its object is the very one
            // in MyObjects.currentField, which a tap sets from this list.
            if (objects.get(position) == MyObjects.currentField)
                view.setBackgroundColor(Color.parseColor("#cccccc"));
            else
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(objects.get(position).getName());

            return view;
        }
    }
}
