/*
 * Binds the sponsored brand sync to SyncResponse: insert and update rows share Sponsored, which
 * pairs a brand_id with a generic_id and has no id of its own; delete rows use DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/sponsored: sponsored brand of a generic.
 */
public class SponsoredDataModel extends SyncResponse<SponsoredDataModel.Sponsored, SponsoredDataModel.Sponsored, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Sponsored {

        private Integer brand_id;
        private Integer generic_id;

        public Integer getBrand_id() {
            return brand_id;
        }

        public Integer getGeneric_id() {
            return generic_id;
        }
    }
}
