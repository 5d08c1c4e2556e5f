/*
 * Field encryption for local storage: encrypt turns UTF-8 text into single-line Base64 of DESede
 * output, decrypt reverses it, and both pass null straight through. Any cipher or decoding failure
 * comes out as an IllegalStateException wrapping the cause.
 */
package com.zc.jwxsdk.utils.decrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地数据库字段加解密（3DES，Base64 文本）。同一明文总得到同一密文，所以能以密文做 where 查询。
 */
public abstract class TripleDesCrypto {

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final byte[] KEY = "jwx-sdk-local-store-key!".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        if (plain == null) return null;
        try {
            // A new Cipher and key spec are built on every call, so no cipher state is shared
            // between calls or threads.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            // NO_WRAP keeps the Base64 on one line with no line breaks, so one plaintext always
            // maps to exactly the same stored string, and decrypt has to decode with the same
            // flag.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null) return null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key, corrupted Base64 or bad padding all end up here.
            throw new IllegalStateException(e);
        }
    }
}
