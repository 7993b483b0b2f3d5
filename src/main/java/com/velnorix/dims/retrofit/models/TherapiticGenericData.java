/*
 * Binds the generic-to-therapeutic-class link sync to SyncResponse: each inserted or updated
 * GenericTherapitic row pairs two ids and has no id of its own, and deletes use DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/generic/therapitic: generic-therapeutic class links.
 */
public class TherapiticGenericData extends SyncResponse<TherapiticGenericData.GenericTherapitic, TherapiticGenericData.GenericTherapitic, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class GenericTherapitic {

        private Integer generic_id;
        private Integer therapitic_id;

        public Integer getGeneric_id() {
            return generic_id;
        }

        public Integer getTherapitic_id() {
            return therapitic_id;
        }
    }
}
