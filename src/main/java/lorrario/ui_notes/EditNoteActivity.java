/*
 * Changes only the title, the starting text and what saving does. The parent's click handler still
 * rejects an empty name and closes the screen after saveNote.
 */
package lorrario.ui_notes;

import android.os.Bundle;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;

/**
 * The add-note screen filled with MyObjects.currentNote's name; saving renames that note.
 */
public class EditNoteActivity extends AddNoteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate must run first, since it installs the action bar and finds
        // etNoteName, both used below.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Επεξεργασία σημείωσης");
        etNoteName.setText(MyObjects.currentNote.getName());
    }

    @Override
    void saveNote(String name) {
        MyObjects.currentNote.setName(name);
        MyDatabase.notesDao.update(MyObjects.currentNote);
    }
}
