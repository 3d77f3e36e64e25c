package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.daos.DaoSession;
import com.fenririo.multicenterapp.publicidad.daos.LinkDao;
import com.fenririo.multicenterapp.publicidad.daos.LinkDao.Properties;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.entidades.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * Administra las operaciones de BD de los objetos de tipo Link.
 *
 */
public class LinkBL extends ObjetoPromocionesBLBase<LinkDao> {

    /**
     * Inicializa LinkBL con el contexto en el que se creo.
     *
     * @param contexto El contexto que se quiere asignar.
     */
    public LinkBL(Context contexto) {
        super(contexto);
    }

    /**
     * Actualiza el objeto Java con los datos de la BD.
     *
     * @param link El link que se quiere actualizar.
     */
    public void reload(Link link) {
        // The refresh goes through getNewDao rather than the default dao.
        this.getNewDao().refresh(link);
    }

    /**
     * An existing row with the same key is overwritten in full.
     */
    public void insertar(Link link) {
        this.getDefaultDao().insertOrReplace(link);
    }

    public Link obtener(long id) {
        return this.getDefaultDao().loadByRowId(id);
    }

    public void actualizar(Link link) {
        this.getDefaultDao().insertOrReplace(link);
    }

    /**
     * Agrega o actualiza los links en BD.
     *
     * @param links Los links que van a ser actualizados o insertados.
     */
    public void insertOrReplaceInTx(List<Link> links) {
        for (Link link : links) {
            Link linkOld;
            linkOld = this.getDefaultDao().queryBuilder().
                    where(Properties.Id.eq(link.getId())).unique();
            if (linkOld == null)
                this.getDefaultDao().insert(link);
            else {
                this.getDefaultDao().update(link);
            }
        }
    }

    /**
     * Elimina los links de BD que ya no son usados.
     *
     * @param flyer Flyer al cual le pertenecen los links.
     * @param links Links que ahora se quieren actualizar en la BD.
     */
    public void eliminar(Flyer flyer, List<Link> links) {
        // Only links of this flyer are candidates for deletion. Links of other flyers stay
        // untouched.
        List<Link> linksOld = this.getDefaultDao().queryBuilder().
                where(Properties.IdFlyer.eq(flyer.getId())).list();
        List<Long> idsEliminar = new ArrayList<Long>();
        for (Link linkOld : linksOld) {
            // contains relies on Link's equals, so which stored links count as kept depends on how
            // that equality is defined.
            if ( !links.contains(linkOld) )
                idsEliminar.add(linkOld.getId());
        }
        // Eliminamos los links que ya no estan en la lista.
        this.getDefaultDao().queryBuilder().where(Properties.Id.in(idsEliminar)).buildDelete().
                executeDeleteWithoutDetachingEntities();
    }

    /**
     * Obtiene todos los links del flyer especificado.
     *
     * @param idFlyer El flyer al que le pertenecen los links.
     * @return Lista con todos los links del flyer.
     */
    public List<Link> getLinks(long idFlyer) {
        // Returns an empty list, not null, when the flyer has no links.
        return this.getDefaultDao().queryBuilder().where(Properties.IdFlyer.eq(idFlyer)).list();
    }

    @Override
    protected LinkDao getDao(DaoSession session) {
        return session.getLinkDao();
    }
}
