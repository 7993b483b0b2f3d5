package com.velnorix.dims.retrofit.models;

/**
 * A delete row of the therapitic sync (read through getKey2()); the rows of therapiticDelete.
 */
public class therapiticDeleteArrayValue extends DeleteArrayValue {
}
