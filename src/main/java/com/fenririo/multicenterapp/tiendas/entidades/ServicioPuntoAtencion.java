/*
 * Link row joining a PuntoAtencion and a Servicio by their ids, with lazily resolved to-one
 * references to both. Each getter reloads its target through the DaoSession whenever the stored id
 * differs from the key it last resolved, so changing an id by setter makes the next get fetch the
 * new target. Each to-one setter stores the entity and copies its id in one locked step. delete,
 * update and refresh need a session set through __setDaoSession and throw DaoException otherwise.
 */
package com.fenririo.multicenterapp.tiendas.entidades;

import com.fenririo.multicenterapp.tiendas.dao.DaoSession;
import com.fenririo.multicenterapp.tiendas.dao.ServicioPuntoAtencionDao;

import de.greenrobot.dao.DaoException;

public class ServicioPuntoAtencion {

    /**
     * Both ids are primitives, so an unset one reads as 0 and is still used as a lookup key.
     */
    private long idpunto_atencion;
    private long idservicio;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ServicioPuntoAtencionDao myDao;

    private PuntoAtencion puntoAtencion;
    /**
     * Id the cached puntoAtencion was loaded for; null means nothing has been resolved yet.
     */
    private Long puntoAtencion__resolvedKey;

    private Servicio servicio;
    private Long servicio__resolvedKey;


    public ServicioPuntoAtencion() {
    }

    public ServicioPuntoAtencion(long idpunto_atencion, long idservicio) {
        this.idpunto_atencion = idpunto_atencion;
        this.idservicio = idservicio;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getServicioPuntoAtencionDao() : null;
    }

    public long getIdpunto_atencion() {
        return idpunto_atencion;
    }

    public void setIdpunto_atencion(long idpunto_atencion) {
        this.idpunto_atencion = idpunto_atencion;
    }

    public long getIdservicio() {
        return idservicio;
    }

    public void setIdservicio(long idservicio) {
        this.idservicio = idservicio;
    }

    /** To-one relationship, resolved on first access. */
    public PuntoAtencion getPuntoAtencion() {
        long __key = this.idpunto_atencion;
        // Example: resolved with key 5, then setIdpunto_atencion(7) is called; 5 no longer equals
        // 7, so this call loads row 7 and records 7.
        if (puntoAtencion__resolvedKey == null || !puntoAtencion__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PuntoAtencion puntoAtencionNew = daoSession.getPuntoAtencionDao().load(__key);
            // Object and key are stored together under the lock so other synchronized code sees a
            // matching pair.
            synchronized (this) {
                puntoAtencion = puntoAtencionNew;
            	puntoAtencion__resolvedKey = __key;
            }
        }
        return puntoAtencion;
    }

    public void setPuntoAtencion(PuntoAtencion puntoAtencion) {
        if (puntoAtencion == null) {
            throw new DaoException("To-one property 'idpunto_atencion' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.puntoAtencion = puntoAtencion;
            // getId returns a Long that is unboxed here, so the given entity must already have an
            // id; caching that key means the next get returns this object without a query.
            idpunto_atencion = puntoAtencion.getId();
            puntoAtencion__resolvedKey = idpunto_atencion;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Servicio getServicio() {
        long __key = this.idservicio;
        // Same rule as getPuntoAtencion, keyed by idservicio.
        if (servicio__resolvedKey == null || !servicio__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Servicio servicioNew = daoSession.getServicioDao().load(__key);
            synchronized (this) {
                servicio = servicioNew;
            	servicio__resolvedKey = __key;
            }
        }
        return servicio;
    }

    public void setServicio(Servicio servicio) {
        if (servicio == null) {
            throw new DaoException("To-one property 'idservicio' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.servicio = servicio;
            idservicio = servicio.getId();
            servicio__resolvedKey = idservicio;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until a non-null session is set.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
