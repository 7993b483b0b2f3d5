package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/brand: drug brands.
 */
public class BrandDataCollection extends SyncResponse<BrandDataCollection.Brand, BrandDataCollection.Brand, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Brand {

        private Integer brand_id;
        private Integer generic_id;
        private Integer company_id;
        private String brand_name;
        private String form;
        private String strength;
        private String price;
        private String packsize;

        public Integer getBrand_id() {
            return brand_id;
        }

        public Integer getGeneric_id() {
            return generic_id;
        }

        public Integer getCompany_id() {
            return company_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getForm() {
            return form;
        }

        public String getStrength() {
            return strength;
        }

        public String getPrice() {
            return price;
        }

        public String getPacksize() {
            return packsize;
        }
    }
}
