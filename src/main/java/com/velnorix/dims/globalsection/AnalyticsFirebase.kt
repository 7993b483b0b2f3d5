/*
 * Turns user actions into Firebase Analytics events. Each public function names an event and its
 * keys, and all of them funnel into log, which builds one Bundle and hands it to
 * FirebaseAnalytics. Drug-related events share the five keys that drug yields, spread in with the
 * * operator. logGuideline passes no PrefManager, so its events never carry the user-group keys.
 */
package com.velnorix.dims.globalsection

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.velnorix.dims.PrefManager

/**
 * The app's analytics events, each logged as one Firebase event. Every event that is given the
 * PrefManager also carries the user's occupation, speciality and district, so the events can be
 * split by user group. Empty values are left out of the event.
 */
object AnalyticsFirebase {

    /**
     * User-group keys go in first, then params in order. A Bundle keeps one value per key, so a
     * param sharing a name with them would replace it. getInstance is called on every event, so
     * the object itself holds no state.
     */
    private fun log(context: Context, prefManager: PrefManager?, event: String, vararg params: Pair<String, String?>) {
        val bundle = Bundle()
        if (prefManager != null) {
            put(bundle, "occupation", prefManager.occupation)
            put(bundle, "speciality", prefManager.specialty)
            put(bundle, "district", prefManager.DISTRICT_NAME)
        }
        // Destructures each Pair into key and value; a null value is then dropped by put.
        for ((key, value) in params) put(bundle, key, value)
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }

    private fun put(bundle: Bundle, key: String, value: String?) {
        // isNullOrEmpty drops both null and "", so a blank strength leaves no strength key;
        // whitespace-only text such as " " is still sent.
        if (!value.isNullOrEmpty()) bundle.putString(key, value)
    }

    /**
     * Returns the five shared drug keys in a fixed order, so every drug event names them the same
     * way; callers spread the array into log's vararg.
     */
    private fun drug(brand: String?, generic: String?, company: String?, form: String?, strength: String?) = arrayOf(
        "brand_name" to brand,
        "generic_name" to generic,
        "company_name" to company,
        "form" to form,
        "strength" to strength
    )

    /** A failure the user ran into, e.g. a rejected login; type names the kind, message the detail. */
    fun exception(context: Context, prefManager: PrefManager?, type: String?, message: String?) {
        log(context, prefManager, "app_exception", "type" to type, "message" to message)
    }

    /** Another strength of the same brand was picked on the details screen. */
    fun logStrengthSwitch(
        context: Context, prefManager: PrefManager?, brand: String?, generic: String?, company: String?,
        form: String?, strength: String?, selectedStrength: String?
    ) {
        // selected_strength is sent alongside the strength key, so both the strength argument and
        // the picked one can appear in the same event.
        log(context, prefManager, "strength_switch", *drug(brand, generic, company, form, strength), "selected_strength" to selectedStrength)
    }

    /** A brand opened from a search result; searchKey is the text typed. */
    fun logBS(
        context: Context, prefManager: PrefManager?, searchKey: String?, brand: String?, generic: String?,
        company: String?, form: String?, strength: String?
    ) {
        // For example, searchKey "abc" with an empty form sends search_key, brand_name,
        // generic_name, company_name and strength, but no form key.
        log(context, prefManager, "BS", "search_key" to searchKey, *drug(brand, generic, company, form, strength))
    }

    /** A generic opened from a search result. */
    fun logGS(context: Context, prefManager: PrefManager?, searchKey: String?, generic: String?) {
        // Only the generic is recorded; no brand keys go with this event.
        log(context, prefManager, "GS", "search_key" to searchKey, "generic_name" to generic)
    }

    /** An indication opened from a search result. */
    fun logIS(context: Context, prefManager: PrefManager?, searchKey: String?, indication: String?) {
        // The indication name is its only detail key besides the search text.
        log(context, prefManager, "IS", "search_key" to searchKey, "indication_name" to indication)
    }

    /** The other brands of the same generic were opened from a brand. */
    fun logOBG(context: Context, prefManager: PrefManager?, brand: String?, generic: String?, company: String?, form: String?, strength: String?) {
        // Carries only the drug keys of the brand it started from.
        log(context, prefManager, "OBG", *drug(brand, generic, company, form, strength))
    }

