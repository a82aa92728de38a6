/*
 * Plain holder for one NOTES row, which links a named note to a field and a region by their ids.
 * It also has delete, update and refresh methods that act through the NotesDao of the session the
 * note is attached to. NotesDao.attachEntity attaches a note by calling __setDaoSession, which
 * keeps the session and fetches its NotesDao. A note built by hand and never passed through the
 * DAO stays detached, and those three methods then throw DaoException.
 */
package lorrario.entities;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table NOTES (active entity: can delete, update and refresh itself).
 */
public class Notes {

    private Long id;
    private String name;
    /**
     * fieldId and regionID hold the _id values of a FIELD and a REGION row as plain integer
     * columns; the table declares no foreign-key constraint on them.
     */
    private Long fieldId;
    private Long regionID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NotesDao myDao;

    public Notes() {
    }

    public Notes(Long id, String name, Long fieldId, Long regionID) {
        this.id = id;
        this.name = name;
        this.fieldId = fieldId;
        this.regionID = regionID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which leaves the note detached.
        myDao = daoSession != null ? daoSession.getNotesDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public Long getRegionID() {
        return regionID;
    }

    public void setRegionID(Long regionID) {
        this.regionID = regionID;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each active method checks myDao first, so a detached note fails with DaoException rather
        // than a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
