// Stand-in for OkGo 2's CookieStore: cookies kept per host of the URL they were saved for.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookie);

    // the unexpired cookies saved for url's host
    List<Cookie> getCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    void removeAllCookie();
}
