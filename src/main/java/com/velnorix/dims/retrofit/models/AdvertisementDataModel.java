package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/advertisement/byoccupation: banners of the classic app.
 */
public class AdvertisementDataModel extends SyncResponse<AdvertisementDataInsertArrayValue, AdvertisementDataUpdateArrayValue, DeleteArrayValue> {
}
