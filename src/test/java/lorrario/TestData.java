/*
 * Shared fixtures for the Robolectric tests. reset clears the static selection and reopens the
 * database. The factories insert fields, regions and notes through MyDatabase's DAOs and return
 * the inserted entities. Two view helpers search a window for shown text and read the last started
 * activity. Polygons are built as serialized marker lists, the form the screens store, so stored
 * rows deserialize to the points the tests compare.
 */
package lorrario;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.RuntimeEnvironment;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.entities.Field;
import lorrario.entities.Notes;
import lorrario.entities.Region;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Rows and state the tests start from: a fresh database and no selection. */
public class TestData {

    public static void reset() {
        MyObjects.currentField = null;
        MyObjects.currentRegion = null;
        MyObjects.currentNote = null;
        // Both the context and the database come from the current test's Robolectric application.
        MyObjects.applicationContext = RuntimeEnvironment.getApplication();
        MyDatabase.initDatabase(RuntimeEnvironment.getApplication());
    }

    /** Serialized polygon of the given lat,lng pairs, in the form the screens store. */
    public static byte[] polygon(double... latLng) {
        List<Marker> markers = new ArrayList<>();
        // Reads the arguments two at a time, so an odd count throws ArrayIndexOutOfBoundsException
        // on the missing longitude. For example, polygon(1, 1, 1, 5) gives markers at (1,1) and
        // (1,5).
        for (int i = 0; i < latLng.length; i += 2) {
            markers.add(new Marker(new ArrayList<Marker>(), new LatLng(latLng[i], latLng[i + 1]), null, false));
        }
        return MyObjects.serialize(markers);
    }

    public static Field field(String name) {
        // Every field is the square (0,0)–(10,10) with a null id. Callers then use getId, which
        // relies on the insert having filled the id in.
        Field field = new Field(null, name, polygon(0, 0, 0, 10, 10, 10, 10, 0));
        MyDatabase.fieldDao.insert(field);
        return field;
    }

    /** A square region with corners (lat, lng) and (lat + 2, lng + 2). */
    public static Region region(Field field, String name, double lat, double lng) {
        // Corners are listed in this order; region(f, "r", 2, 2) gives (2,2), (2,4), (4,4), (4,2).
        Region region = new Region(null, name, polygon(lat, lng, lat, lng + 2, lat + 2, lng + 2, lat + 2, lng), field.getId());
        MyDatabase.regionDao.insert(region);
        return region;
    }

    public static Notes note(Region region, String name) {
        // The field id is copied from the region, so the note is always linked to the region's own
        // field.
        Notes note = new Notes(null, name, region.getFieldId(), region.getId());
        MyDatabase.notesDao.insert(note);
        return note;
    }

    /** Whether a TextView under root shows text (a snackbar's message, say). */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // A matching TextView counts only while it is shown. A hidden match returns false, and
            // the parent's loop goes on to the remaining siblings.
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The class of the screen that activity started last. */
    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reports a different
        // start and returns null once none are left.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
