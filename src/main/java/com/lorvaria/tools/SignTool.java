package com.lorvaria.tools;

import java.util.Map;
import java.util.TreeMap;

// Request signature: md5 of the params sorted by name ("k=v&k=v"), the secret and the sign key.
public class SignTool {
    public static String signVerify(String secret, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return Md5Tool.md5(sb + secret + Md5Tool.keyvalue);
    }
}
