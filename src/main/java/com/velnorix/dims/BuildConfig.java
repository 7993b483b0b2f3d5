package com.velnorix.dims;

/** The build's constants, as the Android build would generate them (this build has no Gradle step for it). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.velnorix.dims";
    public static final int VERSION_CODE = 225;
    public static final String VERSION_NAME = "2.3.20";
}
