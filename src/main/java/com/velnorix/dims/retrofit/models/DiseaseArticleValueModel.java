package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/premium/disease/value: sections of disease articles.
 */
public class DiseaseArticleValueModel extends SyncResponse<DiseaseArticleValueModel.DiseaseArticleValue, DiseaseArticleValueModel.DiseaseArticleValue, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class DiseaseArticleValue {

        private Integer id;
        private String article_id;
        private String indiation_key;
        private String article_value;
        private Integer order_id;

        public Integer getId() {
            return id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getIndiation_key() {
            return indiation_key;
        }

        public String getArticle_value() {
            return article_value;
        }

        public Integer getOrder_id() {
            return order_id;
        }
    }
}
