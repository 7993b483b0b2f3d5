/*
 * Maps the herbal generic sync reply onto SyncResponse. The insert and update sections both parse
 * into HerbalGeneric rows, and the delete section parses into DeleteArrayValue; paging comes from
 * SyncSection and MetaData. Each row keeps the server's keys as field names. Nothing in the class
 * sets a field, so a key missing from the reply reads back as null.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/herbalgeneric: herbal generics.
 */
public class HerbalGenericDataModel extends SyncResponse<HerbalGenericDataModel.HerbalGeneric, HerbalGenericDataModel.HerbalGeneric, DeleteArrayValue> {

    /** One inserted or updated row. */
    public static class HerbalGeneric {

        /**
         * Boxed Integer, so a missing id is null; unboxing it to int would throw
         * NullPointerException.
         */
        private Integer generic_id;
        private String generic_name;
        /**
         * The text fields below are returned exactly as parsed; nothing here trims, joins or
         * checks them.
         */
        private String therapeutic_class;
        private String composition;
        private String description;
        private String indication;
        private String dosage;
        private String side_effects;
        private String contraindication;
        private String precaution;
        private String pregnancy_lactation;
        private String mode_of_actions;
        private String drug_interaction;

        public Integer getGeneric_id() {
            return generic_id;
        }

        public String getGeneric_name() {
            return generic_name;
        }

        public String getTherapeutic_class() {
            return therapeutic_class;
        }

        public String getComposition() {
            return composition;
        }

        public String getDescription() {
            return description;
        }

        public String getIndication() {
            return indication;
        }

        public String getDosage() {
            return dosage;
        }

        public String getSide_effects() {
            return side_effects;
        }

        public String getContraindication() {
            return contraindication;
        }

        public String getPrecaution() {
            return precaution;
        }

        public String getPregnancy_lactation() {
            return pregnancy_lactation;
        }

        public String getMode_of_actions() {
            return mode_of_actions;
        }

        public String getDrug_interaction() {
            return drug_interaction;
        }
    }
}
