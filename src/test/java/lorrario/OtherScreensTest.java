/*
 * Robolectric tests of the results, settings and help screens. Each screen is launched with the
 * exact intent MainActivity produces for the matching drawer or toolbar item, so a change in what
 * MainActivity sends shows up here. The results test waits for the note list to be filled, then
 * changes the spinners and reads the first row of each adapter. The settings test checks that the
 * radio buttons follow the mapType preference and write it back.
 */
package lorrario;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorrario.Settings.HelpActivity;
import lorrario.Settings.SettingsActivity;
import lorrario.Utilities.Utilities;
import lorrario.entities.Field;
import lorrario.entities.Region;
import lorrario.myapplication.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() {
        TestData.reset();
    }

    /** The intent MainActivity sends for a toolbar or drawer item. */
    private static Intent intentFor(int item, boolean drawer) {
        // Builds a fresh MainActivity on every call. The drawer handler always runs, and toolbar
        // items also go through onMenuItemClick.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(item));
        if (!drawer) {
            main.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(item));
        }
        // getNextStartedActivity takes the earliest intent not yet read. If the drawer handler
        // started nothing for a toolbar id, the toolbar's intent is the one returned.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The text of the first row as the adapter draws it. */
    private static String shown(AdapterView<?> view, int textId) {
        // Passing a null convertView makes the adapter build a new row, so the text read is what
        // the adapter binds.
        return ((TextView) view.getAdapter().getView(0, null, view).findViewById(textId)).getText().toString();
    }

    @Test
    public void resultsNarrowRegionsByFieldAndNotesByRegion() throws Exception {
        // Field Α has regions Α1 and Α2, with one note in Α2. Field Β has Β1 and Β2, with one note
        // in Β2. Field Γ has none.
        Field first = TestData.field("Α");
        TestData.region(first, "Α1", 1, 1);
        Region second = TestData.region(first, "Α2", 5, 5);
        Field other = TestData.field("Β");
        TestData.region(other, "Β1", 1, 1);
        TestData.note(TestData.region(other, "Β2", 5, 5), "άλλη");
        TestData.field("Γ");
        TestData.note(second, "σημείωση");
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class, intentFor(R.id.drawer_results, true)).setup().get();
        Spinner fields = (Spinner) activity.findViewById(R.id.spinner_field);
        Spinner regions = (Spinner) activity.findViewById(R.id.spinner_region);
        ListView notes = (ListView) activity.findViewById(R.id.listView);
        // Polls for up to ten seconds until the note list has an adapter, sleeping 20 ms and
        // draining the main looper each round, because the adapter is expected to arrive from
        // posted work rather than during setup.
        long deadline = SystemClock.uptimeMillis() + 10000;
        while (notes.getAdapter() == null && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, regions.getAdapter().getCount());
        // Index 1 of Α's regions is Α2, so the note list narrows to its single note.
        regions.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notes.getAdapter().getCount());
        assertEquals("σημείωση", shown(notes, R.id.info_text));

        // Switching to Β refills both the regions and the notes. The first note row is Β2's note.
        fields.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, regions.getAdapter().getCount());
        assertEquals("Β1", shown(regions, R.id.textView));
        assertEquals("άλλη", shown(notes, R.id.info_text));

        // Γ has no regions, so both lists are expected to be empty.
        fields.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, regions.getAdapter().getCount());
        assertEquals(0, notes.getAdapter().getCount());
    }

    @Test
    public void settingsKeepTheMapType() {
        // The preference is stored before the screen is built, so the checked radio button can
        // only come from reading it.
        Utilities.saveToPreferences(org.robolectric.RuntimeEnvironment.getApplication(), "mapType", "satellite");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intentFor(R.id.action_settings, false)).setup().get();
        RadioButton road = (RadioButton) activity.findViewById(R.id.radio_map_road);

        assertTrue(((RadioButton) activity.findViewById(R.id.radio_map_satellite)).isChecked());
        road.performClick();
        assertEquals("normal", Utilities.readFromPreferences(activity, "mapType"));
    }

    @Test
    public void helpShowsItsText() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intentFor(R.id.drawer_help, true)).setup().get();
        // Passes when the help string is in a shown TextView anywhere in the window.
        assertTrue(TestData.shows(activity.getWindow().getDecorView(), activity.getString(R.string.help_text)));
    }
}
