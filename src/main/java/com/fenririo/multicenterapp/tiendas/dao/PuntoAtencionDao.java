/*
 * Maps PuntoAtencion objects to the PUNTO_ATENCION table and back for greenDAO. The DDL helpers
 * create or drop the table, bindValues fills inserts, and readKey and readEntity read cursor rows.
 * Ordinal n in Properties must match column n of the CREATE statement, bind parameter n+1 and
 * cursor offset+n. Loaded and inserted entities receive the session through attachEntity.
 */
package com.fenririo.multicenterapp.tiendas.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUNTO_ATENCION".
*/
public class PuntoAtencionDao extends AbstractDao<PuntoAtencion, Long> {

    public static final String TABLENAME = "PUNTO_ATENCION";

    /**
     * Properties of entity PuntoAtencion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nombre = new Property(1, String.class, "nombre", false, "NOMBRE");
        public final static Property Direccion = new Property(2, String.class, "direccion", false, "DIRECCION");
        public final static Property Categoria = new Property(3, String.class, "categoria", false, "CATEGORIA");
        /**
         * Latitude and longitude are strings, stored as TEXT and returned unparsed.
         */
        public final static Property Latitud = new Property(4, String.class, "latitud", false, "LATITUD");
        public final static Property Longitud = new Property(5, String.class, "longitud", false, "LONGITUD");
        /**
         * The only primitive property, so it has no null state, and its column is NOT NULL.
         */
        public final static Property Habilitado = new Property(6, boolean.class, "habilitado", false, "HABILITADO");
        public final static Property Id_imagen = new Property(7, Long.class, "id_imagen", false, "ID_IMAGEN");
    };

    /**
     * Kept only to hand to each attached entity.
     */
    private DaoSession daoSession;


    public PuntoAtencionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HABILITADO is the one NOT NULL column, and bindValues always binds it; ID_IMAGEN is a
        // nullable INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'PUNTO_ATENCION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NOMBRE' TEXT," + // 1: nombre
                "'DIRECCION' TEXT," + // 2: direccion
                "'CATEGORIA' TEXT," + // 3: categoria
                "'LATITUD' TEXT," + // 4: latitud
                "'LONGITUD' TEXT," + // 5: longitud
                "'HABILITADO' INTEGER NOT NULL ," + // 6: habilitado
                "'ID_IMAGEN' INTEGER);"); // 7: id_imagen
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUNTO_ATENCION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PuntoAtencion entity) {
        // Clears the parameters from the previous insert; fields skipped below as null would
        // otherwise keep the last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the key as the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(2, nombre);
        }
 
        String direccion = entity.getDireccion();
        if (direccion != null) {
            stmt.bindString(3, direccion);
        }
 
        String categoria = entity.getCategoria();
        if (categoria != null) {
            stmt.bindString(4, categoria);
        }
 
        String latitud = entity.getLatitud();
        if (latitud != null) {
            stmt.bindString(5, latitud);
        }
 
        String longitud = entity.getLongitud();
        if (longitud != null) {
            stmt.bindString(6, longitud);
        }
        // Bound without a null check: true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getHabilitado() ? 1L: 0L);
 
        Long id_imagen = entity.getId_imagen();
        if (id_imagen != null) {
            // Parameter 8 for ordinal 7; a null image id leaves the column NULL.
            stmt.bindLong(8, id_imagen);
        }
    }

    @Override
    protected void attachEntity(PuntoAtencion entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so its schedules, services and phones can be resolved.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block of columns; a NULL gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PuntoAtencion readEntity(Cursor cursor, int offset) {
        // habilitado has no isNull check and is read with getShort != 0, so any nonzero value, for
        // example 2, loads as true, and 0 loads as false.
        PuntoAtencion entity = new PuntoAtencion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nombre
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // direccion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoria
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // latitud
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // longitud
            cursor.getShort(offset + 6) != 0, // habilitado
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // id_imagen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PuntoAtencion entity, int offset) {
        // Refreshes an existing instance in place, using the same column rules as the constructor
        // path, including nonzero meaning true for habilitado.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDireccion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoria(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitud(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitud(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHabilitado(cursor.getShort(offset + 6) != 0);
        entity.setId_imagen(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PuntoAtencion entity, long rowId) {
        // The new rowid is also the _id, so after an insert with a null id the entity holds the
        // key SQLite chose; a rowId of 42 sets the id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PuntoAtencion entity) {
        // Returns null for a null entity, and also for an entity whose id is still null.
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
