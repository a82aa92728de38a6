/*
 * Tests of MyDatabase's list queries and select-by-name methods, using two fields A and B that
 * hold regions r1, r2 and r3. Results are compared as lists of ids, which checks both which rows
 * come back and their insertion order. The last test nulls a static DAO to check that a list call
 * rebuilds it before querying.
 */
package lorrario.Publics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorrario.TestData;
import lorrario.entities.Field;
import lorrario.entities.Notes;
import lorrario.entities.Region;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
    private Field a, b;
    private Region r1, r2, r3;

    @Before
    public void setUp() {
        TestData.reset();
        a = TestData.field("A");
        b = TestData.field("B");
        r1 = TestData.region(a, "r1", 1, 1);
        r2 = TestData.region(a, "r2", 5, 5);
        r3 = TestData.region(b, "r3", 1, 1);
    }

    private static List<Long> ids(List<?> rows) {
        List<Long> ids = new ArrayList<>();
        for (Object o : rows) {
            // Anything that is not a Field or a Region is cast to Notes, so any other row type
            // would throw ClassCastException.
            ids.add(o instanceof Field ? ((Field) o).getId() : o instanceof Region ? ((Region) o).getId() : ((Notes) o).getId());
        }
        return ids;
    }

    @Test
    public void listsReturnOnlyTheMatchingRows() {
        Notes n1 = TestData.note(r1, "n1"), n2 = TestData.note(r2, "n2"), n3 = TestData.note(r3, "n3");
        assertEquals(Arrays.asList(a.getId(), b.getId()), ids(MyDatabase.listFields()));
        assertEquals(Arrays.asList(r1.getId(), r2.getId()), ids(MyDatabase.listOfRegions(a)));
        assertEquals(Arrays.asList(r3.getId()), ids(MyDatabase.listOfRegions(b)));
        // Notes per field follow the note's field id, so n3, which sits in B's region, is left
        // out.
        assertEquals(Arrays.asList(n1.getId(), n2.getId()), ids(MyDatabase.listOfNotesPerField(a)));
        assertEquals(Arrays.asList(n2.getId()), ids(MyDatabase.listOfNotesPerRegion(r2)));
        assertEquals(Arrays.asList(n3.getId()), ids(MyDatabase.listOfNotesPerRegion(r3)));
    }

    @Test
    public void setCurrentByNameSelectsTheMatchingRowOrNull() {
        MyDatabase.setCurrentFieldByName("B");
        assertEquals(b.getId(), MyObjects.currentField.getId());
        MyDatabase.setCurrentRegionByName("r2");
        assertEquals(r2.getId(), MyObjects.currentRegion.getId());
        // An unknown name sets the selection to null rather than keeping the previous row.
        MyDatabase.setCurrentFieldByName("none");
        assertNull(MyObjects.currentField);
        MyDatabase.setCurrentRegionByName("none");
        assertNull(MyObjects.currentRegion);
    }

    @Test
    public void listCallReopensTheDatabaseWhenADaoIsNull() {
        // Nulling the static DAO simulates a lost handle. The list call must still return the rows
        // and leave a DAO set.
        MyDatabase.fieldDao = null;
        assertEquals(Arrays.asList(a.getId(), b.getId()), ids(MyDatabase.listFields()));
        assertNotNull(MyDatabase.fieldDao);
        MyDatabase.regionDao = null;
        assertEquals(Arrays.asList(r3.getId()), ids(MyDatabase.listOfRegions(b)));
        assertNotNull(MyDatabase.regionDao);
    }
}
