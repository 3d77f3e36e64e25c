package com.brirolin.appconfig.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Single AsyncHttpClient shared by every ClasesRest. Each request goes to url + metodo.
 */
public class RestClientJar {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void allowCircularRedirects() {
		// Redirects followed, relative and circular ones included.
		client.setEnableRedirects(true, true, true);
	}

	public static void setTimeOut(int timeOut) {
		client.setTimeout(timeOut);
	}

	public static void post(Context context, String url, String metodo, Header[] headers, HttpEntity entity,
			String contentType, ResponseHandlerInterface responseHandler) {
		client.post(context, url + metodo, headers, entity, contentType, responseHandler);
	}

	public static void get(String url, String metodo, ResponseHandlerInterface responseHandler) {
		client.get(url + metodo, responseHandler);
	}

	/**
	 * True when any network is connected.
	 */
	public static boolean getInternetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] redes = cm.getAllNetworkInfo();
		if (redes != null) {
			for (NetworkInfo red : redes) {
				if (red != null && red.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the wifi network is connected.
	 */
	public static boolean getWifiInternetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
}
