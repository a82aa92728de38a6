/*
 * Robolectric tests for the region screens, driving the stubbed GoogleMap by hand. press calls the
 * long-click listener the activity registered, dropOutside replays a drag through its drag
 * listener, and confirm answers the latest dialog; press and confirm drain the main looper
 * afterwards so posted work has run before the assertions. Each test starts from a reset database
 * with field F current. The tests pin down that points outside the field are refused or snapped
 * back, that saving a new region goes through a name dialog, and that the list screen shows,
 * selects, edits and deletes only the current field's regions.
 */
package lorrario.ui_regions;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.TestData;
import lorrario.entities.Field;
import lorrario.entities.Notes;
import lorrario.entities.Region;
import lorrario.myapplication.R;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegionScreensTest {

    private Field field;

    @Before
    public void setUp() {
        TestData.reset();
        field = MyObjects.currentField = TestData.field("F");
    }

    private static GoogleMap map(Activity activity) {
        // The add and edit screens use the framework MapFragment; the stub's getMap returns its
        // map at once, without waiting for getMapAsync.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static void press(GoogleMap map, double lat, double lng) {
        // Throws NullPointerException if the activity has not registered a long-click listener
        // yet.
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(lat, lng));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the open dialog, typing name into its text box first when one is given. */
    private static void confirm(String name) {
        // Takes the newest dialog, so call it straight after the action that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (name != null) {
            // editText gives null when the dialog has no text box, so passing a non-null name
            // there fails.
            editText(dialog.getWindow().getDecorView()).setText(name);
        }
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText, or null; the loop stops once a child
     * subtree yields one.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        EditText found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = editText(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Drags marker straight outside the field and drops it there. */
    private static void dropOutside(GoogleMap map, Marker marker) {
        GoogleMap.OnMarkerDragListener drag = map.getOnMarkerDragListener();
        drag.onMarkerDragStart(marker);
        // (20, 20) is the point the add test shows is refused as outside the field.
        marker.setPosition(new LatLng(20, 20));
        drag.onMarkerDrag(marker);
        drag.onMarkerDragEnd(marker);
    }

    private static Region fromDb(Region region) {
        MyDatabase.regionDao.detach(region);
        return MyDatabase.regionDao.load(region.getId());
    }

    @Test
    public void addRegionTakesPointsInsideTheFieldOnly() {
        AddRegionActivity activity = Robolectric.buildActivity(AddRegionActivity.class).setup().get();
        GoogleMap map = map(activity);
        // Refused: the outside message shows and no marker is added. The next three points are
        // kept in order, so polygon index 2 is (3, 3).
        press(map, 20, 20);
        assertTrue(TestData.shows(activity.getWindow().getDecorView(), "Οι περιοχές πρέπει να βρίσκονται μέσα στο χωράφι!"));
        assertEquals(0, map.getMarkers().size());
        press(map, 1, 1);
        press(map, 1, 3);
        press(map, 3, 3);

        // Saving opens the name dialog; the region row exists only after confirm.
        activity.findViewById(R.id.btn_save_object).performClick();
        confirm("Βόρεια");
        Region region = fromDb(MyObjects.currentRegion);
        assertEquals("Βόρεια", region.getName());
        assertEquals(field.getId(), region.getFieldId());
        assertEquals(new LatLng(3, 3), MyObjects.deserialize(region.getPolygon()).get(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void markerDroppedOutsideTheFieldSnapsBack() {
        GoogleMap map = map(Robolectric.buildActivity(AddRegionActivity.class).setup().get());
        press(map, 5, 5);
        press(map, 3, 3);
        Marker marker = map.getMarkers().get(0), other = map.getMarkers().get(1);
        // Marker 0 is at (5, 5) and marker 1 at (3, 3); dropped outside, marker 1 returns to where
        // its drag began.
        dropOutside(map, other);
        assertEquals(new LatLng(3, 3), other.getPosition());
        GoogleMap.OnMarkerDragListener drag = map.getOnMarkerDragListener();
        drag.onMarkerDragStart(marker);
        // Passing (6, 6) before leaving the field ends the drag at (6, 6): the snap-back goes to
        // the last inside position, not the start.
        marker.setPosition(new LatLng(6, 6));
        drag.onMarkerDrag(marker);
        marker.setPosition(new LatLng(20, 20));
        drag.onMarkerDrag(marker);
        drag.onMarkerDragEnd(marker);
        assertEquals(new LatLng(6, 6), marker.getPosition());
        // The kept position from marker 0's drag does not carry over to marker 1, which again
        // returns to (3, 3).
        dropOutside(map, other);
        assertEquals(new LatLng(3, 3), other.getPosition());
    }

    @Test
    public void listChoosesEditsAndDeletesTheFieldsRegions() {
        TestData.region(field, "A", 1, 1);
        Region b = TestData.region(field, "B", 5, 5);
        // C is in another field, so the list holds only A and B.
        TestData.region(TestData.field("G"), "C", 1, 1);
        MyObjects.currentNote = new Notes(null, "n", 1L, 1L);
        ListRegionActivity activity = Robolectric.buildActivity(ListRegionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViw);
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is B; choosing it makes B current and clears the note set above.
        list.performItemClick(null, 1, 1);
        assertEquals("B", MyObjects.currentRegion.getName());
        assertNull(MyObjects.currentNote);
        shadowOf(activity).clickMenuItem(R.id.context_menu_edit_toolbar);
        assertEquals(EditRegionsActivity.class.getName(), TestData.started(activity));
        activity.findViewById(R.id.view).performClick();
        assertEquals(AddRegionActivity.class.getName(), TestData.started(activity));

        shadowOf(activity).clickMenuItem(R.id.context_menu_delete_toolbar);
        // Delete waits for the confirm dialog; only then are B's row and list entry gone.
        confirm(null);
        assertNull(MyDatabase.regionDao.load(b.getId()));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void listOpensWithACurrentRegionWithoutPoints() {
        // A region is saved with no points, and the list must still open with it, draw one
        // polygon, and delete it.
        Robolectric.buildActivity(AddRegionActivity.class).setup().get().findViewById(R.id.btn_save_object).performClick();
        confirm("Κενή");
        ListRegionActivity activity = Robolectric.buildActivity(ListRegionActivity.class).setup().get();
        assertEquals(1, ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getPolygons().size());
        shadowOf(activity).clickMenuItem(R.id.context_menu_delete_toolbar);
        confirm(null);
        assertEquals(0, MyDatabase.regionDao.count());
    }

    @Test
    public void listWithoutRegionsOpensAddRegion() {
        ListRegionActivity activity = Robolectric.buildActivity(ListRegionActivity.class).setup().get();
        // With no regions in the field, the list starts AddRegionActivity at once.
        assertEquals(AddRegionActivity.class.getName(), TestData.started(activity));
    }

    @Test
    public void editRegionUpdatesTheSameRow() {
        Region region = MyObjects.currentRegion = TestData.region(field, "R", 2, 2);
        ListRegionActivity list = Robolectric.buildActivity(ListRegionActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.context_menu_edit_toolbar);
        Intent intent = shadowOf(list).getNextStartedActivity();
        EditRegionsActivity activity = Robolectric.buildActivity(EditRegionsActivity.class, intent).setup().get();
        GoogleMap map = map(activity);
        assertEquals(4, map.getMarkers().size());
        // The stored polygon loads as four markers, the second at (2, 4); the first, dropped
        // outside, snaps back to (2, 2).
        assertEquals(new LatLng(2, 4), map.getMarkers().get(1).getPosition());
        dropOutside(map, map.getMarkers().get(0));
        assertEquals(new LatLng(2, 2), map.getMarkers().get(0).getPosition());

        // A fifth point is added, and saving updates the same row: still one region, now with five
        // points.
        press(map, 8, 8);
        activity.findViewById(R.id.btn_save_object).performClick();
        assertEquals(1, MyDatabase.regionDao.count());
        assertEquals(5, MyObjects.deserialize(fromDb(region).getPolygon()).size());
        assertTrue(activity.isFinishing());
    }
}
