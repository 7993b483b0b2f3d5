/*
 * Binds the systemic class sync to SyncResponse: inserts and updates parse into SystemicClass, and
 * deletes parse into DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/system: systemic classes.
 */
public class SystemDataModel extends SyncResponse<SystemDataModel.SystemicClass, SystemDataModel.SystemicClass, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class SystemicClass {

        private Integer id;
        private String name;
        /**
         * parent_id is boxed, so a row without it reads null rather than 0.
         */
        private Integer parent_id;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getParent_id() {
            return parent_id;
        }
    }
}
