/*
 * Robolectric tests of the main map screen. They work through the static selection in MyObjects
 * and through rows that TestData inserts. Each test resets the database and the selection in
 * setUp, then sets up a selection, then builds MainActivity so that its startup reads that state.
 * Helpers fetch the fragment's GoogleMap, read TextViews, push simulated GPS fixes through the
 * shadow LocationManager, and report which screen a drawer item started. The assertions check what
 * the screen draws, what it lists for a location, what it saves to preferences or on pause, and
 * which activity each menu branch opens.
 */
package lorrario;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.Utilities;
import lorrario.entities.Field;
import lorrario.entities.Region;
import lorrario.myapplication.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by chooseFieldWithNotes so that tests can compare drawn polygons and restored ids
     * against the inserted rows. Tests that never call that helper leave it null.
     */
    private Field field;
    private Region region1;

    @Before
    public void setUp() {
        // The MyObjects selection is static and outlives each activity, so it is cleared and the
        // database reopened before every test.
        TestData.reset();
    }

    /** A field with two regions: six notes in the first, one in the second; both chosen. */
    private void chooseFieldWithNotes() {
        // The field is the 0..10 square. region1 spans (2,2) to (4,4) and region2 spans (6,6) to
        // (8,8). So the later fixes at (3,3), (7,7) and (9,1) fall in region1, in region2 and in
        // neither.
        field = TestData.field("Αγρός");
        region1 = TestData.region(field, "Πάνω", 2, 2);
        Region region2 = TestData.region(field, "Κάτω", 6, 6);
        for (int i = 0; i < 6; i++) {
            TestData.note(region1, "n" + i);
        }
        TestData.note(region2, "m0");
        // The selection must be set before start(), because the activity reads it while it is
        // being built.
        MyObjects.currentField = field;
        MyObjects.currentRegion = region1;
    }

    private static MainActivity start() {
        // setup() drives the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static GoogleMap map(MainActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Fixes closer together than the request's interval are not delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The time stamps are taken after the clock has been advanced, so each fix is at least
        // eleven seconds newer than the one before.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation delivers the fix to the registered listeners. Idling the main looper
        // afterwards lets the activity finish updating its views before the caller reads them.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensWithNoFieldChosen() throws Exception {
        // Resolving the launcher intent through the package manager checks the manifest entry, not
        // just the class. asSubclass throws if the launcher entry is not a MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        ActivityController<?> controller = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(MainActivity.class)).setup();
        MainActivity activity = (MainActivity) controller.get();

        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.main_activity_toolabar)).getSubtitle());
        // With no selection, both drawer header lines show their placeholders and a prompt to
        // choose a field is visible somewhere in the window.
        assertEquals("Δεν έχετε επιλέξει χωράφι", text(activity, R.id.drawer_header_text));
        assertEquals("Δεν έχετε επιλέξει περιοχή", text(activity, R.id.drawer_header_text2));
        assertTrue(TestData.shows(activity.getWindow().getDecorView(), "Παρακαλώ επιλέξτε χωράφι"));
    }

    @Test
    public void chosenFieldIsDrawnWithItsRegionsNotesAndCounts() {
        chooseFieldWithNotes();
        MainActivity activity = start();

        GoogleMap map = map(activity);
        // Polygons go into a set so that the check ignores drawing order. Three distinct shapes
        // means the field and both regions were drawn.
        Set<List<LatLng>> shapes = new HashSet<>();
        for (Polygon polygon : map.getPolygons()) {
            shapes.add(polygon.getPoints());
        }
        assertEquals(3, shapes.size());
        assertTrue(shapes.contains(MyObjects.deserialize(field.getPolygon())));
        assertTrue(shapes.contains(MyObjects.deserialize(region1.getPolygon())));
        // Expects one marker per region, titled with that region's last inserted note: n5 of the
        // six in region1, and m0 in region2.
        assertEquals(2, map.getMarkers().size());
        assertEquals("n5", map.getMarkers().get(0).getTitle());
        assertEquals("m0", map.getMarkers().get(1).getTitle());
        assertEquals("Χωράφι: Αγρός", text(activity, R.id.drawer_header_text));
        assertEquals("Περιοχή: Πάνω", text(activity, R.id.drawer_header_text2));
        // The counts cover the whole field: two regions, and 6 + 1 = 7 notes.
        assertEquals("Περιοχές στο χωράφι: 2 \nΣημειώσεις για το χωράφι: 7", text(activity, R.id.textView2));
        assertEquals("Χωράφι: Αγρός -> Πάνω", ((Toolbar) activity.findViewById(R.id.main_activity_toolabar)).getSubtitle());
    }

    @Test
    public void locationShowsTheNotesOfTheRegionItIsIn() {
        chooseFieldWithNotes();
        MainActivity activity = start();

        // (3,3) lies in region1. Its six notes are expected newest first and capped at five, so n0
        // is left out.
        locate(3, 3);
        assertEquals("n5\nn4\nn3\nn2\nn1\n", text(activity, R.id.tv_messages));
        locate(7, 7);
        assertEquals("m0\n", text(activity, R.id.tv_messages));
        // (9,1) is inside the field square but in neither region.
        locate(9, 1);
        assertEquals("Εκτός περιοχών χωραφιού", text(activity, R.id.tv_messages));

        // The field is cleared after the activity has started, so the expected message shows that
        // the selection is read again on each fix.
        MyObjects.currentField = null;
        locate(3, 3);
        assertEquals("Δεν έχει επιλεχθεί χωράφι", text(activity, R.id.tv_messages));
    }

    @Test
    public void mapTypeIsSavedAndRestored() {
        MainActivity activity = start();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_activity_toolabar);

        // Picking satellite changes the live map and stores "satellite" under mapType. A second
        // fresh activity then opens already in satellite mode, so the type is read back from
        // preferences at start.
        toolbar.getMenu().performIdentifierAction(R.id.action_map_satellite, 0);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
        assertEquals("satellite", Utilities.readFromPreferences(activity, "mapType"));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(start()).getMapType());

        toolbar.getMenu().performIdentifierAction(R.id.action_map_road, 0);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(activity).getMapType());
        assertEquals("normal", Utilities.readFromPreferences(activity, "mapType"));
    }

    @Test
    public void selectionIsSavedOnPauseAndLoadedOnNextStart() {
        chooseFieldWithNotes();
        // The third note of region1 is chosen so that its id differs from both the first and the
        // last note's.
        MyObjects.currentNote = MyDatabase.listOfNotesPerRegion(region1).get(2);
        Long noteId = MyObjects.currentNote.getId();
        // pause() is the step expected to write the selection; this activity is never resumed.
        Robolectric.buildActivity(MainActivity.class).setup().pause();

        // The static selection is wiped before the next start, so any match afterwards can only
        // come from what was saved.
        MyObjects.currentField = null;
        MyObjects.currentRegion = null;
        MyObjects.currentNote = null;
        start();
        assertEquals(field.getId(), MyObjects.currentField.getId());
        assertEquals(region1.getId(), MyObjects.currentRegion.getId());
        assertEquals(noteId, MyObjects.currentNote.getId());

        // Next a field with no regions or notes is saved. Restoring it must leave region and note
        // null rather than keep the earlier ones.
        Field other = MyObjects.currentField = TestData.field("Χέρσο");
        MyObjects.currentRegion = null;
        MyObjects.currentNote = null;
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        MyObjects.currentField = null;
        start();
        assertEquals(other.getId(), MyObjects.currentField.getId());
        assertNull(MyObjects.currentRegion);
        assertNull(MyObjects.currentNote);
    }

    /** A new snackbar shows once the one before it has been hidden. */
    private static boolean snackbarShows(MainActivity activity, String text) {
        // Advancing the clock one second lets any earlier snackbar finish hiding before the window
        // is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestData.shows(activity.getWindow().getDecorView(), text);
    }

    private static String pick(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.drawer_navigation_view)).getMenu().performIdentifierAction(item, 0);
        String started = TestData.started(activity);
        // Keeps only the simple class name after the last dot, so
        // lorrario.ui_fields.AddFieldActivity gives AddFieldActivity. Null means the item started
        // nothing.
        return started == null ? null : started.substring(started.lastIndexOf('.') + 1);
    }

    @Test
    public void drawerAndToolbarOpenTheScreenOfEachBranch() {
        MainActivity activity = start();
        assertEquals("AddFieldActivity", pick(activity, R.id.drawer_fields));
        assertEquals("ListFieldActivity", pick(activity, R.id.drawer_regions));
        // With no field chosen, the notes item starts nothing and shows the not-chosen-field
        // snackbar instead.
        assertEquals(null, pick(activity, R.id.drawer_notes));
        assertTrue(snackbarShows(activity, activity.getString(R.string.not_choosen_field)));
        assertEquals("ResultsActivity", pick(activity, R.id.drawer_results));
        assertEquals("HelpActivity", pick(activity, R.id.drawer_help));
        ((Toolbar) activity.findViewById(R.id.main_activity_toolabar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        // Settings is compared by its full class name because started, unlike pick, keeps the
        // package.
        assertEquals(lorrario.Settings.SettingsActivity.class.getName(), TestData.started(activity));

        // Once a field is chosen, the fields item lists fields and the regions item adds a region.
        // Notes still need a region.
        MyObjects.currentField = TestData.field("Αγρός");
        assertEquals("ListFieldActivity", pick(activity, R.id.drawer_fields));
        assertEquals("AddRegionActivity", pick(activity, R.id.drawer_regions));
        assertEquals(null, pick(activity, R.id.drawer_notes));
        assertTrue(snackbarShows(activity, "Δεν εχετε επιλεξει περιοχη"));

        // With a region chosen as well, the regions item lists existing regions and the notes item
        // opens the note list.
        MyObjects.currentRegion = TestData.region(MyObjects.currentField, "Πάνω", 2, 2);
        assertEquals("ListRegionActivity", pick(activity, R.id.drawer_regions));
        assertEquals("ListNotesActivity", pick(activity, R.id.drawer_notes));
    }
}
