/*
 * Binds the job category sync to SyncResponse: inserts and updates both parse into JobCategory
 * rows of id and name, and deletes parse into DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/jobcategory: job categories (the rows of the jobCategory* data classes, read with getters).
 */
public class JobCategoryModel extends SyncResponse<JobCategoryModel.JobCategory, JobCategoryModel.JobCategory, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class JobCategory {

        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
