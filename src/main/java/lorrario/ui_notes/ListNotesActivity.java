/*
 * Lists the notes of the region held in MyObjects.currentRegion and keeps the chosen note in the
 * shared MyObjects.currentNote. onCreate binds the views and wires the add button. onResume
 * queries the notes by region id on every return and rebuilds the adapter. Toolbar items act on
 * the selected note, while context-menu items act on the long-pressed row. onResume reads
 * currentRegion's id, so a region must be set before this screen opens.
 */
package lorrario.ui_notes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.Utilities.ActivityHandler;
import lorrario.entities.Notes;
import lorrario.entities.NotesDao;
import lorrario.myapplication.R;

import java.util.List;

public class ListNotesActivity extends AppCompatActivity {

    @InjectView(R.id.my_list_view)
    ListView myListView;
    @InjectView(R.id.view)
    FloatingActionButton view;
    @InjectView(R.id.toolabar)
    Toolbar toolabar;

    /**
     * Wraps notes, so removing through it also removes the entry from notes.
     */
    private MyAdapter mAdapter;
    List<Notes> notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_notes);
        // Must follow setContentView, since the views are looked up in the layout it inflated.
        ButterKnife.inject(this);
        setSupportActionBar(toolabar);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListNotesActivity.this, AddNoteActivity.class);
                ActivityHandler.loadActivity(ListNotesActivity.this, intent);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notes are filtered by the current region's id. Running the query on each resume makes
        // notes added or edited elsewhere appear.
        notes = MyDatabase.notesDao.queryBuilder().
                where(NotesDao.Properties.RegionID.eq(MyObjects.currentRegion.getId())).list();

        mAdapter = new MyAdapter(this, R.layout.card, notes);
        myListView.setAdapter(mAdapter);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only selects the note. Redrawing the rows moves the grey highlight, but
                // the toolbar menu is not rebuilt.
                MyObjects.currentNote = notes.get(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        registerForContextMenu(myListView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Whether the menu appears depends on the current field, not on a selected note. Its
        // handlers check currentNote themselves.
        if (MyObjects.currentField != null)
            getMenuInflater().inflate(R.menu.menu_toolbar_edit_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.context_menu_delete_toolbar:
                if (MyObjects.currentNote != null) {

                    // The note is removed from the adapter before currentNote is set to null,
                    // because remove needs the reference.
                    MyObjects.currentNote.delete();
                    mAdapter.remove(MyObjects.currentNote);
                    MyObjects.currentNote = null;
                    mAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.context_menu_edit_toolbar:
                if (MyObjects.currentNote != null) {
                    Intent intent = new Intent(this, EditNoteActivity.class);
                    ActivityHandler.loadActivity(this, intent);
                }
                break;
        }
        // Returns true for every item, including ids that neither case matches.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean returnThis;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Row position of the long-pressed note in notes.
        int position = info.position;

        switch (item.getItemId()) {
            case R.id.context_menu_edit:

                Intent intent = new Intent(this, EditNoteActivity.class);
                ActivityHandler.loadActivity(this, intent);
                // Edit makes the long-pressed note the current one and returns false as handled.
                MyObjects.currentNote = notes.get(position);
                returnThis = false;
                break;

            case R.id.context_menu_delete:

                // Deletes the note from the database first, then removes the same entry from the
                // adapter. A deleted selected note is no longer selected.
                if (MyObjects.currentNote != null && notes.get(position).getId().equals(MyObjects.currentNote.getId()))
                    MyObjects.currentNote = null;
                notes.get(position).delete();
                // The entry is fetched before it leaves notes. Since the adapter wraps notes,
                // position refers to the following note after this call.
                mAdapter.remove(notes.get(position));
                mAdapter.notifyDataSetChanged();

                returnThis = false;
                break;
            default:
                returnThis = super.onContextItemSelected(item);
                break;
        }
        return returnThis;
    }

    /**
     * Draws each note as a card showing its name, grey when it is the current note and white
     * otherwise.
     */
    class MyAdapter extends ArrayAdapter<Notes> {

        List<Notes> objects;

        public MyAdapter(Context context, int resource, List<Notes> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                LayoutInflater vi;
                vi = getLayoutInflater();
                view = vi.inflate(R.layout.card, null);
            }

            // This is a reference comparison, so only the exact object set by a tap or an edit is
            // highlighted.
            if (objects.get(position) == MyObjects.currentNote)
                view.setBackgroundColor(Color.parseColor("#cccccc"));
            else
                view.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView textView = (TextView) view.findViewById(R.id.info_text);
            textView.setText(objects.get(position).getName());

            return view;
        }
    }
}
