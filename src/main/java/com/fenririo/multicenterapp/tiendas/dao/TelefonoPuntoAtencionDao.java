/*
 * Maps TelefonoPuntoAtencion entities to rows of the TELEFONO_PUNTO_ATENCION SQLite table through
 * greenDAO's AbstractDao, which calls bindValues when writing and readKey or readEntity when
 * reading a cursor. Column positions stay aligned everywhere: the Property ordinals 0 to 2, bind
 * indices 1 to 3 and cursor offsets offset+0 to offset+2 all follow the order id, telefono,
 * idpunto_atencion. The DaoSession given at construction is handed to each attached entity.
 * _queryPuntoAtencion_Telefonos lists the phones of one point of attention through one
 * parameterized query that is built on first use and then reused.
 */
package com.fenririo.multicenterapp.tiendas.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.tiendas.entidades.TelefonoPuntoAtencion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "TELEFONO_PUNTO_ATENCION".
*/
public class TelefonoPuntoAtencionDao extends AbstractDao<TelefonoPuntoAtencion, Long> {

    public static final String TABLENAME = "TELEFONO_PUNTO_ATENCION";

    /**
     * Properties of entity TelefonoPuntoAtencion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, a nullable Long key stored in "_id"; a null id lets SQLite pick the key on
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Telefono = new Property(1, String.class, "telefono", false, "TELEFONO");
        /**
         * Primitive long backed by a NOT NULL column, so it is read without a null check.
         */
        public final static Property Idpunto_atencion = new Property(2, long.class, "idpunto_atencion", false, "IDPUNTO_ATENCION");
    };

    /**
     * Kept so attachEntity can pass the session to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call of _queryPuntoAtencion_Telefonos, while holding this DAO's
     * lock.
     */
    private Query<TelefonoPuntoAtencion> puntoAtencion_TelefonosQuery;

    public TelefonoPuntoAtencionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating over an existing table does nothing instead of failing with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TELEFONO_PUNTO_ATENCION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TELEFONO' TEXT," + // 1: telefono
                "'IDPUNTO_ATENCION' INTEGER NOT NULL );"); // 2: idpunto_atencion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TELEFONO_PUNTO_ATENCION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TelefonoPuntoAtencion entity) {
        // The statement is reused across entities; without clearing, a null field would leave the
        // previous entity's value in its slot, whereas a cleared slot writes NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so the INTEGER PRIMARY KEY column takes a new
        // rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String telefono = entity.getTelefono();
        if (telefono != null) {
            stmt.bindString(2, telefono);
        }
        // Bind indices are 1-based, one above the Property ordinal: ordinal 2 binds at 3.
        stmt.bindLong(3, entity.getIdpunto_atencion());
    }

    @Override
    protected void attachEntity(TelefonoPuntoAtencion entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 3 the id is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TelefonoPuntoAtencion readEntity(Cursor cursor, int offset) {
        TelefonoPuntoAtencion entity = new TelefonoPuntoAtencion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // telefono
            cursor.getLong(offset + 2) // idpunto_atencion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TelefonoPuntoAtencion entity, int offset) {
        // Refreshes an existing instance in place rather than building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTelefono(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdpunto_atencion(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TelefonoPuntoAtencion entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowId SQLite returns is the key itself, and it
        // is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TelefonoPuntoAtencion entity) {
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
    
    /** Internal query to resolve the "telefonos" to-many relationship of PuntoAtencion. */
    public List<TelefonoPuntoAtencion> _queryPuntoAtencion_Telefonos(long idpunto_atencion) {
        // The lock only covers the lazy build, so two threads cannot both build and assign the
        // cached query.
        synchronized (this) {
            if (puntoAtencion_TelefonosQuery == null) {
                QueryBuilder<TelefonoPuntoAtencion> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call fills it with setParameter.
                queryBuilder.where(Properties.Idpunto_atencion.eq(null));
                puntoAtencion_TelefonosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // change the query another thread is running.
        Query<TelefonoPuntoAtencion> query = puntoAtencion_TelefonosQuery.forCurrentThread();
        query.setParameter(0, idpunto_atencion);
        return query.list();
    }

}
