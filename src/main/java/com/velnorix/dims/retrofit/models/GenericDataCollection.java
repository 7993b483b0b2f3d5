package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/generic: generic monographs.
 */
public class GenericDataCollection extends SyncResponse<GenericDataCollection.Generic, GenericDataCollection.Generic, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class Generic {

        private Integer generic_id;
        private String generic_name;
        private String precaution;
        private String indication;
        private String contra_indication;
        private String side_effect;
        private Integer pregnancy_category_id;
        private String mode_of_action;
        private String interaction;
        private String pregnancy_category_note;
        private String adult_dose;
        private String child_dose;
        private String renal_dose;
        private String administration;

        public Integer getGeneric_id() {
            return generic_id;
        }

        public String getGeneric_name() {
            return generic_name;
        }

        public String getPrecaution() {
            return precaution;
        }

        public String getIndication() {
            return indication;
        }

        public String getContra_indication() {
            return contra_indication;
        }

        public String getSide_effect() {
            return side_effect;
        }

        public Integer getPregnancy_category_id() {
            return pregnancy_category_id;
        }

        public String getMode_of_action() {
            return mode_of_action;
        }

        public String getInteraction() {
            return interaction;
        }

        public String getPregnancy_category_note() {
            return pregnancy_category_note;
        }

        public String getAdult_dose() {
            return adult_dose;
        }

        public String getChild_dose() {
            return child_dose;
        }

        public String getRenal_dose() {
            return renal_dose;
        }

        public String getAdministration() {
            return administration;
        }
    }
}
