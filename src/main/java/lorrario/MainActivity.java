package lorrario;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.PolyUtil;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyMapUtilities;
import lorrario.Publics.MyObjects;
import lorrario.Settings.HelpActivity;
import lorrario.Settings.SettingsActivity;
import lorrario.Utilities.ActivityHandler;
import lorrario.Utilities.Utilities;
import lorrario.entities.Notes;
import lorrario.entities.NotesDao;
import lorrario.entities.RegionDao;
import lorrario.myapplication.R;
import lorrario.ui_fields.AddFieldActivity;
import lorrario.ui_fields.ListFieldActivity;
import lorrario.ui_notes.ListNotesActivity;
import lorrario.ui_regions.AddRegionActivity;
import lorrario.ui_regions.ListRegionActivity;

import java.util.List;

/**
 * Main map screen. It draws the selected field and its regions, follows the user's location to
 * show the notes of the region they stand in, and sends drawer and toolbar choices to other
 * screens.
 */
public class MainActivity extends AppCompatActivity implements
        Toolbar.OnMenuItemClickListener,
        NavigationView.OnNavigationItemSelectedListener,
        OnMapReadyCallback,
        View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener{

    /*Vars for google api client to handle location services*/
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    boolean gpsServiceIsRunning = false;

    private DrawerLayout mDrawerLayout;
    private SupportMapFragment mapFragment;
    private Toolbar toolbar;
    /*TextView which is going to contain the messages inside a rectangle on the mapview
    * notifying if the current location is inside any region*/
    private TextView tv_messages;
    /*TextViews inside the navigation view holding the names of the current Field and Region*/
    private TextView tvDrawerHeader,tvDrawerHeader2;
    private TextView tv_drawer_header_details;
    /*LinearLayout which contains the Header of the navigation view*/
    private LinearLayout drawer_header_linear_layout;
    /*NavigationView which hold the menu  with the option which shown left of the map
    * and using which the user can navigate to various places inside the app*/
    private NavigationView mNavigationView;
    private RelativeLayout parentLayout;
    private RegionPolygonsHolder regionPolygonsHolder;
    /*Coordinator layout object which will hold ui elements which are going
    * to show various types of messages on bottom of the screen*/
    private CoordinatorLayout coordinatorLayout;
    private GoogleMap map;
    private Marker centroidMarker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Load main ui*/
        setUpUI();
        MyObjects.applicationContext = getApplicationContext();
        MyDatabase.initDatabase(this);
        /*Build the GoogleClient*/
        buildGoogleApiClient();
        /*Build the location request to manage location updates*/
        createLocationRequest();

    }


    @Override
    protected void onStart() {
        super.onStart();
        /*Connect google client with google Apis*/
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnect is paired with connect in onStart and runs only when a connection exists.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*When the user leaves the app we save the current selections
        * and stop the location updates provided by google api client*/
        savePreferences();
        // Updates are registered again in onResume or onConnected. Stopping them here keeps
        // location callbacks from running while the activity is paused. Before the client has
        // connected none were requested, and removing them would throw.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This must run before the field check below, since it may restore the selection from
        // preferences.
        loadPreferences();
        // These reset before the check so names from an earlier selection never remain when no
        // field is selected now.
        tvDrawerHeader.setText("Δεν έχετε επιλέξει χωράφι");
        tvDrawerHeader2.setText("Δεν έχετε επιλέξει περιοχή");
        tv_drawer_header_details.setText("");
        /*Check if a Field has been selected and the map is available*/
        if (MyObjects.currentField != null && mapFragment.getMap() != null) {
            // Clearing first stops each resume from adding another copy of the field, the region
            // polygons and the markers to the map.
            map.clear();
            MyMapUtilities.drawTheCurrentField(map,MyObjects.currentField);
          regionPolygonsHolder = MyMapUtilities.drawAllExistingRegions(map,MyObjects.currentField);
            /*Put a marker with the latest note in the center of each region*/
            for(int i = 0; i<regionPolygonsHolder.polygonsInField.size(); i++) {
                Polygon p = regionPolygonsHolder.polygonsInField.get(i);
                LatLng centroid =MyMapUtilities.getPolygonCenterPoint(p.getPoints());
                // Ordering by Id descending with limit 1 picks the newest note of this region.
                // unique() gives null when the region has no notes, so the marker then has no
                // title.
                Notes note = MyDatabase.notesDao.queryBuilder().limit(1).
                        where(NotesDao.Properties.FieldId.eq(MyObjects.currentField.getId()),
                                NotesDao.Properties.RegionID.eq(regionPolygonsHolder.regions.get(i).getId())).
                        orderDesc(NotesDao.Properties.Id).
                        unique();
               Marker marker =  map.addMarker(new MarkerOptions().position(centroid));
                if(note!=null) {
                    marker.setTitle(note.getName());
                }
                // Google Maps shows one info window at a time, so after the loop only the last
                // region's window stays open.
                marker.showInfoWindow();
            }

            tvDrawerHeader.setText("Χωράφι: "+MyObjects.currentField.getName());
            if(MyObjects.currentRegion!=null) {
                tvDrawerHeader2.setText("Περιοχή: "+MyObjects.currentRegion.getName());
            }
            long regionCount = MyDatabase.regionDao.queryBuilder().
                    where(RegionDao.Properties.FieldId.eq(MyObjects.currentField.getId())).count();

            long noteCount = MyDatabase.notesDao.queryBuilder().
                    where(NotesDao.Properties.FieldId.eq(MyObjects.currentField.getId())).count();

            // Both counts are longs, which %d accepts.
            tv_drawer_header_details.setText(String.format("Περιοχές στο χωράφι: %d \nΣημειώσεις για το χωράφι: %d",regionCount,noteCount));
        }
        setToolbarTitle();

        // If the client is not connected yet, onConnected starts the updates instead.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    private void setToolbarTitle() {
        if(MyObjects.currentField!=null) {
            if(MyObjects.currentRegion!=null) {
                // The subtitle is the field label followed by the names, for example the field
                // name, then " -> ", then the region name.
                toolbar.setSubtitle(getString(R.string.field) + MyObjects.currentField.getName()+" -> "+MyObjects.currentRegion.getName());
            }
            else {
                toolbar.setSubtitle(getString(R.string.field) + MyObjects.currentField.getName());
            }
        }else {
            toolbar.setSubtitle(getString(R.string.app_name));
        }
    }

    private void setUpUI(){
        /*Set main ui of the app*/
        setContentView(R.layout.activity_main);

        /*All the ui elements*/
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        mNavigationView = (NavigationView) findViewById(R.id.drawer_navigation_view);
        tv_messages = (TextView) findViewById(R.id.tv_messages);
        tvDrawerHeader = (TextView) findViewById(R.id.drawer_header_text);
        tvDrawerHeader2 = (TextView) findViewById(R.id.drawer_header_text2);
        drawer_header_linear_layout = (LinearLayout) findViewById(R.id.drawer_header_linear_layout);
        tv_drawer_header_details = (TextView) findViewById(R.id.textView2);
        toolbar = (Toolbar) findViewById(R.id.main_activity_toolabar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        /*Settings the toolbar between the other ui elements*/
        setSupportActionBar(toolbar);

        // The toolbar serves as the action bar. Its navigation icon opens the drawer instead of
        // navigating up.
        if(toolbar!=null) {
            /*Setting the drawer layout of the navigation view which holds the menu
             * with the options which appears on the left of the map*/
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            /*Setting up the toolbar's costumized icon*/
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_action_name);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            });
        }

        mNavigationView.setNavigationItemSelectedListener(this);
        toolbar.setOnMenuItemClickListener(this);

        // The fragment is looked up once, and onMapReady runs when its map is ready.
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        // onResume draws only after checking that mapFragment.getMap() is non-null.
        map = mapFragment.getMap();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Only "normal" and "satellite" are stored, by onMenuItemClick. Any other value keeps the
        // map's default type.
        String prefString=Utilities.readFromPreferences(this,"mapType");
        if(prefString.equals("normal")){
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }else if(prefString.equals("satellite")) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
        /*Check if a Field has been selected*/
        if (MyObjects.currentField != null) {
            MyMapUtilities.drawTheCurrentField(googleMap,MyObjects.currentField);
            regionPolygonsHolder = MyMapUtilities.drawAllExistingRegions(googleMap,MyObjects.currentField);
        }else {
            /*If we don't have yet selected a Field then we ask the user to select one*/
            Snackbar.make(coordinatorLayout,"Παρακαλώ επιλέξτε χωράφι",Snackbar.LENGTH_SHORT).show();
        }

        /*Enable the user's location on the map*/
        mapFragment.getMap().setMyLocationEnabled(true);
        mapFragment.getMap().getUiSettings().setMyLocationButtonEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handle toolbar menu item clicks here.
        switch (item.getItemId()){
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                ActivityHandler.loadActivity(this,intent);
                break;
            case  R.id.action_map_road:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                Utilities.saveToPreferences(this,"mapType","normal");
                break;
            case  R.id.action_map_satellite:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                Utilities.saveToPreferences(this,"mapType","satellite");
                break;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        int item_id = menuItem.getItemId();
        switch (item_id) {
            case R.id.drawer_fields:
                /*If the user clicked the fields button the yes we have to check out if we have
                * created any field yet*/
                if(MyDatabase.fieldDao.count()<1){
                    ActivityHandler.loadActivity(this,new Intent(this,AddFieldActivity.class));
                }else {
                    Intent intent = new Intent(this, ListFieldActivity.class);
                    ActivityHandler.loadActivity(this, intent);
                }
                break;
            case R.id.drawer_regions:
                /*If the user clicked the regions button then yes we have to check out if we
                * have chosen a field yet and secondly if any regions in this field have
                * been created. If we don't have a Field been selected then the ListFieldActivity
                * will be opened*/

                if(MyObjects.currentField!=null) {
                    // No regions in the current field opens the add screen. Without a selected
                    // field, the field list opens first so one can be chosen.
                    if( MyObjects.currentField!=null && MyDatabase.regionDao.queryBuilder().
                            where(RegionDao.Properties.FieldId.eq(MyObjects.currentField.getId())).count()<1) {
                        ActivityHandler.loadActivity(this,new Intent(this,AddRegionActivity.class));
                    }else {
                        Intent intent = new Intent(this, ListRegionActivity.class);
                        ActivityHandler.loadActivity(this, intent);
                    }
                }else {
                    Intent intent = new Intent(this, ListFieldActivity.class);
                    ActivityHandler.loadActivity(this, intent);
                }
                break;
            case R.id.drawer_notes:
                /*If the user clicked the notes button then we have to check if we have chosen
                * a Field and a region*/
                if(MyObjects.currentField!=null){
                    if(MyObjects.currentRegion!=null){
                        Intent intent = new Intent(this, ListNotesActivity.class);
                        ActivityHandler.loadActivity(this,intent);
                    }else {
                        Snackbar.make(coordinatorLayout,"Δεν εχετε επιλεξει περιοχη",Snackbar.LENGTH_LONG).show();
                    }
                }else {
                    Snackbar.make(coordinatorLayout,getString(R.string.not_choosen_field),Snackbar.LENGTH_LONG).show();
                }

                break;
            case R.id.drawer_results:
                /*If the user clicked the reuslts button then yes we have to open the activity*/
                Intent intent = new Intent(this,ResultsActivity.class);
                ActivityHandler.loadActivity(this,intent);
                break;
            case R.id.drawer_help:
                /*If the user clicked the help button then yes we have to open the activity*/
                intent = new Intent(this, HelpActivity.class);
                ActivityHandler.loadActivity(this,intent);
                break;
        }
        // Returning false keeps the tapped item from being shown as selected in the drawer.
        return false;
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * Builds a GoogleApiClient. Uses the addApi method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(10000);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(5000);
        // With 10000 ms and 5000 ms, updates arrive about every 10 s but never closer than 5 s
        // apart. The priority asks for the most accurate fix available.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    /*When google api is connected this callback is called to us to inform us that google api is connected*/
    @Override
    public void onConnected(Bundle bundle) {
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // This covers the case where onResume ran before the connection finished.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /*onConnectionFailed is used to report that something went wrong while trying to connect the client to the service.
     The error is shown to the user.*/
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
       // The result text is shown as is, and nothing here retries the connection.
       Snackbar.make(
               coordinatorLayout,
               connectionResult.toString(),
               Snackbar.LENGTH_SHORT).show();
    }

    /*This is the LocationListener's method which is used to report updates to the location. The registration of
    * the service is done using requestLocationUpdates(GoogleApiClient, LocationRequest, LocationListener).
    * The frequency of notification or new locations may be controlled using getInterval, getFastestInterval, and getPriority.*/
    @Override
    public void onLocationChanged(Location location) {
        /*If we have already a current Field selected*/
        if(MyObjects.currentField!=null) {
            MyObjects.deserialize(MyObjects.currentField.getPolygon());
            /*If we have already drawn the regions on the map*/
            if(regionPolygonsHolder!=null) {
                boolean insideRegion = false;
                // Regions are tested in list order and the loop stops at the first hit. Where
                // regions overlap, the one earlier in the list wins.
                for(int i = 0; i<regionPolygonsHolder.polygonsInField.size(); i++) {
                    Polygon p = regionPolygonsHolder.polygonsInField.get(i);
                    /*Check if we enter in any of the regions */
                    if (PolyUtil.containsLocation(new LatLng(location.getLatitude(), location.getLongitude()), p.getPoints(), true)) {
                        LatLng centroid = MyMapUtilities.getPolygonCenterPoint(p.getPoints());
                        // This shows up to five notes, newest first, one per line. A region
                        // without notes leaves the message empty.
                        List<Notes> noteList = MyDatabase.notesDao.queryBuilder().limit(5).where(NotesDao.Properties.FieldId.eq(MyObjects.currentField.getId()),
                                NotesDao.Properties.RegionID.eq(regionPolygonsHolder.regions.get(i).getId())).orderDesc(NotesDao.Properties.Id).list();
                        String info="";
                        for (Notes n:noteList) {
                            info+=n.getName()+"\n";
                        }
                        tv_messages.setText(info);
                        insideRegion = true;
                        break;
                    }
                }
                /*If we don't enter in any of the regions the we inform the user that he does not exists in any region*/
                if (!insideRegion && !regionPolygonsHolder.polygonsInField.isEmpty()) {
                    tv_messages.setText("Εκτός περιοχών χωραφιού");
                }

            }
        }else {
            tv_messages.setText("Δεν έχει επιλεχθεί χωράφι");
        }
    }
    /**
     * Keys are written in the same nesting that loadPreferences reads. A region is saved only with
     * a field, and a note only with a region. A null region or note is saved as "", which
     * loadPreferences reads as none.
     */
    private void savePreferences(){
        if(MyObjects.currentField!=null){
            Utilities.saveToPreferences(this,"field",MyObjects.currentField.getId().toString());
            if(MyObjects.currentRegion!=null){
                Utilities.saveToPreferences(this,"region",MyObjects.currentRegion.getId().toString());
                if(MyObjects.currentNote!=null){
                    Utilities.saveToPreferences(this,"note",MyObjects.currentNote.getId().toString());
                }else{
                    Utilities.saveToPreferences(this,"note","");
                }
            }else{
                Utilities.saveToPreferences(this,"region","");
            }
        }
    }
    /**
     * This runs only when no field is selected in memory, so a selection made in this session wins
     * over the saved one.
     */
    private void loadPreferences(){
        if(MyObjects.currentField ==null) {
            /*If we have not already selected a Field*/
            String f = Utilities.readFromPreferences(this, "field");
            if (!f.equals("")) {
                // Saved values come from getId().toString() in savePreferences, so they parse as
                // long.
                long field_id = Long.valueOf(f);
                MyObjects.currentField = MyDatabase.fieldDao.load(field_id);
                /*If we have selected a Field we check if we have selected a Region*/
                String r = Utilities.readFromPreferences(this, "region");
                if (!r.equals("")) {
                    long region_id = Long.valueOf(r);
                    MyObjects.currentRegion = MyDatabase.regionDao.load(region_id);
                    /*If we have selected a Region we check if we have selected a Note*/
                    String n = Utilities.readFromPreferences(this, "note");
                    if (!n.equals("")) {
                        long note_id = Long.valueOf(n);
                        MyObjects.currentNote = MyDatabase.notesDao.load(note_id);
                    }
                }
            }
        }
    }
}
