/*
 * native-lib: the values that the app's classes read through their `external` functions.
 * The server address is a setting of this machine: the Java system property "dims.baseurl", else the environment
 * variable DIMS_BASEURL, else http://localhost:8080/ (see README, "The server stand-in").
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, property));
    if (value != NULL) return value;
    const char *fromEnvironment = getenv(variable);
    return (*env)->NewStringUTF(env, fromEnvironment != NULL && *fromEnvironment ? fromEnvironment : fallback);
}

static jstring baseUrl(JNIEnv *env) { return setting(env, "dims.baseurl", "DIMS_BASEURL", "http://localhost:8080/"); }
static jstring authToken(JNIEnv *env) { return setting(env, "dims.authtoken", "DIMS_AUTHTOKEN", "dims-local-token"); }
static jstring publicKey(JNIEnv *env) { return setting(env, "dims.publickey", "DIMS_PUBLICKEY", "dims-local-key"); }

#define BASE_URL(cls, fn) JNIEXPORT jstring JNICALL Java_##cls##_##fn(JNIEnv *env, jobject self) { return baseUrl(env); }
#define AUTH_TOKEN(cls, fn) JNIEXPORT jstring JNICALL Java_##cls##_##fn(JNIEnv *env, jobject self) { return authToken(env); }
#define PUBLIC_KEY(cls) JNIEXPORT jstring JNICALL Java_##cls##_publickey(JNIEnv *env, jobject self) { return publicKey(env); }
#define PATH(cls, fn, path) JNIEXPORT jstring JNICALL Java_##cls##_##fn(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, path); }

BASE_URL(com_velnorix_dims_PrefManager, baseurl)
AUTH_TOKEN(com_velnorix_dims_PrefManager, pauth)
AUTH_TOKEN(com_velnorix_dims_PrefManager, stringFromJNI)
AUTH_TOKEN(com_velnorix_dims_api_ApiCall, stringFromJNI)
BASE_URL(com_velnorix_dimsplus_utils_DPPrefManager, baseurl)
BASE_URL(com_velnorix_dimsplus_utils_DPPrefManager, genUrl)
AUTH_TOKEN(com_velnorix_dimsplus_utils_DPPrefManager, pauth)
AUTH_TOKEN(com_velnorix_dimsplus_dpactivity_DPHomeActivity, pauth)

PUBLIC_KEY(com_velnorix_dims_ServiceForAutoSync)
PUBLIC_KEY(com_velnorix_dims_DrugBySearch)
PUBLIC_KEY(com_velnorix_dims_DrugDetails)
PUBLIC_KEY(com_velnorix_dimsplus_dpactivity_DPSearchActivity)
PUBLIC_KEY(com_velnorix_dimsplus_dpactivity_DPAddDrug)
PUBLIC_KEY(com_velnorix_dimsplus_dpactivity_DPBrandDetailsActivity)
PUBLIC_KEY(com_velnorix_dimsplus_dpactivity_DPMyProfile)
PUBLIC_KEY(com_velnorix_dimsplus_dpactivity_DPHomeActivity)

PATH(com_velnorix_dims_ShareApp, stringAddChamber, "api/chamber")
PATH(com_velnorix_dims_EditMyProfile, stringupdateProfile, "api/profile")
