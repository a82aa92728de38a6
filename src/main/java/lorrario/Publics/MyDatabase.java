/*
 * Opens one SQLite database through greenDAO and keeps its connection, session and three DAOs in
 * static fields for the whole app. initDatabase must run before any query. The list methods then
 * filter regions and notes by the id of the field or region that owns them. The two setters look
 * up a single row by name and store it in MyObjects.
 */
package lorrario.Publics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import lorrario.entities.DaoMaster;
import lorrario.entities.DaoSession;
import lorrario.entities.Field;
import lorrario.entities.FieldDao;
import lorrario.entities.Notes;
import lorrario.entities.NotesDao;
import lorrario.entities.Region;
import lorrario.entities.RegionDao;

import java.util.List;

public class MyDatabase {

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    public static SQLiteDatabase db;

    public static FieldDao fieldDao;
    public static RegionDao regionDao;
    public static NotesDao notesDao;

    /**
     * Opens or creates the database named xwrafia-db. Calling it again replaces the static
     * connection, session and DAOs with new ones.
     */
    public static void initDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "xwrafia-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        fieldDao = daoSession.getFieldDao();
        regionDao = daoSession.getRegionDao();
        notesDao = daoSession.getNotesDao();
    }

    public static List<Field> listFields() {
        checkForNulls();
        return fieldDao.loadAll();
    }

    public static List<Region> listOfRegions(Field field) {
        checkForNulls();
        return regionDao.queryBuilder().where(RegionDao.Properties.FieldId.eq(field.getId())).list();
    }

    public static List<Notes> listOfNotesPerField(Field field){
        checkForNulls();
        return notesDao.queryBuilder().where(NotesDao.Properties.FieldId.eq(field.getId())).list();
    }

    public static List<Notes> listOfNotesPerRegion(Region region){
        return notesDao.queryBuilder().where(NotesDao.Properties.RegionID.eq(region.getId())).list();
    }

    // Reinitializes the database if any of the public static references is null.
    private static void checkForNulls() {
        // getFields returns only public fields, so db and the three DAOs are the ones checked.
        // get(null) can read them because they are static.
        for (java.lang.reflect.Field classField : MyDatabase.class.getFields()) {
            try {
                if (classField.get(null) == null) {
                    // Needs MyObjects.applicationContext to be set beforehand. One null field is
                    // enough to reopen everything, so the loop stops at the first one.
                    initDatabase(MyObjects.applicationContext);
                    break;
                }
            } catch (IllegalAccessException e) {
                // public fields are always accessible
            }
        }
    }

    public static void setCurrentFieldByName(String name){
        // Requires initDatabase to have run, since fieldDao is used directly. A name with no
        // matching row sets currentField to null.
        MyObjects.currentField = fieldDao.queryBuilder().where(FieldDao.Properties.Name.eq(name)).unique();
    }

    public static void setCurrentRegionByName(String name){
        MyObjects.currentRegion = regionDao.queryBuilder().where(RegionDao.Properties.Name.eq(name)).unique();
    }
}
