package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/company: pharmaceutical companies.
 */
public class CompanyDataModel extends SyncResponse<CompanyDataModel.Company, CompanyDataModel.Company, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Company {

        private Integer company_id;
        private String company_name;
        private Integer company_order;

        public Integer getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public Integer getCompany_order() {
            return company_order;
        }
    }
}
