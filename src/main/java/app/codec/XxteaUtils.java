/*
 * Static pass-through to the native Encryption class. Each method forwards its arguments unchanged
 * and returns the result as is, offering default, level-based and key-based variants.
 */
package app.codec;

import com.normerio.raffaele.jni.xxtea.Encryption;

public abstract class XxteaUtils {

    public static String encrypt(String plain) {
        return Encryption.encrypt(plain);
    }

    public static String encryptByLevel(String plain, int level, int key) {
        return Encryption.encryptByLevel(plain, level, key);
    }

    public static String encryptByKey(String plain, String key) {
        return Encryption.encryptByKey(plain, key);

    }

    public static String decrypt(String cipher) {
        return Encryption.decrypt(cipher);
    }

    public static String decryptByLevel(String cipher) {
        return Encryption.decryptByLevel(cipher);
    }

    public static String decryptByKey(String cipher, String key) {
        return Encryption.decryptByKey(cipher, key);
    }
}
