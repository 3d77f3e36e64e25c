/*
 * Maps Flyer objects to rows of the FLYER table and back. The fourteen columns keep one order in
 * Properties, createTable, bindValues and both readEntity forms, so all four must change together.
 * Nullable fields go to and from NULL, booleans are stored as 1 or 0, and dates are stored as
 * numbers. Each Flyer passed to attachEntity also gets the session that built this DAO.
 */
package com.fenririo.multicenterapp.publicidad.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.publicidad.entidades.Flyer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FLYER".
*/
public class FlyerDao extends AbstractDao<Flyer, Long> {

    /**
     * The table name for queries; createTable and dropTable spell the same name out in their SQL.
     */
    public static final String TABLENAME = "FLYER";

    /**
     * Properties of entity Flyer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the property's index, which is also its cursor offset in
         * readEntity, and the last is the column name. Id is the primary key and lives in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Titulo = new Property(1, String.class, "titulo", false, "TITULO");
        public final static Property Descripcion = new Property(2, String.class, "descripcion", false, "DESCRIPCION");
        public final static Property FechaInicio = new Property(3, java.util.Date.class, "fechaInicio", false, "FECHA_INICIO");
        public final static Property FechaExpiracion = new Property(4, java.util.Date.class, "fechaExpiracion", false, "FECHA_EXPIRACION");
        /**
         * The primitive types here (Habilitado, Alto, Leido) match the NOT NULL columns, because
         * these fields have no null value to store.
         */
        public final static Property Habilitado = new Property(5, boolean.class, "habilitado", false, "HABILITADO");
        public final static Property Tipo = new Property(6, Integer.class, "tipo", false, "TIPO");
        public final static Property IdPortada = new Property(7, Long.class, "idPortada", false, "ID_PORTADA");
        public final static Property DirImagenPortada = new Property(8, String.class, "dirImagenPortada", false, "DIR_IMAGEN_PORTADA");
        public final static Property Alto = new Property(9, int.class, "alto", false, "ALTO");
        public final static Property Leido = new Property(10, boolean.class, "leido", false, "LEIDO");
        public final static Property LinkFacebook = new Property(11, String.class, "linkFacebook", false, "LINK_FACEBOOK");
        public final static Property LinkYoutube = new Property(12, String.class, "linkYoutube", false, "LINK_YOUTUBE");
        public final static Property LinkWeb = new Property(13, String.class, "linkWeb", false, "LINK_WEB");
    };

    /**
     * This is the session handed to each Flyer in attachEntity.
     */
    private DaoSession daoSession;


    /**
     * The session goes both to the base class and to the field that attachEntity uses.
     */
    public FlyerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, with ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // 'FLYER' (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as milliseconds, so the date conditions of FlyerBL compare numbers.
        db.execSQL("CREATE TABLE " + constraint + "'FLYER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITULO' TEXT," + // 1: titulo
                "'DESCRIPCION' TEXT," + // 2: descripcion
                "'FECHA_INICIO' INTEGER," + // 3: fechaInicio
                "'FECHA_EXPIRACION' INTEGER," + // 4: fechaExpiracion
                "'HABILITADO' INTEGER NOT NULL ," + // 5: habilitado
                "'TIPO' INTEGER," + // 6: tipo
                "'ID_PORTADA' INTEGER," + // 7: idPortada
                "'DIR_IMAGEN_PORTADA' TEXT," + // 8: dirImagenPortada
                "'ALTO' INTEGER NOT NULL ," + // 9: alto
                "'LEIDO' INTEGER NOT NULL ," + // 10: leido
                "'LINK_FACEBOOK' TEXT," + // 11: linkFacebook
                "'LINK_YOUTUBE' TEXT," + // 12: linkYoutube
                "'LINK_WEB' TEXT);"); // 13: linkWeb
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLYER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Flyer entity) {
        // Clears the previous row's values, so a null field below leaves its parameter unbound,
        // which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so on insert SQLite picks the next rowid, which
            // updateKeyAfterInsert then sets on the entity.
            stmt.bindLong(1, id);
        }
 
        String titulo = entity.getTitulo();
        if (titulo != null) {
            stmt.bindString(2, titulo);
        }
 
        String descripcion = entity.getDescripcion();
        if (descripcion != null) {
            stmt.bindString(3, descripcion);
        }
 
        java.util.Date fechaInicio = entity.getFechaInicio();
        if (fechaInicio != null) {
            // getTime gives the milliseconds, and readEntity turns them back into a Date with new
            // Date.
            stmt.bindLong(4, fechaInicio.getTime());
        }
 
        java.util.Date fechaExpiracion = entity.getFechaExpiracion();
        if (fechaExpiracion != null) {
            stmt.bindLong(5, fechaExpiracion.getTime());
        }
        // Parameter numbers are the property index plus one, because SQLite counts parameters from
        // 1 and Properties counts from 0; Habilitado, index 5, binds to 6.
        stmt.bindLong(6, entity.getHabilitado() ? 1L: 0L);
 
        Integer tipo = entity.getTipo();
        if (tipo != null) {
            stmt.bindLong(7, tipo);
        }
 
        Long idPortada = entity.getIdPortada();
        if (idPortada != null) {
            stmt.bindLong(8, idPortada);
        }
 
        String dirImagenPortada = entity.getDirImagenPortada();
        if (dirImagenPortada != null) {
            stmt.bindString(9, dirImagenPortada);
        }
        // Alto is an int and the column is NOT NULL, so it is bound on every call with no null
        // check.
        stmt.bindLong(10, entity.getAlto());
        stmt.bindLong(11, entity.getLeido() ? 1L: 0L);
 
        String linkFacebook = entity.getLinkFacebook();
        if (linkFacebook != null) {
            stmt.bindString(12, linkFacebook);
        }
 
        String linkYoutube = entity.getLinkYoutube();
        if (linkYoutube != null) {
            stmt.bindString(13, linkYoutube);
        }
 
        String linkWeb = entity.getLinkWeb();
        if (linkWeb != null) {
            stmt.bindString(14, linkWeb);
        }
    }

    @Override
    protected void attachEntity(Flyer entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so its cover image can be resolved.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key of the row that starts at offset, or null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Flyer readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so it can be above 0 when
        // other columns come first. For example, with offset 3, titulo is read from column 4 and
        // linkWeb from column 16.
        Flyer entity = new Flyer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // titulo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descripcion
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // fechaInicio
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // fechaExpiracion
            cursor.getShort(offset + 5) != 0, // habilitado
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // tipo
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // idPortada
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dirImagenPortada
            cursor.getInt(offset + 9), // alto
            cursor.getShort(offset + 10) != 0, // leido
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // linkFacebook
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // linkYoutube
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // linkWeb
        );
        // The new Flyer has no session yet; that comes only through attachEntity.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Flyer entity, int offset) {
        // Overwrites every field of an existing Flyer from the row, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitulo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescripcion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL column gives a null Date, not a Date at zero milliseconds.
        entity.setFechaInicio(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setFechaExpiracion(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        // Only 0 reads back as false; any other stored number gives true.
        entity.setHabilitado(cursor.getShort(offset + 5) != 0);
        entity.setTipo(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIdPortada(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDirImagenPortada(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlto(cursor.getInt(offset + 9));
        entity.setLeido(cursor.getShort(offset + 10) != 0);
        entity.setLinkFacebook(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLinkYoutube(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLinkWeb(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Flyer entity, long rowId) {
        // Sets the rowid that SQLite assigned on the entity, so later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Flyer entity) {
        // Returns null for a null entity, and also for a Flyer not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because Flyer has setters, so its fields can be written in place, as the
        // readEntity form with an entity does.
        return true;
    }
    
}
