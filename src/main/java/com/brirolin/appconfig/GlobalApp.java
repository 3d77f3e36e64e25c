/*
 * Application base class that, on start, copies the bundled database out of assets when none
 * exists, loads configuration values and sets up Google Analytics. When online, it then asks the
 * server for a configuration newer than the local version. If it gets a URL, it downloads the
 * file, overwrites the local database, clears the DAO session cache and reloads values. The
 * instance and analytics objects are kept in static fields for app-wide access.
 */
package com.brirolin.appconfig;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.brirolin.appconfig.bl.ConfiguracionBL;
import com.brirolin.appconfig.bl.DescargaConfig;
import com.brirolin.appconfig.daos.DaoSession;
import com.brirolin.appconfig.rest.ConfigRest;
import com.brirolin.appconfig.rest.RestClientJar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class GlobalApp<T extends ConfiguracionBL> extends Application {
	/**
	 * Set at the start of onCreate; null until the application has been created.
	 */
	private static GlobalApp<?> miApp;

	private static Tracker mTracker;
	private static GoogleAnalytics googleAnalitics;

	private final static Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	private final static boolean GA_IS_DRY_RUN = false;
	private final static int GA_DISPATCH_PERIOD = 30;
	// SharedPreferences keeps its listeners weakly: this field keeps the opt-out listener alive.
	private SharedPreferences.OnSharedPreferenceChangeListener trackingListener;

	protected abstract String getTRACKING_PREF_KEY();

	@Override
	public void onCreate() {
		super.onCreate();
		miApp = this;
		// A failure in these three steps is only printed, so startup and the update check still
		// run. The copy comes first so the database file exists before values load, and analytics
		// setup comes last because it reads the tracker id from the configuration.
		try {
			copiarBaseDatosDesdeAssets(ConfiguracionBL.getDatabasename());
			getConfiguracionBLInstance().instanciarValores();
			initializeGa();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		if(RestClientJar.getInternetState(this)){
			final String auxDir=getExternalFilesDir("").getAbsolutePath()+"/DownloadDataBases";
			
			// Ask the server for a newer configuration database and replace the local one
			new ConfigRest(this){
				@Override
				public void onSuccess(String url) {
					// An empty URL skips the download entirely.
					if(!url.isEmpty()){
						
						(new DescargaConfig(){

							@Override
							public int getTimeOut() {
								return 30000;
							}
							@Override
							protected void onPostExecute(String pathFileDownload) {
								// Leaves the current database untouched when the download reported
								// failure.
								if(failure)return;
								try {
									String path_=getDatabasePath(ConfiguracionBL.getDatabasename()).getParent();
									InputStream is=new FileInputStream(pathFileDownload);
									try {
										Utils.copiarBaseDatos(is, path_, ConfiguracionBL.getDatabasename());
									} finally {
										is.close();
									}
									((DaoSession) getConfiguracionBLInstance().getDao().getSession()).clear();
									// Values are reloaded only after the session cache is cleared,
									// so entities cached from the old file are not reused.
									getConfiguracionBLInstance().instanciarValores();
									// The downloaded copy is deleted only after the copy and
									// reload succeed. If any step throws, the copy is left in the
									// download folder.
									new File(pathFileDownload).delete();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							@Override
							protected void onHadErrorDownloading(String pMessage) {}
						}).execute(url, auxDir, ConfiguracionBL.getDatabasename());
					
					}
				}
				@Override
				protected void onErrorLogico(String codigo,String mensaje) {}
			}.ObtenerConfig(getConfiguracionBLInstance().getVersion());
		}
	}

	/**
	 * Needs the configuration instance ready, since the tracker id comes from it.
	 */
	public void initializeGa(){
		GlobalApp.googleAnalitics = GoogleAnalytics.getInstance(this);
		GlobalApp.mTracker = GlobalApp.googleAnalitics
				.getTracker(getConfiguracionBLInstance().getGAId());
		GlobalApp.googleAnalitics.setDefaultTracker(GlobalApp.mTracker);

		// Provide information needed by Google Analytics for automatic
		// reporting
		GAServiceManager.getInstance()
				.setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
		GlobalApp.googleAnalitics.setDryRun(GA_IS_DRY_RUN);
		GlobalApp.googleAnalitics.getLogger().setLogLevel(GA_LOG_VERBOSITY);

		// Allow users to enable or disable automatic reporting through
		// a shared preference
		SharedPreferences userPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		userPrefs
				.registerOnSharedPreferenceChangeListener(trackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
					@Override
					public void onSharedPreferenceChanged(
							SharedPreferences prefs, String key) {
						// Only the subclass's tracking key matters here. A true value opts the app
						// out, and a missing value reads as false, which keeps tracking on.
						if (key.equals(getTRACKING_PREF_KEY())) {
							GoogleAnalytics.getInstance(getApplicationContext())
									.setAppOptOut(prefs.getBoolean(key, false));
						}
					}
				});
	}

	public abstract T getConfiguracionBLInstance();

	public static GlobalApp<?> getInstance() {
		return miApp;
	}

	/**
	 * @return the mTracker
	 */
	public static Tracker getGaTracker() {
		return GlobalApp.mTracker;
	}

	/**
	 * @return the googleAnalitics
	 */
	public static GoogleAnalytics getGaInstance() {
		return GlobalApp.googleAnalitics;
	}

	/**
	 * Returns early when the database file already exists, so a file replaced by a downloaded
	 * update is not overwritten by the bundled asset on later starts.
	 */
	public void copiarBaseDatosDesdeAssets(String nombreDBAssets)
			throws Exception {
		String path_ = getDatabasePath(nombreDBAssets).getParent();
		File bd = new File(path_ + File.separator + nombreDBAssets);
		if (bd.exists())
			return;
		InputStream is = this.getAssets().open(nombreDBAssets);
		try {
			Utils.copiarBaseDatos(is, path_, nombreDBAssets);
		} finally {
			is.close();
		}
	}
}
