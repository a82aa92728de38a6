/*
 * Shows a text box under a toolbar subtitled with the current region's name. Pressing save inserts
 * a note with the typed name, tied to the current field and region, makes it the current note and
 * closes the screen. An empty name only shows a toast and keeps the screen open. EditNoteActivity
 * overrides the package-visible saveNote to turn the insert into an update.
 */
package lorrario.ui_notes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.ActivityHandler;
import lorrario.entities.Notes;
import lorrario.myapplication.R;

/**
 * Stores a new note, named by the user, for MyObjects.currentField and MyObjects.currentRegion.
 */
public class AddNoteActivity extends AppCompatActivity {

    EditText etNoteName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolabar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Νέα σημείωση");
        // MyObjects.currentRegion must be set before this screen opens, or getName fails here.
        toolbar.setSubtitle(MyObjects.currentRegion.getName());
        etNoteName = (EditText) findViewById(R.id.et_note_name);

        findViewById(R.id.btn_save_object).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etNoteName.getText().toString();
                if (name.length() > 0) {
                    saveNote(name);
                    ActivityHandler.finishMe(AddNoteActivity.this);
                } else {
                    Toast.makeText(AddNoteActivity.this, "Πρέπει να συμπληρώσετε ένα όνομα", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void saveNote(String name) {
        // The id is null, so the insert assigns a new row id, which NotesDao copies back into
        // note.
        Notes note = new Notes(null, name, MyObjects.currentField.getId(), MyObjects.currentRegion.getId());
        MyDatabase.notesDao.insert(note);
        MyObjects.currentNote = note;
    }
}
