/*
 * Sets up the schema for the store data. Static helpers create or drop six tables through their
 * DAOs. The OpenHelper subclasses decide what SQLiteOpenHelper does with a new or an older file. A
 * DaoMaster wrapped around an open database registers one config per DAO class, and every session
 * it creates copies those configs. Open the database with a helper, wrap it in a DaoMaster, then
 * call newSession.
 */
package com.fenririo.multicenterapp.tiendas.dao;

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
     * The points database is downloaded whole from the service. A file whose user_version is 0
     * gets onCreate, which with IF NOT EXISTS leaves its tables and rows as they are.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes execSQL throw SQLException, and the
        // remaining creates do not run.
        PuntoAtencionDao.createTable(db, ifNotExists);
        HorarioDao.createTable(db, ifNotExists);
        PuntoAtencionHorarioDao.createTable(db, ifNotExists);
        ServicioDao.createTable(db, ifNotExists);
        ServicioPuntoAtencionDao.createTable(db, ifNotExists);
        TelefonoPuntoAtencionDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; DevOpenHelper passes true.
        PuntoAtencionDao.dropTable(db, ifExists);
        HorarioDao.dropTable(db, ifExists);
        PuntoAtencionHorarioDao.dropTable(db, ifExists);
        ServicioDao.dropTable(db, ifExists);
        ServicioPuntoAtencionDao.dropTable(db, ifExists);
        TelefonoPuntoAtencionDao.dropTable(db, ifExists);
    }

    /**
     * onUpgrade stays abstract here, so each concrete helper must say what happens when the file's
     * stored version is below SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper runs onCreate inside a transaction and stores SCHEMA_VERSION as the
            // file's version only after it returns, so a throw here leaves the version at 0.
            createAllTables(db, true);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drops must come before onCreate, because with IF NOT EXISTS the old tables would
            // otherwise survive unchanged; every row in them is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * registerDaoClass builds the DaoConfig for each class into daoConfigMap, and DaoSession looks
     * up all six, so each class must be registered here.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PuntoAtencionDao.class);
        registerDaoClass(HorarioDao.class);
        registerDaoClass(PuntoAtencionHorarioDao.class);
        registerDaoClass(ServicioDao.class);
        registerDaoClass(ServicioPuntoAtencionDao.class);
        registerDaoClass(TelefonoPuntoAtencionDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns caching off, so loading the same key twice builds two
        // separate objects.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
