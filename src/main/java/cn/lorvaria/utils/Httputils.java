/*
 * Wraps the OkGo HTTP client in one shared instance that configures it once and then offers thin
 * request helpers. The first getInstance call initializes OkGo with the application. It also sets
 * global timeouts, caching, retries and a persistent cookie store, and every later helper call
 * relies on that setup. The GET helpers tag requests with their URL; one caches per URL and the
 * other bypasses the cache. SaveCookies copies login cookies between hosts inside the shared
 * cookie store so that requests to those hosts carry them.
 */
package cn.lorvaria.utils;

import android.app.Application;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.cookie.store.PersistentCookieStore;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Callers may read the public instance field directly, but it stays null until getInstance has run
 * once.
 */
public class Httputils {
    public volatile static Httputils instance = null;

    /**
     * Runs only once, from getInstance; init is called before the configuration chain so that the
     * client is set up with the application context.
     */
    private Httputils(Application app) {
        //okgo初始化 Ok网络请求
        OkGo.init(app);
        //okgo的网络请求设置 请求时间为60s 缓存时间为不限制
        try {
            // The three timeouts are 1000 * 60 = 60000 ms each. This global cache mode applies to
            // any request that does not set its own, and HttpGetB_D and HttpPost override it.
            OkGo.getInstance().debug("OkGo", Level.INFO, true)                //是否开启调试
                    .setConnectTimeout(1000 * 60)  //全局的连接超时时间
                    .setReadTimeOut(1000 * 60)     //全局的读取超时时间
                    .setWriteTimeOut(1000 * 60)    //全局的写入超时时间
                    .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)     //全局的缓存模式
                    .setCacheTime(-1)            //设置缓存时间，默认永不过期
                    .setRetryCount(3)                //全局的请求重试次数
                    .setCookieStore(new PersistentCookieStore());   //cookie持久化存储，如果cookie不过期，则一直有效
        } catch (Exception e) {
            // A failure in the chain is only printed, so the instance is still created and later
            // calls run with whatever settings were applied before the exception.
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking; volatile on instance makes the fully built object visible to other
     * threads. The app argument is used only by the first call, and later calls ignore it and
     * return the existing instance.
     */
    public static Httputils getInstance(Application app) {
        if (instance == null) {
            synchronized (Httputils.class) {
                if (instance == null) {
                    instance = new Httputils(app);
                }
            }
        }
        return instance;
    }

    // 提供公共get请求 通常为了节约流量 使用缓存
    public void HttpGet(String str_url, StringCallback callback) {
        // Because the URL is both tag and cache key, each distinct URL, query string included,
        // gets its own cache entry, so "...&page=1" and "...&page=2" are cached separately.
        OkGo.<String>get(str_url)                     // 请求方法默认是GET请求
                .tag(str_url)                       // TAG用于取消请求的
                .cacheKey(str_url)            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .execute(callback);
    }

    //提供公共Delet请求
    public void HttpDelet(String str_url) {
        OkGo.delete(str_url);
    }

    // 提供公共get请求 禁用缓存使用新数据

    public void HttpGetB_D(String str_url, StringCallback callback) {
        // NO_CACHE overrides the global first-cache-then-request mode for this request only.
        OkGo.<String>get(str_url)                     // 请求方法默认是GET请求
                .tag(str_url)                       // TAG用于取消请求的
                .cacheKey("cacheKey")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.NO_CACHE) //缓存模式，不使用缓存
                .execute(callback);
    }

    //特殊方式保持cookies 把登录cookie同步到其他几个域名下

