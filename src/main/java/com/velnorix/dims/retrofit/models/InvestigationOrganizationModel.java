/*
 * Binds the investigation centre sync to SyncResponse: insert and update rows share Organization,
 * and delete rows use DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/premium/investigation/organization: investigation centres.
 */
public class InvestigationOrganizationModel extends SyncResponse<InvestigationOrganizationModel.Organization, InvestigationOrganizationModel.Organization, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Organization {

        private Integer id;
        private String name;
        /**
         * Phone and address are free text as sent; neither is parsed or checked, and both are null
         * when absent.
         */
        private String phone;
        private String address;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
