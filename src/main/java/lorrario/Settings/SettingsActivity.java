/*
 * Shows a radio group for the map type and preselects the button that matches the stored
 * preference. Each time the checked button changes, it writes the new choice back to preferences.
 */
package lorrario.Settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import lorrario.Utilities.Utilities;
import lorrario.myapplication.R;

/**
 * The one setting the app keeps: the map type, "normal" or "satellite" under "mapType", which
 * MainActivity applies when its map is ready.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolabar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.settings);

        RadioGroup radioMapType = (RadioGroup) findViewById(R.id.radio_map_type);
        // A key that was never saved reads as the empty string, which matches neither branch, so
        // on first launch no button starts checked.
        String mapType = Utilities.readFromPreferences(this, "mapType");
        if (mapType.equals("normal")) {
            radioMapType.check(R.id.radio_map_road);
        } else if (mapType.equals("satellite")) {
            radioMapType.check(R.id.radio_map_satellite);
        }
        // The listener is attached only after the initial check, so restoring the saved value does
        // not itself cause a save.
        radioMapType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the satellite button is stored as normal.
                Utilities.saveToPreferences(SettingsActivity.this, "mapType",
                        checkedId == R.id.radio_map_satellite ? "satellite" : "normal");
            }
        });
    }
}
