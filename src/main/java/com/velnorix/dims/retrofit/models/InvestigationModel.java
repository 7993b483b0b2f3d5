/*
 * Binds the investigation sync to SyncResponse: insert and update rows share the Investigation
 * type of id and name, and delete rows use DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/premium/investigation: investigations.
 */
public class InvestigationModel extends SyncResponse<InvestigationModel.Investigation, InvestigationModel.Investigation, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Investigation {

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
