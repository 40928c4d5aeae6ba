/*
 * Provides DES encryption and decryption, taking the key as a Base64 string and exchanging
 * ciphertext as Base64. encrypt returns Base64 ciphertext bytes, decrypt takes Base64 text, and
 * the overloads without a key use KEY. The bare transformation name DES leaves mode and padding to
 * the provider's default, commonly ECB with PKCS5 padding, so both sides must use the same
 * provider settings.
 */
package com.alravia.doctor.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 安全工具类，加密，解密
 */
public class SafetyUtil {

    /**
     * Must Base64-decode to at least 8 bytes, since DESKeySpec reads the first 8 and throws for a
     * shorter key.
     */
    private final static String KEY = "YOUR_BASE64_DES_KEY";

    /**
     * 使用默认密钥加密
     */
    public static byte[] encrypt(byte[] datasource) {
        return encrypt(datasource, KEY);
    }

    /**
     * 解密：转换二进制为字符串
     */
    public static String decrypt(String src) {
        // Stays null when decryption throws, so callers must check for null.
        String text = null;
        try {
            byte[] mdk = decrypt(src, KEY);
            // Builds text with the platform default charset, UTF-8 on Android, so the plaintext
            // must have been encoded the same way before encryption.
            text = new String(mdk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }


    /**
     * 加密
     */
    public static byte[] encrypt(byte[] datasource, String keysrc) {
        // 对数据加密
        byte[] newcontext = null;
        try {
            SecureRandom random = new SecureRandom();
            // Only the first 8 decoded bytes form the key; any extra bytes are ignored.
            DESKeySpec desKey = new DESKeySpec(Base64.decode(keysrc, Base64.DEFAULT));
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            newcontext = cipher.doFinal(datasource);
            // Base64.DEFAULT wraps lines and ends with a newline; Base64.decode in decrypt
            // tolerates both.
            newcontext = Base64.encode(newcontext, Base64.DEFAULT);
        } catch (Throwable e) {
            // Any failure, including a bad key, ends up here and the method returns null.
            e.printStackTrace();
        }
        return newcontext;
    }

    /**
     * 解密
     */
    public static byte[] decrypt(String src, String keysrc) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom random = new SecureRandom();
        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(Base64.decode(keysrc, Base64.DEFAULT));
        // 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // 将DESKeySpec对象转换成SecretKey对象
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        // 真正开始解密操作
        return cipher.doFinal(Base64.decode(src, Base64.DEFAULT));
    }
}
