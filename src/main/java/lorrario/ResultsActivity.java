/*
 * Shows a results screen where choosing a field narrows a region spinner and choosing a region
 * fills a list with its notes. onCreate binds the views, then shows a progress dialog while a
 * background thread loads every field, region and note and builds three adapters. The UI thread
 * then attaches the adapters and two selection listeners and closes the dialog. Each listener
 * requeries the database and swaps in a new objects list on the next adapter, which decides what
 * the following view shows.
 */
package lorrario;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lorrario.Publics.MyDatabase;
import lorrario.Publics.MyObjects;
import lorrario.entities.Field;
import lorrario.entities.Notes;
import lorrario.entities.NotesDao;
import lorrario.entities.Region;
import lorrario.entities.RegionDao;
import lorrario.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class ResultsActivity extends AppCompatActivity {

    /**
     * Each view field is bound by ButterKnife.inject in onCreate and stays null before that call.
     */
    @InjectView(R.id.textView3)
    TextView textView3;
    @InjectView(R.id.spinner_field)
    Spinner spinnerField;
    @InjectView(R.id.textView4)
    TextView textView4;
    @InjectView(R.id.spinner_region)
    Spinner spinnerRegion;
    @InjectView(R.id.card_view)
    CardView cardView;
    @InjectView(R.id.frameLayout)
    FrameLayout frameLayout;
    @InjectView(R.id.textView5)
    TextView textView5;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.card_view2)
    CardView cardView2;
    @InjectView(R.id.parentLayout)
    RelativeLayout parentLayout;

    /**
     * These start from the selections held in MyObjects. The spinner listeners overwrite the field
     * and region.
     */
    private Field selectedField;
    private Region selectedRegion;
    private Notes selectedNote;

    /**
     * These hold every row of each table, as loaded on the background thread. fields keeps backing
     * the field spinner, so its positions match spinner positions.
     */
    private List<Field> fields;
    private List<Region> regions;
    private List<Notes> notes;

    /**
     * Built on the background thread and handed to the views on the UI thread. The listeners
     * replace the objects list of the region and note adapters.
     */
    MyAdapterFields myAdapterFields;
    MyAdapterRegions myAdapterRegions;
    MyAdapterNotes myAdapterNotes;

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        ButterKnife.inject(this);

        // Indeterminate dialog that covers the screen until all three adapters and both listeners
        // are attached.
        progress = ProgressDialog.show(this, "Loading . . .", "Loading field, regions and notes", true);

        // Database reads run off the UI thread. Views are touched only inside runOnUiThread below.
        new Thread(new Runnable() {
            @Override
            public void run() {

                selectedField = MyObjects.currentField;
                selectedRegion = MyObjects.currentRegion;
                selectedNote = MyObjects.currentNote;

                //load fields, regions and notes
                fields = MyDatabase.fieldDao.loadAll();
                // Until the first selection arrives, regions and notes hold every row of their
                // tables, not just those of one field or region.
                regions = MyDatabase.regionDao.loadAll();
                notes = MyDatabase.notesDao.loadAll();

                //create the adapters for the fields, regions and notes
                myAdapterFields = new MyAdapterFields(ResultsActivity.this, R.layout.list_adapter_layout,fields);
                myAdapterRegions = new MyAdapterRegions(ResultsActivity.this, R.layout.list_adapter_layout, regions);
                myAdapterNotes = new MyAdapterNotes(ResultsActivity.this,R.layout.list_adapter_layout,notes);
                myAdapterFields.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                myAdapterRegions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Android views may only be changed on the UI thread, so binding and dismissal are
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //bind adapters to the spinners and the list
                        spinnerField.setAdapter(myAdapterFields);
                        spinnerRegion.setAdapter(myAdapterRegions);
                        listView.setAdapter(myAdapterNotes);

                        spinnerField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A spinner reports onItemSelected for its first entry once laid
                                // out, so the region list narrows to the first field's regions
                                // right away.
                                selectedField = fields.get(position);
                                // Replaces only the custom objects list. The overridden getCount
                                // makes the spinner show its size, for example three entries for a
                                // field with three regions.
                                myAdapterRegions.objects = MyDatabase.regionDao.queryBuilder()
                                        .where(RegionDao.Properties.FieldId.eq(selectedField.getId())).list();
                                myAdapterRegions.notifyDataSetChanged();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        spinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Indexes the adapter's current list rather than regions, since
                                // after a field pick the positions refer to that field's regions.
                                selectedRegion = myAdapterRegions.objects.get(position);
                                // Notes are matched by the region's id, so the list shows only
                                // notes of the picked region.
                                myAdapterNotes.objects = MyDatabase.notesDao.queryBuilder()
                                        .where(NotesDao.Properties.RegionID.eq(selectedRegion.getId())).list();
                                myAdapterNotes.notifyDataSetChanged();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // A field without regions: no region is shown, so no notes are.
                                myAdapterNotes.objects = new ArrayList<Notes>();
                                myAdapterNotes.notifyDataSetChanged();
                            }
                        });
                        
                        // Dismissed last so the dialog stays up until the spinners and list have
                        // their adapters and listeners.
                        progress.dismiss();

                    }
                });

            }

        }).start();

    }

    /**
     * Spinner adapter for fields. objects is the list given to the superclass and is never
     * reassigned, so the inherited getCount fits it.
     */
    class MyAdapterFields extends ArrayAdapter<Field> {

        List<Field> objects;

        public MyAdapterFields(Context context, int resource, List<Field> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one, else inflates a new one. Either way the name
            // text is set again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_adapter_layout, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(objects.get(position).getName());

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_adapter_layout, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(objects.get(position).getName());

            return convertView;
        }
    }

    /**
     * Overrides getCount so that reassigning objects changes the number of spinner entries, and
     * getItemId so that the spinner reports a new selection when another field's regions come in.
     */
    class MyAdapterRegions extends ArrayAdapter<Region> {

        List<Region> objects;

        public MyAdapterRegions(Context context, int resource, List<Region> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_adapter_layout, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(objects.get(position).getName());

            return convertView;
        }

        @Override
        public int getCount() {
            // Counts the current objects list, so replacing it on a field pick changes how many
            // entries the spinner has. Zero entries leads to onNothingSelected.
            return objects.size();
        }

        @Override
        public long getItemId(int position) {
            // Unboxes the database id. If position 0 holds region 12 before a field pick and
            // region 15 after, the id changes even though the position does not.
            return objects.get(position).getId();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_adapter_layout, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(objects.get(position).getName());

            return convertView;
        }
    }

    /**
     * List adapter for notes. List rows use the info_text view of the card layout, while drop-down
     * rows use the plain list layout.
     */
    class MyAdapterNotes extends ArrayAdapter<Notes> {

        List<Notes> objects;

        public MyAdapterNotes(Context context, int resource, List<Notes> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.card, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.info_text);
            textView.setText(objects.get(position).getName());

            return convertView;

        }

        @Override
        public int getCount() {
            // Follows the replaced objects list, so after notifyDataSetChanged a region pick or an
            // empty list resizes the notes list.
            return objects.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_adapter_layout, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(objects.get(position).getName());

            return convertView;
        }
    }
}
