/*
 * Carries typed preference reads and writes between processes over a ContentResolver. The
 * client-side static getters send a key, a default and a type code through insert. The provider
 * answers by putting the looked-up value as text after the last separator of the returned Uri,
 * while setters go through update. Both are served from LocalPreferences after checking the
 * service process, which onCreate enters. The type codes are 1 boolean, 2 int, 3 long and 4
 * string, and they must match on both sides.
 */
package com.eldezo.eachvpn.sp;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.core.ServiceProcess;

/**
 * A {@link ContentProvider} based configuration provider. This is for use in the
 * remote process, where IPC is the only way to retrieve information.
 */
public class ConfigProvider extends ContentProvider {
	/**
	 * Authority of this provider, and also the prefix of every Uri that insert returns.
	 */
	public static final Uri contentUri = Uri.parse("content://com.eldezo.eachvpn.config");

	/**
	 * Length of the content URI plus the separator, used to extract the value from a returned URI.
	 */
	private static final int prefixLength = contentUri.toString().length() + 1;

	/**
	 * Keys of the ContentValues that the static methods build and that insert and update read.
	 */
	private static String columnType = "type";
	private static String columnKey = "key";
	private static String columnValue = "value";
	private static String columnHook = "hook";
	private static boolean initialized = false;
	private static Object lock = new Object();
	private static ContentProviderClient client = null;

	/**
	 * Reads travel through insert() because its returned Uri can carry data back. The value is the
	 * text after prefixLength, which is 35 + 1 = 36 characters. A null or empty result falls back
	 * to defValue, and non-numeric text makes parseInt throw.
	 */
	public static int getInt(String key, int defValue) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 2);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, defValue);
		Uri result = insertValues(values);
		if(result == null) return defValue;
		String value = result.toString().substring(ConfigProvider.prefixLength);
		if(TextUtils.isEmpty(value)) return defValue;
		return Integer.parseInt(value);
	}

	/**
	 * Same path as getInt with type 3; returned text that is not a long makes parseLong throw.
	 */
	public static long getLong(String key, long defValue) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 3);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, defValue);
		Uri result = insertValues(values);
		if(result == null) return defValue;
		String value = result.toString().substring(ConfigProvider.prefixLength);
		if(TextUtils.isEmpty(value)) return defValue;
		return Long.parseLong(value);
	}

	/**
	 * Uses the application's resolver, so these statics need App's instance to exist.
	 */
	private static ContentResolver getResolver() {
		return App.Companion.getInstance().getContentResolver();
	}
	
	/**
	 * Any exception from the resolver, such as a failing provider, is printed and yields null,
	 * which the getters turn into their default.
	 */
	private static Uri insertValues(ContentValues values) {
		Uri result = null;
		try {
			result = getResolver().insert(contentUri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * There is no empty check here. An empty stored string comes back as "", and a null on the
	 * provider side comes back as no Uri, so defValue is returned.
	 */
	public static String getString(String key, String defValue) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 4);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, defValue);
		Uri result = insertValues(values);
		if(result == null) return defValue;
		return result.toString().substring(ConfigProvider.prefixLength);
	}
	
	/**
	 * Type 1. Boolean.parseBoolean gives true only for "true", ignoring case, so any other
	 * returned text reads as false rather than as defValue.
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 1);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, defValue);
		Uri result = insertValues(values);
		if(result == null) return defValue;
		return Boolean.parseBoolean(result.toString().substring(ConfigProvider.prefixLength));
	}
	
	/**
	 * Failures are printed and dropped, so a put gives the caller no sign that the value was not
	 * stored.
	 */
	private static void updateValues(ContentValues values) {
		try {
			getResolver().update(contentUri, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes carry the same type codes as reads, and update picks the matching LocalPreferences
	 * setter.
	 */
	public static void putInt(String key, int value) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 2);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, value);
		updateValues(values);
	}
	
	public static void putLong(String key, long value) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 3);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, value);
		updateValues(values);
	}
	
	/**
	 * A null value reaches LocalPreferences.putString as null, which SharedPreferences treats as
	 * removing the key.
	 */
	public static void putString(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 4);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, value);
		updateValues(values);
	}
	
	public static void putBoolean(String key, boolean value) {
		ContentValues values = new ContentValues();
		values.put(ConfigProvider.columnType, 1);
		values.put(ConfigProvider.columnKey, key);
		values.put(ConfigProvider.columnValue, value);
		updateValues(values);
	}

	@Override
	public boolean onCreate() {
		// Android calls onCreate before any insert or update, so enterServiceProcess runs before
		// checkServiceProcess in those methods.
		ServiceProcess.enterServiceProcess();
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ServiceProcess.checkServiceProcess();
		int type = values.getAsInteger(ConfigProvider.columnType);
		String result = "";
		if (type == 1) { // Boolean
			result = "" + LocalPreferences.getInstance().getBoolean(
					values.getAsString(ConfigProvider.columnKey),
					values.getAsBoolean(ConfigProvider.columnValue));
		} else if (type == 4) { // String
			result = LocalPreferences.getInstance().getString(
							values.getAsString(ConfigProvider.columnKey),
							values.getAsString(ConfigProvider.columnValue));
			// Only the string branch can yield null; the other branches always produce text.
			if (result == null) return null;
		} else if (type == 2) { // Int
			result = ""
					+ LocalPreferences.getInstance().getInt(
							values.getAsString(ConfigProvider.columnKey),
							values.getAsInteger(ConfigProvider.columnValue));
		} else if (type == 3) { // Long
			result = ""
					+ LocalPreferences.getInstance().getLong(
							values.getAsString(ConfigProvider.columnKey),
							values.getAsLong(ConfigProvider.columnValue));
		}
		// The "/" separator is the extra character counted in prefixLength.
		return Uri.parse(ConfigProvider.contentUri.toString() + "/" + result);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		ServiceProcess.checkServiceProcess();
		int type = values.getAsInteger(ConfigProvider.columnType);
		if (type == 1) { // Boolean
			LocalPreferences.getInstance().putBoolean(
					values.getAsString(ConfigProvider.columnKey),
					values.getAsBoolean(ConfigProvider.columnValue));
		} else if (type == 4) { // String
			LocalPreferences.getInstance().putString(
					values.getAsString(ConfigProvider.columnKey),
					values.getAsString(ConfigProvider.columnValue));
		} else if (type == 2) { // Int
			LocalPreferences.getInstance().putInt(
					values.getAsString(ConfigProvider.columnKey),
					values.getAsInteger(ConfigProvider.columnValue));
		} else if (type == 3) { // Long
			LocalPreferences.getInstance().putLong(
					values.getAsString(ConfigProvider.columnKey),
					values.getAsLong(ConfigProvider.columnValue));
		}
		// Reports one row for any type code, including codes that no branch handles.
		return 1;
	}

	/**
	 * Reads go through insert, so query, getType and delete do nothing.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
