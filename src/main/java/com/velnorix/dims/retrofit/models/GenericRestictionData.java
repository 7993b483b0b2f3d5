package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/selectedrestrictions: generics restricted to registered doctors.
 */
public class GenericRestictionData extends SyncResponse<GenericRestictionData.Restriction, GenericRestictionData.Restriction, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Restriction {

        private String id;
        private String generic_id;

        public String getId() {
            return id;
        }

        public String getGeneric_id() {
            return generic_id;
        }
    }
}
