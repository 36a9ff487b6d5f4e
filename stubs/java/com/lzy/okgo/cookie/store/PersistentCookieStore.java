// Stand-in for OkGo 2's PersistentCookieStore: cookies per host in SharedPreferences, so they outlive restarts.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> hosts = new HashMap<>();

    public PersistentCookieStore() {
        // Cookies are kept as one JSON array per host. The real store serializes each cookie
        // separately, so one store cannot read what the other saved.
        prefs = OkGo.getContext().getSharedPreferences("okgo_cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Map<String, Cookie> cookies = new LinkedHashMap<>();
            try {
                JSONArray array = new JSONArray((String) entry.getValue());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Cookie.Builder b = new Cookie.Builder().name(o.getString("name"))
                            .value(o.getString("value")).path(o.getString("path"));
                    if (o.getBoolean("hostOnly")) {
                        b.hostOnlyDomain(o.getString("domain"));
                    } else {
                        b.domain(o.getString("domain"));
                    }
                    if (o.getBoolean("persistent")) {
                        b.expiresAt(o.getLong("expiresAt"));
                    }
                    if (o.getBoolean("secure")) {
                        b.secure();
                    }
                    if (o.getBoolean("httpOnly")) {
                        b.httpOnly();
                    }
                    Cookie cookie = b.build();
                    cookies.put(key(cookie), cookie);
                }
            } catch (JSONException e) {
                continue;
            }
            hosts.put(entry.getKey(), cookies);
        }
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    // the unexpired cookies of the map; expired ones are dropped from it
    private static List<Cookie> live(Map<String, Cookie> cookies) {
        List<Cookie> list = new ArrayList<>();
        if (cookies != null) {
            Iterator<Cookie> it = cookies.values().iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else {
                    list.add(cookie);
                }
            }
        }
        return list;
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(url, cookie);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        Map<String, Cookie> cookies = hosts.get(url.host());
        if (cookies == null) {
            cookies = new LinkedHashMap<>();
            hosts.put(url.host(), cookies);
        }
        cookies.put(key(cookie), cookie);
        JSONArray array = new JSONArray();
        for (Cookie c : live(cookies)) {
            Map<String, Object> o = new HashMap<>();
            o.put("name", c.name());
            o.put("value", c.value());
            o.put("domain", c.domain());
            o.put("path", c.path());
            o.put("expiresAt", c.expiresAt());
            o.put("persistent", c.persistent());
            o.put("hostOnly", c.hostOnly());
            o.put("secure", c.secure());
            o.put("httpOnly", c.httpOnly());
            array.put(new JSONObject(o));
        }
        prefs.edit().putString(url.host(), array.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        return live(hosts.get(url.host()));
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> all = new ArrayList<>();
        for (Map<String, Cookie> cookies : hosts.values()) {
            all.addAll(live(cookies));
        }
        return all;
    }

    @Override
    public synchronized void removeAllCookie() {
        hosts.clear();
        prefs.edit().clear().apply();
    }
}
