/*
 * Phone number entry belonging to one PuntoAtencion through idpunto_atencion, stored with greenDAO
 * and passed between Android components as a Parcelable. PuntoAtencion writes its telefonos with
 * writeTypedList and reads them back through CREATOR. Only id, telefono and idpunto_atencion cross
 * the parcel; the session, DAO and cached point do not, so a copy rebuilt from a parcel is
 * detached and its getPuntoAtencion, delete, update and refresh throw DaoException until
 * __setDaoSession is called.
 */
package com.fenririo.multicenterapp.tiendas.entidades;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririo.multicenterapp.tiendas.dao.DaoSession;
import com.fenririo.multicenterapp.tiendas.dao.TelefonoPuntoAtencionDao;

import de.greenrobot.dao.DaoException;

public class TelefonoPuntoAtencion implements Parcelable {

    /**
     * Used by Parcel.readTypedList and similar calls to rebuild instances and arrays of the right
     * type.
     */
    public static final Creator<TelefonoPuntoAtencion> CREATOR = new Creator<TelefonoPuntoAtencion>() {
        @Override
        public TelefonoPuntoAtencion createFromParcel(Parcel in) {
            return new TelefonoPuntoAtencion(in);
        }

        @Override
        public TelefonoPuntoAtencion[] newArray(int size) {
            return new TelefonoPuntoAtencion[size];
        }
    };
    private Long id;
    private String telefono;
    /**
     * Foreign key to the owning point; a primitive, so it is 0 until set and is written to the
     * parcel as a long.
     */
    private long idpunto_atencion;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient TelefonoPuntoAtencionDao myDao;

    private PuntoAtencion puntoAtencion;
    /**
     * Key the cached puntoAtencion belongs to; null until the first resolve.
     */
    private Long puntoAtencion__resolvedKey;


    public TelefonoPuntoAtencion() {
    }

    public TelefonoPuntoAtencion(Long id) {
        this.id = id;
    }

    public TelefonoPuntoAtencion(Long id, String telefono, long idpunto_atencion) {
        this.id = id;
        this.telefono = telefono;
        this.idpunto_atencion = idpunto_atencion;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTelefonoPuntoAtencionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public long getIdpunto_atencion() {
        return idpunto_atencion;
    }

    public void setIdpunto_atencion(long idpunto_atencion) {
        this.idpunto_atencion = idpunto_atencion;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PuntoAtencion getPuntoAtencion() {
        long __key = this.idpunto_atencion;
        // A cached point is reused only while its key still equals idpunto_atencion; for example,
        // after setIdpunto_atencion(3) a point resolved for 2 is loaded again for 3.
        if (puntoAtencion__resolvedKey == null || !puntoAtencion__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the store of point and key is synchronized.
            PuntoAtencion puntoAtencionNew = daoSession.getPuntoAtencionDao().load(__key);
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
            // The point must already carry an id, because the Long from getId is unboxed into the
            // long field.
            idpunto_atencion = puntoAtencion.getId();
            puntoAtencion__resolvedKey = idpunto_atencion;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Used by CREATOR; fields left out of the parcel keep their defaults.
     */
    public TelefonoPuntoAtencion(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads id, telefono, idpunto_atencion in the order writeToParcel writes them; reading in
     * another order would shift every later field.
     */
    public void readFromParcel(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        telefono = in.readString();
        idpunto_atencion=in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Field order must stay in step with readFromParcel. id may be null, so it is written as a
        // value.
        dest.writeValue(id);
        dest.writeString(telefono);
        dest.writeLong(idpunto_atencion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
