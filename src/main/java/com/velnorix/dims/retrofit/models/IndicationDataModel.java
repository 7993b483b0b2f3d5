/*
 * Binds the indication sync reply to SyncResponse: inserts and updates both parse into Indication
 * rows of id and name, and deletes parse into DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/indication: indications.
 */
public class IndicationDataModel extends SyncResponse<IndicationDataModel.Indication, IndicationDataModel.Indication, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Indication {

        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
