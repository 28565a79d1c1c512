/*
 * Stand-in for libMDCConnect, the maker's native licence library that com.evsanor.mdc.MDCConnect
 * loads. It holds no key data: getBaseData returns an empty array, so no licence verifies.
 */
#include <jni.h>

JNIEXPORT jintArray JNICALL Java_com_evsanor_mdc_MDCConnect_getBaseData(JNIEnv *env, jclass cls)
{
    return (*env)->NewIntArray(env, 0);
}
