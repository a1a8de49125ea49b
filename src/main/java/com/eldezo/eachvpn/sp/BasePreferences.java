/*
 * Typed get and put for one named SharedPreferences file, with every call routed by process.
 * Inside the service process it uses the file directly; elsewhere it goes through ConfigProvider,
 * whose provider side calls back into LocalPreferences. Subclasses only supply the file name.
 */
package com.eldezo.eachvpn.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldezo.eachvpn.core.ServiceProcess;

/**
 * SharedPreferences wrapper: accessed directly inside the service process,
 * and through {@link ConfigProvider} from any other process.
 */
 abstract class BasePreferences implements PrefsContract {
	private  SharedPreferences prefs = null;

	BasePreferences(Context context) {
		// getPreferenceName is an abstract call made from the constructor, so a subclass must
		// return the name without relying on its own instance fields being initialized.
		prefs = context.getSharedPreferences(getPreferenceName(), Context.MODE_MULTI_PROCESS);
	}

	abstract String getPreferenceName();

	private SharedPreferences getPrefs() {
		return prefs;
	}

	public int getInt(String key, int defaultValue) {
		// In the provider process this check has to select direct access, because
		// ConfigProvider.insert calls these same getters and the other branch would send the
		// request back to the provider.
		if (ServiceProcess.isServiceProcess())
			return getPrefs().getInt(key, defaultValue);
		else
			return ConfigProvider.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		if (ServiceProcess.isServiceProcess())
			return getPrefs().getLong(key, defaultValue);
		else
			return ConfigProvider.getLong(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		if (ServiceProcess.isServiceProcess())
			return getPrefs().getString(key, defaultValue);
		else
			return ConfigProvider.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		if (ServiceProcess.isServiceProcess())
			return getPrefs().getBoolean(key, defaultValue);
		else
			return ConfigProvider.getBoolean(key, defaultValue);
	}

	public void putInt(String key, int value) {
		if (ServiceProcess.isServiceProcess()) {
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putInt(key, value);
			editor.apply();
		} else {
			ConfigProvider.putInt(key, value);
		}
	}

	public void putLong(String key, long value) {
		if (ServiceProcess.isServiceProcess()) {
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putLong(key, value);
			editor.apply();
		} else {
			ConfigProvider.putLong(key, value);
		}
	}

	public void putString(String key, String value) {
		if (ServiceProcess.isServiceProcess()) {
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putString(key, value);
			// Unlike the other setters, strings are written synchronously with commit rather than
			// queued with apply.
			editor.commit();
		} else {
			ConfigProvider.putString(key, value);
		}

	}

	public void putBoolean(String key, boolean value) {
		if (ServiceProcess.isServiceProcess()) {
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putBoolean(key, value);
			editor.apply();
		} else
			ConfigProvider.putBoolean(key, value);
	}
}
