package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

/**
 * Define la clase base para las operaciones de BD de una entidad.
 *
 * @param <T> El dao con el que se hacen las operaciones en BD.
 * @param <S> La sesion de la BD de la que se obtiene el dao.
 */
public abstract class ObjetoBLBase<T extends AbstractDao<?, ?>, S extends AbstractDaoSession> {

    /**
     * El contexto en el que se creo la capa de negocio.
     */
    protected Context context;

    /**
     * Inicializa la capa de negocio con el contexto de la BD.
     *
     * @param contexto El contexto en el que se creo.
     */
    public ObjetoBLBase(Context contexto) {
        this.context = contexto;
    }

    /**
     * Obtiene el dao de la sesion predeterminada.
     *
     * @return El dao de la sesion predeterminada.
     */
    public T getDefaultDao() {
        return getDao(getDefaultDaoSession());
    }

    /**
     * Obtiene el dao de una sesion nueva, que lee los datos actuales de la BD.
     *
     * @return El dao de la sesion nueva.
     */
    public T getNewDao() {
        return getDao(getNewDaoSession());
    }

    /**
     * Obtiene el dao de la entidad a partir de la sesion especificada.
     *
     * @param session La sesion de la que se obtiene el dao.
     * @return El dao de la entidad.
     */
    protected abstract T getDao(S session);

    /**
     * Obtiene la sesion predeterminada de la BD.
     *
     * @return La sesion predeterminada.
     */
    public abstract S getDefaultDaoSession();

    /**
     * Obtiene una sesion nueva de la BD.
     *
     * @return La sesion nueva.
     */
    public abstract S getNewDaoSession();
}
