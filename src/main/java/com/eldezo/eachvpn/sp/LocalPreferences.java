/*
 * Singleton store for this app's local settings, kept in the file named by PREFERENCE_NAME. It
 * offers named getters and setters over fixed keys, each with its own default. All reads and
 * writes pass through BasePreferences, so they work from any process.
 */
package com.eldezo.eachvpn.sp;

import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.google.Purchase;

/**
 * A list of parameters for local device preferences.
 */
public final class LocalPreferences extends BasePreferences {
	static final String PREFERENCE_NAME = "com.eldezo.eachvpn.localPreferences";

	private static final String KEY_USER_NAME = "key_user_name";
	private static final String KEY_USER_PASSWORD = "key_user_password";
	private static final String KEY_ASSET_UPDATE_TIME = "ket_asset_update_time";
	private static final String KEY_GEO_COUNTRY_ISO_CODE = "key_geo_country_iso_code";
	private static final String KEY_FIRST_OPEN = "key_first_open";
	private static final String KEY_UNCOMPLETED_ORDER = "key_uncompleted_order";
	private static final String KEY_UNCOMPLETED_PURCHASE = "key_uncompleted_purchase";
	private static final String KEY_PURCHASE_SIGNATURE = "key_purchase_signature";
	private static final String KEY_NODE_ADMIN = "key_node_admin";
	private static final String KEY_LAST_AB_ORDER_CHECK = "key_last_ab_order_check";


	/**
	 * Holder idiom: the instance is built on the first getInstance call, which needs App's
	 * instance already set because the constructor passes it as the Context.
	 */
	private static class SingletonHolder {
        private static final LocalPreferences INSTANCE = new LocalPreferences();
    }

    public static LocalPreferences getInstance() {
        return SingletonHolder.INSTANCE;
    }

	@Override
	String getPreferenceName() {
		return PREFERENCE_NAME;
	}

	private LocalPreferences() {
		super(App.Companion.getInstance());
	}

	/**
	 * Empty string when nothing is stored; the password, order and country code getters use the
	 * same default.
	 */
	public String getUserName() {
		return getString(KEY_USER_NAME, "");
	}

	public String getUserPassword() {
		return getString(KEY_USER_PASSWORD, "");
	}

	/**
	 * Returns -1 until a time has been stored.
	 */
	public long getAssetUpdateTime() {
		return getLong(KEY_ASSET_UPDATE_TIME, -1);
	}

	public void setAssetUpdateTime(long assetUpdateTime) {
		putLong(KEY_ASSET_UPDATE_TIME, assetUpdateTime);
	}

	public void setUserName(String username) {
		putString(KEY_USER_NAME, username);
	}

	public void setUserPassword(String userpassword) {
		putString(KEY_USER_PASSWORD, userpassword);
	}

	/**
	 * True until markFirstOpenDone stores false; nothing in this class sets it back to true.
	 */
	public boolean isFirstOpen() {
		return getBoolean(KEY_FIRST_OPEN, true);
	}

	public void markFirstOpenDone() {
		putBoolean(KEY_FIRST_OPEN, false);
	}

	public String getUncompletedOrder() {
		return getString(KEY_UNCOMPLETED_ORDER, "");
	}

	public void setUncompletedOrder(String order) {
		putString(KEY_UNCOMPLETED_ORDER, order);
	}

	/**
	 * Stores the purchase's getOriginalJson text and its signature as two separate writes, each
	 * committed on its own in the service process.
	 */
	public void savePurchase(Purchase purchase, String signature) {
		putString(KEY_UNCOMPLETED_PURCHASE, purchase.getOriginalJson());
		putString(KEY_PURCHASE_SIGNATURE, signature);
	}

	/**
	 * False unless setNodeAdmin has stored true.
	 */
	public boolean isNodeAdmin() {
		return getBoolean(KEY_NODE_ADMIN, false);
	}

	public void setNodeAdmin(boolean state) {
		putBoolean(KEY_NODE_ADMIN, state);
	}

	/**
	 * GEO Location status
	 */
	public String getGeoCountryIsoCode(){
		return getString(KEY_GEO_COUNTRY_ISO_CODE,"");
	}

	public void setGeoCountryIsoCode(String geoCountryIsoCode){
		putString(KEY_GEO_COUNTRY_ISO_CODE, geoCountryIsoCode);
	}

	public void setLastAbOrderCheck(String id){
		putString(KEY_LAST_AB_ORDER_CHECK, id);
	}

	/**
	 * Empty string when no id has been stored.
	 */
	public String getLastAbOrderCheck(){
		return getString(KEY_LAST_AB_ORDER_CHECK,"");
	}

}
