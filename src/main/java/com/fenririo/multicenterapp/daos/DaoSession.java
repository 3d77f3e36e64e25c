/*
 * Holds one ProductoDao built from a per-session copy of the master's config, so each session
 * keeps its own identity scope while sharing the database.
 */
package com.fenririo.multicenterapp.daos;

import android.database.sqlite.SQLiteDatabase;

import com.fenririo.multicenterapp.entidades.Producto;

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

    private final ProductoDao productoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() keeps the scope set next from changing the shared config in daoConfigMap; a
        // missing ProductoDao entry fails on this line.
        DaoConfig productoDaoConfig = daoConfigMap.get(ProductoDao.class).clone();
        productoDaoConfig.initIdentityScope(type);

        productoDao = new ProductoDao(productoDaoConfig, this);

        registerDao(Producto.class, productoDao);
    }
    
    public ProductoDao getProductoDao() {
        return productoDao;
    }

}
