/*
 * Maps Notes objects to and from the NOTES table. The column order id, name, fieldId, regionID is
 * shared by Properties, the CREATE TABLE text, the bindValues parameters 1 to 4 and the readEntity
 * cursor offsets. Unlike the other two DAOs, it keeps its DaoSession and hands it to every note
 * passed to attachEntity, which is what lets a Notes object delete, update or refresh itself. Only
 * the two-argument constructor stores that session.
 */
package lorrario.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table NOTES.
 */
public class NotesDao extends AbstractDao<Notes, Long> {

    public static final String TABLENAME = "NOTES";

    /**
     * Properties of entity Notes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * FIELD_ID and REGION_ID hold plain row ids of FIELD and REGION; they are not declared as
         * relations.
         */
        public final static Property FieldId = new Property(2, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property RegionID = new Property(3, Long.class, "regionID", false, "REGION_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null, and
     * notes stay detached.
     */
    private DaoSession daoSession;

    public NotesDao(DaoConfig config) {
        super(config);
    }

    public NotesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'FIELD_ID' INTEGER," + // 2: fieldId
                "'REGION_ID' INTEGER);"); // 3: regionID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTES'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Notes entity) {
        // Clearing the bindings makes every null property below end up as NULL, because those
        // parameters are skipped rather than bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // A note with no field or region stores NULL in that column, and readEntity turns it back
        // into null.
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(3, fieldId);
        }

        Long regionID = entity.getRegionID();
        if (regionID != null) {
            stmt.bindLong(4, regionID);
        }
    }

    @Override
    protected void attachEntity(Notes entity) {
        super.attachEntity(entity);
        // The base attach runs first; then the note learns its session, so its own delete, update
        // and refresh reach this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0. For a cursor whose NOTES columns begin at index 3, _id
        // would come from column 3 and regionID from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notes readEntity(Cursor cursor, int offset) {
        Notes entity = new Notes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // regionID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRegionID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Notes entity, long rowId) {
        // Copies the new row id into the note. A note inserted with a null id, as AddNoteActivity
        // does, can then be updated by id later, as EditNoteActivity does.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notes entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
