// Stand-in for OkGo 2's cache modes (accepted and kept; the stand-in always asks the network).
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, FIRST_CACHE_THEN_REQUEST
}
