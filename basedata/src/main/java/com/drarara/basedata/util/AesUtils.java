/*
 * Decrypts hex-encoded AES/CBC/PKCS5 ciphertext into UTF-8 text, using a key read from the
 * aes.decrypt.key property. Spring calls the instance setter when it creates the component, and
 * that setter fills a static field. decrypt works only after that step; before it, AES_KEY is null
 * and decrypt throws NullPointerException.
 */
package com.drarara.basedata.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * AES解密工具类
 */
@Component
public class AesUtils {

    private static String AES_KEY;
    private static String Algorithm = "AES";
    private static String AlgorithmProvider = "AES/CBC/PKCS5Padding";

    @Value("${aes.decrypt.key}")
    public void setAesKey(String aesKey) {
        AesUtils.AES_KEY = aesKey;
    }

    /**
     * AES解密
     */
    public static String decrypt(String encrypted) throws NoSuchPaddingException,
        NoSuchAlgorithmException, InvalidAlgorithmParameterException,
        InvalidKeyException, IllegalBlockSizeException, BadPaddingException, DecoderException {
        // 使用指定秘钥，密钥生成算法生成密钥
        byte[] key = AES_KEY.getBytes();
        SecretKey secretKey = new SecretKeySpec(key, Algorithm);
        // 使用指定的初始化向量
        IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_KEY.getBytes(StandardCharsets.UTF_8));
        // 初始化
        Cipher cipher = Cipher.getInstance(AlgorithmProvider);
        // The key bytes also serve as the IV, and CBC needs a 16-byte IV. So the key must encode
        // to exactly 16 bytes, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        // Odd-length or non-hex input throws DecoderException. A wrong key or damaged data usually
        // fails in doFinal with BadPaddingException.
        byte[] hexBytes = hexStringToBytes(encrypted);
        byte[] decrypted = cipher.doFinal(hexBytes);
        return new String(decrypted, StandardCharsets.UTF_8);
    }


    /**
     * hex字符串转byte数组
     */
    private static byte[] hexStringToBytes(String hexString) throws DecoderException {
        return Hex.decodeHex(hexString);
    }
}
