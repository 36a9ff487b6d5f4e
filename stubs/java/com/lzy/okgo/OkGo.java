// Stand-in for the OkGo 2 HTTP library: the app-wide OkHttp 3 client, its settings and the request factory.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.BaseRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static OkGo instance;
    private static Application context;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private CookieJarImpl cookieJar;
    private int retryCount;
    private Logger logger;
    private Level level;
    private boolean logException;

    private OkGo() {
        // retries a failed connection retryCount times; logs one line per request when debug is on
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long start = System.currentTimeMillis();
                for (int attempt = 0; ; attempt++) {
                    try {
                        Response response = chain.proceed(request);
                        log(request.method() + " " + request.url() + " -> " + response.code()
                                + " (" + (System.currentTimeMillis() - start) + " ms)");
                        return response;
                    } catch (IOException e) {
                        if (attempt >= retryCount) {
                            if (logException) {
                                log(request.method() + " " + request.url() + " failed: " + e);
                            }
                            throw e;
                        }
                    }
                }
            }
        });
    }

    public static void init(Application app) {
        context = app;
    }

    public static Application getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static BaseRequest get(String url) {
        return new BaseRequest("GET", url);
    }

    public static BaseRequest post(String url) {
        return new BaseRequest("POST", url);
    }

    public static BaseRequest delete(String url) {
        return new BaseRequest("DELETE", url);
    }

    // runs r on the main thread: at once when already there, else posted to the main looper
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(level, message);
        }
    }

    /**
     * Logs only one line per request; the real debug mode also logs headers and bodies.
     */
    public OkGo debug(String tag, Level level, boolean isLogException) {
        this.logger = Logger.getLogger(tag);
        this.level = level;
        this.logException = isLogException;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /**
     * Accepted and dropped; the real library keeps this as the default cache mode for requests.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * Dropped too; the real library keeps it as the default cache lifetime.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public synchronized OkGo setCookieStore(CookieStore cookieStore) {
        cookieJar = new CookieJarImpl(cookieStore);
        builder.cookieJar(cookieJar);
        client = null;
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }
}