    /** The Bangla details of a brand were asked for. */
    fun logBB(context: Context, prefManager: PrefManager?, brand: String?, generic: String?, company: String?, form: String?, strength: String?) {
        // Carries only the drug keys of the brand asked about.
        log(context, prefManager, "BB", *drug(brand, generic, company, form, strength))
    }

    /** The brand list of a generic was opened. */
    fun logNLB(context: Context, prefManager: PrefManager?, generic: String?) {
        // The generic name is the sole detail key.
        log(context, prefManager, "NLB", "generic_name" to generic)
    }

    /** A brand search found nothing. */
    fun logNotFoundBrand(context: Context, prefManager: PrefManager?, searchKey: String?) {
        // searchKey is the only detail, so an empty one leaves the event with just the user-group
        // keys.
        log(context, prefManager, "not_found_brand", "search_key" to searchKey)
    }

    /** A notification or its button was tapped. */
    fun logNotification(context: Context, prefManager: PrefManager?, title: String?) {
        // The event is still logged when title is null or empty, only without the title key.
        log(context, prefManager, "notification_click", "title" to title)
    }

    /** A prescription or chamber was shared. */
    fun logSharePrescription(context: Context, prefManager: PrefManager?) {
        // Has no detail keys, so only the user-group keys, if any, describe it.
        log(context, prefManager, "share_prescription")
    }

    /** A mini prescription was saved. */
    fun logMiniPrescription(
        context: Context, prefManager: PrefManager?, patientName: String?, patientAge: String?, date: String?, chamber: String?
    ) {
        log(
            context, prefManager, "mini_prescription",
            "date" to date, "chamber" to chamber
        )
    }

    /** A guideline was opened; type is the guideline list it came from. */
    fun logGuideline(context: Context, type: String?, name: String?) {
        // Passes null for the PrefManager, so this event carries no occupation, speciality or
        // district.
        log(context, null, "guideline", "type" to type, "guideline_name" to name)
    }

    /**
     * A drug details screen was left. from tells where it was opened, isHerbal whether it was a
     * herbal medicine, and the flags which sections the user opened. type, when given, names the
     * details screen.
     */
    fun logDD(
        context: Context, prefManager: PrefManager?, brand: String?, generic: String?, company: String?,
        form: String?, strength: String?, from: String?, isHerbal: Boolean,
        openIndication: Boolean, openAdultDose: Boolean, openChildDose: Boolean, openRenalDose: Boolean,
        openAdministration: Boolean, openContraindications: Boolean, openSideEffects: Boolean,
        openPrecautionsAndWarnings: Boolean, openPregnancyAndLactation: Boolean, openTherapeuticClass: Boolean,
        openModeOfAction: Boolean, openInteraction: Boolean, openPackSizeAndPrice: Boolean,
        type: String? = null
    ) {
        // Each pair links a flag to the name it is logged under; the list order sets the order of
        // names in opened_sections.
        val sections = listOf(
            "indication" to openIndication, "adult_dose" to openAdultDose, "child_dose" to openChildDose,
            "renal_dose" to openRenalDose, "administration" to openAdministration,
            "contraindications" to openContraindications, "side_effects" to openSideEffects,
            "precautions" to openPrecautionsAndWarnings, "pregnancy" to openPregnancyAndLactation,
            "therapeutic_class" to openTherapeuticClass, "mode_of_action" to openModeOfAction,
            "interaction" to openInteraction, "pack_size_price" to openPackSizeAndPrice
        )
        // Keeps the names whose flag is true and joins them with commas, no spaces. For example,
        // if only openIndication and openSideEffects are true, the result is
        // "indication,side_effects". If all are false, the result is "", which put drops, so the
        // event has no opened_sections key.
        val opened = sections.filter { it.second }.joinToString(",") { it.first }
        // herbal is always sent, as "true" or "false", since toString never yields empty; type is
        // null by default and is then left out.
        log(
            context, prefManager, "DD", *drug(brand, generic, company, form, strength),
            "from" to from, "herbal" to isHerbal.toString(), "opened_sections" to opened, "type" to type
        )
    }
}
