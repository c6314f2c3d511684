/*
 * Static helpers that AES-encrypt a string into Base64 text and decrypt it back, using a key and a
 * crypto provider taken from build config. encrypt reports failure by returning null, while
 * decrypt lets its exceptions reach the caller.
 */
package com.talbenex.widget.units;

import android.util.Base64;

import com.talbenex.xianmao.BuildConfig;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    //加密方式
    private static final String transformation = "AES/ECB/PKCS7Padding";

    //加解密用的key
    private static final byte[] keyBytes = BuildConfig.CIPHER_KEY.getBytes();

    //加密
    public static String encrypt(String plainStr) {
        String encryptStr = null;
        // Any failure, including a missing provider or a null input, is printed and leaves the
        // result null.
        try {
            Key key = buildKey();
            //加密实例获取
            final Cipher cipher = Cipher.getInstance(transformation, BuildConfig.CIPHER_PROVIDER);
            //设置加密模式和加密key
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //加密
            byte[] encryptBytes = cipher.doFinal(plainStr.getBytes("UTF8"));
            //加密结果转换为可读Str
            encryptStr = new String(Base64.encode(encryptBytes, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encryptStr;
    }

    //解密
    public static String decrypt(String encryptedStr) throws Exception {
        Key key = buildKey();
        //解密实例获取
        final Cipher cipher = Cipher.getInstance(transformation, BuildConfig.CIPHER_PROVIDER);
        //设置解密模式和key
        cipher.init(Cipher.DECRYPT_MODE, key);
        //解密
        byte[] decryptBytes = cipher.doFinal(Base64.decode(encryptedStr.getBytes(), Base64.DEFAULT));
        // Decoded with the platform default charset, whereas encrypt encoded its input as UTF-8.
        return new String(decryptBytes);
    }

    private static Key buildKey() throws Exception {
        return new SecretKeySpec(keyBytes, transformation);
    }

}
