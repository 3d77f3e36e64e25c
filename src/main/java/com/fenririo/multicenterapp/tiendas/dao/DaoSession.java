/*
 * Creates one DAO per entity type for a single session. Each DAO gets its own copy of the master's
 * config and its own identity cache, and is registered by entity class. The session's generic
 * insert, load and delete calls find the right DAO through that registration. DAOs that attach
 * entities pass this session on to them, so related rows can be reached.
 */
package com.fenririo.multicenterapp.tiendas.dao;

import android.database.sqlite.SQLiteDatabase;

import com.fenririo.multicenterapp.tiendas.entidades.Horario;
import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencion;
import com.fenririo.multicenterapp.tiendas.entidades.PuntoAtencionHorario;
import com.fenririo.multicenterapp.tiendas.entidades.Servicio;
import com.fenririo.multicenterapp.tiendas.entidades.ServicioPuntoAtencion;
import com.fenririo.multicenterapp.tiendas.entidades.TelefonoPuntoAtencion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Set once in the constructor, so each getter returns the same DAO for the whole life of the
     * session.
     */
    private final PuntoAtencionDao puntoAtencionDao;
    private final HorarioDao horarioDao;
    private final PuntoAtencionHorarioDao puntoAtencionHorarioDao;
    private final ServicioDao servicioDao;
    private final ServicioPuntoAtencionDao servicioPuntoAtencionDao;
    private final TelefonoPuntoAtencionDao telefonoPuntoAtencionDao;

    /**
     * type sets the caching: with IdentityScopeType.Session, a key loaded twice returns the same
     * object.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session a config of its own, and initIdentityScope adds a fresh cache
        // to that copy, so two sessions from one DaoMaster never share cached entities. A class
        // missing from the map makes get return null, and then clone throws NullPointerException.
        DaoConfig puntoAtencionDaoConfig = daoConfigMap.get(PuntoAtencionDao.class).clone();
        puntoAtencionDaoConfig.initIdentityScope(type);

        DaoConfig horarioDaoConfig = daoConfigMap.get(HorarioDao.class).clone();
        horarioDaoConfig.initIdentityScope(type);

        DaoConfig puntoAtencionHorarioDaoConfig = daoConfigMap.get(PuntoAtencionHorarioDao.class).clone();
        puntoAtencionHorarioDaoConfig.initIdentityScope(type);

        DaoConfig servicioDaoConfig = daoConfigMap.get(ServicioDao.class).clone();
        servicioDaoConfig.initIdentityScope(type);

        DaoConfig servicioPuntoAtencionDaoConfig = daoConfigMap.get(ServicioPuntoAtencionDao.class).clone();
        servicioPuntoAtencionDaoConfig.initIdentityScope(type);

        DaoConfig telefonoPuntoAtencionDaoConfig = daoConfigMap.get(TelefonoPuntoAtencionDao.class).clone();
        telefonoPuntoAtencionDaoConfig.initIdentityScope(type);

        puntoAtencionDao = new PuntoAtencionDao(puntoAtencionDaoConfig, this);
        horarioDao = new HorarioDao(horarioDaoConfig, this);
        puntoAtencionHorarioDao = new PuntoAtencionHorarioDao(puntoAtencionHorarioDaoConfig, this);
        servicioDao = new ServicioDao(servicioDaoConfig, this);
        servicioPuntoAtencionDao = new ServicioPuntoAtencionDao(servicioPuntoAtencionDaoConfig, this);
        telefonoPuntoAtencionDao = new TelefonoPuntoAtencionDao(telefonoPuntoAtencionDaoConfig, this);

        // The key is the entity class; the session's generic methods look up the DAO by the
        // entity's class, so an entity type left out here can't be saved through them.
        registerDao(PuntoAtencion.class, puntoAtencionDao);
        registerDao(Horario.class, horarioDao);
        registerDao(PuntoAtencionHorario.class, puntoAtencionHorarioDao);
        registerDao(Servicio.class, servicioDao);
        registerDao(ServicioPuntoAtencion.class, servicioPuntoAtencionDao);
        registerDao(TelefonoPuntoAtencion.class, telefonoPuntoAtencionDao);
    }
    
    public PuntoAtencionDao getPuntoAtencionDao() {
        return puntoAtencionDao;
    }

    public HorarioDao getHorarioDao() {
        return horarioDao;
    }

    public PuntoAtencionHorarioDao getPuntoAtencionHorarioDao() {
        return puntoAtencionHorarioDao;
    }

    public ServicioDao getServicioDao() {
        return servicioDao;
    }

    public ServicioPuntoAtencionDao getServicioPuntoAtencionDao() {
        return servicioPuntoAtencionDao;
    }

    public TelefonoPuntoAtencionDao getTelefonoPuntoAtencionDao() {
        return telefonoPuntoAtencionDao;
    }

}
