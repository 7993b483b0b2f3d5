/*
 * Holds the phone login reply as Gson fills it by field name. The user's profile arrives as plain
 * strings. Nested Trial and Premium objects each carry start and end stamps, the server's current
 * time and an active flag. Every field stays null when its key is missing, so a reply without a
 * profile leaves the profile getters and both nested objects null.
 */
package com.velnorix.common.modelClass.LoginResponseModel;

import androidx.annotation.Nullable;

/**
 * Reply of the phone login api/registration/skip/: success "true" with the stored profile, its
 * premium and trial; or success "false" with a message for an unknown phone.
 */
public class LoginResponseModel {

    /**
     * Kept as a String, so the outcome is checked by comparing text, for example equals("true"),
     * not as a boolean.
     */
    private String success;
    private String message;
    private String userid;
    private String name;
    private String email;
    private String phone;
    private String occupation;
    private String organization;
    private String specialty;
    private String designation;
    private String qualification;
    private String bmdc;
    /**
     * The snake_case field names are the JSON keys themselves; renaming one without a
     * SerializedName annotation makes Gson leave it null.
     */
    private String bmdc_type;
    private String bmdc_verified;
    private String email_verified;
    private String district_id;
    private String thana_id;
    private Trial trial;
    private Premium premium;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only some getters are marked Nullable, but any field can be null; the unmarked ones reach
     * Kotlin as platform types, so a dereference there can throw at run time.
     */
    @Nullable
    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOrganization() {
        return organization;
    }

    public String getSpecialty() {
        return specialty;
    }

    @Nullable
    public String getDesignation() {
        return designation;
    }

    @Nullable
    public String getQualification() {
        return qualification;
    }

    @Nullable
    public String getBmdc() {
        return bmdc;
    }

    @Nullable
    public String getBmdc_type() {
        return bmdc_type;
    }

    @Nullable
    public String getBmdc_verified() {
        return bmdc_verified;
    }

    @Nullable
    public String getEmail_verified() {
        return email_verified;
    }

    @Nullable
    public String getDistrict_id() {
        return district_id;
    }

    @Nullable
    public String getThana_id() {
        return thana_id;
    }

    public Trial getTrial() {
        return trial;
    }

    public Premium getPremium() {
        return premium;
    }

    /** The user's premium subscription, with the server's current time. */
    public static class Premium {

        private String premium_started_at;
        private String premium_ends_at;
        /**
         * Lets the end date be compared with the server's clock instead of the device's.
         */
        private String current_time;

        public String getPremium_started_at() {
            return premium_started_at;
        }

        public String getPremium_ends_at() {
            return premium_ends_at;
        }

        public String getCurrent_time() {
            return current_time;
        }

        /**
         * A boxed Integer that is null when the key is missing; unboxing it to int then throws, so
         * check for null first.
         */
        private Integer is_active;

        /** 1 while active, else 0. */
        public Integer is_active() {
            return is_active;
        }
    }

    /** The user's trial, with the server's current time. */
    public static class Trial {

        private String trial_started_at;
        private String trial_ends_at;
        private String current_time;

        public String getTrial_started_at() {
            return trial_started_at;
        }

        public String getTrial_ends_at() {
            return trial_ends_at;
        }

        public String getCurrent_time() {
            return current_time;
        }

        /**
         * Same rule as Premium's flag: a missing key leaves it null, and unboxing it then throws.
         */
        private Integer is_active;

        /** 1 while active, else 0. */
        public Integer is_active() {
            return is_active;
        }
    }
}
