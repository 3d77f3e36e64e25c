/*
 * Maps pairs of a point id and a service id to the SERVICIO_PUNTO_ATENCION table for greenDAO. The
 * table has no primary key, so the DAO's key type is Void and every key method returns null; rows
 * are reached by query, not by key. _queryPuntoAtencion_PuntoServicios lists the pairs for one
 * point through a query built once and rebound on each call. Attached entities receive this
 * session.
 */
package com.fenririo.multicenterapp.tiendas.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.tiendas.entidades.ServicioPuntoAtencion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "SERVICIO_PUNTO_ATENCION".
 * Join rows without a primary key between PUNTO_ATENCION and SERVICIO.
*/
public class ServicioPuntoAtencionDao extends AbstractDao<ServicioPuntoAtencion, Void> {

    public static final String TABLENAME = "SERVICIO_PUNTO_ATENCION";

    /**
     * Properties of entity ServicioPuntoAtencion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Both properties are primitive long, so neither has a null state.
         */
        public final static Property Idpunto_atencion = new Property(0, long.class, "idpunto_atencion", false, "IDPUNTO_ATENCION");
        public final static Property Idservicio = new Property(1, long.class, "idservicio", false, "IDSERVICIO");
    };

    private DaoSession daoSession;

    private Query<ServicioPuntoAtencion> puntoAtencion_PuntoServiciosQuery;

    public ServicioPuntoAtencionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL and there is no unique constraint, so inserting the same pair
        // twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "'SERVICIO_PUNTO_ATENCION' (" + //
                "'IDPUNTO_ATENCION' INTEGER NOT NULL ," + // 0: idpunto_atencion
                "'IDSERVICIO' INTEGER NOT NULL );"); // 1: idservicio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICIO_PUNTO_ATENCION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ServicioPuntoAtencion entity) {
        // No null checks are needed because both values are longs; every insert binds both
        // parameters.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIdpunto_atencion());
        stmt.bindLong(2, entity.getIdservicio());
    }

    @Override
    protected void attachEntity(ServicioPuntoAtencion entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so its point and service can be resolved.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read; getKey and updateKeyAfterInsert also give
        // null, and rows can't be looked up by key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ServicioPuntoAtencion readEntity(Cursor cursor, int offset) {
        ServicioPuntoAtencion entity = new ServicioPuntoAtencion( //
            cursor.getLong(offset + 0), // idpunto_atencion
            cursor.getLong(offset + 1) // idservicio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServicioPuntoAtencion entity, int offset) {
        // Refreshes both ids of a held instance from the row.
        entity.setIdpunto_atencion(cursor.getLong(offset + 0));
        entity.setIdservicio(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ServicioPuntoAtencion entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ServicioPuntoAtencion entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "PuntoServicios" to-many relationship of PuntoAtencion. */
    public List<ServicioPuntoAtencion> _queryPuntoAtencion_PuntoServicios(long idpunto_atencion) {
        // Builds the query lazily under the DAO's lock, so concurrent first calls create it only
        // once.
        synchronized (this) {
            if (puntoAtencion_PuntoServiciosQuery == null) {
                QueryBuilder<ServicioPuntoAtencion> queryBuilder = queryBuilder();
                // eq(null) leaves parameter 0 open, and each call fills it in.
                queryBuilder.where(Properties.Idpunto_atencion.eq(null));
                puntoAtencion_PuntoServiciosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter can't
        // change a query another thread is running.
        Query<ServicioPuntoAtencion> query = puntoAtencion_PuntoServiciosQuery.forCurrentThread();
        query.setParameter(0, idpunto_atencion);
        // Returns every row for the point, or an empty list when there are none: with rows (5,1),
        // (5,3) and (7,1), an argument of 5 gives the pairs with services 1 and 3.
        return query.list();
    }

}
