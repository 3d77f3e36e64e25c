/*
 * Maps Producto entities to rows of PRODUCTO and back for greenDAO. createTable and dropTable
 * manage the table, bindValues writes an entity's 13 fields into a statement by position, and
 * readKey and the two readEntity methods rebuild them from a cursor. Column order is shared by
 * Properties, the CREATE statement, the bind indices and the cursor offsets, so adding or moving a
 * column means changing all four together.
 */
package com.fenririo.multicenterapp.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.entidades.Producto;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCTO".
 * The product's bitmap is not stored; only the Base64 text in IMAGEN is.
*/
public class ProductoDao extends AbstractDao<Producto, Long> {

    /**
     * Table name; the SQL below writes the same name quoted.
     */
    public static final String TABLENAME = "PRODUCTO";

    /**
     * Properties of entity Producto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in _id; the ordinals match the cursor offsets read
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CodProducto = new Property(1, String.class, "codProducto", false, "COD_PRODUCTO");
        public final static Property DescripcionProducto = new Property(2, String.class, "descripcionProducto", false, "DESCRIPCION_PRODUCTO");
        public final static Property Imagen = new Property(3, String.class, "imagen", false, "IMAGEN");
        public final static Property Precio = new Property(4, String.class, "precio", false, "PRECIO");
        public final static Property Paginacion = new Property(5, Integer.class, "paginacion", false, "PAGINACION");
        public final static Property CodBarra = new Property(6, String.class, "codBarra", false, "COD_BARRA");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property NombreProducto = new Property(8, String.class, "nombreProducto", false, "NOMBRE_PRODUCTO");
        /**
         * Dates are kept as INTEGER epoch milliseconds, and Habilitado as 0 or 1.
         */
        public final static Property FechaInicio = new Property(9, java.util.Date.class, "fechaInicio", false, "FECHA_INICIO");
        public final static Property FechaFin = new Property(10, java.util.Date.class, "fechaFin", false, "FECHA_FIN");
        public final static Property Habilitado = new Property(11, Boolean.class, "habilitado", false, "HABILITADO");
        public final static Property Tipo = new Property(12, Integer.class, "tipo", false, "TIPO");
    };


    /**
     * config comes from DaoSession's per-session clone and carries that session's identity scope.
     */
    public ProductoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the call can run on a database that already has the table; with
        // false that case is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCTO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COD_PRODUCTO' TEXT," + // 1: codProducto
                "'DESCRIPCION_PRODUCTO' TEXT," + // 2: descripcionProducto
                "'IMAGEN' TEXT," + // 3: imagen
                "'PRECIO' TEXT," + // 4: precio
                "'PAGINACION' INTEGER," + // 5: paginacion
                "'COD_BARRA' TEXT," + // 6: codBarra
                "'URL' TEXT," + // 7: url
                "'NOMBRE_PRODUCTO' TEXT," + // 8: nombreProducto
                "'FECHA_INICIO' INTEGER," + // 9: fechaInicio
                "'FECHA_FIN' INTEGER," + // 10: fechaFin
                "'HABILITADO' INTEGER," + // 11: habilitado
                "'TIPO' INTEGER);"); // 12: tipo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS 'PRODUCTO', which does nothing when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCTO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Producto entity) {
        // Clearing first leaves every null field unbound, which SQLite stores as NULL, instead of
        // keeping a value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the rowid on insert.
        if (id != null) {
            // Bind indices are 1-based, one above the Property ordinal: id is ordinal 0 and index
            // 1.
            stmt.bindLong(1, id);
        }
 
        String codProducto = entity.getCodProducto();
        if (codProducto != null) {
            stmt.bindString(2, codProducto);
        }
 
        String descripcionProducto = entity.getDescripcionProducto();
        if (descripcionProducto != null) {
            stmt.bindString(3, descripcionProducto);
        }
 
        String imagen = entity.getImagen();
        if (imagen != null) {
            stmt.bindString(4, imagen);
        }
 
        String precio = entity.getPrecio();
        if (precio != null) {
            stmt.bindString(5, precio);
        }
 
        Integer paginacion = entity.getPaginacion();
        if (paginacion != null) {
            stmt.bindLong(6, paginacion);
        }
 
        String codBarra = entity.getCodBarra();
        if (codBarra != null) {
            stmt.bindString(7, codBarra);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String nombreProducto = entity.getNombreProducto();
        if (nombreProducto != null) {
            stmt.bindString(9, nombreProducto);
        }
 
        java.util.Date fechaInicio = entity.getFechaInicio();
        if (fechaInicio != null) {
            // Stored as getTime() milliseconds; readEntity rebuilds the Date from the same long.
            stmt.bindLong(10, fechaInicio.getTime());
        }
 
        java.util.Date fechaFin = entity.getFechaFin();
        if (fechaFin != null) {
            stmt.bindLong(11, fechaFin.getTime());
        }
 
        Boolean habilitado = entity.getHabilitado();
        if (habilitado != null) {
            // The Boolean becomes 1 or 0, and reading tests the stored short against 0, so true
            // round-trips as 1.
            stmt.bindLong(12, habilitado ? 1L: 0L);
        }
 
        Integer tipo = entity.getTipo();
        if (tipo != null) {
            // Index 13 is the last column, TIPO, matching ordinal 12 in Properties.
            stmt.bindLong(13, tipo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column n is read at
        // offset + n; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Producto readEntity(Cursor cursor, int offset) {
        // Each column is tested for NULL first, so an absent value comes back as null in the
        // wrapper type rather than as a number from the getter.
        Producto entity = new Producto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // codProducto
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descripcionProducto
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imagen
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // precio
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // paginacion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // codBarra
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nombreProducto
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // fechaInicio
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // fechaFin
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // habilitado
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // tipo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Producto entity, int offset) {
        // Fills an existing entity in place with the same offsets as the constructor form; every
        // field is overwritten, so NULL columns set fields back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodProducto(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescripcionProducto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagen(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrecio(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPaginacion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCodBarra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNombreProducto(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFechaInicio(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setFechaFin(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setHabilitado(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setTipo(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Producto entity, long rowId) {
        // Called after an insert with SQLite's row id, which for this table is the _id value, so
        // the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Producto entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO run updates on existing PRODUCTO rows.
        return true;
    }
    
}
