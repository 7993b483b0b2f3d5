package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/premium/disease: disease articles.
 */
public class DiseaseArticleIdModel extends SyncResponse<DiseaseArticleIdModel.DiseaseArticle, DiseaseArticleIdModel.DiseaseArticle, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class DiseaseArticle {

        private Integer id;
        private String article_name;
        private String article_id;

        public Integer getId() {
            return id;
        }

        public String getArticle_name() {
            return article_name;
        }

        public String getArticle_id() {
            return article_id;
        }
    }
}
