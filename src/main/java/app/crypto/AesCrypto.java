/*
 * Static helpers that pass text through native routines on MyApplication.sJniApi and wrap the
 * resulting bytes as Base64 without line breaks. decrypt and encryptWithKey use the shared static
 * key, while deviceEncrypt, encryptBytes and decryptBytes take their key material from arguments
 * or pass none. Conversions between Strings and bytes use the platform default charset.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.mytv.base.MyApplication;
import com.mytv.util.Logger;

public class AesCrypto {

    public static Logger logger = Logger.getInstance();
    /**
     * Shared key bytes used by decrypt and encryptWithKey.
     */
    public static byte[] key = "KEY_HERE".getBytes();

    public static String decrypt(String content) {
        if (!TextUtils.isEmpty(content)) {
            int length = content.length();
            // Texts under 1024 characters are logged in full; from 1024 characters on, only the
            // size in whole kilobytes is logged, so 3000 characters log as 2K.
            if (length < 1024) {
                logger.log("getDecryptOrg: size:" + length + "B " + content);
            } else {
                logger.log("getDecryptOrg: size:" + length / 1024 + "K ");
            }
        }else{
            logger.log("getDecryptOrg: is null");
        }
        // The content is Base64-decoded with NO_WRAP before the native call, matching the encoding
        // the encrypt helpers produce.
        byte[] decodedBytes = Base64.decode(content.getBytes(), Base64.NO_WRAP);
        byte[] value = MyApplication.sJniApi.decodeAES(key, decodedBytes);
        String decrypt_data = "";
        try{
            // If building the String throws, the method returns the empty string.
            decrypt_data = new String(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(decrypt_data)) {
            int length = decrypt_data.length();
            if (length < 1024) {
                logger.log("getDecrypt: size:" + length + "B " + decrypt_data);
            } else {
                // Long results log the kilobyte count plus the first 1024 characters.
                logger.log("getDecrypt: size:" + length / 1024 + "K " + decrypt_data.substring(0, 1024));
            }
        }else{
            logger.log("getDecrypt: is null");
        }
        return decrypt_data;
    }

    /**
     * Passes null as the first native argument and Base64-encodes what the native call returns.
     */
    public static String deviceEncrypt(String content) {
        byte[] dev_key = MyApplication.sJniApi.get_dev(null,content.getBytes());
        String encode = Base64.encodeToString(dev_key, Base64.NO_WRAP);
        logger.log("");
        return encode;
    }

    public static String encryptWithKey(String content, String content_key) {
        // The arguments go in this order: the shared key, then the caller's key bytes, then the
        // content.
        byte[] encrypt_data = MyApplication.sJniApi.encodeAES(
                key,
                content_key.getBytes(),
                content.getBytes()
        );
        String encode = Base64.encodeToString(encrypt_data, Base64.NO_WRAP);
        logger.log("");
        return encode;
    }

    /**
     * Takes content first and the key second, the reverse of decryptBytes.
     */
    public static String encryptBytes(String content,String content_key) {
        byte[] decodedBytes = MyApplication.sJniApi.testencodeByAES(content.getBytes(), content_key.getBytes());
        return Base64.encodeToString(decodedBytes, Base64.NO_WRAP);
    }

    public static String decryptBytes(String content_key,String content) {
        String decrypt_data = "";
        // Null or empty content returns the empty string without calling native code.
        if(!TextUtils.isEmpty(content)){
            byte[] decodedBytes = Base64.decode(content.getBytes(), Base64.NO_WRAP);
            byte[] value =MyApplication. sJniApi.testdecodeByAES(content_key.getBytes(), decodedBytes);
            decrypt_data = new String(value);
        }
        return decrypt_data;
    }
}
