package com.fenririo.multicenterapp.publicidad.negocio;

import android.content.Context;

import com.fenririo.multicenterapp.publicidad.daos.DaoSession;
import com.fenririo.multicenterapp.publicidad.daos.FlyerDao;
import com.fenririo.multicenterapp.publicidad.daos.FlyerDao.Properties;
import com.fenririo.multicenterapp.publicidad.entidades.Flyer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Administra las operaciones de BD de los objetos de tipo Flyer.
 *
 */
public class FlyerBL extends ImageBaseL<FlyerDao, Flyer> {

    /**
     * Inicializa FlyerBL con el contexto en el que se creo.
     *
     * @param contexto El contexto que se quiere asignar.
     */
    public FlyerBL(Context contexto) {
        super(contexto);
    }

    /**
     * Actualiza el objeto Java con los datos de la BD.
     *
     * @param flyer El flyer que se quiere actualizar.
     */
    @Override
    public void reload(Flyer flyer) {
        // The refresh goes through getNewDao rather than the default dao, so the reload is not
        // served by the default session.
        this.getNewDao().refresh(flyer);
    }

    /**
     * Indica si el flyer con el id especificado existe en la BD.
     *
     * @param idFlyer El id del flyer.
     * @return <b>true</b> si existe el flyer, <b>false</b> en caso contrario.
     */
    public boolean existe(long idFlyer) {
        return this.getDefaultDao().queryBuilder().where(Properties.Id.eq(idFlyer)).buildCount().count() > 0;
    }

    /**
     * Obtiene todos los flyer guardados en dicha BD.
     *
     * @return Lista con los flyer guardados.
     */
    public List<Flyer> getAll() {
        return this.getDefaultDao().loadAll();
    }

    @Override
    public void insertar(Flyer flyer) {
        Flyer flyerOld;
        // The existing row is read before the replace so that its locally kept cover path can be
        // carried over to the incoming flyer.
        if ( ( flyerOld = this.getDefaultDao().loadByRowId(flyer.getId()) ) != null ) {
            // Especificamos que el flyer no es leido.
            flyer.setLeido(false);
            // The stored cover path is kept only when both cover ids are non-null and equal. If
            // either is null or they differ, the incoming path is written as is.
            if (flyerOld.getIdPortada() != null && flyer.getIdPortada() != null &&
                    flyer.getIdPortada().longValue() == flyerOld.getIdPortada().longValue() )
                // Conservamos la direccion de la imagen de portada en el flyer que ira a BD.
                flyer.setDirImagenPortada(flyerOld.getDirImagenPortada());
        }
        // Agregamos el flyer en BD.
        this.getDefaultDao().insertOrReplace(flyer);
    }

    @Override
    public Flyer obtener(long id) {
        return this.getDefaultDao().loadByRowId(id);
    }

    @Override
    public void actualizar(Flyer entidad) {
        this.getDefaultDao().insertOrReplace(entidad);
    }

    @Override
    protected FlyerDao getDao(DaoSession session) {
        return session.getFlyerDao();
    }

    /**
     * Obtiene el flyer que se debe mostrar en ese intervalo de tiempo.
     *
     * @param intervaloFlyer El intervalo de tiempo del flyer.
     * @return Lista con los flyer que aplican para el intervalo especificado.
     */
    public List<Flyer> getFlyers(int intervaloFlyer) {
        // Obtenemos el tiempo para hoy unicamente.
        Calendar calendar = Calendar.getInstance();
        // HOUR is set first and HOUR_OF_DAY last. Calendar resolves the time from the field set
        // most recently, so this gives midnight in both the morning and the afternoon. With HOUR
        // alone, an afternoon call would give noon.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // A flyer matches only if it starts on or before today's midnight and expires on or after
        // it. For example, a flyer starting today at 10:00 is excluded until tomorrow. Flyers
        // without a cover id never match.
        return this.getDefaultDao().queryBuilder().
                where(Properties.FechaExpiracion.ge(calendar.getTime()),
                        Properties.FechaInicio.le(calendar.getTime()),
                        Properties.Habilitado.eq(true),
                        Properties.Tipo.eq(intervaloFlyer),
                        Properties.IdPortada.isNotNull()).orderAsc(Properties.Id).list();
    }

