package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.daos.DaoSession;

import de.greenrobot.dao.AbstractDao;

/**
 * Define la clase base para las operaciones de BD, de la base de datos de Promociones.
 *
 * @param <T> El objeto/dao que se quiere modificar en BD.
 */
public abstract class ObjetoPromocionesBLBase<T extends AbstractDao<?, ?>>  extends
        ObjetoBLBase<T, DaoSession> {

    /**
     * Inicializa la capa de negocio con el contexto de la BD.
     *
     * @param contexto El contexto en el que se creo.
     */
    public ObjetoPromocionesBLBase(Context contexto) {
        super(contexto);
    }

    @Override
    public DaoSession getDefaultDaoSession() {
        // Every BL object on the promotions database shares this one session through the
        // singleton.
        return SingletonPromocionesDB.getctsBDInstancia(this.context).getDefaultSession();
    }

    @Override
    public DaoSession getNewDaoSession() {
        // This replaces the shared default session, so later getDefaultDaoSession calls from any
        // BL object return the new one.
        return SingletonPromocionesDB.getctsBDInstancia(this.context).recrearDefaultDaoSession();
    }


}
