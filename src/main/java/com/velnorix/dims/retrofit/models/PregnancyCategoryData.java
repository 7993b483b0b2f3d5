/*
 * Binds the pregnancy category sync to SyncResponse: insert and update rows share
 * PregnancyCategory, and delete rows use DeleteArrayValue; a key missing from the reply reads as
 * null.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/pregnancy: pregnancy categories.
 */
public class PregnancyCategoryData extends SyncResponse<PregnancyCategoryData.PregnancyCategory, PregnancyCategoryData.PregnancyCategory, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class PregnancyCategory {

        private Integer id;
        private String name;
        private String description;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
