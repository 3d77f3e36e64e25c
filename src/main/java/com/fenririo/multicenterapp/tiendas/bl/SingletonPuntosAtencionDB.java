package com.fenririo.multicenterapp.tiendas.bl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenririo.multicenterapp.rest.ObtenerPuntosMapaRest;
import com.fenririo.multicenterapp.tiendas.dao.DaoMaster;
import com.fenririo.multicenterapp.tiendas.dao.DaoSession;

/**
 * Da acceso a la BD de puntos de atencion, el archivo que ObtenerPuntosMapaRest descarga y copia a
 * la carpeta de bases de datos de la aplicacion.
 */
public class SingletonPuntosAtencionDB {

    /**
     * Define el nombre de la BD de puntos de atencion.
     */
    public static final String NOMBRE_BD = ObtenerPuntosMapaRest.NOMBRE_DB;

    /**
     * La instancia de la BD de puntos de atencion. Al ponerla en null, el siguiente acceso vuelve
     * a abrir el archivo, por ejemplo despues de descargar uno nuevo.
     */
    public static PuntosAtencionDB instancia;

    /**
     * Obtiene la instancia de la BD de puntos de atencion.
     *
     * @param contexto El contexto sobre el cual se quiere crear la instancia.
     * @return La instancia de la BD de puntos de atencion.
     */
    public static PuntosAtencionDB getInstancia(Context contexto) {
        if (instancia == null)
            instancia = new PuntosAtencionDB(contexto, NOMBRE_BD);
        return instancia;
    }

    /**
     * BD donde se tienen los puntos de atencion, sus horarios, servicios y telefonos.
     */
    public static class PuntosAtencionDB {

        private DaoMaster.DevOpenHelper helper;

        private SQLiteDatabase db;

        private DaoMaster daoMaster;

        private DaoSession defaultDaoSession;

        /**
         * Abre la BD con el nombre especificado en la carpeta de bases de datos del contexto. Si
         * el archivo aun no existe, se crea con las tablas vacias.
         *
         * @param contexto El contexto sobre el cual se crean los objetos.
         * @param nombreBD El nombre de la BD.
         */
        public PuntosAtencionDB(Context contexto, String nombreBD) {
            this.helper = new DaoMaster.DevOpenHelper(contexto, nombreBD, null);
            this.db = helper.getWritableDatabase();
            this.daoMaster = new DaoMaster(this.db);
            this.defaultDaoSession = this.daoMaster.newSession();
        }

        /**
         * Regenera la sesion predeterminada, para que lea los datos actuales de la BD.
         *
         * @return La sesion regenerada.
         */
        public DaoSession recrearDefaultDaoSession() {
            this.defaultDaoSession = this.daoMaster.newSession();
            return this.defaultDaoSession;
        }

        /**
         * Obtiene la sesion predeterminada con la que se trabaja.
         *
         * @return La sesion predeterminada.
         */
        public DaoSession getDefaultSession() {
            return this.defaultDaoSession;
        }
    }
}
