/*
 * Stand-in for the native game engine (libraz0r.so), which is not rebuilt here.
 *
 * It implements every native method that the Java shell declares and reports what each one
 * received through RazorNativeActivity.DebugID under the tag "Engine", so the log shows it.
 * NativeInit answers true, NativeTick false and onIAP_PurchaseComplete true.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jclass activityClass;
static jmethodID debugId;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass cls = (*env)->FindClass(env, "com/tordeno/dev/raz0r/RazorNativeActivity");
    activityClass = (*env)->NewGlobalRef(env, cls);
    debugId = (*env)->GetStaticMethodID(env, cls, "DebugID", "(Ljava/lang/String;Ljava/lang/String;)V");
    return JNI_VERSION_1_6;
}

static void report(JNIEnv *env, const char *format, ...) {
    va_list args;
    va_start(args, format);
    int size = vsnprintf(NULL, 0, format, args) + 1;
    va_end(args);
    char *text = malloc(size);
    va_start(args, format);
    vsnprintf(text, size, format, args);
    va_end(args);
    jstring tag = (*env)->NewStringUTF(env, "Engine");
    jstring message = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticVoidMethod(env, activityClass, debugId, tag, message);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, message);
    free(text);
}

/* A Java string as C text; release with done(). A null string reads as "null". */
static const char *text(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void done(JNIEnv *env, jstring s, const char *chars) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
}

#define ACTIVITY(name) Java_com_tordeno_dev_raz0r_RazorNativeActivity_##name

JNIEXPORT jboolean JNICALL ACTIVITY(NativeInit)(JNIEnv *env, jclass cls, jint width, jint height, jobject context) {
    report(env, "NativeInit %d %d", width, height);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL ACTIVITY(NativeTick)(JNIEnv *env, jclass cls, jobject context) {
    report(env, "NativeTick");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL ACTIVITY(NativeSurfaceChanged)(JNIEnv *env, jclass cls, jint width, jint height) {
    report(env, "NativeSurfaceChanged %d %d", width, height);
}

JNIEXPORT void JNICALL ACTIVITY(NativeReloadGL)(JNIEnv *env, jclass cls, jint width, jint height) {
    report(env, "NativeReloadGL %d %d", width, height);
}

JNIEXPORT void JNICALL ACTIVITY(NativeTouchEvent)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y, jint action, jboolean last) {
    report(env, "NativeTouchEvent %d %.1f %.1f %d %s", id, x, y, action, last ? "true" : "false");
}

JNIEXPORT void JNICALL ACTIVITY(Adverts_1InterstitialStarted)(JNIEnv *env, jclass cls, jint type) {
    report(env, "Adverts_InterstitialStarted %d", type);
}

JNIEXPORT void JNICALL ACTIVITY(Adverts_1InterstitialFinished)(JNIEnv *env, jclass cls, jint type) {
    report(env, "Adverts_InterstitialFinished %d", type);
}

JNIEXPORT void JNICALL ACTIVITY(Adverts_1VideoStarted)(JNIEnv *env, jclass cls, jint type) {
    report(env, "Adverts_VideoStarted %d", type);
}

JNIEXPORT void JNICALL ACTIVITY(Adverts_1VideoFinished)(JNIEnv *env, jclass cls, jint type) {
    report(env, "Adverts_VideoFinished %d", type);
}

JNIEXPORT void JNICALL ACTIVITY(onIAP_1BuyError)(JNIEnv *env, jclass cls, jint error) {
    report(env, "onIAP_BuyError %d", error);
}

JNIEXPORT void JNICALL ACTIVITY(onIAP_1ConsumeResult)(JNIEnv *env, jclass cls, jstring product, jstring token, jint response) {
    const char *p = text(env, product), *t = text(env, token);
    report(env, "onIAP_ConsumeResult %s %s %d", p, t, response);
    done(env, product, p);
    done(env, token, t);
}

JNIEXPORT void JNICALL ACTIVITY(onIAP_1FinishedFetchingPrices)(JNIEnv *env, jclass cls) {
    report(env, "onIAP_FinishedFetchingPrices");
}

JNIEXPORT void JNICALL ACTIVITY(onIAP_1NewPrice)(JNIEnv *env, jclass cls, jstring product, jstring price) {
    const char *p = text(env, product), *c = text(env, price);
    report(env, "onIAP_NewPrice %s %s", p, c);
    done(env, product, p);
    done(env, price, c);
}

JNIEXPORT jboolean JNICALL ACTIVITY(onIAP_1PurchaseComplete)(JNIEnv *env, jclass cls, jstring product, jstring data, jstring signature) {
    const char *p = text(env, product), *d = text(env, data), *s = text(env, signature);
    report(env, "onIAP_PurchaseComplete %s %s %s", p, d, s);
    done(env, product, p);
    done(env, data, d);
    done(env, signature, s);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL ACTIVITY(PickImageFromGalleryResult)(JNIEnv *env, jclass cls, jboolean success, jstring path) {
    const char *p = text(env, path);
    report(env, "PickImageFromGalleryResult %s %s", success ? "true" : "false", p);
    done(env, path, p);
}

/* The HTTP result: the status and the body's bytes as text. */
JNIEXPORT void JNICALL Java_com_tordeno_dev_raz0r_RZHttpRequest_HttpRequestResult(JNIEnv *env, jclass cls, jlong request, jint status, jbyteArray data, jint length) {
    char *body = malloc(length + 1);
    if (data && length > 0) {
        (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) body);
    } else {
        length = 0;
    }
    body[length] = 0;
    report(env, "HttpRequestResult %lld %d %s", (long long) request, status, body);
    free(body);
}

JNIEXPORT void JNICALL Java_com_tordeno_dev_raz0r_RZCachedUrlImage_RZ_1CachedUrlImage_1PhotoRequestResult(JNIEnv *env, jclass cls, jlong request, jstring key, jboolean success, jstring file, jstring extra) {
    const char *k = text(env, key), *f = text(env, file), *e = text(env, extra);
    report(env, "RZ_CachedUrlImage_PhotoRequestResult %lld %s %s %s %s", (long long) request, k, success ? "true" : "false", f, e);
    done(env, key, k);
    done(env, file, f);
    done(env, extra, e);
}
