/*
 * Stand-in for the native codec library behind MyApplication.sJniApi, which can't be had. It does
 * real AES (CBC, PKCS#5 padding, a random IV in front) with javax.crypto; a key of any length is
 * turned into an AES-128 key by SHA-256. What an encode call encrypts, the matching decode call
 * decrypts.
 */
package com.mytv.jni;

import android.os.Build;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JniApi {

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
                return ByteBuffer.allocate(16 + cipher.getOutputSize(data.length)).put(iv)
                        .put(cipher.doFinal(data)).array();
            }
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public byte[] testencodeByAES(byte[] content, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, key, content);
    }

    public byte[] testdecodeByAES(byte[] key, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, key, data);
    }

    /** Encrypts content with contentKey, and contentKey with key in front of it. */
    public byte[] encodeAES(byte[] key, byte[] contentKey, byte[] content) {
        byte[] sealedKey = aes(Cipher.ENCRYPT_MODE, key, contentKey);
        byte[] sealedContent = aes(Cipher.ENCRYPT_MODE, contentKey, content);
        return ByteBuffer.allocate(4 + sealedKey.length + sealedContent.length)
                .putInt(sealedKey.length).put(sealedKey).put(sealedContent).array();
    }

    public byte[] decodeAES(byte[] key, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] sealedKey = new byte[buffer.getInt()];
        buffer.get(sealedKey);
        byte[] sealedContent = new byte[buffer.remaining()];
        buffer.get(sealedContent);
        return aes(Cipher.DECRYPT_MODE, aes(Cipher.DECRYPT_MODE, key, sealedKey), sealedContent);
    }

    /** Encrypts content with a key bound to this device's build. */
    public byte[] get_dev(Object context, byte[] content) {
        return aes(Cipher.ENCRYPT_MODE, String.valueOf(Build.FINGERPRINT).getBytes(), content);
    }
}
