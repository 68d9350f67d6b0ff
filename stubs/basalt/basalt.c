/*
 * Stand-in for the native library "basalt" behind com.normerio.raffaele.jni.xxtea.Encryption
 * (the app's own JNI library, which this checkout does not hold). The build compiles it for the
 * host (scripts/native.sh). XXTEA with a given key does the real work: the text's UTF-8 bytes and
 * their length are enciphered with the key's first 16 UTF-8 bytes (zero-padded) and written as
 * standard Base64. The built-in key and the "level" scheme live only in the missing library, so
 * the calls that need them answer null (failure).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define DELTA 0x9e3779b9u
#define MX (((z >> 5 ^ y << 2) + (y >> 3 ^ z << 4)) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z)))

/* XXTEA (corrected block TEA) over n >= 2 words: n > 0 enciphers, n < 0 deciphers -n words. */
static void btea(uint32_t *v, int n, const uint32_t k[4]) {
    uint32_t y, z, sum;
    unsigned p, rounds, e;
    if (n > 1) {
        rounds = 6 + 52 / n;
        sum = 0;
        z = v[n - 1];
        do {
            sum += DELTA;
            e = (sum >> 2) & 3;
            for (p = 0; p < (unsigned) n - 1; p++) {
                y = v[p + 1];
                z = v[p] += MX;
            }
            y = v[0];
            z = v[n - 1] += MX;
        } while (--rounds);
    } else if (n < -1) {
        n = -n;
        rounds = 6 + 52 / n;
        sum = rounds * DELTA;
        y = v[0];
        do {
            e = (sum >> 2) & 3;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= MX;
            }
            z = v[n - 1];
            y = v[0] -= MX;
            sum -= DELTA;
        } while (--rounds);
    }
}

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static char *base64_encode(const unsigned char *in, size_t len) {
    char *out = malloc((len + 2) / 3 * 4 + 1), *o = out;
    size_t i;
    for (i = 0; i + 2 < len; i += 3) {
        *o++ = B64[in[i] >> 2];
        *o++ = B64[(in[i] & 3) << 4 | in[i + 1] >> 4];
        *o++ = B64[(in[i + 1] & 15) << 2 | in[i + 2] >> 6];
        *o++ = B64[in[i + 2] & 63];
    }
    if (i < len) {
        *o++ = B64[in[i] >> 2];
        if (i + 1 < len) {
            *o++ = B64[(in[i] & 3) << 4 | in[i + 1] >> 4];
            *o++ = B64[(in[i + 1] & 15) << 2];
        } else {
            *o++ = B64[(in[i] & 3) << 4];
            *o++ = '=';
        }
        *o++ = '=';
    }
    *o = 0;
    return out;
}

/* Returns the decoded bytes (length in *out_len), or NULL when the text is not Base64. */
static unsigned char *base64_decode(const char *in, size_t len, size_t *out_len) {
    unsigned char *out, *o;
    size_t i;
    if (len % 4 != 0) {
        return NULL;
    }
    out = o = malloc(len / 4 * 3 + 1);
    for (i = 0; i < len; i += 4) {
        int c[4], j, pad = 0;
        for (j = 0; j < 4; j++) {
            const char *hit = in[i + j] ? strchr(B64, in[i + j]) : NULL;
            if (in[i + j] == '=' && i + 4 == len && j >= 2 && (j == 3 || in[i + 3] == '=')) {
                c[j] = 0;
                pad++;
            } else if (hit == NULL || pad) {
                free(out);
                return NULL;
            } else {
                c[j] = (int) (hit - B64);
            }
        }
        *o++ = (unsigned char) (c[0] << 2 | c[1] >> 4);
        if (pad < 2) *o++ = (unsigned char) (c[1] << 4 | c[2] >> 2);
        if (pad < 1) *o++ = (unsigned char) (c[2] << 6 | c[3]);
    }
    *out_len = (size_t) (o - out);
    return out;
}

/* The string's UTF-8 bytes, through String.getBytes("UTF-8"). */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID get = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, s, get, (*env)->NewStringUTF(env, "UTF-8"));
}

/* A string from UTF-8 bytes, through new String(bytes, "UTF-8"). */
static jstring utf8_string(JNIEnv *env, const unsigned char *bytes, size_t len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray array = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) len, (const jbyte *) bytes);
    return (jstring) (*env)->NewObject(env, cls, init, array, (*env)->NewStringUTF(env, "UTF-8"));
}

