/*
 * Maps Region objects to and from the REGION table. The column order id, name, polygon, fieldId is
 * shared by Properties, the CREATE TABLE text, the 1-based parameters in bindValues and the cursor
 * offsets in readEntity and readKey, so all four must change together. Unlike NotesDao, it keeps
 * no session, so regions are plain objects that are saved, updated or deleted only through this
 * DAO.
 */
package lorrario.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table REGION.
 */
public class RegionDao extends AbstractDao<Region, Long> {

    public static final String TABLENAME = "REGION";

    /**
     * Properties of entity Region.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Polygon = new Property(2, byte[].class, "polygon", false, "POLYGON");
        /**
         * FieldId is a plain INTEGER column holding the owning field's _id, with no foreign-key
         * constraint in the table definition.
         */
        public final static Property FieldId = new Property(3, Long.class, "fieldId", false, "FIELD_ID");
    };

    public RegionDao(DaoConfig config) {
        super(config);
    }

    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'REGION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'POLYGON' BLOB," + // 2: polygon
                "'FIELD_ID' INTEGER);"); // 3: fieldId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REGION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Region entity) {
        // Clearing removes values left over from the previous region, so any property skipped
        // below because it is null goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // A null polygon is stored as NULL, and readEntity then returns a Region whose getPolygon
        // is null rather than an empty array.
        byte[] polygon = entity.getPolygon();
        if (polygon != null) {
            stmt.bindBlob(3, polygon);
        }

        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(4, fieldId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from column offset + 0, so with offset 0 it is the first column, matching
        // the index in Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Region readEntity(Cursor cursor, int offset) {
        // Builds a new Region from four consecutive columns starting at offset; with offset 4, id
        // through fieldId are columns 4 to 7.
        Region entity = new Region( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // polygon
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // fieldId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        // Same mapping as the constructor form, but written into an existing Region instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPolygon(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setFieldId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Region entity, long rowId) {
        // The row id from the insert becomes the region's id, so the same object can later be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Region entity) {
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
