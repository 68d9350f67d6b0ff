/*
 * Stand-in for the native library "svg" behind com.normerio.raffaele.jni.svg.SvgConvert (the
 * app's own SVG renderer, which this checkout does not hold). The build compiles it for the host
 * (scripts/native.sh). A plain renderer: the picture's size comes from the root element's width and
 * height (or its viewBox), and its rect and circle elements are painted with their solid fill
 * colours (#rgb or #rrggbb; black when none is given), scaled to the size asked for. Paths, text,
 * strokes, gradients and transforms are not drawn. Returns null for data without an <svg> element
 * or without a size.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* The value of attribute name in the element that starts at tag (up to its '>'), or NULL. */
static const char *attr(const char *tag, const char *name, char *out, size_t size) {
    const char *end = strchr(tag, '>');
    size_t n = strlen(name);
    const char *p = tag;
    while ((p = strstr(p, name)) != NULL && (end == NULL || p < end)) {
        const char *q = p + n;
        if ((p[-1] == ' ' || p[-1] == '\t' || p[-1] == '\n' || p[-1] == '\r') && *q == '=' && (q[1] == '"' || q[1] == '\'')) {
            char quote = q[1];
            const char *v = q + 2, *e = strchr(v, quote);
            size_t len;
            if (e == NULL) {
                return NULL;
            }
            len = (size_t) (e - v) < size - 1 ? (size_t) (e - v) : size - 1;
            memcpy(out, v, len);
            out[len] = 0;
            return out;
        }
        p = q;
    }
    return NULL;
}

static double num(const char *tag, const char *name, double fallback) {
    char v[64];
    return attr(tag, name, v, sizeof v) ? atof(v) : fallback;
}

static int hex(char c) {
    return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : c >= 'A' && c <= 'F' ? c - 'A' + 10 : 0;
}

/* The element's fill as ARGB; 0 for none. */
static unsigned fill(const char *tag) {
    char v[64];
    size_t len;
    if (!attr(tag, "fill", v, sizeof v)) {
        return 0xff000000u;
    }
    len = strlen(v);
    if (v[0] == '#' && len == 7) {
        return 0xff000000u | (unsigned) (hex(v[1]) << 20 | hex(v[2]) << 16 | hex(v[3]) << 12 | hex(v[4]) << 8 | hex(v[5]) << 4 | hex(v[6]));
    }
    if (v[0] == '#' && len == 4) {
        return 0xff000000u | (unsigned) (hex(v[1]) * 17 << 16 | hex(v[2]) * 17 << 8 | hex(v[3]) * 17);
    }
    return strcmp(v, "none") == 0 ? 0 : 0xff000000u;
}

JNIEXPORT jobject JNICALL Java_com_normerio_raffaele_jni_svg_SvgConvert_nativeConvertSvgToBitmap(
        JNIEnv *env, jclass type, jbyteArray bytes, jint width, jint height) {
    jsize size = (*env)->GetArrayLength(env, bytes);
    char *text = malloc((size_t) size + 1), *root, *p, box[128];
    double vx = 0, vy = 0, vw, vh, sx, sy;
    int w, h, x, y;
    jint *pixels;
    jintArray colors;
    jclass bitmap, config;
    jobject argb, result;
    (*env)->GetByteArrayRegion(env, bytes, 0, size, (jbyte *) text);
    text[size] = 0;
    root = strstr(text, "<svg");
    if (root == NULL) {
        free(text);
        return NULL;
    }
    vw = num(root, "width", 0);
    vh = num(root, "height", 0);
    if (attr(root, "viewBox", box, sizeof box)) {
        for (p = box; *p; p++) {
            if (*p == ',') *p = ' ';
        }
        vx = strtod(box, &p);
        vy = strtod(p, &p);
        vw = strtod(p, &p);
        vh = strtod(p, &p);
    }
    w = width > 0 ? width : (int) num(root, "width", vw);
    h = height > 0 ? height : (int) num(root, "height", vh);
    if (w <= 0 || h <= 0 || vw <= 0 || vh <= 0) {
        free(text);
        return NULL;
    }
    sx = w / vw;
    sy = h / vh;
    pixels = calloc((size_t) w * h, sizeof(jint));
    for (p = root; (p = strchr(p + 1, '<')) != NULL;) {
        unsigned color;
        if (strncmp(p, "<rect", 5) == 0 && (color = fill(p)) != 0) {
            int x0 = (int) ((num(p, "x", 0) - vx) * sx), y0 = (int) ((num(p, "y", 0) - vy) * sy);
            int x1 = x0 + (int) (num(p, "width", 0) * sx), y1 = y0 + (int) (num(p, "height", 0) * sy);
            for (y = y0 < 0 ? 0 : y0; y < y1 && y < h; y++)
                for (x = x0 < 0 ? 0 : x0; x < x1 && x < w; x++) pixels[y * w + x] = (jint) color;
        } else if (strncmp(p, "<circle", 7) == 0 && (color = fill(p)) != 0) {
            double cx = (num(p, "cx", 0) - vx) * sx, cy = (num(p, "cy", 0) - vy) * sy, r = num(p, "r", 0);
            for (y = 0; y < h; y++)
                for (x = 0; x < w; x++) {
                    double dx = (x + 0.5 - cx) / (r * sx), dy = (y + 0.5 - cy) / (r * sy);
                    if (dx * dx + dy * dy <= 1) pixels[y * w + x] = (jint) color;
                }
        }
    }
    free(text);
    colors = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, colors, 0, w * h, pixels);
    free(pixels);
    bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    config = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    argb = (*env)->GetStaticObjectField(env, config,
            (*env)->GetStaticFieldID(env, config, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    result = (*env)->CallStaticObjectMethod(env, bitmap,
            (*env)->GetStaticMethodID(env, bitmap, "createBitmap", "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
            colors, w, h, argb);
    return result;
}
