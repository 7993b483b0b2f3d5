/*
 * Binds the therapeutic class sync to SyncResponse: inserts and updates parse into
 * TherapeuticClass rows, but deletes use therapiticDeleteArrayValue rather than the plain
 * DeleteArrayValue the other syncs use.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/therapitic: therapeutic classes.
 */
public class TherapiticDataCollection extends SyncResponse<TherapiticDataCollection.TherapeuticClass, TherapiticDataCollection.TherapeuticClass, therapiticDeleteArrayValue> {

    /** One inserted or updated row. */
    public static class TherapeuticClass {

        private Integer id;
        private String name;
        /**
         * Boxed, so a row without it reads null, not 0.
         */
        private Integer systemic_class_id;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getSystemic_class_id() {
            return systemic_class_id;
        }
    }
}
