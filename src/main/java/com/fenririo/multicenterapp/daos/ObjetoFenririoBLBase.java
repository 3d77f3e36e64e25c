package com.fenririo.multicenterapp.daos;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.negocio.ObjetoBLBase;

import de.greenrobot.dao.AbstractDao;

/**
 * Define la clase base para las operaciones de BD de la base de datos de productos.
 *
 * @param <T> El dao que se quiere usar en BD.
 */
public abstract class ObjetoFenririoBLBase<T extends AbstractDao<?, ?>> extends
        ObjetoBLBase<T, DaoSession> {

    /**
     * Define el nombre de la BD de productos.
     */
    public static final String NOMBRE_BD = "Fenririo.sqlite";

    /**
     * Maestro de la BD, creado con el primer acceso y compartido por todos los objetos de negocio.
     */
    private static DaoMaster daoMaster;

    /**
     * Sesion predeterminada compartida por todos los objetos de negocio.
     */
    private static DaoSession defaultDaoSession;

    /**
     * Inicializa la capa de negocio con el contexto de la BD.
     *
     * @param contexto El contexto en el que se creo.
     */
    public ObjetoFenririoBLBase(Context contexto) {
        super(contexto);
    }

    /**
     * Abre la BD de productos la primera vez, creando sus tablas si no existen.
     */
    private static synchronized DaoMaster getDaoMaster(Context contexto) {
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(contexto, NOMBRE_BD, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
            defaultDaoSession = daoMaster.newSession();
        }
        return daoMaster;
    }

    @Override
    public DaoSession getDefaultDaoSession() {
        getDaoMaster(this.context);
        return defaultDaoSession;
    }

    @Override
    public DaoSession getNewDaoSession() {
        // The new session replaces the shared default one, as in the promotions database.
        defaultDaoSession = getDaoMaster(this.context).newSession();
        return defaultDaoSession;
    }
}
