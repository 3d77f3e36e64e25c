package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenririo.multicenterapp.publicidad.daos.DaoMaster;
import com.fenririo.multicenterapp.publicidad.daos.DaoSession;

/**
 * Permite crear el ambiente necesario para la creacion de la BD de Promociones.
 *
 */
public class SingletonPromocionesDB {

    /**
     * Define el nombre de la BD para Promociones.
     */
    public static final String NOMBRE_BD = "Promociones.sqlite";

    /**
     * La instancia de la BD de Promociones.
     */
    public static PromocionesDB instancia;

    /**
     * Obtiene la instancia de la BD Promociones.
     *
     * @param contexto El contexto sobre el cual se quiere crear la instancia.
     * @return La instancia de la BD Promociones.
     */
    public static PromocionesDB getctsBDInstancia(Context contexto) {
        // The instance is created lazily. Only the first caller's context builds the helper, and
        // later contexts are ignored. The check is not synchronized.
        if (instancia == null)
            instancia = new PromocionesDB(contexto, NOMBRE_BD);
        return instancia;
    }

    /**
     * BD donde se tendran las entidades relacionadas con Promociones.
     *
     */
    public static class PromocionesDB {
        /**
         * Clase encargada de crear las tablas necesarias.
         */
        private PromocionesOpenHelper helper;

        /**
         * Clase que permite acceder a la base de datos en modo escritura.
         */
        private SQLiteDatabase db;

        /**
         * Clase que administra las sesiones para poder acceder a los datos de la BD.
         */
        private DaoMaster daoMaster;

        /**
         * Sesion predeterminada por defecto para poder hacer operaciones en BD.
         */
        private DaoSession defaultDaoSession;

        /**
         * Constructor por defecto.
         *
         * @param contexto El contexto sobre el cual se crean los objetos.
         * @param nombreBD El nombre de la BD.
         */
        public PromocionesDB(Context contexto, String nombreBD) {
            // Inicializamos el helper con la Base de Datos.
            this.helper = new PromocionesOpenHelper(contexto, nombreBD, null);
            // Obtenemos la Base de Datos.
            this.db = helper.getWritableDatabase();
            // Inicializamos el maestro con la BD.
            this.daoMaster = new DaoMaster(this.db);
            // Obtenemos la sesion para poder acceder a los objetos.
            this.defaultDaoSession = this.daoMaster.newSession();
        }

        /**
         * Regenera la sesion predeterminada con la cual se trabaja, para asegurarnos que esta obtendra
         * los datos mas actuales de la BD.
         *
         * @return La sesion regenerada.
         */
        public DaoSession recrearDefaultDaoSession() {
            // This replaces the default session for every holder of the singleton. Sessions handed
            // out earlier keep working but are no longer the default.
            this.defaultDaoSession = this.daoMaster.newSession();
            return this.defaultDaoSession;
        }

        /**
         * Obtiene la sesion predeterminada con la que se trabaja.
         *
         * @return La sesion predeterminada con la que se trabaja.
         */
        public DaoSession getDefaultSession() {
            // Returns the session created at construction until recrearDefaultDaoSession replaces
            // it.
            return this.defaultDaoSession;
        }
    }
}
