/*
 * Hands out the HorarioDao of the shared points-of-service database. getNewDaoSession replaces the
 * singleton's default session, so later getDefaultDao calls from any BL on that database also use
 * the new session.
 */
package com.fenririo.multicenterapp.tiendas.bl;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.negocio.ObjetoBLBase;
import com.fenririo.multicenterapp.tiendas.dao.DaoSession;
import com.fenririo.multicenterapp.tiendas.dao.HorarioDao;

/**
 * Administra las operaciones de BD de los horarios de los puntos de atencion.
 */
public class HorarioBL extends ObjetoBLBase<HorarioDao, DaoSession> {

    public HorarioBL(Context contexto) {
        super(contexto);
    }

    @Override
    protected HorarioDao getDao(DaoSession session) {
        return session.getHorarioDao();
    }

    @Override
    public DaoSession getDefaultDaoSession() {
        return SingletonPuntosAtencionDB.getInstancia(this.context).getDefaultSession();
    }

    @Override
    public DaoSession getNewDaoSession() {
        // Other BLs that call getDefaultDaoSession afterwards get this new session too.
        return SingletonPuntosAtencionDB.getInstancia(this.context).recrearDefaultDaoSession();
    }
}
