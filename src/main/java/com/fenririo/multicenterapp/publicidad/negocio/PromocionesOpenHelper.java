package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenririo.multicenterapp.publicidad.daos.DaoMaster;

/**
 * Clase encargada de crear las tablas necesarias en BD.
 *
 */
public class PromocionesOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Inicializa PromocionesOpenHelper con el contexto en el que se creo y los parametros necesarios
     * para crear la BD.
     *
     * @param contexto El contexto que se quiere asignar.
     * @param nombre El nombre de la BD.
     * @param factory El factory a utilizar para la BD.
     */
    public PromocionesOpenHelper(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory) {
        super(contexto, nombre, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The log always reports version 1, whatever version DaoMaster actually creates.
        Log.i("greenDAO", "Creating tables for schema version 1");
        // Passing true makes table creation skip tables that already exist.
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Borramos todas las tablas y las volvemos a crear.
        DaoMaster.dropAllTables(db, true);
        // Any version change discards all stored promotions, and the tables are rebuilt empty.
        this.onCreate(db);
    }
}
