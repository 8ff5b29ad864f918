/*
 * Stand-in for the game's native library (libgame): it implements ImagePicker.onImageSaved and
 * logs the path through android.util.Log, where the engine would hand it to Lua.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_brarirex_qztx_ImagePicker_onImageSaved(JNIEnv *env, jclass clazz, jstring path)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "libgame"), path);
}
