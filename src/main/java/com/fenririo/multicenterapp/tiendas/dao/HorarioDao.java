/*
 * Maps Horario objects to rows of the HORARIO table and back for greenDAO. createTable and
 * dropTable issue the DDL, and bindValues fills an insert statement from an entity. readKey and
 * the two readEntity methods rebuild a key or an entity from a cursor row. Column positions must
 * agree everywhere: ordinal n in Properties is column n in the CREATE statement, bind parameter
 * n+1 and cursor offset+n.
 */
package com.fenririo.multicenterapp.tiendas.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.tiendas.entidades.Horario;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HORARIO".
*/
public class HorarioDao extends AbstractDao<Horario, Long> {

    public static final String TABLENAME = "HORARIO";

    /**
     * Properties of entity Horario.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets, and true marks _id as
         * the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Direccion = new Property(1, String.class, "direccion", false, "DIRECCION");
        public final static Property Desde = new Property(2, String.class, "desde", false, "DESDE");
        public final static Property Hasta = new Property(3, String.class, "hasta", false, "HASTA");
        public final static Property Desde1 = new Property(4, String.class, "desde1", false, "DESDE1");
        public final static Property Hasta1 = new Property(5, String.class, "hasta1", false, "HASTA1");
    };

    /**
     * Kept so that attachEntity can give this session to every Horario it attaches.
     */
    private DaoSession daoSession;


    public HorarioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so a row inserted with a null id
        // gets a key chosen by SQLite; all the text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "'HORARIO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DIRECCION' TEXT," + // 1: direccion
                "'DESDE' TEXT," + // 2: desde
                "'HASTA' TEXT," + // 3: hasta
                "'DESDE1' TEXT," + // 4: desde1
                "'HASTA1' TEXT);"); // 5: hasta1
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HORARIO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Horario entity) {
        // The statement is reused across inserts, and null fields below are skipped rather than
        // bound. Without clearing, an entity with a null direccion inserted after one with
        // direccion set would store the earlier value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound and is written as NULL, so SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String direccion = entity.getDireccion();
        if (direccion != null) {
            // Bind parameters count from 1, one above the Property ordinal: direccion is ordinal
            // 1, so it binds as parameter 2.
            stmt.bindString(2, direccion);
        }
 
        String desde = entity.getDesde();
        if (desde != null) {
            stmt.bindString(3, desde);
        }
 
        String hasta = entity.getHasta();
        if (hasta != null) {
            stmt.bindString(4, hasta);
        }
 
        String desde1 = entity.getDesde1();
        if (desde1 != null) {
            stmt.bindString(5, desde1);
        }
 
        String hasta1 = entity.getHasta1();
        if (hasta1 != null) {
            stmt.bindString(6, hasta1);
        }
    }

    @Override
    protected void attachEntity(Horario entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a query that selects other
        // columns first shifts them to the right.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Horario readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a SQL NULL becomes a Java null rather than a
        // value read from it.
        Horario entity = new Horario( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // direccion
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desde
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hasta
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desde1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // hasta1
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Horario entity, int offset) {
        // Overwrites every field of an existing instance from the row, so an object already held
        // can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDireccion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesde(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHasta(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesde1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasta1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Horario entity, long rowId) {
        // rowId equals _id here, since _id is the rowid; the first row inserted into an empty
        // table gets 1, and the entity's id is then set to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Horario entity) {
        // A null entity yields a null key instead of throwing.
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