    public void SaveCookies() {
        // This is the PersistentCookieStore set in the constructor, so the copies saved here
        // persist and are used by later OkGo requests.
        CookieStore sCookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        sCookieStore.getAllCookie();
        //通过硬编码来实现cookies缓存 拿到它的url 再塞过去就行了
        HttpUrl play_uc_url = HttpUrl.parse("http://pass.gamesite.example");
        HttpUrl uc_url = HttpUrl.parse("http://sdkh5.gamesite.example");
        HttpUrl ka_url = HttpUrl.parse("http://ka.gamesite.example");
        HttpUrl sdk2h5_url = HttpUrl.parse("http://sdk2.h5.gamesite.example");
        HttpUrl m_url = HttpUrl.parse("http://m.gamesite.example");
        HttpUrl ucsdkh5_url = HttpUrl.parse("http://sdkh5.gamesite.example");
        // Only cookies whose name contains the auth marker are copied; the others stay with their
        // host.
        List<Cookie> list = sCookieStore.getCookie(play_uc_url);
        for (Cookie cookie : list) {
            if (cookie.name().contains("Lorvaria_auth_info")) {
                Log.d("devuser", cookie.name());
                // The copy keeps only name, value, domain and path, so attributes of the source
                // cookie such as expiry, secure and httpOnly are not carried over.
                cookie = new Cookie.Builder()
                        .name(cookie.name())
                        .value(cookie.value())
                        .domain(cookie.domain())
                        .path(cookie.path())
                        .build();
                sCookieStore.saveCookie(uc_url, cookie);
                sCookieStore.saveCookie(ka_url, cookie);
                sCookieStore.saveCookie(sdk2h5_url, cookie);
            }
        }

        // Each following block repeats the same copy step with another source host, so the three
        // targets receive the marker cookies found on any of the five hosts.
        List<Cookie> uclist = sCookieStore.getCookie(uc_url);
        for (Cookie cookie : uclist) {
            if (cookie.name().contains("Lorvaria_auth_info")) {
                Log.d("devuser", cookie.name());
                cookie = new Cookie.Builder()
                        .name(cookie.name())
                        .value(cookie.value())
                        .domain(cookie.domain())
                        .path(cookie.path())
                        .build();
                sCookieStore.saveCookie(uc_url, cookie);
                sCookieStore.saveCookie(ka_url, cookie);
                sCookieStore.saveCookie(sdk2h5_url, cookie);
            }
        }
        List<Cookie> kalist = sCookieStore.getCookie(ka_url);
        for (Cookie cookie : kalist) {
            if (cookie.name().contains("Lorvaria_auth_info")) {
                Log.d("devuser", cookie.name());
                cookie = new Cookie.Builder()
                        .name(cookie.name())
                        .value(cookie.value())
                        .domain(cookie.domain())
                        .path(cookie.path())
                        .build();
                sCookieStore.saveCookie(uc_url, cookie);
                sCookieStore.saveCookie(ka_url, cookie);
                sCookieStore.saveCookie(sdk2h5_url, cookie);
            }
        }
        List<Cookie> mlist = sCookieStore.getCookie(m_url);
        for (Cookie cookie : mlist) {
            if (cookie.name().contains("Lorvaria_auth_info")) {
                Log.d("devuser", cookie.name());
                cookie = new Cookie.Builder()
                        .name(cookie.name())
                        .value(cookie.value())
                        .domain(cookie.domain())
                        .path(cookie.path())
                        .build();
                sCookieStore.saveCookie(uc_url, cookie);
                sCookieStore.saveCookie(ka_url, cookie);
                sCookieStore.saveCookie(sdk2h5_url, cookie);
            }
        }
        List<Cookie> ucsdklist = sCookieStore.getCookie(ucsdkh5_url);
        for (Cookie cookie : ucsdklist) {
            if (cookie.name().contains("Lorvaria_auth_info")) {
                Log.d("devuser", cookie.name());
                cookie = new Cookie.Builder()
                        .name(cookie.name())
                        .value(cookie.value())
                        .domain(cookie.domain())
                        .path(cookie.path())
                        .build();
                sCookieStore.saveCookie(uc_url, cookie);
                sCookieStore.saveCookie(ka_url, cookie);
                sCookieStore.saveCookie(sdk2h5_url, cookie);
            }
        }

    }


    /**
     * No cache mode or key is set here, so the global settings from the constructor apply; as with
     * the GET helpers, the tag is the URL.
     */
    public void HttpDownload(String url, FileCallback callback) {
        OkGo.get(url).tag(url)
                .execute(callback);
    }

    //post请求

    public void HttpPost(String url, HashMap map, final StringCallback callback) {
        // The map entries are sent as request parameters, and CacheMode.DEFAULT replaces the
        // global first-cache mode for this request.
        OkGo.<String>post(url)
                .params(map)
                .cacheMode(CacheMode.DEFAULT)
                .execute(callback);
    }
}
