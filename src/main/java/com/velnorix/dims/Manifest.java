/*
 * Holds the C2D message permission name as a string constant.
 */
package com.velnorix.dims;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.sampledev.dims.permission.C2D_MESSAGE";
    }

}
