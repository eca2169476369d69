/*
 * RSA public-key helpers: keyStrToPublicKey turns a Base64 X.509 key into a PublicKey for
 * rsaEncrypt, and both wrap any failure in an unchecked exception.
 */
package com.dalnoren.daishu.net.utils.loginEcryptUtils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（登录密码）
 */
public class CryptUtil {
    /**
     * PKCS#1 v1.5 padding limits one call to the key size in bytes minus 11, e.g. 117 bytes for a
     * 1024-bit key; longer data fails in doFinal.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密
     */
    public static byte[] rsaEncrypt(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }

    /**
     * Base64 编码的 X.509 公钥字符串转为 PublicKey
     */
    public static PublicKey keyStrToPublicKey(String publicKeyStr) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad RSA public key", e);
        }
    }
}
