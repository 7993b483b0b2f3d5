package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/premium/advertisement: premium banners; delete rows carry ads_id.
 */
public class PlusAddModel extends SyncResponse<PlusAddDataInsertArrayValue, PlusAddDataUpdateArrayValue, DeleteArrayValue> {
}
