/*
 * Holds the ConfiguracionDao for one session. It is built from a copy of the DAO configuration
 * that DaoMaster registered and has its own identity scope of loaded entities, which clear()
 * empties.
 */
package com.brirolin.appconfig.daos;

import android.database.sqlite.SQLiteDatabase;

import com.brirolin.appconfig.entidades.Configuracion;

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

    private final DaoConfig configuracionDaoConfig;

    private final ConfiguracionDao configuracionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing one with other
        // sessions from the same master.
        configuracionDaoConfig = daoConfigMap.get(ConfiguracionDao.class).clone();
        configuracionDaoConfig.initIdentityScope(type);

        configuracionDao = new ConfiguracionDao(configuracionDaoConfig, this);

        registerDao(Configuracion.class, configuracionDao);
    }
    
    public void clear() {
        // Drops cached entities, so the next query builds fresh objects from the database.
        configuracionDaoConfig.getIdentityScope().clear();
    }

    public ConfiguracionDao getConfiguracionDao() {
        return configuracionDao;
    }

}