static void key_words(JNIEnv *env, jstring key, uint32_t k[4]) {
    unsigned char raw[16] = {0};
    jbyteArray bytes = utf8_bytes(env, key);
    jsize len = (*env)->GetArrayLength(env, bytes);
    int i;
    (*env)->GetByteArrayRegion(env, bytes, 0, len < 16 ? len : 16, (jbyte *) raw);
    for (i = 0; i < 4; i++) {
        k[i] = raw[4 * i] | raw[4 * i + 1] << 8 | raw[4 * i + 2] << 16 | (uint32_t) raw[4 * i + 3] << 24;
    }
}

JNIEXPORT jstring JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_encryptByKey(JNIEnv *env, jclass cls, jstring content, jstring key) {
    uint32_t k[4], *v;
    jbyteArray bytes;
    jsize len;
    int n, i;
    char *text;
    jstring result;
    if (content == NULL || key == NULL) {
        return NULL;
    }
    bytes = utf8_bytes(env, content);
    len = (*env)->GetArrayLength(env, bytes);
    if (len == 0) {
        return (*env)->NewStringUTF(env, "");
    }
    key_words(env, key, k);
    /* the data words, then one word that holds the byte length */
    n = (len + 3) / 4 + 1;
    v = calloc((size_t) n, 4);
    {
        unsigned char *raw = calloc((size_t) n - 1, 4);
        (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) raw);
        for (i = 0; i < n - 1; i++) {
            v[i] = raw[4 * i] | raw[4 * i + 1] << 8 | raw[4 * i + 2] << 16 | (uint32_t) raw[4 * i + 3] << 24;
        }
        free(raw);
    }
    v[n - 1] = (uint32_t) len;
    btea(v, n, k);
    {
        unsigned char *out = malloc((size_t) n * 4);
        for (i = 0; i < n; i++) {
            out[4 * i] = (unsigned char) v[i];
            out[4 * i + 1] = (unsigned char) (v[i] >> 8);
            out[4 * i + 2] = (unsigned char) (v[i] >> 16);
            out[4 * i + 3] = (unsigned char) (v[i] >> 24);
        }
        text = base64_encode(out, (size_t) n * 4);
        free(out);
    }
    free(v);
    result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_decryptByKey(JNIEnv *env, jclass cls, jstring content, jstring key) {
    uint32_t k[4], *v, len;
    const char *text;
    unsigned char *raw;
    size_t raw_len;
    int n, i;
    jstring result = NULL;
    if (content == NULL || key == NULL) {
        return NULL;
    }
    text = (*env)->GetStringUTFChars(env, content, NULL);
    if (text[0] == 0) {
        (*env)->ReleaseStringUTFChars(env, content, text);
        return (*env)->NewStringUTF(env, "");
    }
    raw = base64_decode(text, strlen(text), &raw_len);
    (*env)->ReleaseStringUTFChars(env, content, text);
    if (raw == NULL) {
        return NULL;
    }
    if (raw_len % 4 != 0 || raw_len < 8) {
        free(raw);
        return NULL;
    }
    key_words(env, key, k);
    n = (int) (raw_len / 4);
    v = malloc(raw_len);
    for (i = 0; i < n; i++) {
        v[i] = raw[4 * i] | raw[4 * i + 1] << 8 | raw[4 * i + 2] << 16 | (uint32_t) raw[4 * i + 3] << 24;
    }
    btea(v, -n, k);
    len = v[n - 1];
    /* a wrong key or damaged text leaves a length that the data words cannot hold */
    if (len <= (uint32_t) (n - 1) * 4 && len + 4 > (uint32_t) (n - 1) * 4) {
        for (i = 0; i < n - 1; i++) {
            raw[4 * i] = (unsigned char) v[i];
            raw[4 * i + 1] = (unsigned char) (v[i] >> 8);
            raw[4 * i + 2] = (unsigned char) (v[i] >> 16);
            raw[4 * i + 3] = (unsigned char) (v[i] >> 24);
        }
        result = utf8_string(env, raw, len);
    }
    free(v);
    free(raw);
    return result;
}

/* The built-in key and the "level" scheme are held only by the missing library: these fail. */

JNIEXPORT jstring JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_encrypt(JNIEnv *env, jclass cls, jstring content) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_decrypt(JNIEnv *env, jclass cls, jstring content) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_encryptByLevel(JNIEnv *env, jclass cls, jstring content, jint type,
                                                              jint param) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_decryptByLevel(JNIEnv *env, jclass cls, jstring content) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_encryptBytes(JNIEnv *env, jclass cls, jbyteArray content) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL
Java_com_normerio_raffaele_jni_xxtea_Encryption_decryptBytes(JNIEnv *env, jclass cls, jbyteArray content) {
    return NULL;
}
