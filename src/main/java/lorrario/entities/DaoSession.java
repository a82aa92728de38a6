/*
 * Builds the greenDAO session that owns one DAO each for Field, Region and Notes, all sharing one
 * SQLiteDatabase. The constructor clones each DAO's config from the supplied map and gives each
 * clone an identity scope of the requested type. It then registers the DAOs by entity class so the
 * base session can route entity operations to the right DAO.
 */
package lorrario.entities;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fieldDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig notesDaoConfig;

    private final FieldDao fieldDao;
    private final RegionDao regionDao;
    private final NotesDao notesDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session. The map must hold
        // an entry for each of the three DAO classes, or get returns null and the clone call
        // throws.
        fieldDaoConfig = daoConfigMap.get(FieldDao.class).clone();
        fieldDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        notesDaoConfig = daoConfigMap.get(NotesDao.class).clone();
        notesDaoConfig.initIdentityScope(type);

        fieldDao = new FieldDao(fieldDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        notesDao = new NotesDao(notesDaoConfig, this);

        registerDao(Field.class, fieldDao);
        registerDao(Region.class, regionDao);
        registerDao(Notes.class, notesDao);
    }
    
    /**
     * Empties only the in-memory identity caches of the three DAOs; rows in the database are left
     * as they are.
     */
    public void clear() {
        fieldDaoConfig.getIdentityScope().clear();
        regionDaoConfig.getIdentityScope().clear();
        notesDaoConfig.getIdentityScope().clear();
    }

    public FieldDao getFieldDao() {
        return fieldDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public NotesDao getNotesDao() {
        return notesDao;
    }

}
