/*
 * md5 returns 32 lowercase hex characters for the string's UTF-8 bytes. The static fields take
 * DataTypeMap's values once, when Md5Tool is initialized, while linghao and getprisignid read
 * DataTypeMap on every call.
 */
package com.lorvaria.tools;

import java.security.MessageDigest;

// MD5 hex digests and the signing values kept in DataTypeMap.
public class Md5Tool {
    public static String keyvalue = DataTypeMap.keyvalue;
    public static long time = DataTypeMap.time;

    public static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                // x & 0xff drops the sign, so byte -1 prints as ff; %02x pads single digits, so
                // 0x0a prints as 0a.
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String linghao() {
        return DataTypeMap.keyvalue;
    }

    public static String getprisignid() {
        return DataTypeMap.signid;
    }
}
