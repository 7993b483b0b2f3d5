/*
 * Binds the specialty sync to SyncResponse: inserts and updates both parse into Specialty rows of
 * id and name, and deletes parse into DeleteArrayValue.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/specialty: doctor specialties.
 */
public class SpecialtyModel extends SyncResponse<SpecialtyModel.Specialty, SpecialtyModel.Specialty, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Specialty {

        private Integer id;
        private String specialty;

        public Integer getId() {
            return id;
        }

        public String getSpecialty() {
            return specialty;
        }
    }
}
