/*
 * Displays the help layout, installs its toolbar as the support action bar, and then sets the
 * toolbar's title to a fixed Greek string; nothing is read or stored.
 */
package lorrario.Settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import lorrario.myapplication.R;

/**
 * Help text on how the screens are used.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolabar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Βοήθεια");
    }
}
