/*
 * Declares encrypt and decrypt routines for strings and byte arrays, all native and backed by the
 * "basalt" library, which loads once when the class is initialised.
 */
package com.normerio.raffaele.jni.xxtea;

public class Encryption {
    static {
        System.loadLibrary("basalt");
    }

    public static native String encrypt(String content);

    public static native String decrypt(String content);

    public static native String encryptByKey(String content, String key);

    public static native String decryptByKey(String content, String key);

    public static native String encryptByLevel(String content, int type, int param);

    /**
     * Takes only the encrypted text, without the two ints that encryptByLevel receives.
     */
    public static native String decryptByLevel(String encryptContent);

    public static native byte[] encryptBytes(byte[] content);

    public static native byte[] decryptBytes(byte[] encryptContent);
}
