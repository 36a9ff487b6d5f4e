package com.lzy.okgo.cache;

// Stand-in for OkGo 2's cache modes (accepted and kept; the stand-in always asks the network).
public enum CacheMode {
    DEFAULT, NO_CACHE, FIRST_CACHE_THEN_REQUEST
}
