package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.daos.DaoSession;
import com.fenririo.multicenterapp.publicidad.daos.ImagenDao;
import com.fenririo.multicenterapp.publicidad.daos.ImagenDao.Properties;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.entidades.Imagen;

import java.util.ArrayList;
import java.util.List;

/**
 * Administra las operaciones de BD de los objetos de tipo Imagen.
 *
 */
public class ImagenBL extends ImageBaseL<ImagenDao, Imagen> {

    /**
     * Inicializa ImagenBL con el contexto en el que se creo.
     *
     * @param contexto El contexto que se quiere asignar.
     */
    public ImagenBL(Context contexto) {
        super(contexto);
    }

    /**
     * Actualiza el objeto Java con los datos de la BD.
     *
     * @param imagen El imagen que se quiere actualizar.
     */
    @Override
    public void reload(Imagen imagen) {
        // The refresh uses getNewDao, not getDefaultDao, so the default session does not answer
        // the reload.
        this.getNewDao().refresh(imagen);
    }

    @Override
    public void insertar(Imagen imagen) {
        this.getDefaultDao().insertOrReplace(imagen);
    }

    @Override
    public Imagen obtener(long id) {
        return this.getDefaultDao().loadByRowId(id);
    }

    @Override
    public void actualizar(Imagen imagen) {
        this.getDefaultDao().insertOrReplace(imagen);
    }

    /**
     * Obtiene las imagenes del flyer que tienen la misma posicion del flyer especificado.
     *
     * @param id El identificador del flyer.
     * @param posicionFlyer La posicion del flyer.
     * @return Lista con las imagenes del flyer especificado que tienen la misma posicion.
     */
    public List<Imagen> getImagenes(long id, int posicionFlyer) {
        // Both filters must match, so an image of the flyer at a different position is left out.
        return this.getDefaultDao().queryBuilder().where(Properties.IdFlyer.eq(id),
                Properties.Posicion.eq(posicionFlyer)).list();
    }

    /**
     * Obtiene una imagen de cualquier flyer aleatoriamente para la posicion especificada.
     *
     * @param posicion La posicion de la imagen.
     * @return La imagen con la posicion especificada de cualquier flyer que este habilitada
     * aleatoriamente.
     */
    public Imagen getImagenRandom(int posicion) {
        FlyerBL flyerBL = new FlyerBL(context);
        // Only images of flyers that getIdFlyersHabilitados returns for type 1 are candidates,
        // whatever posicion is asked for. The result is null when nothing matches.
        return this.getDefaultDao().queryBuilder().where(Properties.Posicion.eq(posicion),
                Properties.IdFlyer.in(flyerBL.getIdFlyersHabilitados(1))).orderRaw("RANDOM()").limit(1)
                .unique();
    }

    /**
     * Agrega o actualiza las imagenes en BD.
     *
     * @param imagenes Las imagenes que van a ser actualizadas o insertadas.
     */
    public void insertOrReplaceInTx(List<Imagen> imagenes) {
        // Each image is looked up by id. A new id is inserted whole. For an existing row, only
        // posicion is taken from the incoming image, and every other stored field keeps its value.
        for (Imagen imagen: imagenes) {
            Imagen imagenOld;
            imagenOld = this.getDefaultDao().queryBuilder().
                    where(Properties.Id.eq(imagen.getId())).unique();
            if (imagenOld == null)
                this.getDefaultDao().insert(imagen);
            else {
                imagenOld.setPosicion(imagen.getPosicion());
                this.getDefaultDao().update(imagenOld);
            }
        }
    }

    /**
     * Elimina las imagenes del flyer especificado diferentes a las imagenes de la lista.
     *
     * @param flyer Flyer al que le pertenecen las imagenes.
     * @param imagenes La lista con las imagenes que se quieren guardar.
     */
    public void eliminar(Flyer flyer, List<Imagen> imagenes) {
        // Only images of this flyer are candidates for deletion. Images of other flyers are never
        // touched.
        List<Imagen> imagenesOld = this.getDefaultDao().queryBuilder().
                where(Properties.IdFlyer.eq(flyer.getId())).list();
        List<Long> idsEliminar = new ArrayList<Long>();
        for (Imagen imagenOld : imagenesOld) {
            // contains relies on Imagen's equals, so which stored images count as kept depends on
            // how that equality is defined.
            if ( !imagenes.contains(imagenOld) )
                idsEliminar.add(imagenOld.getId());
        }
        // Eliminamos las imagenes que ya no estan en la lista.
        this.getDefaultDao().queryBuilder().where(Properties.Id.in(idsEliminar)).buildDelete().
                executeDeleteWithoutDetachingEntities();
    }

    @Override
    protected ImagenDao getDao(DaoSession session) {
        return session.getImagenDao();
    }
}
