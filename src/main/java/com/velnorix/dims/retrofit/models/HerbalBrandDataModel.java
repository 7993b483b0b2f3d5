package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/herbalbrand: herbal brands.
 */
public class HerbalBrandDataModel extends SyncResponse<HerbalBrandDataModel.HerbalBrand, HerbalBrandDataModel.HerbalBrand, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class HerbalBrand {

        private Integer id;
        private String brand_name;
        private Integer generic_id;
        private String form;
        private String strength;
        private String packsize;
        private String price;
        private Integer company_id;

        public Integer getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public Integer getGeneric_id() {
            return generic_id;
        }

        public String getForm() {
            return form;
        }

        public String getStrength() {
            return strength;
        }

        public String getPacksize() {
            return packsize;
        }

        public String getPrice() {
            return price;
        }

        public Integer getCompany_id() {
            return company_id;
        }
    }
}
