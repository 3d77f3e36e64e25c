package com.fenririo.multicenterapp.tiendas.bl;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.negocio.ObjetoBLBase;
import com.fenririo.multicenterapp.tiendas.dao.DaoSession;
import com.fenririo.multicenterapp.tiendas.dao.PuntoAtencionDao;
import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencion;

import java.util.List;

/**
 * Administra las operaciones de BD de los puntos de atencion.
 */
public class PuntoAtencionBL extends ObjetoBLBase<PuntoAtencionDao, DaoSession> {

    public PuntoAtencionBL(Context contexto) {
        super(contexto);
    }

    /**
     * Obtiene todos los puntos de atencion guardados en la BD.
     *
     * @return Lista con los puntos de atencion.
     */
    public List<PuntoAtencion> obtenerTodos() {
        return this.getDefaultDao().loadAll();
    }

    @Override
    protected PuntoAtencionDao getDao(DaoSession session) {
        return session.getPuntoAtencionDao();
    }

    @Override
    public DaoSession getDefaultDaoSession() {
        return SingletonPuntosAtencionDB.getInstancia(this.context).getDefaultSession();
    }

    @Override
    public DaoSession getNewDaoSession() {
        return SingletonPuntosAtencionDB.getInstancia(this.context).recrearDefaultDaoSession();
    }
}
