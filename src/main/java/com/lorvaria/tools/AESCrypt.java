package com.lorvaria.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Decrypts the server's AES/CBC/PKCS5Padding gift codes (Base64 text) with the key shared with it.
public class AESCrypt {
    private static final String KEY = "gamehubGiftKey16";
    private static final String IV = "gamehubGiftIv016";

    public String decrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
        return new String(c.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
