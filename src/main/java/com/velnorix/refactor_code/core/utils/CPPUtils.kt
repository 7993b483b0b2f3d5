/*
 * Loads the native library the first time the object is used, so every later read of the token can
 * call straight into its native function.
 */
package com.velnorix.refactor_code.core.utils

/**
 * Context-free access to the values of the native library.
 */
object CPPUtils {

    init {
        // pauth is bound in native-lib, which has to be loaded before its first call.
        System.loadLibrary("native-lib")
    }

    private external fun pauth(): String

    /** The P-Auth token; each read goes into native code, nothing is cached. */
    val pAuthToken: String
        get() = pauth()
}
