/*
 * Stores configuration values as encrypted key/value rows in a local SQLite table and reads them
 * back. The constructor opens the database through greenDAO and keeps the DAO. getValue and
 * setValue encrypt the key with the subclass's getKey and getIv, find the row whose KEY matches,
 * and then decrypt or re-encrypt VALUE. instanciarValores loads the three base settings and then
 * lets the subclass load its own.
 */
package com.brirolin.appconfig.bl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirolin.appconfig.AES128;
import com.brirolin.appconfig.daos.ConfiguracionDao;
import com.brirolin.appconfig.daos.DaoMaster;
import com.brirolin.appconfig.daos.DaoSession;
import com.brirolin.appconfig.entidades.Configuracion;

/**
 * Business Logic para manejo (guardado/recuperado) 
 * de configuraci&oacuten de la aplicaci&oacuten
 */
public abstract class ConfiguracionBL {
	
	/**
	 * These are static, so each new instance replaces the helper, database, master and session
	 * shared by all instances; only dao is per instance.
	 */
	private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DaoMaster.DevOpenHelper  helper;
    private static SQLiteDatabase db;
    private static final String databaseName = "Configuracion.sqlite";
    
    private static final String key_SWConfiguracion	= "key_SWConfiguracion";
    private static final String key_Version			= "key_Version";
    private static final String key_GA_id 			= "key_GA_id";
    
    private String SWConfiguracion = "";
    private String GAId = "";
    private int version = 1;
    
    
    private ConfiguracionDao dao;
    
    public ConfiguracionBL(Context context){
    	helper 		 = new DaoMaster.DevOpenHelper(context, databaseName, null);
    	db 			 = helper.getWritableDatabase();
    	daoMaster 	 = new DaoMaster(db);
    	daoSession 	 = daoMaster.newSession();
    	dao 		 = daoSession.getConfiguracionDao();
    }
    
    
    
    public void instanciarValores() throws Exception{
    	SWConfiguracion = getValue(key_SWConfiguracion);
    	// A stored version that is not a number makes parseInt throw, so the remaining values are
    	// not loaded.
    	version 	= Integer.parseInt(getValue(key_Version));
    	GAId		= getValue(key_GA_id);
    	
    	
    	// Runs after the base values are set, so the subclass hook can read them or call getValue
    	// for its own keys.
    	instanciarValoresNuevos();
    }
    
    protected abstract void instanciarValoresNuevos();

    
    public void setValue(String Key, String Valor){
    	String enKEY;
    	
    	try {
			// Rows are matched by ciphertext, so a lookup finds a row only if encrypting the same
			// trimmed key again gives the stored text.
			enKEY = AES128.encrypt(Key.trim(), getKey(), getIv()).trim();
			Configuracion  c = dao.queryBuilder().where(ConfiguracionDao.Properties.Key.like(enKEY)).build().unique();
			// Only an existing row is updated. With no row for the key nothing is written, and any
			// failure is printed, not thrown.
			if(c != null){
				try {
					c.setValue(AES128.encrypt(Valor, getKey(), getIv()));
					dao.update(c);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }
    
    public String getValue(String Key) throws Exception{
    	
    	String enKEY;
    	
    	try {
			enKEY = AES128.encrypt(Key.trim(), getKey(), getIv()).trim();
			Configuracion  c = dao.queryBuilder().where(ConfiguracionDao.Properties.Key.like(enKEY)).build().unique();
			dao.queryBuilder().build().list().clear();
			if(c != null){
		    	try {
		    		return AES128.decrypt(c.getValue(), getKey(), getIv()).trim();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	
    	// Reached when no row matches or when decrypting fails, so callers cannot tell a missing
    	// key from a value that would not decrypt.
    	throw new Exception("No se ha encontrado uno de los parametros iniciales, reinstale nuevamente la Aplicaci\u00c3\u00b3n");
    }
    
    protected abstract String getKey();
    protected abstract String getIv();
    

	public int getVersion() 					{return version;					}
	public ConfiguracionDao getDao() 			{return dao;						}
	public String getSWConfiguracion() 			{return SWConfiguracion;			}
	public String getGAId() 					{return GAId;						}
	public static String getDatabasename() 		{return databaseName;				}
	public static String getKeySwconfiguracion(){return key_SWConfiguracion;		}

}
