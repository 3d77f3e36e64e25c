package com.fenririo.multicenterapp.tiendas.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencionHorario;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "PUNTO_ATENCION_HORARIO".
 * Join rows without a primary key: idpuntoAtencionHorario points to PUNTO_ATENCION._id and
 * idhorario to HORARIO._id.
*/
public class PuntoAtencionHorarioDao extends AbstractDao<PuntoAtencionHorario, Void> {

    public static final String TABLENAME = "PUNTO_ATENCION_HORARIO";

    /**
     * Properties of entity PuntoAtencionHorario.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property IdpuntoAtencionHorario = new Property(0, long.class, "idpuntoAtencionHorario", false, "IDPUNTO_ATENCION_HORARIO");
        public final static Property Idhorario = new Property(1, long.class, "idhorario", false, "IDHORARIO");
    };

    private Query<PuntoAtencionHorario> puntoAtencion_PuntoAtencionHorarioListQuery;
    private Query<PuntoAtencionHorario> horario_PuntoAtencionHorarioListQuery;

    public PuntoAtencionHorarioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUNTO_ATENCION_HORARIO' (" + //
                "'IDPUNTO_ATENCION_HORARIO' INTEGER NOT NULL ," + // 0: idpuntoAtencionHorario
                "'IDHORARIO' INTEGER NOT NULL );"); // 1: idhorario
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUNTO_ATENCION_HORARIO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PuntoAtencionHorario entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIdpuntoAtencionHorario());
        stmt.bindLong(2, entity.getIdhorario());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public PuntoAtencionHorario readEntity(Cursor cursor, int offset) {
        PuntoAtencionHorario entity = new PuntoAtencionHorario( //
            cursor.getLong(offset + 0), // idpuntoAtencionHorario
            cursor.getLong(offset + 1) // idhorario
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PuntoAtencionHorario entity, int offset) {
        entity.setIdpuntoAtencionHorario(cursor.getLong(offset + 0));
        entity.setIdhorario(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(PuntoAtencionHorario entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(PuntoAtencionHorario entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "puntoAtencionHorarioList" to-many relationship of PuntoAtencion. */
    public List<PuntoAtencionHorario> _queryPuntoAtencion_PuntoAtencionHorarioList(long idpuntoAtencionHorario) {
        synchronized (this) {
            if (puntoAtencion_PuntoAtencionHorarioListQuery == null) {
                QueryBuilder<PuntoAtencionHorario> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdpuntoAtencionHorario.eq(null));
                puntoAtencion_PuntoAtencionHorarioListQuery = queryBuilder.build();
            }
        }
        // The query is built once with a placeholder, and each thread gets its own copy to bind.
        Query<PuntoAtencionHorario> query = puntoAtencion_PuntoAtencionHorarioListQuery.forCurrentThread();
        query.setParameter(0, idpuntoAtencionHorario);
        return query.list();
    }

    /** Internal query to resolve the "puntoAtencionHorarioList" to-many relationship of Horario. */
    public List<PuntoAtencionHorario> _queryHorario_PuntoAtencionHorarioList(long idhorario) {
        synchronized (this) {
            if (horario_PuntoAtencionHorarioListQuery == null) {
                QueryBuilder<PuntoAtencionHorario> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Idhorario.eq(null));
                horario_PuntoAtencionHorarioListQuery = queryBuilder.build();
            }
        }
        Query<PuntoAtencionHorario> query = horario_PuntoAtencionHorarioListQuery.forCurrentThread();
        query.setParameter(0, idhorario);
        return query.list();
    }

}
