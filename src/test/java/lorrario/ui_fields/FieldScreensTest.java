/*
 * Robolectric tests of the field screens: adding a field by long-pressing the map, editing a
 * stored field's outline, and listing, choosing and deleting fields. Helpers drive the map through
 * the listeners the activity registers, then read back the markers and the single polygon. Other
 * helpers fill the name dialog, press its positive button, and reload a field row from the
 * database. The add and edit screens host a framework MapFragment, while ListFieldActivity uses a
 * SupportMapFragment, so map() only suits the first two.
 */
package lorrario.ui_fields;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.TestData;
import lorrario.entities.Field;
import lorrario.entities.Notes;
import lorrario.entities.Region;
import lorrario.myapplication.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldScreensTest {

    /**
     * A, B and C form the triangle stored for F2, and D lies outside the square.
     */
    private static final LatLng A = new LatLng(1, 1), B = new LatLng(1, 5), C = new LatLng(5, 5), D = new LatLng(5, 15);
    /**
     * The same outline TestData.field stores, in the same corner order.
     */
    private static final List<LatLng> SQUARE = asList(new LatLng(0, 0), new LatLng(0, 10), new LatLng(10, 10), new LatLng(10, 0));

    @Before
    public void setUp() {
        TestData.reset();
    }

    private static GoogleMap map(Activity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The map shows markers at these points (unless null) and one polygon through polygon. */
    private static void assertMap(GoogleMap map, List<LatLng> markers, List<LatLng> polygon) {
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            positions.add(marker.getPosition());
        }
        // A null markers list skips the marker check, for screens that draw only the polygon.
        if (markers != null) {
            assertEquals(markers, positions);
        }
        assertEquals(1, map.getPolygons().size());
        assertEquals(polygon, map.getPolygons().get(0).getPoints());
    }

    private static EditText editText(View view) {
        EditText found = view instanceof EditText ? (EditText) view : null;
        // Depth-first search that stops at the first EditText found, returning null when the tree
        // has none.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = editText(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static AlertDialog dialog() {
        // Null when no dialog has been shown during the test, which the two-marker save check
        // relies on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().getButton(BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click finish before the test reads the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field stored(Long id) {
        // The cached entity is detached first so that load reads the row from the database, not
        // the object the activity already changed.
        MyDatabase.fieldDao.detach(MyDatabase.fieldDao.load(id));
        return MyDatabase.fieldDao.load(id);
    }

    private static AddFieldActivity add(LatLng... points) {
        AddFieldActivity activity = Robolectric.buildActivity(AddFieldActivity.class).setup().get();
        for (LatLng point : points) {
            // Points are fed to the activity's long-click handler one by one, in order.
            map(activity).getOnMapLongClickListener().onMapLongClick(point);
        }
        return activity;
    }

    @Test
    public void addFieldMarkersReshapeThePolygon() {
        AddFieldActivity activity = add(A, B, C);
        GoogleMap map = map(activity);
        assertTrue(map.getMarkers().get(0).isDraggable());
        assertMap(map, asList(A, B, C), asList(A, B, C));
        // Clicking the middle marker B removes it, and the polygon is redrawn over A and C.
        map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(1));
        assertMap(map, asList(A, C), asList(A, C));
        activity.findViewById(R.id.btn_clear_map).performClick();
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void addFieldSavesOnlyWithThreeMarkersAndAName() {
        AddFieldActivity activity = add(A, B);
        String hint = activity.getString(R.string.text_add_field_message);
        // Advancing ten seconds first means any hint found after the save click must have been
        // shown by that click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the opening hint is gone
        activity.findViewById(R.id.btn_save_object).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestData.shows(activity.getWindow().getDecorView(), hint));
        // With two markers, save shows the hint and opens no dialog.
        assertNull(dialog());

        map(activity).getOnMapLongClickListener().onMapLongClick(C);
        activity.findViewById(R.id.btn_save_object).performClick();
        editText(dialog().getWindow().getDecorView()).setText("x");
        confirm();
        // The one-letter name is expected to be refused with a toast, and no row is inserted.
        assertEquals("Πρέπει να συμπληρώσετε ένα όνομα", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MyDatabase.fieldDao.count());

        editText(dialog().getWindow().getDecorView()).setText("Ελιές");
        confirm();
        // The new row becomes the current field. Its stored outline keeps the marker order A, B,
        // C, and the screen finishes.
        Field field = stored(MyObjects.currentField.getId());
        assertEquals("Ελιές", field.getName());
        assertEquals(asList(A, B, C), MyObjects.deserialize(field.getPolygon()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editFieldDragsClearsAndSavesTheSameRow() {
        MyObjects.currentField = TestData.field("F");
        EditFieldActivity activity = Robolectric.buildActivity(EditFieldActivity.class).setup().get();
        GoogleMap map = map(activity);
        // The edit screen opens with one marker per stored corner and the polygon through them.
        assertMap(map, SQUARE, SQUARE);
        List<LatLng> moved = asList(SQUARE.get(0), D, SQUARE.get(2), SQUARE.get(3));
        Marker marker = map.getMarkers().get(1);
        marker.setPosition(D);
        // Moving marker 1 to D and firing the drag callback reshapes the polygon right away.
        map.getOnMarkerDragListener().onMarkerDrag(marker);
        assertMap(map, moved, moved);
        map.getOnMapLongClickListener().onMapLongClick(C);
        // A long click appends a fifth marker, which is also draggable.
        assertTrue(map.getMarkers().get(4).isDraggable());

        activity.findViewById(R.id.btn_clear_map).performClick();
        // Clear restores the stored square instead of emptying the map.
        assertMap(map, SQUARE, SQUARE);
        marker = map.getMarkers().get(1);
        marker.setPosition(D);
        map.getOnMarkerDragListener().onMarkerDrag(marker);
        activity.findViewById(R.id.btn_save_object).performClick();
        // Saving updates the existing row, so the count stays at 1 and the stored outline is the
        // dragged one.
        assertEquals(1, MyDatabase.fieldDao.count());
        assertEquals(moved, MyObjects.deserialize(stored(MyObjects.currentField.getId()).getPolygon()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listChoosesDrawsAndDeletesFields() {
        TestData.field("F1");
        // F2 is inserted directly with the triangle A, B, C so that its drawn outline differs from
        // the squares.
        MyDatabase.fieldDao.insert(new Field(null, "F2", TestData.polygon(1, 1, 1, 5, 5, 5)));
        TestData.field("F3");
        // A tap before the map is ready is drawn once the map comes.
        ActivityController<ListFieldActivity> early = Robolectric.buildActivity(ListFieldActivity.class).create().start().resume();
        ((ListView) early.get().findViewById(R.id.listViw)).performItemClick(null, 0, 0);
        // visible() brings the map up, and the tap made before it existed is then drawn as one
        // polygon.
        assertEquals(1, early.visible().get().googleMap.getPolygons().size());
        // The region and note selections are set to non-null values so the test can show that
        // choosing a field clears them.
        MyObjects.currentRegion = new Region();
        MyObjects.currentNote = new Notes();
        ListFieldActivity activity = Robolectric.buildActivity(ListFieldActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViw);
        assertTrue(TestData.shows(list, "F1"));
        assertTrue(TestData.shows(list, "F2"));

        // Row 1 of the list is F2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("F2", MyObjects.currentField.getName());
        assertNull(MyObjects.currentRegion);
        assertNull(MyObjects.currentNote);
        assertMap(((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap(),
                null, asList(A, B, C));

        // Deleting another field through the long-press menu keeps the selection.
        activity.onContextItemSelected(new RoboMenuItem(R.id.context_menu_delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Position 2 is F3, not the chosen F2.
                return new AdapterView.AdapterContextMenuInfo(null, 2, 2);
            }
        });
        confirm();
        assertEquals("F2", MyObjects.currentField.getName());
        assertEquals(2, list.getAdapter().getCount());

        Long id = MyObjects.currentField.getId();
        // The toolbar delete removes the chosen field itself. After confirming, the row is gone
        // from both the list and the database.
        shadowOf(activity).clickMenuItem(R.id.context_menu_delete_toolbar);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertNull(MyDatabase.fieldDao.load(id));
        // The R.id.view click is expected to open the add screen.
        activity.findViewById(R.id.view).performClick();
        assertEquals(AddFieldActivity.class.getName(), TestData.started(activity));
    }

    @Test
    public void listWithNoFieldsOpensAddField() {
        ListFieldActivity activity = Robolectric.buildActivity(ListFieldActivity.class).setup().get();
        // With no stored fields, the list screen goes straight to AddFieldActivity.
        assertEquals(AddFieldActivity.class.getName(), TestData.started(activity));
    }
}
