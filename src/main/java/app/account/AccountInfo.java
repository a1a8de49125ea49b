/*
 * Keeps the signed-in account in one lazily created instance whose uid and token start from
 * LocalPreferences, and whose setters write them back there. The uid also serves as the preference
 * key for a per-user LocalConfig kept as JSON. Balance is held two ways: balanceInfo, which
 * updateBalance replaces wholesale, and balance with balanceVersion, which parseBalance changes
 * only when the server version grows. Both balance methods are synchronized on the instance.
 */
package app.account;

import android.text.TextUtils;

import com.eldezo.eachvpn.gsonbean.LocalConfig;
import com.eldezo.eachvpn.sp.LocalPreferences;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vpnclient.Balance;
import vpnclient.UserInfo;

public class AccountInfo {
    /** 用户名 */
    public String uid;
    /** 用户密码 */
    public String token;
    /** 用户昵称 */
    public String nickname;
    /** 用户余额 */
    public UserBalance balanceInfo = new UserBalance();
    /** 余额版本 */
    public long balanceVersion;
    /** 余额 */
    public long balance;
    /** 会话状态 */
    public int sessionState = -1;
    /** 会话信息 */
    public String sessionInfo = "";

    /**
     * The holder class initializes on the first getInstance call, so the instance and its
     * preference reads are created then, once, under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static final AccountInfo INSTANCE = new AccountInfo();
    }

    private AccountInfo() { uid = LocalPreferences.getInstance().getUserName(); token = LocalPreferences.getInstance().getUserPassword(); }

    public static AccountInfo getInstance() { return SingletonHolder.INSTANCE; }

    /**
     * Builds a new object on each call, parsed from the JSON stored under the current uid, or a
     * default LocalConfig when nothing is stored, so edits persist only through saveLocalConfig.
     */
    public LocalConfig getLocalConfig() {
        LocalConfig localConfig;
        String json = LocalPreferences.getInstance().getString(getUid(), "");
        if (!TextUtils.isEmpty(json)) {
            localConfig = new Gson().fromJson(json, LocalConfig.class);
        } else {
            localConfig = new LocalConfig();
        }
        return localConfig;
    }

    public void saveLocalConfig(LocalConfig localConfig) {
        LocalPreferences.getInstance().putString(getUid(), new Gson().toJson(localConfig));
    }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public synchronized void updateBalance(Balance balance) { balanceInfo = UserBalance.Companion.fromBalance(balance); }

    public void updateUserInfo(UserInfo userInfo) { nickname = userInfo.getNickname(); }

    public String getUid() { return uid; }

    public void setToken(String token) {
        this.token = token;
        LocalPreferences.getInstance().setUserPassword(token);
        // Clearing the token puts sessionState and sessionInfo back to their starting values, -1
        // and empty.
        if (TextUtils.isEmpty(token)) {
            sessionState = -1;
            sessionInfo = "";
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
        LocalPreferences.getInstance().setUserName(uid);
    }

    public synchronized void parseBalance(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A reply with a non-empty error is skipped, and a missing data object throws
            // JSONException, caught below, so neither changes the fields.
            if (TextUtils.isEmpty(object.optString("error", ""))) {
                JSONObject data = object.getJSONObject("data");
                long balanceValue = data.optLong("balance", 0);
                // A missing balanceversion reads as 0, which never beats the starting version of
                // 0. With current version 3, an incoming 2 or 3 is ignored and only 4 or higher
                // replaces balance.
                long version = data.optLong("balanceversion", 0);
                // 只接受比当前更新的余额版本
                if (version > balanceVersion) {
                    balanceVersion = version;
                    balance = balanceValue;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
