package lorrario;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lorrario.myapplication.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestData.reset();
    }

    private static GoogleMap map(MainActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensWithNoFieldChosen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        ActivityController<?> controller = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(MainActivity.class)).setup();
        MainActivity activity = (MainActivity) controller.get();

        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.main_activity_toolabar)).getSubtitle());
        assertEquals("Δεν έχετε επιλέξει χωράφι", text(activity, R.id.drawer_header_text));
        assertEquals("Δεν έχετε επιλέξει περιοχή", text(activity, R.id.drawer_header_text2));
        assertTrue(TestData.shows(activity.getWindow().getDecorView(), "Παρακαλώ επιλέξτε χωράφι"));
    }
}
