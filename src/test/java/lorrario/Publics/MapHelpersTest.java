/*
 * Unit tests of the map and serialization helpers in MyMapUtilities and MyObjects, and of
 * FragmentHandler. They run against a directly constructed GoogleMap and rows inserted by
 * TestData. setUp stores field F with regions r1 and r2, plus a second field with one region. That
 * setup shows the region helpers draw only F's regions, in list order, each polygon matching its
 * deserialized stored points.
 */
package lorrario.Publics;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorrario.RegionPolygonsHolder;
import lorrario.Settings.HelpActivity;
import lorrario.TestData;
import lorrario.Utilities.FragmentHandler;
import lorrario.entities.Field;
import lorrario.entities.Region;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapHelpersTest {
    /**
     * Each test instance gets a fresh map, and drawn polygons and the camera target are read from
     * it directly.
     */
    private final GoogleMap map = new GoogleMap();
    private Field field;

    @Before
    public void setUp() {
        TestData.reset();
        field = TestData.field("F");
        TestData.region(field, "r1", 1, 1);
        TestData.region(field, "r2", 5, 5);
        // This region lies inside F's square, so only its field link keeps it out of F's lists.
        TestData.region(TestData.field("Other"), "x", 3, 3);
    }

    private static void assertDrawn(List<Region> regions, List<Polygon> polygons) {
        assertEquals(regions.size(), polygons.size());
        for (int i = 0; i < regions.size(); i++) {
            // Pairs regions and polygons by index, so the drawing order must follow the region
            // list.
            assertEquals(MyObjects.deserialize(regions.get(i).getPolygon()), polygons.get(i).getPoints());
        }
    }

    @Test
    public void drawTheCurrentFieldDrawsItsPolygonAndCentresTheCamera() {
        Polygon p = MyMapUtilities.drawTheCurrentField(map, field);
        assertEquals(Arrays.asList(p), map.getPolygons());
        assertEquals(MyObjects.deserialize(field.getPolygon()), p.getPoints());
        assertEquals(MyConstants.POLYGON_FILL_COLOR, p.getFillColor());
        // The camera is checked only after the looper runs, so the move is expected as posted
        // work. (5,5) is the centre of the 0..10 square.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(5, 5), map.getCameraTarget());
    }

    @Test
    public void drawAllExistingRegionsDrawsOnlyTheFieldsRegions() {
        List<Region> expected = MyDatabase.listOfRegions(field);
        RegionPolygonsHolder h = MyMapUtilities.drawAllExistingRegions(map, field);
        assertEquals(expected, h.regions);
        assertDrawn(expected, h.polygonsInField);
        assertEquals(h.polygonsInField, map.getPolygons());

        GoogleMap other = new GoogleMap();
        // Excluding the first region leaves only r2, which is sublist 1..2.
        h = MyMapUtilities.drawAllExistingRegionsExceptCurrent(other, field, expected.get(0));
        assertEquals(expected.subList(1, 2), h.regions);
        assertDrawn(h.regions, h.polygonsInField);
        assertEquals(h.polygonsInField, other.getPolygons());
    }

    @Test
    public void centreAndSerializationRoundTrip() {
        // The expected centre is the middle of the bounding box, not the mean of the corners.
        // Latitudes 0..2 give 1 and longitudes 0..10 give 5, while the mean would be about (0.67,
        // 3.33).
        assertEquals(new LatLng(1, 5), MyMapUtilities.getPolygonCenterPoint(
                Arrays.asList(new LatLng(0, 0), new LatLng(0, 10), new LatLng(2, 0))));
        // These values are exact binary fractions, so the round trip can be compared with plain
        // equality.
        List<LatLng> points = Arrays.asList(new LatLng(1.5, -2.25), new LatLng(40.125, 22.5), new LatLng(-3, 7));
        List<Marker> markers = new ArrayList<>();
        for (LatLng p : points) {
            markers.add(new Marker(new ArrayList<Marker>(), p, null, false));
        }
        byte[] bytes = MyObjects.serialize(markers);
        assertEquals(points, MyObjects.deserialize(bytes));
        // The same bytes also decode to one {lat, lng} pair per marker, in marker order.
        assertArrayEquals(new double[][]{{1.5, -2.25}, {40.125, 22.5}, {-3, 7}}, MyObjects.deserializeToDoubleArrays(bytes));
    }

    @Test
    public void openListWithFieldsTogglesTheFragment() {
        AppCompatActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // The first call adds the fragment with one back stack entry. The second call pops that
        // entry instead of adding, so neither fragment ends up added.
        FragmentHandler.openListWithFields(activity, fragment, android.R.id.content);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isAdded());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        Fragment second = new Fragment();
        FragmentHandler.openListWithFields(activity, second, android.R.id.content);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(fragment.isAdded() || second.isAdded());
    }
}
