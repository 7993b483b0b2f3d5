/*
 * Binds the job post sync to SyncResponse: inserts and updates share the Job row, and deletes use
 * DeleteArrayValue. Each field mirrors a key of the reply and is returned as parsed, so absent
 * keys read as null.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/job: job posts.
 */
public class JobDataModel extends SyncResponse<JobDataModel.Job, JobDataModel.Job, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Job {

        /**
         * Only the id is numeric; every other field is text.
         */
        private Integer id;
        private String qualification;
        private String position;
        private String company;
        private String job_type;
        private String job_category;
        /**
         * Salary, vacancy and experience are kept as text, so sorting or summing them needs a
         * conversion first.
         */
        private String salary;
        /**
         * The last date stays a string in whatever form the server sends; nothing here parses it.
         */
        private String application_last_date;
        private String details;
        private String location;
        private String experience;
        private String phone;
        private String email;
        private String vacancy;

        public Integer getId() {
            return id;
        }

        public String getQualification() {
            return qualification;
        }

        public String getPosition() {
            return position;
        }

        public String getCompany() {
            return company;
        }

        public String getJob_type() {
            return job_type;
        }

        public String getJob_category() {
            return job_category;
        }

        public String getSalary() {
            return salary;
        }

        public String getApplication_last_date() {
            return application_last_date;
        }

        public String getDetails() {
            return details;
        }

        public String getLocation() {
            return location;
        }

        public String getExperience() {
            return experience;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getVacancy() {
            return vacancy;
        }
    }
}
