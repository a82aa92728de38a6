/*
 * Lets the user pick which region of MyObjects.currentField to work with. The list and map both
 * read shared state in MyObjects: selecting a row sets currentRegion, clears currentNote, updates
 * the subtitle, redraws the map and rebuilds the toolbar menu. The region list is fetched again in
 * every onResume. The map arrives asynchronously in onMapReady and draws the field plus any
 * selected region with a non-empty polygon. Deleting goes through a confirmation dialog, opened
 * from either the toolbar or a long-press menu.
 */
package lorrario.ui_regions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import lorrario.entities.Region;
import lorrario.myapplication.R;

import java.util.List;

/**
 * Screen for picking the current region of MyObjects.currentField, as ListFieldActivity does for
 * fields: a list of its regions beside a map of the field and the selected region.
 */
public class ListRegionActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * These four fields are filled by ButterKnife.inject in onCreate and must stay non-private so
     * the generated injector can assign them.
     */
    @InjectView(R.id.listViw)
    ListView listViw;
    @InjectView(R.id.view)
    FloatingActionButton view;
    @InjectView(R.id.toolabar)
    Toolbar toolabar;
    @InjectView(R.id.relative_layout)
    RelativeLayout relativeLayout;

    /**
     * Null until onMapReady runs, which the item click listener checks before drawing.
     */
    GoogleMap googleMap;
    /**
     * The same list instance backs mAdapter, so mAdapter.remove also removes from regions and list
     * positions stay aligned.
     */
    List<Region> regions;
    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no regions in the field, the add screen is opened first.
        if (MyDatabase.listOfRegions(MyObjects.currentField).size() < 1) {
            // loadActivity only starts the add screen; this one still finishes onCreate beneath
            // it, so returning from the add screen lands here and onResume reloads the list.
            ActivityHandler.loadActivity(this, new Intent(this, AddRegionActivity.class));
        }
        setContentView(R.layout.activity_list_field);
        // inject must come after setContentView, since it looks the views up in the inflated
        // layout; every use of listViw, view and toolabar follows it.
        ButterKnife.inject(this);
        setSupportActionBar(toolabar);
        registerForContextMenu(listViw);
        toolabar.setTitle("Επιλογή περιοχής");
        toolabar.setSubtitle(MyObjects.currentRegion == null ? getString(R.string.none) : MyObjects.currentRegion.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHandler.loadActivity(ListRegionActivity.this, new Intent(ListRegionActivity.this, AddRegionActivity.class));
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady, possibly after onResume has already run.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that regions added, edited or deleted elsewhere show up.
        regions = MyDatabase.listOfRegions(MyObjects.currentField);
        // A fresh adapter is built over the reloaded list, so mAdapter and regions always refer to
        // the same list for clicks, deletes and drawing.
        mAdapter = new MyAdapter(this, R.layout.list_adapter_layout, regions);
        listViw.setAdapter(mAdapter);
        // Single choice mode keeps at most one row checked; the grey highlight itself comes from
        // MyAdapter comparing rows with currentRegion.
        listViw.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The note selection belonged to the previously selected region.
                MyObjects.currentRegion = regions.get(position);
                MyObjects.currentNote = null;
                toolabar.setSubtitle(MyObjects.currentRegion.getName());
                // Before the map is ready, onMapReady draws the selection itself.
                if (googleMap != null)
                    drawFieldAndRegion();
                // notifyDataSetChanged redraws the rows so the grey moves to the new selection.
                // invalidateOptionsMenu makes onCreateOptionsMenu run again, so edit and delete
                // appear.
                mAdapter.notifyDataSetChanged();
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        drawFieldAndRegion();
    }

    private void drawFieldAndRegion() {
        // Clearing first removes the previous region's shapes, so only the field and the current
        // selection remain.
        googleMap.clear();
        MyMapUtilities.drawTheCurrentField(googleMap, MyObjects.currentField);
        // A region with an empty polygon byte array is not drawn; only the field is.
        if (MyObjects.currentRegion != null && MyObjects.currentRegion.getPolygon().length > 0) {
            MyMapUtilities.drawTheCurrentRegion(googleMap, MyObjects.currentRegion);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no region selected, no items are inflated, so the toolbar offers neither edit nor
        // delete.
        if (MyObjects.currentRegion != null)
            getMenuInflater().inflate(R.menu.menu_toolbar_edit_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.context_menu_delete_toolbar:
                // The null checks cover a menu that was built while a region was selected, after
                // that region has been deleted and cleared by the dialog.
                if (MyObjects.currentRegion != null) {
                    confirmDelete(MyObjects.currentRegion);
                }
                break;
            case R.id.context_menu_edit_toolbar:
                if (MyObjects.currentRegion != null) {
                    ActivityHandler.loadActivity(this, new Intent(this, EditRegionsActivity.class));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.context_menu_edit:
                // The intent carries no extra, so the long-pressed row reaches the edit screen
                // only by becoming MyObjects.currentRegion first.
                MyObjects.currentRegion = regions.get(info.position);
                ActivityHandler.loadActivity(this, new Intent(this, EditRegionsActivity.class));
                return false;
            case R.id.context_menu_delete:
                confirmDelete(regions.get(info.position));
                return false;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Ok removes the region from the list and the database; a deleted current region is cleared.
     */
    private void confirmDelete(final Region region) {
        new AlertDialog.Builder(this)
                .setTitle("Να γινει διαγραφη?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The adapter removes the object from regions as well, since both share
                        // one list; the database row is then deleted by the region's id.
                        mAdapter.remove(region);
                        MyDatabase.regionDao.delete(region);
                        // Identity comparison: the selection is cleared only when the deleted
                        // object is the very instance held in currentRegion.
                        if (region == MyObjects.currentRegion) {
                            MyObjects.currentRegion = null;
                            MyObjects.currentNote = null;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Άκυρο", null)
                .show();
    }

    /**
     * Reuses row views handed back by the ListView and colours each one by whether it is the
     * current region, so a row recycled from a selected position is reset to white.
     */
    class MyAdapter extends ArrayAdapter<Region> {

        List<Region> objects;

        public MyAdapter(Context context, int resource, List<Region> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater vi = getLayoutInflater();
                view = vi.inflate(R.layout.list_adapter_layout, null);
            }
            // Only the instance held in MyObjects.currentRegion turns grey.
            if (objects.get(position) == MyObjects.currentRegion)
                view.setBackgroundColor(Color.parseColor("#cccccc"));
            else
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(objects.get(position).getName());
            return view;
        }
    }
}
