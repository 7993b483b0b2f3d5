package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/generic/indication: generic-indication links.
 */
public class GenericIndicationDataModel extends SyncResponse<GenericIndicationDataModel.GenericIndication, GenericIndicationDataModel.GenericIndication, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class GenericIndication {

        private Integer generic_id;
        private Integer indication_id;

        public Integer getGeneric_id() {
            return generic_id;
        }

        public Integer getIndication_id() {
            return indication_id;
        }
    }
}
