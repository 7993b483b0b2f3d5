package com.velnorix.dims.retrofit.models;

/**
 * An updated row of api/premium/advertisement; same fields as an inserted row.
 */
public class PlusAddDataUpdateArrayValue extends PlusAddDataInsertArrayValue {
}
