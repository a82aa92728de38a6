/*
 * Robolectric tests for the note screens, all sharing one seeded state. Field F is current, and
 * its region R is current and holds notes n1 and n2, while a second region S holds one more note.
 * Tests drive ListNotesActivity by row clicks and menu items. They then start AddNoteActivity or
 * EditNoteActivity from the Intent the list launched, and check the results through
 * MyDatabase.notesDao and the MyObjects current selection.
 */
package lorrario.ui_notes;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.TestData;
import lorrario.entities.Notes;
import lorrario.entities.Region;
import lorrario.myapplication.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteScreensTest {

    private Region region;
    private Notes first;

    @Before
    public void setUp() {
        // Reset first so each test sees only the three notes made here; every count asserted below
        // depends on it.
        TestData.reset();
        MyObjects.currentField = TestData.field("F");
        region = MyObjects.currentRegion = TestData.region(MyObjects.currentField, "R", 1, 1);
        first = TestData.note(region, "n1");
        TestData.note(region, "n2");
        // This note sits in another region, so the list leaving it out is what the count of 2
        // checks.
        TestData.note(TestData.region(MyObjects.currentField, "S", 5, 5), "other");
    }

    private static ListNotesActivity startList() {
        return Robolectric.buildActivity(ListNotesActivity.class).setup().get();
    }

    private static Notes fromDb(Notes note) {
        // Detaching first makes load read the stored row instead of returning the object the
        // activity changed.
        MyDatabase.notesDao.detach(note);
        return MyDatabase.notesDao.load(note.getId());
    }

    @Test
    public void listShowsRegionNotesTapSelectsAndDeleteRemoves() {
        ListNotesActivity activity = startList();
        ListView list = (ListView) activity.findViewById(R.id.my_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("n2", ((Notes) list.getAdapter().getItem(1)).getName());

        // Tapping position 0 makes n1 current, and the delete item then removes that note.
        list.performItemClick(null, 0, 0);
        assertEquals("n1", MyObjects.currentNote.getName());
        shadowOf(activity).clickMenuItem(R.id.context_menu_delete_toolbar);
        assertEquals(1, list.getAdapter().getCount());
        assertNull(MyDatabase.notesDao.load(first.getId()));
        // Three notes became two, so only n1 went and region S's note was untouched.
        assertEquals(2, MyDatabase.notesDao.count());
    }

    @Test
    public void addNoteStoresTheNameForFieldAndRegion() {
        ListNotesActivity list = startList();
        list.findViewById(R.id.view).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddNoteActivity activity = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();

        // An empty name shows the toast, writes nothing (still three rows) and leaves the screen
        // open.
        activity.findViewById(R.id.btn_save_object).performClick();
        assertEquals("Πρέπει να συμπληρώσετε ένα όνομα", ShadowToast.getTextOfLatestToast());
        assertEquals(3, MyDatabase.notesDao.count());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_note_name)).setText("νέα");
        activity.findViewById(R.id.btn_save_object).performClick();
        Notes note = fromDb(MyObjects.currentNote);
        assertEquals("νέα", note.getName());
        // The field and region ids come from the MyObjects selection, not from anything typed.
        assertEquals(MyObjects.currentField.getId(), note.getFieldId());
        assertEquals(region.getId(), note.getRegionID());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editNoteRenamesTheSameRow() {
        ListNotesActivity list = startList();
        // The edit item acts on the current note, so it is set directly instead of tapping a row.
        MyObjects.currentNote = first;
        shadowOf(list).clickMenuItem(R.id.context_menu_edit_toolbar);
        Intent intent = shadowOf(list).getNextStartedActivity();
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.et_note_name);

        assertEquals("n1", name.getText().toString());
        name.setText("αλλαγή");
        activity.findViewById(R.id.btn_save_object).performClick();
        assertEquals("αλλαγή", fromDb(first).getName());
        // Still three rows: editing renames n1 in place rather than inserting a copy.
        assertEquals(3, MyDatabase.notesDao.count());
        assertTrue(activity.isFinishing());
    }
}
