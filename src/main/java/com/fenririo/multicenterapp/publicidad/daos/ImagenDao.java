/*
 * Maps Imagen objects to rows of the IMAGEN table: an id, an ID_FLYER value, a position, an image
 * address and a height. The column order is the same in Properties, createTable, bindValues and
 * both readEntity forms, and statement parameters run one higher than property indexes. Only alto
 * is a primitive with a NOT NULL column; the other fields go to and from NULL.
 */
package com.fenririo.multicenterapp.publicidad.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.publicidad.entidades.Imagen;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "IMAGEN".
*/
public class ImagenDao extends AbstractDao<Imagen, Long> {

    /**
     * The table name for queries; createTable and dropTable spell the same name out in their SQL.
     */
    public static final String TABLENAME = "IMAGEN";

    /**
     * Properties of entity Imagen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable declares no foreign key for ID_FLYER, so the link to a FLYER row rests only
         * on the stored number.
         */
        public final static Property IdFlyer = new Property(1, Long.class, "idFlyer", false, "ID_FLYER");
        public final static Property Posicion = new Property(2, Integer.class, "posicion", false, "POSICION");
        public final static Property DireccionImagen = new Property(3, String.class, "direccionImagen", false, "DIRECCION_IMAGEN");
        public final static Property Alto = new Property(4, int.class, "alto", false, "ALTO");
    };


    public ImagenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties indexes, because readEntity reads by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "'IMAGEN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_FLYER' INTEGER," + // 1: idFlyer
                "'POSICION' INTEGER," + // 2: posicion
                "'DIRECCION_IMAGEN' TEXT," + // 3: direccionImagen
                "'ALTO' INTEGER NOT NULL );"); // 4: alto
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'IMAGEN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Imagen entity) {
        // Clears the previous row's values, so a null field below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so on insert SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        Long idFlyer = entity.getIdFlyer();
        if (idFlyer != null) {
            stmt.bindLong(2, idFlyer);
        }
 
        Integer posicion = entity.getPosicion();
        if (posicion != null) {
            stmt.bindLong(3, posicion);
        }
 
        String direccionImagen = entity.getDireccionImagen();
        if (direccionImagen != null) {
            stmt.bindString(4, direccionImagen);
        }
        // Alto is bound on every call, because the column is NOT NULL and the field is an int.
        stmt.bindLong(5, entity.getAlto());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Imagen readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward; for example, with offset 2, DIRECCION_IMAGEN is
        // column 5.
        Imagen entity = new Imagen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idFlyer
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // posicion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // direccionImagen
            cursor.getInt(offset + 4) // alto
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Imagen entity, int offset) {
        // Fills an existing Imagen from the row, with the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdFlyer(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPosicion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDireccionImagen(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlto(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Imagen entity, long rowId) {
        // Sets the rowid that SQLite assigned on the entity, so later updates find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Imagen entity) {
        // Returns null for a null entity and also for an Imagen that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because Imagen has setters, so its fields can be written in place.
        return true;
    }
    
}