    /**
     * Obtiene el id de los flyers que estan habilitados para mostrar.
     *
     * @param posFlyer El tipo de flyer.
     * @return Lista con los id de los flyers habilitados.
     */
    public List<Long> getIdFlyersHabilitados(int posFlyer) {
        // Obtenemos el tiempo para hoy unicamente.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // This uses the same filter as getFlyers, so both methods always agree on which flyers
        // count as enabled.
        List<Flyer> flyers = this.getDefaultDao().queryBuilder().
                where(Properties.FechaExpiracion.ge(calendar.getTime()),
                        Properties.FechaInicio.le(calendar.getTime()),
                        Properties.Habilitado.eq(true),
                        Properties.Tipo.eq(posFlyer),
                        Properties.IdPortada.isNotNull()).orderAsc(Properties.Id).list();
        List<Long> idFlyers = new ArrayList<>();
        // Creamos la lista con los id de los flyers.
        for (Flyer flyer: flyers)
            idFlyers.add(flyer.getId());
        // Retornamos la lista con los id de los flyers.
        return idFlyers;
    }

    /**
     * Obtiene el ultimo flyers a mostrar.
     *
     * @param intervaloFlyer El intervalo de tiempo del flyer.
     * @return El ultimo flyer a mostrar.
     */
    public List<Flyer> getUltimoFlyer(int intervaloFlyer) {
        // Obtenemos el tiempo para hoy unicamente.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Returns at most one flyer: the enabled one of this type whose expiry is latest but still
        // before today's midnight, with ties going to the higher id. The cover id is not required
        // here.
        return this.getDefaultDao().queryBuilder().
                where(Properties.Habilitado.eq(true),
                        Properties.FechaExpiracion.lt(calendar.getTime()),
                        Properties.Tipo.eq(intervaloFlyer)).limit(1).
                orderDesc(Properties.FechaExpiracion).orderDesc(Properties.Id).list();
    }

    /**
     * Obtiene el ultimo flyers a mostrar por defecto.
     *
     * @param intervaloFlyer El intervalo de tiempo del flyer.
     * @return El ultimo flyer a mostrar.
     */
    public Flyer getFlyerUltimoDefecto(int intervaloFlyer) {
        // Dates are ignored. The result is the enabled flyer of this type with a cover and the
        // highest id, or null if none exists.
        List<Flyer> flyers =
                this.getDefaultDao().queryBuilder().
                        where(Properties.Habilitado.eq(true),
                                Properties.Tipo.eq(intervaloFlyer),
                                Properties.IdPortada.isNotNull()).orderAsc(Properties.Id).list();
        if (!flyers.isEmpty())
            return flyers.get(flyers.size() - 1);
        return null;
    }

    /**
     * Obtiene un flyers aleatoriamente.
     *
     * @param intervaloFlyer El intervalo de tiempo del flyer.
     * @return Flyer si existe, <b>null</b> en caso contrario.
     */
    public Flyer getFlyerRandom(int intervaloFlyer) {
        // Obtenemos el tiempo para hoy unicamente.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // unique() returns null when no flyer matches. With limit(1) it can never see more than
        // one row.
        return this.getDefaultDao().queryBuilder().
                where(Properties.FechaExpiracion.ge(calendar.getTime()),
                        Properties.FechaInicio.le(calendar.getTime()),
                        Properties.Habilitado.eq(true),
                        Properties.Tipo.eq(intervaloFlyer),
                        Properties.IdPortada.isNotNull()).orderRaw("RANDOM()").limit(1)
                        .unique();
    }
}
