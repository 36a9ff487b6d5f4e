/*
 * A singleton that wraps one private preferences file. Each setter writes with apply, so the value
 * is visible to this instance at once and saved to disk in the background. Third-party profiles
 * are written under numbered keys by store and read back by read, and loginout clears every key,
 * including those profiles.
 */
package com.lorvaria.userManager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

// The signed-in user (id, login source, profile of the third-party login, bound phone), kept in SharedPreferences.
public class LorvaRiaUserManager {
    /**
     * Login-source codes saved by SetLoginFRrom; NORMAL is also the default when nothing is
     * stored.
     */
    public static final int NORMAL = 0;
    public static final int WX = 1;
    public static final int QQ = 2;
    public static final int WB = 3;

    public static volatile LorvaRiaUserManager instance;
    private final SharedPreferences sp;

    private LorvaRiaUserManager(Application app) {
        sp = app.getSharedPreferences("lorvaria_user", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's Application is used; arguments passed in later calls are ignored.
     */
    public static LorvaRiaUserManager getInstance(Application app) {
        if (instance == null) {
            synchronized (LorvaRiaUserManager.class) {
                if (instance == null) {
                    instance = new LorvaRiaUserManager(app);
                }
            }
        }
        return instance;
    }

    public void storeUserID(int uid) {
        sp.edit().putInt("uid", uid).apply();
    }

    public int getUserId() {
        // -1 means no stored id, which isLogin treats as signed out.
        return sp.getInt("uid", -1);
    }

    public boolean isLogin() {
        return getUserId() != -1;
    }

    public void storeBindphone(int bind) {
        sp.edit().putInt("bindphone", bind).apply();
    }

    public boolean isBind() {
        // Only a stored 1 counts as bound; 0 or any other value counts as not bound.
        return sp.getInt("bindphone", 0) == 1;
    }

    public void SetLoginFRrom(Context context, int from) {
        sp.edit().putInt("from", from).apply();
    }

    public Integer LoginFrom(Context context) {
        return sp.getInt("from", NORMAL);
    }

    public void storeUserName(String name) {
        sp.edit().putString("username", name).apply();
    }

    public String getUserName() {
        return sp.getString("username", "");
    }

    public void StoreWxData(String icon, String name, String openid, String unionid) {
        store("wx", icon, name, openid, unionid);
    }

    public String[] getWxData() {
        return read("wx", 4);
    }

    public void StoreQQData(String icon, String name, String uid, String unionid) {
        store("qq", icon, name, uid, unionid);
    }

    public String[] getQQDate() {
        return read("qq", 4);
    }

    public void StoreWBData(String icon, String name, String uid) {
        store("wb", icon, name, uid);
    }

    public String[] getWBDate() {
        return read("wb", 3);
    }

    public void StoreWxSecret(String secret) {
        sp.edit().putString("secret", secret).apply();
    }

    public void loginout() {
        sp.edit().clear().apply();
    }

    /**
     * Example: store("wx", icon, name, openid, unionid) writes keys wx0 to wx3 through a single
     * apply.
     */
    private void store(String key, String... values) {
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < values.length; i++) {
            editor.putString(key + i, values[i]);
        }
        editor.apply();
    }

    /**
     * Keys that are missing come back as empty strings, so the returned array always has n
     * entries.
     */
    private String[] read(String key, int n) {
        String[] arr = new String[n];
        for (int i = 0; i < n; i++) {
            arr[i] = sp.getString(key + i, "");
        }
        return arr;
    }
}
