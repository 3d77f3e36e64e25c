/*
 * Maps Link objects to rows of the LINK table: an id, an ID_FLYER value and a url. Properties,
 * createTable, bindValues and both readEntity forms use one column order, and statement parameters
 * run one higher than property indexes. Every field is an object, so each may be null and is
 * stored as NULL.
 */
package com.fenririo.multicenterapp.publicidad.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenririo.multicenterapp.publicidad.entidades.Link;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LINK".
*/
public class LinkDao extends AbstractDao<Link, Long> {

    /**
     * The table name for queries; createTable and dropTable spell it out again in their SQL.
     */
    public static final String TABLENAME = "LINK";

    /**
     * Properties of entity Link.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdFlyer = new Property(1, Long.class, "idFlyer", false, "ID_FLYER");
        /**
         * Url is index 2, so readEntity reads it at offset + 2 and bindValues binds it as
         * parameter 3.
         */
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    };


    public LinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID_FLYER has no foreign key here, so removing a FLYER row does not remove its LINK rows.
        db.execSQL("CREATE TABLE " + constraint + "'LINK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_FLYER' INTEGER," + // 1: idFlyer
                "'URL' TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LINK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Link entity) {
        // Clears the previous row's values, so a null field below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so on insert SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        Long idFlyer = entity.getIdFlyer();
        if (idFlyer != null) {
            stmt.bindLong(2, idFlyer);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Link readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward; for example, with offset 4, the url comes from
        // column 6.
        Link entity = new Link( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idFlyer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Link entity, int offset) {
        // Fills an existing Link from the row, with the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdFlyer(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Link entity, long rowId) {
        // Sets the rowid that SQLite assigned on the entity, so later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Link entity) {
        // Returns null for a null entity and also for a Link that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because Link has setters, so its fields can be written in place.
        return true;
    }
    
}
