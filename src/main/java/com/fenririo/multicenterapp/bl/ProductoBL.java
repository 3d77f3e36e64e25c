/*
 * Wraps the greenDAO ProductoDao to read and write Producto rows: plain loads and saves, a listing
 * by type, and a listing of enabled products whose date range covers today. getDao tells the
 * superclass which DAO to take from a session, and every other method reaches the table through
 * getDefaultDao or getNewDao.
 */
package com.fenririo.multicenterapp.bl;

import android.content.Context;

import com.fenririo.multicenterapp.daos.DaoSession;
import com.fenririo.multicenterapp.daos.ObjetoFenririoBLBase;
import com.fenririo.multicenterapp.daos.ProductoDao;
import com.fenririo.multicenterapp.entidades.Producto;

import java.util.Calendar;
import java.util.List;

public class ProductoBL extends ObjetoFenririoBLBase<ProductoDao> {

    public ProductoBL(Context context) {
        super(context);
    }

    public void reload(Producto producto) {
        // Rereads the entity's fields from its row through the DAO returned by getNewDao rather
        // than getDefaultDao.
        getNewDao().refresh(producto);
    }

    public List<Producto> getAll() {
        return getDefaultDao().loadAll();
    }

    public void insertar(final Producto producto) {
        // insertOrReplace overwrites any row with the same key, so inserting an existing product
        // updates it and insertar behaves exactly like actualizar.
        getDefaultDao().insertOrReplace(producto);
    }

    public Producto obtener(long productoId) {
        // Looks the row up by its SQLite row id; greenDAO returns null when no row matches.
        return getDefaultDao().loadByRowId(productoId);
    }

    public void actualizar(final Producto producto) {
        getDefaultDao().insertOrReplace(producto);
    }

    @Override
    protected ProductoDao getDao(DaoSession session) {
        return session.getProductoDao();
    }

    public List<Producto> getProductos(int pTipo) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.HOUR_OF_DAY, 0);
        // Keeps only products that have a code and the given type, sorted by code.
        return getDefaultDao().queryBuilder().where(
                ProductoDao.Properties.CodProducto.isNotNull(),
                ProductoDao.Properties.Tipo.eq(pTipo)
        ).orderAsc(ProductoDao.Properties.CodProducto).list();

    }

    /**
     * Productos habilitados cuya vigencia incluye el dia actual.
     */
    public List<Producto> getDestacados() {

        // Truncates now to local midnight; HOUR_OF_DAY is set last so the start of the day is
        // reached whether the current time is before or after noon.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.HOUR_OF_DAY, 0);
        // Both bounds compare against that midnight: a product starting at midnight today and
        // ending tomorrow passes, while one starting at noon today is left out until tomorrow,
        // since noon is after the midnight used.
        return getDefaultDao().queryBuilder().where(
                ProductoDao.Properties.CodProducto.isNotNull(),
                ProductoDao.Properties.FechaFin.ge(date.getTime()),
                ProductoDao.Properties.FechaInicio.le(date.getTime()),
                ProductoDao.Properties.Habilitado.eq(true)
        ).orderAsc(ProductoDao.Properties.Id).list();
    }
}
