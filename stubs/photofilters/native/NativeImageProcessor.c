/*
 * Stand-in for the photo filters library (com.zomato.photofilters), written for this project.
 * Native side of com.zomato.photofilters.imageprocessors.NativeImageProcessor: each function
 * changes an int[] of ARGB pixels in place, keeps alpha and clamps colour channels to 0..255.
 */
#include <jni.h>

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static int round_clamp(float v) {
    return clamp((int) (v < 0 ? v - 0.5f : v + 0.5f));
}

#define RED(p)   (((p) >> 16) & 0xFF)
#define GREEN(p) (((p) >> 8) & 0xFF)
#define BLUE(p)  ((p) & 0xFF)
#define PACK(p, r, g, b) ((jint) (((unsigned int) (p) & 0xFF000000u) | ((r) << 16) | ((g) << 8) | (b)))

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray array, jint value) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *px = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        jint p = px[i];
        px[i] = PACK(p, clamp(RED(p) + value), clamp(GREEN(p) + value), clamp(BLUE(p) + value));
    }
    (*env)->ReleaseIntArrayElements(env, array, px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray array, jfloat value) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *px = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        jint p = px[i];
        px[i] = PACK(p, round_clamp((RED(p) - 128) * value + 128),
                round_clamp((GREEN(p) - 128) * value + 128),
                round_clamp((BLUE(p) - 128) * value + 128));
    }
    (*env)->ReleaseIntArrayElements(env, array, px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray array, jfloat level) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *px = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        jint p = px[i];
        float grey = 0.299f * RED(p) + 0.587f * GREEN(p) + 0.114f * BLUE(p);
        px[i] = PACK(p, round_clamp(grey + (RED(p) - grey) * level),
                round_clamp(grey + (GREEN(p) - grey) * level),
                round_clamp(grey + (BLUE(p) - grey) * level));
    }
    (*env)->ReleaseIntArrayElements(env, array, px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doColorOverlay(
        JNIEnv *env, jclass cls, jintArray array, jint depth, jfloat red, jfloat green, jfloat blue) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *px = (*env)->GetIntArrayElements(env, array, NULL);
    int dr = (int) (depth * red + 0.5f), dg = (int) (depth * green + 0.5f), db = (int) (depth * blue + 0.5f);
    for (jsize i = 0; i < n; i++) {
        jint p = px[i];
        px[i] = PACK(p, clamp(RED(p) + dr), clamp(GREEN(p) + dg), clamp(BLUE(p) + db));
    }
    (*env)->ReleaseIntArrayElements(env, array, px, 0);
}
