package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.interfaces.IImagen;

import de.greenrobot.dao.AbstractDao;

/**
 * Define una clase base para operaciones de capa de negocio de entidades que implementan la
 * interface IImagen.
 *
 * @param <DAO> El dao que puede hacer operaciones en dicha entidad.
 * @param <I> La entidad a la que se puede acceder por medio del dao DAO.
 */
public abstract class ImageBaseL<DAO extends AbstractDao<?, ?>, I extends IImagen> extends
        ObjetoPromocionesBLBase<DAO> {

    /**
     * Inicializa la capa de negocio con el contexto en el que se creo.
     *
     * @param contexto El contexto que se quiere asignar.
     */
    public ImageBaseL(Context contexto) {
        // Subclasses share the promotions database sessions from ObjetoPromocionesBLBase. In
        // FlyerBL and ImagenBL, obtener looks up by row id, and both insertar and actualizar end
        // in insert-or-replace. Only FlyerBL.insertar keeps data from the stored row.
        super(contexto);
    }

    /**
     * Actualiza el objeto Java con los datos de la BD.
     *
     * @param entidad La entidad entidad que se quiere actualizar.
     */
    public abstract void reload(I entidad);

    /**
     * Inserta o actualiza una entidad en la BD, de acuerdo a la que ya se tenga.
     *
     * @param entidad La entidad que va a ser guardada o actualizada.
     */
    public abstract void insertar(I entidad);

    /**
     * Obtiene una entidad con el id especificado.
     *
     * @param id Identificador de la entidad.
     * @return La entidad que coincide con el identificador.
     */
    public abstract I obtener(long id);

    /**
     * Actualiza una entidad en la BD.
     *
     * @param entidad La entidad que va a ser actualizada.
     */
    public abstract void actualizar(I entidad);
}
