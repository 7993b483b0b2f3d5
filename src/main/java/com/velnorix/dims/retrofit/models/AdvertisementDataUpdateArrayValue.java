package com.velnorix.dims.retrofit.models;

/**
 * An updated row of api/advertisement/byoccupation; same fields as an inserted row.
 */
public class AdvertisementDataUpdateArrayValue extends AdvertisementDataInsertArrayValue {
}
