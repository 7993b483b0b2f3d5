/*
 * Binds the investigation availability sync to SyncResponse: inserts and updates parse into
 * Availability rows, and deletes parse into DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/premium/investigation/availability: which centre offers which investigation.
 */
public class InvestigationAvaibalityModel extends SyncResponse<InvestigationAvaibalityModel.Availability, InvestigationAvaibalityModel.Availability, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Availability {

        private Integer id;
        /**
         * inves_id and org_id are bare ids that nothing here checks against other rows; either is
         * null when absent.
         */
        private Integer inves_id;
        private Integer org_id;

        public Integer getId() {
            return id;
        }

        public Integer getInves_id() {
            return inves_id;
        }

        public Integer getOrg_id() {
            return org_id;
        }
    }
}
