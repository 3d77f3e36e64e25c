/*
 * Holds one DAO for each of the three tables for a single session of work. The constructor copies
 * each DAO's config from the DaoMaster's map and gives each copy an identity scope of the
 * requested type. It then builds the three DAOs and registers them by entity class, so the
 * session's generic calls reach the right DAO.
 */
package com.fenririo.multicenterapp.publicidad.daos;

import android.database.sqlite.SQLiteDatabase;

import com.fenririo.multicenterapp.publicidad.entidades.Flyer;
import com.fenririo.multicenterapp.publicidad.entidades.Imagen;
import com.fenririo.multicenterapp.publicidad.entidades.Link;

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

    private final FlyerDao flyerDao;
    private final ImagenDao imagenDao;
    private final LinkDao linkDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set on the next line to this session alone, apart
        // from other sessions of the same DaoMaster.
        DaoConfig flyerDaoConfig = daoConfigMap.get(FlyerDao.class).clone();
        flyerDaoConfig.initIdentityScope(type);

        DaoConfig imagenDaoConfig = daoConfigMap.get(ImagenDao.class).clone();
        imagenDaoConfig.initIdentityScope(type);

        DaoConfig linkDaoConfig = daoConfigMap.get(LinkDao.class).clone();
        linkDaoConfig.initIdentityScope(type);

        flyerDao = new FlyerDao(flyerDaoConfig, this);
        imagenDao = new ImagenDao(imagenDaoConfig, this);
        linkDao = new LinkDao(linkDaoConfig, this);

        // Maps each entity class to its DAO, which the session's insert, load and delete by entity
        // rely on.
        registerDao(Flyer.class, flyerDao);
        registerDao(Imagen.class, imagenDao);
        registerDao(Link.class, linkDao);
    }
    
    public FlyerDao getFlyerDao() {
        return flyerDao;
    }

    public ImagenDao getImagenDao() {
        return imagenDao;
    }

    public LinkDao getLinkDao() {
        return linkDao;
    }

}
