/*
 * Maps Servicio objects, each a key and a name, to the SERVICIO table and back for greenDAO.
 * Unlike HorarioDao and PuntoAtencionDao, it keeps no session and does not override attachEntity,
 * so loaded Servicio objects are not given one.
 */
package com.fenririo.multicenterapp.tiendas.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.tiendas.entidades.Servicio;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SERVICIO".
*/
public class ServicioDao extends AbstractDao<Servicio, Long> {

    public static final String TABLENAME = "SERVICIO";

    /**
     * Properties of entity Servicio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nombre = new Property(1, String.class, "nombre", false, "NOMBRE");
    };


    public ServicioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's rowid alias, so a null id on insert lets SQLite pick the key; NOMBRE may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SERVICIO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NOMBRE' TEXT);"); // 1: nombre
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICIO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Servicio entity) {
        // Clearing is required because null fields are skipped below; a reused statement would
        // otherwise keep the previous entity's name.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Parameter 1 maps to ordinal 0; when the id is null it stays NULL and SQLite assigns the
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(2, nombre);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Servicio readEntity(Cursor cursor, int offset) {
        // isNull turns a SQL NULL into a Java null for both columns.
        Servicio entity = new Servicio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // nombre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Servicio entity, int offset) {
        // Overwrites both fields of a held instance, as when refreshing it from the database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Servicio entity, long rowId) {
        // rowId is the _id SQLite used; inserting with a null id into a table whose highest key is
        // 9 normally gives 10, and that value is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Servicio entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
