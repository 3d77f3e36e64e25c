/*
 * Ties the three table DAOs together. The static helpers create or drop the FLYER, IMAGEN and LINK
 * tables, and OpenHelper creates them when the database file is first made. A DaoMaster instance
 * registers the three DAO classes, so that each DaoSession can take their configs from the shared
 * map. Build a DaoMaster over an open database, then call newSession to reach the DAOs.
 */
package com.fenririo.multicenterapp.publicidad.daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This is handed to SQLiteOpenHelper; raising it makes Android call onUpgrade, which this
     * abstract helper leaves to its subclasses.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true each statement gets IF NOT EXISTS, so a call over tables that
        // already exist does not fail.
        FlyerDao.createTable(db, ifNotExists);
        ImagenDao.createTable(db, ifNotExists);
        LinkDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FlyerDao.dropTable(db, ifExists);
        ImagenDao.dropTable(db, ifExists);
        LinkDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because on a new database file the tables cannot exist yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here gets a DaoConfig in daoConfigMap. DaoSession looks up every
        // config by class, so a class left out here would make that lookup return null.
        registerDaoClass(FlyerDao.class);
        registerDaoClass(ImagenDao.class);
        registerDaoClass(LinkDao.class);
    }
    
    public DaoSession newSession() {
        // The default session uses session scope: within one session, loading a row that was
        // already loaded returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
