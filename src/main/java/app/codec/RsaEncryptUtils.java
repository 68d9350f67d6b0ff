/*
 * Encrypts text with an RSA public key given as Base64 of an X.509 encoded key, using PKCS#1 v1.5
 * padding, and returns the ciphertext as Base64.
 */
package app.codec;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaEncryptUtils {

    public static String encryptByPublicKey(String text, String base64PubKey) throws NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException {
        byte[] keyByte = Base64.decode(base64PubKey, Base64.DEFAULT);
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(keyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 v1.5 padding the input can be at most the key size in bytes minus 11, for
        // example 245 bytes for a 2048-bit key; longer text makes doFinal throw
        // IllegalBlockSizeException. Base64.DEFAULT output contains line breaks.
        return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT);
    }
}
