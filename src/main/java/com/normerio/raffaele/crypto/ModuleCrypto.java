/*
 * Exposes Base64 encoding and decoding, encryption and decryption, and MD5 digests to the script
 * side under the module name crypto, each as a synchronous method. Every method first returns its
 * input unchanged when it is null or empty, then hands the string to a static helper from
 * app.codec. The encrypt and decrypt pair picks between a default-key helper and an explicit-key
 * helper, based on the key argument. No state is kept between calls.
 */
package com.normerio.raffaele.crypto;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import app.codec.Base64Utils;
import app.codec.Md5Utils;
import app.codec.XxteaUtils;

import ajxcontext.IAjxContext;

/**
 * crypto 加密模块
 */
@AjxModule("crypto")
public class ModuleCrypto extends AbstractModule {

    public ModuleCrypto(IAjxContext ajxContext) {
        super(ajxContext);
    }

    /**
     * base64 解码
     *
     * @param data 文本
     * @return 解码后的文本
     */
    @AjxMethod(value = "base64Decode", invokeMode = "sync")
    public String base64Decode(String data) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so null comes back as
        // null and "" as "" without reaching the decoder.
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        return Base64Utils.decodeBase64(data);
    }

    /**
     * base64 编码
     *
     * @param data 文本
     * @return 编码后的文本
     */
    @AjxMethod(value = "base64Encode", invokeMode = "sync")
    public String base64Encode(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        return Base64Utils.encodeBase64(data);
    }

    /**
     * 解密
     *
     * @param data 内容
     * @param key  密钥
     * @return 明文
     */
    @AjxMethod(value = "decrypt", invokeMode = "sync")
    public String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        // A null or empty key goes to the helper that takes no key; any non-empty key, even a
        // single space, goes to decryptByKey.
        if (TextUtils.isEmpty(key)) {
            return XxteaUtils.decrypt(data);
        } else {
            return XxteaUtils.decryptByKey(data, key);
        }
    }

    /**
     * 加密
     *
     * @param data 文本
     * @param key  密钥
     * @return 密文
     */
    @AjxMethod(value = "encrypt", invokeMode = "sync")
    public String encrypt(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        // Key selection mirrors decrypt, so passing the same key argument to both sides routes
        // them to the matching pair of helpers.
        if (TextUtils.isEmpty(key)) {
            return XxteaUtils.encrypt(data);
        } else {
            return XxteaUtils.encryptByKey(data, key);
        }
    }

    /**
     * md5 摘要
     *
     * @param data 文本
     * @return 摘要
     */
    @AjxMethod(value = "md5", invokeMode = "sync")
    public String md5(String data) {
        // An empty input returns "" rather than a digest of the empty string.
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        return Md5Utils.md5(data);
    }

}
