/*
 * Keeps the app's settings, sync progress and cached user profile in two private SharedPreferences
 * files, with one typed Kotlin property or get/set pair per stored key. The constructor opens both
 * files and one long-lived Editor for each. It loads the native library behind the external
 * functions. On first use it seeds the default dosage and food-instruction sets. Every accessor
 * reads straight from its file on each call, so there is no in-memory copy to go stale, and every
 * write goes through the matching shared editor with either commit or apply. A block of @JvmName
 * functions near the end exposes the same values under extra Java-callable names, and two
 * extension properties after the class alias the first-launch flags.
 */
package com.velnorix.dims

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velnorix.dims.api.ApiCall

/**
 * Each instance wraps the same two preference files, so any number of instances see the same
 * stored values. The JNI warning is suppressed because the external functions below have no Kotlin
 * body and resolve only once "native-lib" is loaded.
 */
@Suppress("KotlinJniMissingFunction")
class PrefManager(internal var _context: Context) {
    /**
     * Opened from the "DIMS" file in mode 0, which is Context.MODE_PRIVATE. It holds most flags,
     * limits, URLs, timestamps and the indication, investigation and bookmark sync bookmarks.
     */
    internal var pref: SharedPreferences
    /**
     * Opened from the "MIMS" file. It holds the profile fields, registration state and most
     * "lastAdUpdateN" date/page pairs, so resetting one file leaves the other untouched.
     */
    internal var pref2: SharedPreferences
    /**
     * One Editor is reused for the object's lifetime, so puts from different properties accumulate
     * in it. Whichever property calls commit or apply next writes every pending put on this
     * editor, not just its own.
     */
    internal var editor: SharedPreferences.Editor
    /**
     * Same sharing rule as editor, applied to pref2. A put staged here is only written when some
     * later commit or apply runs on editor2.
     */
    internal var editor2: SharedPreferences.Editor

    /**
     * The order matters: pref and editor must be assigned before oneTimeDataSave is read, because
     * its getter and saveInitialDosageFoodList both use them. Reading the flag earlier would hit
     * an uninitialised property.
     */
    init {
        pref = _context.getSharedPreferences(PREF_NAME, 0)
        pref2 = _context.getSharedPreferences(MIMS_PREF_NAME, 0)
        editor = pref.edit()
        editor2 = pref2.edit()
        // The native library has to be loaded before pauth, baseurl or stringFromJNI is called.
        // Otherwise those external calls fail with UnsatisfiedLinkError, and BASE_URL's getter
        // would be the first to hit that.
        System.loadLibrary("native-lib")
        // Seed the default dosage and food instruction lists on first use
        if (oneTimeDataSave) {
            // The flag reads true only while the "one_time_data_save" key is absent or still true.
            // After the seed runs it is stored as false, so later instances skip this and keep any
            // user-added entries.
            saveInitialDosageFoodList()
        }
        System.loadLibrary("native-lib")
    }


    /**
     * Native implementation in "native-lib". It is private and reached only through PAUTH, which
     * calls it again on every read.
     */
    private external fun pauth(): String

    /**
     * Native implementation in "native-lib". Its result, converted with toString, is the fallback
     * BASE_URL returns when no "base_url" key is stored.
     */
    external fun baseurl(): String?

    external fun stringFromJNI(): String?



    var oneTimeDataSave: Boolean
        get() = pref.getBoolean("one_time_data_save", true)
        set(isFirstTime) {
            // Uses apply, so the new value is visible to reads at once while the disk write
            // happens in the background.
            editor.putBoolean("one_time_data_save", isFirstTime).apply()
        }

    /**
     * Replaces both stored sets outright with the defaults instead of merging. Calling it after
     * addDosage or addFoodInstruction would drop the user's additions, which is why init runs it
     * only while oneTimeDataSave is true.
     */
    fun saveInitialDosageFoodList() {
        val deafultDoaseList = setOf(
            "1+1+1",
            "1+1+0",
            "1+0+1",
            "0+1+1",
            "0+0+1",
            "0+1+0",
            "1+0+0",
            "0+0+0"
        )
        val deafultDoaseFoodInstruction = setOf(
            "Before meal",
            "With meal",
            "After meal",
            "No meal instruction"
        )
        // A Set ignores order and duplicates. The eight dosage patterns and four food instructions
        // are stored as unordered string sets, so getDosageList cannot reproduce this listing
        // order.
        editor.putStringSet("dosage_list", deafultDoaseList)
        editor.putStringSet("food_instruction", deafultDoaseFoodInstruction)
        editor.apply()
        // The flag is flipped through its own setter, which applies on the same editor. The two
        // sets and the flag therefore end up committed together even if the first apply had not
        // yet reached disk.
        oneTimeDataSave = false


    }

    /**
     * The three counters default to 0 when never written and are plain Ints with no bounds checks.
     * Any limit logic, such as comparing against a maximum, lives in the callers.
     */
    var prescriptionCreateLimit: Int
        get() = pref.getInt(PRESCRIPTION_CREATE_LIMIT, 0)
        set(value) {
            editor.putInt(PRESCRIPTION_CREATE_LIMIT, value).apply()
        }

    var sharePrescriptionLimit: Int
        get() = pref.getInt(SHARE_PRESCRIPTION_LIMIT, 0)
        set(value) {
            editor.putInt(SHARE_PRESCRIPTION_LIMIT, value).apply()
        }

    var shareVisitingCardLimit: Int
        get() = pref.getInt(SHARE_VISITING_CARD_LIMIT, 0)
        set(value) {
            editor.putInt(SHARE_VISITING_CARD_LIMIT, value).apply()
        }

    /**
     * Reads the current set, adds one entry and writes the whole set back. For example, adding
     * "2+0+2" to the eight seeded patterns stores nine. Adding an existing entry such as "1+1+1"
     * returns before anything is written or logged.
     */
    fun addDosage(newDosage: String) {
        // The set returned by getStringSet must not be modified in place, so it is copied with
        // toMutableSet before the add. A null result or a missing key both give an empty mutable
        // set to start from.
        val currentSet = pref.getStringSet("dosage_list", mutableSetOf())?.toMutableSet() ?: mutableSetOf()
        if (currentSet.contains(newDosage)) {
            return
        } else {
            currentSet.add(newDosage)
            editor.putStringSet("dosage_list", currentSet)
            editor.apply()
            Log.d("Add drug Doages", currentSet.toString())

        }

    }

    /**
     * Converts the stored set to a list. The order follows the set's iteration order, not the
     * order entries were added. An absent key gives an empty list.
     */
    fun getDosageList(): List<String> {
        val set = pref.getStringSet("dosage_list", mutableSetOf())

        return set?.toList() ?: emptyList()
    }




    /**
     * Same read-copy-add-write path as addDosage, applied to the "food_instruction" set. A
     * duplicate instruction is a no-op and nothing is logged.
     */
    fun addFoodInstruction(newInstruction: String) {
        val currentSet = pref.getStringSet("food_instruction", mutableSetOf())?.toMutableSet() ?: mutableSetOf()
        if (currentSet.contains(newInstruction)) {
            return
        } else {
            currentSet.add(newInstruction)
            editor.putStringSet("food_instruction", currentSet)
            editor.apply()
            Log.d("Add drug addFoodInstruction", currentSet.toString())

        }
    }
    /**
     * Returns the instructions as a list in the set's iteration order, or an empty list when the
     * key is absent.
     */
    fun getFoodInstructionList(): List<String> {
        val set = pref.getStringSet("food_instruction", mutableSetOf())

        return set?.toList() ?: emptyList()
    }





    /**
     * Unlike the apply-based setters above, commit writes synchronously on the calling thread. Its
     * Boolean success result is discarded here and in every other setter that uses commit.
     */
    var missingDrugButton: Boolean
        get() = pref.getBoolean("missingDrugButton", false)
        set(isFirstTime) {
            editor.putBoolean("missingDrugButton", isFirstTime).commit()
        }
    /**
     * Defaults to 1 when unset. It is a plain Int with no range check, so any zero or negative
     * value a caller stores is returned as-is.
     */
    var syncDayDifference: Int
        get() = pref.getInt("sync_day_difference", 1)
        set(value) {
            editor.putInt("sync_day_difference", value).apply()
        }
    /**
     * START_TIME is the shared Long default for the "last ... time" properties. A never-written
     * timestamp therefore reads as that fixed value rather than 0.
     */
    var lastCheckValidBanner: Long
        get() = pref.getLong("lastCheckValidBanner", START_TIME)
        set(value) {
            editor.putLong("lastCheckValidBanner", value).commit()
        }
    var validBanner: Int
        get() = pref.getInt("validBanner", 1)
        set(value) {
            editor.putInt("validBanner", value).commit()
        }


    /**
     * Not cached: each read crosses into native code through pauth again.
     */
    val PAUTH: String
        get() = pauth()


    /**
     * This uses the same "regComplete" key in pref2 as IS_REG_COMPLETE, so both properties always
     * hold the same value.
     */
    var rEG_COMPLETE: Boolean
        get() = pref2.getBoolean("regComplete", false)
        set(f) {

            editor2.putBoolean("regComplete", f).commit()

        }



    /**
     * Loads the list through brandList, removes the first matching entry if there is one, and
     * writes the whole list back as JSON. saveBrandListItem never stores duplicates, so at most
     * one entry matches. A missing item still rewrites the unchanged list.
     */
    fun removeBrandListItem(listItem: String) {
        val currentList = brandList.toMutableList()

        if (currentList.contains(listItem)) {
            currentList.remove(listItem)
        }

        // Gson serialises the list as a JSON array of strings, and that array is the only stored
        // form of "notFoundBrand". brandList parses it back on every read.
        val json = Gson().toJson(currentList)
        editor.putString("notFoundBrand", json).commit()
    }


    /**
     * Appends the item only when it is not already present, so the list keeps first-insertion
     * order with no duplicates. For example, saving "A", "B", "A" stores ["A","B"].
     */
    public fun saveBrandListItem(listItem: String) {
        val currentList = brandList.toMutableList()

        if (!currentList.contains(listItem)) {
            currentList.add(listItem)
        }

        val json = Gson().toJson(currentList)
        editor.putString("notFoundBrand", json).commit()
    }



    /**
     * Re-reads and re-parses the JSON on every access. A missing key gives an empty list, and a
     * stored "null" makes fromJson return null, which also ends as an empty list.
     */
    val brandList: List<String>
        get() {
            val json = pref.getString("notFoundBrand", null)
            return if (json != null) {
                // The anonymous TypeToken subclass captures the full generic type List<String?>,
                // which a plain class literal would lose to erasure, so Gson knows to build a list
                // of strings.
                val type = object : TypeToken<List<String?>?>() {}.type
                // Malformed JSON under "notFoundBrand" would make Gson throw here rather than fall
                // back to an empty list.
                val list: List<String>? = Gson().fromJson(json, type)
                list ?: emptyList<String>() // null হলে empty list
            } else {
                emptyList<String>()
            }
        }



    /**
     * Defaults to 0 when unset and is stored in pref, not pref2, unlike the other version and date
     * bookmarks.
     */
    public var dateUpdateVersionSP: Int
        get() = pref.getInt("DateUpdateVersion", 0)
        set(value) {
            editor.putInt("DateUpdateVersion", value).commit()
        }
    public var fulladdCounter: Int
        get() = pref2.getInt("fulladdCounter", 1)
        set(i) {
            editor2.putInt("fulladdCounter", i).commit()
        }

    /**
     * The !! holds because getString returns the non-null default whenever the key is absent. A
     * value stored under this key with a non-string type would instead make getString throw
     * ClassCastException.
     */
    public var gCMID: String
        get() {
            return pref2.getString("gcmID", "")!!
        }
        set(token) {
            editor2.putString("gcmID", token).commit()
        }


    /**
     * Stored as text, not a parsed date. Callers compare or parse the string themselves, and the
     * fallback literal applies until the first set.
     */
    fun getVERSION_CHECK_DATE(): String = pref2.getString("version_update_date", "2018-11-01")!!
    fun setVERSION_CHECK_DATE(v_name: String) {
        editor2.putString("version_update_date", v_name).commit()
    }



    /**
     * Kept as a String, not an Int, under "version" in pref2. It is a separate key from
     * aPP_VERSION's "app_version", so the two never move together.
     */
    var VERSION: String
        get() = pref2.getString("version", "225")!! //225
        set(v_code) {
            editor2.putString("version", v_code).commit()
        }


    public var USER_SHOULD_SAVE: Boolean
        get() = pref2.getBoolean("need_to_save", true)
        set(b) {
            editor2.putBoolean("need_to_save", b).commit()
        }


    public var BRAND_NAME: String
        get() = pref2.getString("brand_name", "")!!
        set(b_name) {
            editor2.putString("brand_name", b_name).commit()
        }


    public var GENERIC_NAME: String
        get() = pref2.getString("generic_name", "")!!
        set(g_name) {
            editor2.putString("generic_name", g_name).commit()
        }


    var STRENGTH: String
        get() = pref2.getString("strength", "")!!
        set(strength) {
            editor2.putString("strength", strength).commit()
        }


    public var COMPANY: String
        get() = pref2.getString("company", "")!!
        set(company) {
            editor2.putString("company", company).commit()
        }

    public var FORM: String
        get() = pref2.getString("form", "")!!
        set(form) {
            editor2.putString("form", form).commit()
        }


    public var EMAIL_LAST_CHECKED_DATE: String
        get() = pref2.getString("email_last_day_check", "2020-02-02")!!
        set(date) {
            editor2.putString("email_last_day_check", date).commit()
        }


    fun getSYNC_TEXT(): String = pref2.getString("syncText", "0")!!
    fun setSYNC_TEXT(sync_text: String) {
        editor2.putString("syncText", sync_text).commit()
    }


    /**
     * Like several pref2 flags here, this is a "0"-defaulted String rather than a Boolean. Callers
     * must compare the text, for example to "0".
     */
    public var rE_REGISTRATION: String
        get() = pref2.getString("reregistration", "0")!!
        set(text) {
            editor2.putString("reregistration", text).commit()
        }


    public var DRUG_ADD_STATUS: Boolean
        get() = pref2.getBoolean("drug_add_status", false)
        set(status) {
            editor2.putBoolean("drug_add_status", status).commit()
        }


    var lASTACCOUNTINFO_1: String
        get() = pref2.getString("lastaccountinfo1", "0")!!
        set(text) {
            editor2.putString("lastaccountinfo1", text).commit()
        }


    /**
     * This getter and the one below return String? without !!, so callers receive null only if the
     * platform returns it. A set(null) removes the key, and the next read falls back to the
     * default.
     */
    public var iNFO_UPDATE: String?
        get() = pref2.getString("infoUpdate", "0")
        set(text) {
            editor2.putString("infoUpdate", text).commit()
        }


    public var iNFO_UPDATE_ALERT: String?
        get() = pref2.getString("infoUpdate_alart", "")
        set(text) {
            editor2.putString("infoUpdate_alart", text).commit()
        }


    public var cORPORATE_EMAIL: String
        get() = pref2.getString("corporate_email", "")!!
        set(text) {
            editor2.putString("corporate_email", text).commit()
        }


    /**
     * Shares the "department" key in pref2 with the department property below. Writing either one
     * changes what both read.
     */
    public var dEPARTMENT: String
        get() = pref2.getString("department", "")!!
        set(text) {
            editor2.putString("department", text).commit()
        }


    public var ASK_DATE: String
        get() = pref2.getString("ask_date", "2020-01-01")!!
        set(text) {
            editor2.putString("ask_date", text).commit()
        }


    /**
     * Same stored value as dEPARTMENT; the two differ only in name.
     */
    public var department: String
        get() = pref2.getString("department", "")!!
        set(st) {
            editor2.putString("department", st).commit()
        }


    public var IS_QUESTION_ANSWERED: Boolean
        get() = pref2.getBoolean("is_ans", false)
        set(a) {
            editor2.putBoolean("is_ans", a).commit()
        }


    public var THANA_NAME: String
        get() = pref2.getString("thana_name", "")!!
        set(a) {
            editor2.putString("thana_name", a).commit()
        }


    public var DISTRICT_NAME: String
        get() = pref2.getString("district_name", "")!!
        set(a) {
            editor2.putString("district_name", a).commit()
        }


    /**
     * DISTRICT_ID and THANA_ID live in pref, while DISTRICT_NAME and THANA_NAME live in pref2.
     * Keeping an ID and its name consistent means updating both files.
     */
    public var DISTRICT_ID: Int
        get() = pref.getInt("district_id", 0)
        set(i) {
            editor.putInt("district_id", i).commit()
        }


    var THANA_ID: Int
        get() = pref.getInt("thana_id", 0)
        set(i) {
            editor.putInt("thana_id", i).commit()
        }


    /**
     * This uses the same "lastAdUpdate2" key in pref2 as BRAND_DATE, so setting either moves both.
     */
    var BRAND_LAST_DATE: String
        get() = pref2.getString("lastAdUpdate2", "2026-05-12")!!
        set(date) {
            editor2.putString("lastAdUpdate2", date).commit()
        }


    /**
     * Two independent Boolean flags in pref under short keys, both defaulting to false until set.
     */
    public var oRGANIZATION_GARBAGE: Boolean
        get() = pref.getBoolean("i_org", false)
        set(b) {
            editor.putBoolean("i_org", b).commit()
        }

    var nATIONAL_GARBAGE: Boolean
        get() = pref.getBoolean("i_inv", false)
        set(b) {
            editor.putBoolean("i_inv", b).commit()
        }


    /**
     * The fallback URL is returned until setNEWS_URL stores a value. Storing a null-free string
     * replaces it for good.
     */
    fun getNEWS_URL(): String = pref.getString("news_url", "http://news.example/news/?json=get_posts")!!
    fun setNEWS_URL(url: String) {
        editor.putString("news_url", url).commit()
    }


    public var pRES_BANNER_UPDATE_STATUS: Boolean
        get() = pref.getBoolean("pres_banner", true)
        set(b) {
            editor.putBoolean("pres_banner", b).commit()
        }


    fun getBANNER_DELL_STATUS(): Boolean = pref.getBoolean("del_banner2", true)
    fun setBANNER_DELL_STATUS(b: Boolean) {
        editor.putBoolean("del_banner2", b).commit()
    }

    /**
     * Four separate premium keys with no coupling. Setting pREMIUM does not touch the trial text
     * or the two trial Booleans, so callers must keep them consistent.
     */
    var PREMIUM_TRIAL: String
        get() = pref.getString("trial", "")!!
        set(date) {
            editor.putString("trial", date).commit()
        }

    var pREMIUM: Boolean
        get() = pref.getBoolean("premium", false)
        set(b) {
            editor.putBoolean("premium", b).commit()
        }

    var IS_PREMIUM_TRIAL_OVER: Boolean
        get() = pref.getBoolean("premium_trial", false)
        set(b) {
            editor.putBoolean("premium_trial", b).commit()
        }
    var IS_PREMIUM_TRIAL_ACTIVE: Boolean
        get() = pref.getBoolean("prem_ac", false)
        set(b) {
            editor.putBoolean("prem_ac", b).commit()
        }


    /**
     * The stored URL replaces the hard-coded fallback once set. The fallback is returned while the
     * key is absent.
     */
    public var pDM_URL: String
        get() = pref.getString((PDM_URL), "http://api.example/")!!
        set(url) {
            editor.putString(PDM_URL, url).commit()
        }


    /**
     * Both default to 1, so an untouched pager reads as page 1 of 1.
     */
    public var pAGE_NUMBER: Int
        get() = pref2.getInt(PAGE_NUMBER, 1)
        set(number) {
            editor2.putInt(PAGE_NUMBER, number).commit()
        }

    public var tOTAL_PAGE: Int
        get() = pref2.getInt(TOTAL_PAGE, 1)
        set(number) {
            editor2.putInt(TOTAL_PAGE, number).commit()
        }


    var FAVORITE_PREMIUM_SHOW: String
        get() = pref.getString("fav_pre_show", "")!!
        set(b) {
            editor.putString("fav_pre_show", "").commit()
        }

    public var PRESCRIPTION_PREMIUM_SHOW: String
        get() = pref.getString("pres_prim_show", "")!!
        set(b) {
            editor.putString("pres_prim_show", b).commit()
        }


    public var fIRST: String
        get() = pref2.getString("f", "1")!!
        set(a) {
            editor2.putString("f", a).commit()
        }

    public var isGarbaseBanner: Boolean
        get() = pref.getBoolean("GB", false)
        set(b) {
            editor.putBoolean("GB", b).commit()
        }

    public var isForceEmailCheck: Boolean
        get() = pref.getBoolean(IS_FORCE_EMAIL_CHECK, false)
        set(b) {
            editor.putBoolean(IS_FORCE_EMAIL_CHECK, b).commit()
        }

    var isBmdcRestriction: Boolean
        get() = pref.getBoolean(IS_BMDC_RESTRICTION, false)
        set(b) {
            editor.putBoolean(IS_BMDC_RESTRICTION, b).commit()
        }

    /**
     * Read-only. It returns whatever setGoogleAnalyticsStatus last stored under
     * IS_G_ANALYTICS_OFF, and true before any call.
     */
    public val isAnalyticOn: Boolean
        get() = pref.getBoolean(IS_G_ANALYTICS_OFF, true)

    public var isDdTutorial: Boolean
        get() = pref.getBoolean(DD_TUTORIAL, false)
        set(b) {
            editor.putBoolean(DD_TUTORIAL, b).commit()
        }

    public var isDsTutorial: Boolean
        get() = pref.getBoolean(DS_TUTORIAL, false)
        set(b) {
            editor.putBoolean(DS_TUTORIAL, b).commit()
        }

    /**
     * Defaults to true, unlike isCC and most other flags, so a never-set "pres_inv" reads as
     * enabled.
     */
    var isINV: Boolean
        get() = pref.getBoolean(INV, true)
        set(b) {
            editor.putBoolean(INV, b).commit()
        }

    var isCC: Boolean
        get() = pref.getBoolean(CC, false)
        set(b) {
            editor.putBoolean(CC, b).commit()
        }

    /**
     * Written with apply, as is iS_JOB_VIEWED below, so the value is visible at once but reaches
     * disk asynchronously.
     */
    fun getIS_TOPIC(): Boolean = pref.getBoolean("topic_subs", false)
    fun setIS_TOPIC(b: Boolean) {
        editor.putBoolean("topic_subs", b).apply()
    }
    var iS_JOB_VIEWED: Boolean
        get() = pref.getBoolean("job_viewed", false)
        set(b) {
            editor.putBoolean("job_viewed", b).apply()
        }

    /**
     * Read from pref2 with a fixed fallback literal. The string is returned unparsed.
     */
    fun getLAST_SYNC_DATE(): String = pref2.getString("last_sync", "2018-12-10")!!
    fun setLAST_SYNC_DATE(date: String) {
        editor2.putString("last_sync", date).commit()
    }


    public var bOOKMARK_LIST_PAGE: Int
        get() = pref2.getInt("b_li_page", 1)
        set(a) {
            editor2.putInt("b_li_page", a).commit()
        }

    public var bOOKMARK_UPLOAD_DATE: String
        get() = pref.getString("bookmark_date", "2018-12-20")!!
        set(date) {
            editor.putString("bookmark_date", date).commit()
        }

    /**
     * Despite the name, the fallback is a date-style string. A set(null) removes the key, so the
     * next read returns that fallback again.
     */
    fun getSELECTED_RESTICTION(): String? = pref2.getString("selectedrestrictions", "2018-12-20")
    fun setSELECTED_RESTICTION(a: String?) {
        editor2.putString("selectedrestrictions", a).commit()
    }
    fun getSELECTED_RESTICTION_PAGE(): Int = pref2.getInt("sr_page", 1)
    fun setSELECTED_RESTICTION_PAGE(a: Int) {
        editor2.putInt("sr_page", a).commit()
    }


    /*====Indication List Update======*/
    public var iNDICATION_ID_DATE: String?
        get() = pref.getString("indication_date", "2018-08-19")
        set(date) {
            editor.putString("indication_date", date).commit()
        }

    /**
     * Uses the same "indication_page" key name as iNDICATION_PAGE, but this one reads pref and
     * that one reads pref2. They are two independent values.
     */
    public var iNDICATION_ID_PAGE: Int
        get() = pref.getInt("indication_page", 1)
        set(a) {
            editor.putInt("indication_page", a).commit()
        }


    /**
     * Each dataset keeps a date and a page as separate keys. Setting one never resets the other,
     * so a caller starting a fresh download must reset the page itself.
     */
    public var INDICATION_ARTICLE_DATE: String
        get() = pref.getString("indication_article", "1971-01-01")!!
        set(date) {
            editor.putString("indication_article", date).commit()
        }

    public var INDICATION_ARTICLE_ID_PAGE: Int
        get() = pref.getInt("article_page", 1)
        set(a) {
            editor.putInt("article_page", a).commit()
        }


    //====== Indication Value table ===
    public var iNDICATION_ARTICLE_VALUE: String
        get() = pref.getString("indication_article_value", "1971-01-01")!!
        set(date) {
            editor.putString("indication_article_value", date).commit()
        }

    public var iNDICATiON_ARTICLE_VALUE_PAGE: Int
        get() = pref.getInt("article_v_page", 1)
        set(a) {
            editor.putInt("article_v_page", a).commit()
        }


    public var iNTERNATIONAL_GUIDELINE: String
        get() = pref.getString("int_g_date", "2019-01-20")!!
        set(date) {
            editor.putString("int_g_date", date).commit()
        }


    //$$$$$$$$$$$$$$ ============Bookmark == Get======== $$$$$$$$$$$$$$$$$$
    public var lAST_GETBOOKMARK_SYNC_DATE: String
        get() = pref.getString("last_getbookmark_sync_date", "2019-01-20")!!
        set(date) {
            editor.putString("last_getbookmark_sync_date", date).commit()
        }

    public var lAST_BOOKMARKQUERY_SYNC_DATE: String
        get() = pref.getString("last_bookmarkquery_sync_date", "2019-01-20")!!
        set(date) {
            editor.putString("last_bookmarkquery_sync_date", date).commit()
        }

    public var iNTERATIONAL_GUIDELINE_PAGE: Int
        get() = pref.getInt("guide_page", 1)
        set(value) {
            editor.putInt("guide_page", value).commit()
        }


    public var iNVESTIGATION: String
        get() = pref.getString("investigation", "2015-04-04")!!
        set(date) {
            editor.putString("investigation", date).commit()
        }


    public var iNVESTIGATION_PAGE: Int
        get() = pref.getInt("inv_page", 1)
        set(value) {
            editor.putInt("inv_page", value).commit()
        }


    public var iNVESTIGATION_AVAILABLE: String
        get() = pref.getString("inv_avai", "2017-05-01")!!
        set(date) {
            editor.putString("inv_avai", date).commit()
        }


    public var iNVESTIGATION_AVAILABLE_PAGE: Int
        get() = pref.getInt("inv_avai_page", 1)
        set(value) {
            editor.putInt("inv_avai_page", value).commit()
        }


    public var iNVESTIGATION_ORG: String
        get() = pref.getString("inv_org", "2015-04-04")!!
        set(date) {
            editor.putString("inv_org", date).commit()
        }


    public var iNVESTIGATION_ORG_PAGE: Int
        get() = pref.getInt("inv_org_page", 1)
        set(value) {
            editor.putInt("inv_org_page", value).commit()
        }

    ///============ QUE DATE ======
    var qUE_DATE: String
        get() = pref.getString("que_date", "2018-05-18")!!
        set(date) {
            editor.putString("que_date", date).commit()
        }


    //=============Herbal Generic Date =============================

    fun getHERBAL_GENERIC_DATE(): String? = pref2.getString("lastAdUpdate17", "2018-12-20")
    /**
     * Stored under "lastAdUpdate17". The numbered "lastAdUpdateN" keys below each belong to one
     * dataset, and only "lastAdUpdate2" is shared, by BRAND_DATE and BRAND_LAST_DATE.
     */
    fun setHERBAL_GENERIC_DATE(date: String?) {
        editor2.putString("lastAdUpdate17", date).commit()
    }


    fun getHERBAL_GENERIC_PAGE(): Int = pref2.getInt("herbal_gen_page", 1)
    fun setHERBAL_GENERIC_PAGE(value: Int) {
        editor2.putInt("herbal_gen_page", value).commit()
    }


    //=============Herbal Brand =============================
    public var HERBAL_BRAND_DATE: String?
        get() = pref2.getString("lastAdUpdate16", "2025-02-03")
        set(date) {
            editor2.putString("lastAdUpdate16", date).commit()
        }


    public var HERBAL_BRAND_PAGE: Int
        get() = pref2.getInt("herbal_page", 1)
        set(value) {
            editor2.putInt("herbal_page", value).commit()
        }


    //    =================SPECIALITY date===============================
    fun getSPECIALTY_DATE(): String? = pref2.getString("lastAdUpdate13", "2018-05-18")
    fun setSPECIALTY_DATE(date: String?) {
        editor2.putString("lastAdUpdate13", date).commit()
    }


    fun getSPECIALTY_PAGE(): Int = pref2.getInt("specialty_page", 1)
    fun setSPECIALTY_PAGE(value: Int) {
        editor2.putInt("specialty_page", value).commit()
    }

    /**
     * Unlike its neighbours, this date has no matching page property in this class.
     */
    public var oCCUPATION_DATE: String?
        get() = pref2.getString("lastAdUpdate14", "2016-04-07")
        set(date) {
            editor2.putString("lastAdUpdate14", date).commit()
        }


    fun getJOB_CATEGORY_DATE(): String? = pref2.getString("job_cat_datee", "2016-04-07")
    fun setJOB_CATEGORY_DATE(date: String?) {
        editor2.putString("job_cat_datee", date).commit()
    }


    fun getJOB_CATEGORY_PAGE(): Int = pref2.getInt("job_cat_page", 1)
    fun setJOB_CATEGORY_PAGE(a: Int) {
        editor2.putInt("job_cat_page", a).commit()
    }


    fun getJOB_DATE(): String? = pref2.getString("lastAdUpdate12", "2016-04-07")
    fun setJOB_DATE(date: String?) {
        editor2.putString("lastAdUpdate12", date).commit()
    }


    fun getJOB_PAGE(): Int = pref2.getInt("job_page", 1)
    fun setJOB_PAGE(value: Int) {
        editor2.putInt("job_page", value).commit()
    }


    //generic_date

    fun getGENERIC_THE_DATE(): String? = pref2.getString("lastAdUpdate11", "2026-05-12")
    fun setGENERIC_THE_DATE(date: String?) {
        editor2.putString("lastAdUpdate11", date).commit()
    }


    fun getGENERIC_THE_PAGE(): Int = pref2.getInt("generic_the_page", 1)
    fun setGENERIC_THE_PAGE(value: Int) {
        editor2.putInt("generic_the_page", value).commit()
    }

    fun getGENERIC_IND_DATE(): String? = pref2.getString("lastAdUpdate10", "2020-09-27")
    fun setGENERIC_IND_DATE(date: String?) {
        editor2.putString("lastAdUpdate10", date).commit()
    }


    /**
     * The page number is an Int under the key "generic_ind_date". The matching date lives under
     * "lastAdUpdate10", so the two keys do not collide.
     */
    fun getGENERIC_IND_PAGE(): Int = pref2.getInt("generic_ind_date", 1)
    fun setGENERIC_IND_PAGE(value: Int) {
        editor2.putInt("generic_ind_date", value).commit()
    }


    fun getADVERTISEMENT_DATE(): String? = pref2.getString("lastAdUpdate9", "2022-08-27")
    fun setADVERTISEMENT_DATE(date: String?) {
        editor2.putString("lastAdUpdate9", date).commit()
    }


    fun getADVERTISEMENT_PAGE(): Int = pref2.getInt("advertise_page", 1)
    fun setADVERTISEMENT_PAGE(value: Int) {
        editor2.putInt("advertise_page", value).commit()
    }


    //============================ History Plus Add Manager ============
    public var PLUS_ADD_DATE: String
        get() = pref2.getString("plus_add", "2000-01-01")!!
        set(date) {
            editor2.putString("plus_add", date).commit()
        }


    fun getPLUS_ADD_PAGE(): Int = pref2.getInt("plus_add_page", 1)
    fun setPLUS_ADD_PAGE(value: Int) {
        editor2.putInt("plus_add_page", value).commit()
    }


    fun getSPONSORED_DATE(): String? = pref2.getString("lastAdUpdate8", "2026-05-14")
    fun setSPONSORED_DATE(date: String?) {
        editor2.putString("lastAdUpdate8", date).commit()
    }


    fun getSPONSORED_PAGE(): Int = pref2.getInt("sponsored_page", 1)
    fun setSPONSORED_PAGE(value: Int) {
        editor2.putInt("sponsored_page", value).commit()
    }


    fun getTHERAPITIC_DATE(): String? = pref2.getString("lastAdUpdate7", "2026-05-12")
    fun setTHERAPITIC_DATE(value: String?) {
        editor2.putString("lastAdUpdate7", value).commit()
    }


    fun getTHERAPITIC_PAGE(): Int = pref2.getInt("therapitic_page", 1)
    fun setTHERAPITIC_PAGE(value: Int) {
        editor2.putInt("therapitic_page", value).commit()
    }


    fun getSYSTEM_DATE(): String? = pref2.getString("lastAdUpdate6", "2026-05-12")
    fun setSYSTEM_DATE(value: String?) {
        editor2.putString("lastAdUpdate6", value).commit()
    }


    fun getSYSTEM_PAGE(): Int = pref2.getInt("system_page", 1)
    fun setSYSTEM_PAGE(value: Int) {
        editor2.putInt("system_page", value).commit()
    }


    fun getPREGNANCY_DATE(): String? = pref2.getString("lastAdUpdate5", "2018-04-25")
    fun setPREGNANCY_DATE(value: String?) {
        editor2.putString("lastAdUpdate5", value).commit()
    }


    fun getPREGNANCY_PAGE(): Int = pref2.getInt("preg_page", 1)
    fun setPREGNANCY_PAGE(value: Int) {
        editor2.putInt("preg_page", value).commit()
    }


    fun getINDICATION_DATE(): String? = pref2.getString("lastAdUpdate4", "2018-04-25")
    fun setINDICATION_DATE(value: String?) {
        editor2.putString("lastAdUpdate4", value).commit()
    }


    /**
     * The pref2 "indication_page", paired with the "lastAdUpdate4" date above. It is independent
     * of iNDICATION_ID_PAGE in pref.
     */
    public var iNDICATION_PAGE: Int
        get() = pref2.getInt("indication_page", 1)
        set(value) {
            editor2.putInt("indication_page", value).commit()
        }


    fun getGENERIC_DATE(): String? = pref2.getString("lastAdUpdate3", "2016-04-07")
    fun setGENERIC_DATE(value: String?) {
        editor2.putString("lastAdUpdate3", value).commit()
    }


    fun getGENERIC_PAGE(): Int = pref2.getInt("generic_page", 1)
    fun setGENERIC_PAGE(value: Int) {
        editor2.putInt("generic_page", value).commit()
    }


    /**
     * This shares "lastAdUpdate2" with BRAND_LAST_DATE.
     */
    public var BRAND_DATE: String?
        get() = pref2.getString("lastAdUpdate2", "2026-05-12")
        set(date) {
            editor2.putString("lastAdUpdate2", date).commit()
        }


    fun getBRAND_PAGE(): Int = pref2.getInt("brand_page", 1)
    fun setBRAND_PAGE(value: Int) {
        editor2.putInt("brand_page", value).commit()
    }


    fun getCOMPANY_DATE(): String? = pref2.getString("lastAdUpdate1", "2026-05-12")
    fun setCOMPANY_DATE(value: String?) {
        editor2.putString("lastAdUpdate1", value).commit()
    }


    fun getCOMPANY_PAGE(): Int = pref2.getInt("company_page", 1)
    fun setCOMPANY_PAGE(value: Int) {
        editor2.putInt("company_page", value).commit()
    }


    /**
     * Screen size is kept as text with a "4.0" fallback. Converting it to a number is left to the
     * caller.
     */
    var diagonalInchies: String?
        get() = pref2.getString(DIAGONAL_INCHIES, "4.0")
        set(diagonalInchies) {
            editor2.putString(DIAGONAL_INCHIES, diagonalInchies).commit()
        }


    /**
     * A plain get/set function pair rather than a property. isSpecialtyUpdateStatus below is a
     * separate key.
     */
    fun isSpecialtyShowStatus(): Boolean = pref.getBoolean(SPECIALTY_SHOW_STATUS, false)
    fun setSpecialtyShowStatus(status: Boolean) {
        editor.putBoolean(SPECIALTY_SHOW_STATUS, status).commit()
    }


    public var isSpecialtyUpdateStatus: Boolean
        get() = pref.getBoolean(SPECIALTY_UPDATE_STATUS, false)
        set(status) {
            editor.putBoolean(SPECIALTY_UPDATE_STATUS, status).commit()
        }


    fun getSyncButtonPressedDate(): String? = pref.getString(SYNC_BUTTON_PRESSED_DATE, "2019-04-10")
    fun setSyncButtonPressedDate(date: String?) {
        editor.putString(SYNC_BUTTON_PRESSED_DATE, date).commit()
    }


    public var notificationInsertStatus: Boolean
        get() = pref.getBoolean(NOTIFICATION_INSERT_STATUS, true)
        set(status) {
            editor.putBoolean(NOTIFICATION_INSERT_STATUS, status).commit()
        }

    public var FAB_TAB: Int
        get() = pref.getInt("history_tab", 0)
        set(value) {
            editor.putInt("history_tab", value).commit()
        }


    /**
     * The profile fields from here down return "" when never set. Setting null removes the key, so
     * the next read is "" again rather than null.
     */
    public var name: String?
        get() {
            return pref2.getString(NAME, "")
        }
        set(name) {
            editor2.putString(NAME, name).commit()
        }


    public var organization: String?
        get() {
            return pref2.getString(ORGANIZATION, "")
        }
        set(organization) {
            editor2.putString(ORGANIZATION, organization).commit()
        }


    public var qualification: String?
        get() {
            return pref2.getString(QUALIFICATION, "")
        }
        set(qualification) {
            editor2.putString(QUALIFICATION, qualification).commit()
        }


    public var designation: String?
        get() {
            return pref2.getString(DESIGNATION, "")
        }
        set(designation) {
            editor2.putString(DESIGNATION, designation).commit()
        }


    public var phone: String?
        get() {
            return pref2.getString(PHONE, "")
        }
        set(phone) {
            editor2.putString(PHONE, phone).commit()
        }

    var specialty: String?
        get() {
            return pref2.getString(SPECIALTY, "")
        }
        set(specialty) {
            editor2.putString(SPECIALTY, specialty).commit()
        }


    /**
     * Defaults to false. The key carries a "_2" suffix, so a value stored under any other key name
     * is not read here.
     */
    fun isSyncRunningStatus(): Boolean = pref.getBoolean(SYNC_RUNNING_STATUS, false)
    fun setSyncRunningStatus(status: Boolean) {
        editor.putBoolean(SYNC_RUNNING_STATUS, status).commit()
    }


    var isSyncButtonPress: Boolean
        get() = pref.getBoolean(SYNC_BUTTON_PRESS, false)
        set(status) {
            editor.putBoolean(SYNC_BUTTON_PRESS, status).commit()
        }


    /**
     * Stored as text with "1" as the default when the key is absent.
     */
    public var sync: String?
        get() {
            return pref2.getString(SYNC, "1")
        }
        set(sync) {
            editor2.putString(SYNC, sync).commit()
        }

    var isAlertShowStatus: Boolean
        get() {
            return pref.getBoolean(ALERT_SHOW_STATUS, false)
        }
        set(status) {
            editor.putBoolean(ALERT_SHOW_STATUS, status).commit()
        }


    public var databaseSyncErrorDate: String?
        get() = pref.getString(DATABASE_SYNC_ERROR_DATE, "2016-04-07")
        set(date) {
            editor.putString(DATABASE_SYNC_ERROR_DATE, date).commit()
        }


    //    ---------- Data Sync Error -----------------
    var isDatabaseSyncError: Boolean
        get() {
            return pref.getBoolean(DATABASE_SYNC_ERROR, false)
        }
        set(status) {
            editor.putBoolean(DATABASE_SYNC_ERROR, status).commit()
        }

    //-----Home Page Banner ----

    var isBannerUpdate2: Boolean
        get() = pref.getBoolean(BANNER_UPDATE_2, true)
        set(status) {
            editor.putBoolean(BANNER_UPDATE_2, status).commit()
        }

    var userIdUpdateStatus: Boolean
        get() {
            return pref.getBoolean(USER_ID_UPDATE_STATUS, true)
        }
        set(status) {
            editor.putBoolean(USER_ID_UPDATE_STATUS, status).commit()
        }


    var bannerUpdate: Boolean
        get() {
            return pref.getBoolean(BANNER_UPDATE, true)
        }
        set(
            bannerUpdate
        ) {
            editor.putBoolean(BANNER_UPDATE, bannerUpdate).commit()
        }


    var notificationUpdateStatus: Boolean
        get() {
            return pref.getBoolean(NOTIFICATION_UPDATE_STATUS, true)
        }
        set(
            notificationUpdateStatus
        ) {
            editor.putBoolean(NOTIFICATION_UPDATE_STATUS, notificationUpdateStatus)
                .commit()
        }


    /**
     * Defaults to false in pref. It is a separate key from the pref2 "register" flag read by
     * REGISTER.
     */
    var regToServer: Boolean
        get() = pref.getBoolean(REG_TO_SERVER, false)
        set(
            regToServer
        ) {
            editor.putBoolean(REG_TO_SERVER, regToServer).commit()
        }


    /**
     * The stored key is "first_time_update3". Changing that constant makes every install read the
     * default true again.
     */
    var firstTimeUpdate: Boolean
        get() = pref2.getBoolean(FIRS_TIME_UPDATE, true)
        set(
            firstTimeUpdate
        ) {
            editor2.putBoolean(FIRS_TIME_UPDATE, firstTimeUpdate).commit()
        }


    /**
     * Read-only. setSyncDeviceSupport is the only writer shown, and the value defaults to false.
     */
    val isDeviceSupport: Boolean
        get() = pref2.getBoolean(SYNC_DEVICE_SUPPORT, false)


    /**
     * A comma-separated list held as one string. Splitting and matching it is left to the caller.
     */
    var firebaseSyncableDevice: String?
        get() = pref2.getString(FIREBASE_SYNCABLE_DEVICE, "1.7.8,1.7.9,1.8.0")
        set(
            firebaseSyncableDevice
        ) {
            editor2.putString(FIREBASE_SYNCABLE_DEVICE, firebaseSyncableDevice).commit()
        }


    var isFirebaseSyncStatus: Boolean
        get() = pref2.getBoolean(FIREBASE_SYNC_STATUS, true)
        set(
            firebaseSyncStatus
        ) {
            // The put and the commit are separate statements on the shared editor2, which has the
            // same effect as chaining them. The commit also writes anything else pending on
            // editor2.
            editor2.putBoolean(FIREBASE_SYNC_STATUS, firebaseSyncStatus)
            editor2.commit()
        }

    var isFirebaseBmdcCheckStatus: Boolean
        get() = pref2.getBoolean(FIREBASE_BMDC_CHECK_STATUS, true)
        set(
            firebaseBmdcCheckStatus
        ) {
            editor2.putBoolean(FIREBASE_BMDC_CHECK_STATUS, firebaseBmdcCheckStatus)
            editor2.commit()
        }

    var isFirebaseEmailCheckStatus: Boolean
        get() = pref2.getBoolean(FIREBASE_EMAIL_CHECK_STATUS, true)
        set(
            firebaseEmailCheckStatus
        ) {
            editor2.putBoolean(FIREBASE_EMAIL_CHECK_STATUS, firebaseEmailCheckStatus)
            editor2.commit()
        }


    var occupationType: String?
        get() = pref2.getString(OCCUPATION_TYPE, "0")
        set(t) {
            editor2.putString(OCCUPATION_TYPE, t).commit()
        }


    var bmdc: String?
        get() = pref2.getString(BMDC_NUMBER, "0")
        set(t) {
            editor2.putString(BMDC_NUMBER, t).commit()
        }


    var emailUpdateStatus: String?
        get() = pref2.getString(EMAIL_UPDATE_STATUS, "0")
        set(
            emailUpdateStatus
        ) {
            editor2.putString(EMAIL_UPDATE_STATUS, emailUpdateStatus)
            editor2.commit()
        }

    var bmdcVerifiedStatus: String?
        get() = pref2.getString(BMDC_VERIFIED_STATUS, "0")
        set(
            bmdcVerifiedStatus
        ) {
            editor2.putString(BMDC_VERIFIED_STATUS, bmdcVerifiedStatus).commit()
        }


    /**
     * This setter and occupationID use apply, unlike the surrounding pref2 setters, so they return
     * before the disk write finishes.
     */
    var occupation: String?
        get() = pref2.getString(OCCUPATION, "")
        set(occupation) {
            editor2.putString(OCCUPATION, occupation).apply()
        }

    var occupationID: String?
        get() = pref2.getString("occupationID", "")
        set(occupationID) {
            editor2.putString("occupationID", occupationID).apply()
        }

    var emailUpdateShowingStatus: Boolean
        get() = pref2.getBoolean(EMAIL_UPDATE_SHOWING_STATUS, true)
        set(status) {
            editor2.putBoolean(EMAIL_UPDATE_SHOWING_STATUS, status)
            editor2.commit()
        }


    var emailUpdateShow: String?
        get() = pref2.getString(EMAIL_UPDATE_SHOW, "2018-12-19")
        set(date) {
            editor2.putString(EMAIL_UPDATE_SHOW, date)
            editor2.commit()
        }


    var userId: String?
        get() = pref2.getString(USER_ID, "")
        set(userId) {
            editor2.putString(USER_ID, userId)
            editor2.commit()
        }

    var email: String?
        get() = pref2.getString(EMAIL, "")
        set(email) {
            editor2.putString(EMAIL, email).commit()
        }


    /**
     * The only page counter kept in pref here, defaulting to 1.
     */
    var homePageNo: Int
        get() = pref.getInt(HOME_PAGE_NO, 1)
        set(homePageNo) {
            editor.putInt(HOME_PAGE_NO, homePageNo)
            editor.commit()
        }


    var firebaseToken: String?
        get() = pref.getString(FIREBASE_TOKEN, "")
        set(firebaseToken) {
            editor.putString(FIREBASE_TOKEN, firebaseToken)
            editor.commit()
        }

    /**
     * Read-only. setNotifyTutorial writes the same NOTIFY_TUTORIAL key, and the value defaults to
     * false.
     */
    val notifyTutoral: Boolean
        get() = pref.getBoolean(NOTIFY_TUTORIAL, false)


    var dbUpdateStatus: Boolean
        get() = pref2.getBoolean(DB_UPDATE, true)
        set(status) {
            editor2.putBoolean(DB_UPDATE, status)
            editor2.commit()
        }

    /**
     * Defaults to true until set. The firstTimeLaunch extension after the class reads and writes
     * this same key.
     */
    var isFirstTimeLaunch: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME_LAUNCH, true)
        set(
            isFirstTime
        ) {
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
            editor.commit()
        }

    /**
     * Read-only. setFirstTimeLaunch2 writes IS_FIRST_TIME_LAUNCH2, and the value defaults to true.
     */
    val isFirstTimeLaunch_tw: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME_LAUNCH2, true)


    var isGrabageCopied: Boolean
        get() = pref.getBoolean("gar", false)
        set(b) {
            editor.putBoolean("gar", b).commit()
        }


    public var iS_FIRST_INSTALL: Boolean
        get() {
            return pref2.getBoolean("firstInstall", false)
        }
        set(f) {
            editor2.putBoolean("firstInstall", f).commit()
        }


    /**
     * Writes the key that isAnalyticOn reads, so passing true here makes isAnalyticOn return true.
     */
    fun setGoogleAnalyticsStatus(status: Boolean) {
        editor.putBoolean(IS_G_ANALYTICS_OFF, status).commit()
    }


    fun setSyncDeviceSupport(syncDeviceSupport: Boolean) {
        editor2.putBoolean(SYNC_DEVICE_SUPPORT, syncDeviceSupport).commit()
    }

    fun setNotifyTutorial(value: Boolean) {
        editor.putBoolean(NOTIFY_TUTORIAL, value)
        editor.commit()
    }

    fun setFirstTimeLaunch2(isFirstTime: Boolean) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH2, isFirstTime)
        editor.commit()
    }

    var IS_FIREBASE_TOKEN_SAVE: Boolean
        get() = pref.getBoolean("token_save", false)
        set(b) {
            editor.putBoolean("token_save", b).commit()
        }

    var isFileDelete: Boolean
        get() {
            return pref.getBoolean(IS_FILE_DELETE, false)
        }
        set(b) {
            editor.putBoolean(IS_FILE_DELETE, b).commit()
        }



    /**
     * The fallback argument is evaluated on every read, so baseurl() is called natively even when
     * "base_url" is stored. A null native result becomes the text "null" through toString.
     */
    var BASE_URL: String
        get() = pref.getString("base_url", baseurl().toString())!!
        set(url) {
            editor.putString("base_url", url).commit()
        }


    var LAST_BMDC_CHEKED: String
        get() = pref.getString("last_bmdc_checked", "2020-01-10")!!
        set(d) {
            editor.putString("last_bmdc_checked", d).commit()
        }


    fun getBMDC_GEN_RES(): Boolean = pref.getBoolean("gen_res", false)
    fun setBMDC_GEN_RES(b: Boolean) {
        editor.putBoolean("gen_res", b).commit()
    }

    var INCEPTA_SHOW: Boolean
        get() = pref.getBoolean("incepta_show", false)
        set(
            INCEPTA_SHOW
        ) {
            editor.putBoolean("incepta_show", INCEPTA_SHOW).commit()
        }





    /**
     * The default is the four-letter text "null", not a Kotlin null, so callers must compare
     * against that string to detect "unset".
     */
    var lastMessageData: String
        get() = pref.getString("ld", "null")!!
        set(d) {
            editor.putString("ld", d).commit()
        }

    var IS_APP_RUNNING: Boolean
        get() = pref.getBoolean("is_app_running", true)
        set(b) {
            editor.putBoolean("is_app_running", b).commit()
        }


    /**
     * Stored in pref2 under "register". It is unrelated to regToServer in pref and to the
     * "regComplete" flag.
     */
    public var REGISTER: Boolean
        get() {
            return pref2.getBoolean("register", false)
        }
        set(register) {
            editor2.putBoolean("register", register).commit()
        }



    public var IS_REG_COMPLETE: Boolean
        get() {
            return pref2.getBoolean("regComplete", false)
        }
        set(isComplete) {
            editor2.putBoolean("regComplete", isComplete).commit()
        }


    public var IN_DB_VERSION: Int
        get() = pref2.getInt("in_db_version", 0)
        set(dd) {
            editor2.putInt("in_db_version", dd).commit()
        }


    /**
     * The fallback message is returned until a value is set. The setter uses apply.
     */
    fun getPRES_SHARE_MESS(): String? = pref2.getString("pres_share_mess", "Sent from DIMS by Acme Labs")
    fun setPRES_SHARE_MESS(mess: String?) {
        editor2.putString("pres_share_mess", mess).apply()
    }

    /**
     * The property name differs from the stored key, "installation_date". Prefixing "" turns the
     * platform's String? into a non-null String without a !!.
     */
    var LOGIN_DATE: String
        get() = "" + pref2.getString("installation_date", "2020-02-02")
        set(date) {
            editor2.putString("installation_date", date).apply()
        }

    /**
     * Defaults to 0, so a caller can treat 0 as "not yet recorded" and anything else as epoch
     * milliseconds.
     */
    var APP_INSTALL_DATE_IN_MILL: Long
        get() = pref2.getLong("app_first_install_time", 0)
        set(date) {
            editor2.putLong("app_first_install_time", date).apply()
        }

    fun getIS_SHOWD_FIRST(): Boolean = pref2.getBoolean("is_showd_first", false)
    fun setIS_SHOWD_FIRST(u: Boolean) {
        editor2.putBoolean("is_showd_first", u).apply()
    }


    /**
     * "addCounter" here defaults to 0, while fulladdCounter above uses "fulladdCounter" with a
     * default of 1. The two counters are independent.
     */
    var ADD_COUNT: Int
        get() = pref2.getInt("addCounter", 0)
        set(u) {
            editor2.putInt("addCounter", u).apply()
        }


    var STUDENT_COLLEGE_NAME: String
        get() = "" + pref2.getString("college_name", "")
        set(u) {
            editor2.putString("college_name", u).apply()
        }

    var STUDENT_REG: String
        get() = "" + pref2.getString("student_reg", "")
        set(u) {
            editor2.putString("student_reg", u).apply()
        }

    var STUDENT_SESSION: String
        get() = "" + pref2.getString("student_session", "")
        set(u) {
            editor2.putString("student_session", u).apply()
        }

    var IS_PROFILE_SAVE: Boolean
        get() = pref2.getBoolean("profile_saved", true)
        set(u) {
            editor2.putBoolean("profile_saved", u).apply()
        }

    /**
     * The default is a JSON object holding a "banners" array, returned until another JSON string
     * is stored. Callers parse it themselves.
     */
    var DEFAULT_BANNER: String
        get() = "" + pref2.getString("default_banner", "{\"banners\":[{\"banner_name\":\"PDM banner\",\"image\":\"https://cdn.example/dims/advertisement/2022/08/27/20211107c2eb98e8-a844-50dd-be9d-8d0b84297a4a.jpg\",\"url\":\"https://play.google.com/store/apps/details?id=com.example.pdm\"}]}")
        set(ms) {
            editor2.putString("default_banner", ms).apply()
        }

    var nOTIFICATION_SYNC_BAN: String
        get() = "" + pref2.getString("sync_banner", "")
        set(ms) {
            editor2.putString("sync_banner", ms).apply()
        }

    var UPDATE_BAN_IMAGE: String
        get() = "" + pref2.getString("update_ban_url", "")
        set(ms) {
            editor2.putString("update_ban_url", ms).apply()
        }

    fun getONLINE_DOCTOR_URL(): String = "" + pref2.getString("online_doc_url", "")
    fun setONLINE_DOCTOR_URL(ms: String) {
        editor2.putString("online_doc_url", ms).apply()
    }

    /**
     * The Int and the Boolean below use different keys, "on_test" and "on_test_status", and both
     * default to an "on" value: 1 and true.
     */
    var oN_TEST: Int
        get() = pref2.getInt("on_test", 1)
        set(i) {
            editor2.putInt("on_test", i).apply()
        }

    var oN_TEST_STATUS: Boolean
        get() = pref2.getBoolean("on_test_status", true)
        set(i) {
            editor2.putBoolean("on_test_status", i).apply()
        }


    /**
     * Delegates to ApiCall on every read without caching. It does not use this class's own
     * stringFromJNI.
     */
    val TOKEN_P: String?
        get() = ApiCall.stringFromJNI()


    var IS_DOCTORS_DESIGNATION_INSERTED: Boolean
        get() = pref2.getBoolean("is_doctors_designation_inserted", false)
        set(value) {
            editor2.putBoolean("is_doctors_designation_inserted", value).apply()
        }


    /**
     * These three timestamps live in pref and fall back to START_TIME, as lastCheckValidBanner
     * does.
     */
    var lastUndownloadedImagesCheckTIme: Long
        get() = pref.getLong("last_undownloaded_images_check_time", START_TIME)
        set(value) {
            editor.putLong("last_undownloaded_images_check_time", value).commit()
        }

    var lastGarbaseSyncTime: Long
        get() = pref.getLong("last_garbase_sync_time", START_TIME)
        set(value) {
            editor.putLong("last_garbase_sync_time", value).commit()
        }

    var lastBmdcUnverifiedDialogShownTime: Long
        get() = pref.getLong("last_bmdc_unverified_shown_time", START_TIME)
        set(value) {
            editor.putLong("last_bmdc_unverified_shown_time", value).commit()
        }


    /**
     * The hard-reset flags default to false, so a never-set key reads as "no reset done yet".
     */
    var IS_IMAGE_HARDRESET: Boolean
        get() = pref.getBoolean("is_image_hardreset", false)
        set(value) {
            editor.putBoolean("is_image_hardreset", value).commit()
        }

    var iS_HERBAL_GENERIC_HARDRESET: Boolean
        get() = pref.getBoolean("is_herbal_generic_hardreset", false)
        set(value) {
            editor.putBoolean("is_herbal_generic_hardreset", value).commit()
        }


    fun getIS_PREDEFINED_ADS_INSERTED(): Boolean = pref.getBoolean("is_pre_defined_ads_inserted", false)
    fun setIS_PREDEFINED_ADS_INSERTED(value: Boolean) {
        editor.putBoolean("is_pre_defined_ads_inserted", value).commit()
    }

    /**
     * Defaults to true, so on a fresh install this reads as already initiated until something
     * writes false.
     */
    var iS_WORKMANAGER_SYNC_INITIATED: Boolean
        get() = pref.getBoolean("is_workmanager_sync_initiated", true)
        set(value) {
            editor.putBoolean("is_workmanager_sync_initiated", value).commit()
        }

    var IS_FIRST_SYNC_COMPLETED: Boolean
        get() = pref.getBoolean("is_first_sync_completed", false)
        set(value) {
            editor.putBoolean("is_first_sync_completed", value).commit()
        }

    fun getWILL_EMAIL_VERIFICATION_SHOW(): Boolean = pref.getBoolean("will_email_verification_show", false)
    fun setWILL_EMAIL_VERIFICATION_SHOW(value: Boolean) {
        editor.putBoolean("will_email_verification_show", value).commit()
    }

    /**
     * "app_version" in pref2 is a separate key from VERSION's "version", and it defaults to ""
     * rather than a number string.
     */
    var aPP_VERSION: String
        get() = pref2.getString("app_version", "")!!
        set(value) {
            editor2.putString("app_version", value).commit()
        }

    /**
     * Each banner slot has its own key, so the four "last shown" values are tracked independently.
     * All default to "".
     */
    fun getLastBannerAdShownDBS(): String = pref.getString("BANNER_LAST_SHOWN_DBS", "")!!
    fun setLastBannerAdShownDBS(value: String) {
        editor.putString("BANNER_LAST_SHOWN_DBS", value).commit()
    }


    fun getLastBannerAdShownGBS(): String = pref.getString("BANNER_LAST_SHOWN_GBS", "")!!
    fun setLastBannerAdShownGBS(value: String) {
        editor.putString("BANNER_LAST_SHOWN_GBS", value).commit()
    }


    fun getLastBannerAdShownIBS(): String = pref.getString("BANNER_LAST_SHOWN_IBS", "")!!
    fun setLastBannerAdShownIBS(value: String) {
        editor.putString("BANNER_LAST_SHOWN_IBS", value).commit()
    }

    fun getLastBannerAdShownHBS(): String = pref.getString("BANNER_LAST_SHOWN_HBS", "")!!
    fun setLastBannerAdShownHBS(value: String) {
        editor.putString("BANNER_LAST_SHOWN_HBS", value).commit()
    }

    var lastInterstitialAdShownDrugDetails: String
        get() = pref.getString("INTERS_LAST_SHOWN_DRUG_DETAILS", "")!!
        set(value) {
            editor.putString("INTERS_LAST_SHOWN_DRUG_DETAILS", value).commit()
        }


    /**
     * Defaults to 0. Any increment is a read-then-set done by the caller, with no cap here.
     */
    var chipAnimationCount: Int
        get() = pref.getInt(CHIP_ANIMATION_COUNT, 0)
        set(value) {
            editor.putInt(CHIP_ANIMATION_COUNT, value).commit()
        }


    /**
     * Defaults to 0 and is stored as a Long.
     */
    var nextReviewShowDate: Long
        get() = pref.getLong(NEXT_REVIEW_SHOW_DATE, 0)
        set(value) {
            editor.putLong(NEXT_REVIEW_SHOW_DATE, value).commit()
        }


    /**
     * The key strings are what is persisted. Renaming one leaves the old value orphaned in the
     * file, and the property falls back to its default on the next read.
     */
    // The screens call these values in Java-style forms beside the declared names.
    @get:JvmName("getThanaNameForm") val thanA_NAME get() = THANA_NAME
    /**
     * Like thanA_NAME above, a read-only alias. Its JVM getter is renamed so it does not clash
     * with DISTRICT_NAME's own getDISTRICT_NAME.
     */
    @get:JvmName("getDistrictNameForm") val districT_NAME get() = DISTRICT_NAME
    /**
     * Both accessors are renamed on the JVM because isDsTutorial already produces getter and
     * setter signatures, and the two would otherwise clash.
     */
    @get:JvmName("getDsTutorialForm") @set:JvmName("setDsTutorialForm")
    var dsTutorial: Boolean
        get() = isDsTutorial
        set(value) { isDsTutorial = value }
    @JvmName("getASK_DATEForm") fun getASK_DATE() = ASK_DATE
    /**
     * Reads "lastAdUpdate2", so the result also reflects any write through BRAND_LAST_DATE.
     */
    @JvmName("getBRAND_DATEForm") fun getBRAND_DATE() = BRAND_DATE
    @JvmName("setBRAND_DATEForm") fun setBRAND_DATE(value: String?) { BRAND_DATE = value }
    @JvmName("getBmdcForm") fun getBmdc() = bmdc
    @JvmName("getBmdcVerifiedStatusForm") fun getBmdcVerifiedStatus() = bmdcVerifiedStatus
    /**
     * Re-parses the stored JSON on each call, exactly like the property.
     */
    @JvmName("getBrandListForm") fun getBrandList() = brandList
    @JvmName("getDEFAULT_BANNERForm") fun getDEFAULT_BANNER() = DEFAULT_BANNER
    @JvmName("getDISTRICT_IDForm") fun getDISTRICT_ID() = DISTRICT_ID
    @JvmName("setDISTRICT_IDForm") fun setDISTRICT_ID(value: Int) { DISTRICT_ID = value }
    @JvmName("getDISTRICT_NAMEForm") fun getDISTRICT_NAME() = DISTRICT_NAME
    @JvmName("setDISTRICT_NAMEForm") fun setDISTRICT_NAME(value: String) { DISTRICT_NAME = value }
    @JvmName("getDRUG_ADD_STATUSForm") fun getDRUG_ADD_STATUS() = DRUG_ADD_STATUS
    @JvmName("getDatabaseSyncErrorDateForm") fun getDatabaseSyncErrorDate() = databaseSyncErrorDate
    @JvmName("setDatabaseSyncErrorDateForm") fun setDatabaseSyncErrorDate(value: String?) { databaseSyncErrorDate = value }
    @JvmName("getDbUpdateStatusForm") fun getDbUpdateStatus() = dbUpdateStatus
    @JvmName("setDbUpdateStatusForm") fun setDbUpdateStatus(value: Boolean) { dbUpdateStatus = value }
    @JvmName("getEMAIL_LAST_CHECKED_DATEForm") fun getEMAIL_LAST_CHECKED_DATE() = EMAIL_LAST_CHECKED_DATE
    @JvmName("getEmailForm") fun getEmail() = email
    @JvmName("getEmailUpdateShowForm") fun getEmailUpdateShow() = emailUpdateShow
    @JvmName("setEmailUpdateShowingStatusForm") fun setEmailUpdateShowingStatus(value: Boolean) { emailUpdateShowingStatus = value }
    @JvmName("getEmailUpdateStatusForm") fun getEmailUpdateStatus() = emailUpdateStatus
    @JvmName("setFAB_TABForm") fun setFAB_TAB(value: Int) { FAB_TAB = value }
    @JvmName("setFirebaseTokenForm") fun setFirebaseToken(value: String?) { firebaseToken = value }
    @JvmName("getGCMIDForm") fun getGCMID() = gCMID
    @JvmName("getHERBAL_BRAND_DATEForm") fun getHERBAL_BRAND_DATE() = HERBAL_BRAND_DATE
    @JvmName("setHERBAL_BRAND_DATEForm") fun setHERBAL_BRAND_DATE(value: String?) { HERBAL_BRAND_DATE = value }
    @JvmName("getHERBAL_BRAND_PAGEForm") fun getHERBAL_BRAND_PAGE() = HERBAL_BRAND_PAGE
    @JvmName("setHERBAL_BRAND_PAGEForm") fun setHERBAL_BRAND_PAGE(value: Int) { HERBAL_BRAND_PAGE = value }
    @JvmName("getHomePageNoForm") fun getHomePageNo() = homePageNo
    @JvmName("setHomePageNoForm") fun setHomePageNo(value: Int) { homePageNo = value }
    @JvmName("getINDICATION_PAGEForm") fun getINDICATION_PAGE() = iNDICATION_PAGE
    @JvmName("setINDICATION_PAGEForm") fun setINDICATION_PAGE(value: Int) { iNDICATION_PAGE = value }
    @JvmName("getIN_DB_VERSIONForm") fun getIN_DB_VERSION() = IN_DB_VERSION
    @JvmName("setIN_DB_VERSIONForm") fun setIN_DB_VERSION(value: Int) { IN_DB_VERSION = value }
    @JvmName("getIS_FIREBASE_TOKEN_SAVEForm") fun getIS_FIREBASE_TOKEN_SAVE() = IS_FIREBASE_TOKEN_SAVE
    @JvmName("getIS_FIRST_SYNC_COMPLETEDForm") fun getIS_FIRST_SYNC_COMPLETED() = IS_FIRST_SYNC_COMPLETED
    @JvmName("getIS_QUESTION_ANSWEREDForm") fun getIS_QUESTION_ANSWERED() = IS_QUESTION_ANSWERED
    /**
     * The property isAlertShowStatus already compiles to a JVM method isAlertShowStatus(), so this
     * same-named function needs a distinct JVM name.
     */
    @JvmName("isAlertShowStatusForm") fun isAlertShowStatus() = isAlertShowStatus
    @JvmName("setAlertShowStatusForm") fun setAlertShowStatus(value: Boolean) { isAlertShowStatus = value }
    @JvmName("isAnalyticOnForm") fun isAnalyticOn() = isAnalyticOn
    @JvmName("isBmdcRestrictionForm") fun isBmdcRestriction() = isBmdcRestriction
    @JvmName("isCCForm") fun isCC() = isCC
    @JvmName("setCCForm") fun setCC(value: Boolean) { isCC = value }
    @JvmName("isDatabaseSyncErrorForm") fun isDatabaseSyncError() = isDatabaseSyncError
    @JvmName("setDatabaseSyncErrorForm") fun setDatabaseSyncError(value: Boolean) { isDatabaseSyncError = value }
    @JvmName("setDdTutorialForm") fun setDdTutorial(value: Boolean) { isDdTutorial = value }
    @JvmName("isINVForm") fun isINV() = isINV
    @JvmName("setINVForm") fun setINV(value: Boolean) { isINV = value }
    @JvmName("isSpecialtyUpdateStatusForm") fun isSpecialtyUpdateStatus() = isSpecialtyUpdateStatus
    @JvmName("isSyncButtonPressForm") fun isSyncButtonPress() = isSyncButtonPress
    @JvmName("setSyncButtonPressForm") fun setSyncButtonPress(value: Boolean) { isSyncButtonPress = value }
    @JvmName("getLAST_BMDC_CHEKEDForm") fun getLAST_BMDC_CHEKED() = LAST_BMDC_CHEKED
    @JvmName("getLOGIN_DATEForm") fun getLOGIN_DATE() = LOGIN_DATE
    @JvmName("getLastBmdcUnverifiedDialogShownTimeForm") fun getLastBmdcUnverifiedDialogShownTime() = lastBmdcUnverifiedDialogShownTime
    @JvmName("setLastBmdcUnverifiedDialogShownTimeForm") fun setLastBmdcUnverifiedDialogShownTime(value: Long) { lastBmdcUnverifiedDialogShownTime = value }
    @JvmName("getMissingDrugButtonForm") fun getMissingDrugButton() = missingDrugButton
    @JvmName("getNameForm") fun getName() = name
    @JvmName("getNextReviewShowDateForm") fun getNextReviewShowDate() = nextReviewShowDate
    @JvmName("getOccupationForm") fun getOccupation() = occupation
    @JvmName("getOccupationIDForm") fun getOccupationID() = occupationID
    @JvmName("getPLUS_ADD_DATEForm") fun getPLUS_ADD_DATE() = PLUS_ADD_DATE
    @JvmName("setPLUS_ADD_DATEForm") fun setPLUS_ADD_DATE(value: String) { PLUS_ADD_DATE = value }
    @JvmName("getPhoneForm") fun getPhone() = phone
    @JvmName("getSpecialtyForm") fun getSpecialty() = specialty
    @JvmName("setSpecialtyForm") fun setSpecialty(value: String?) { specialty = value }
    @JvmName("getSyncForm") fun getSync() = sync
    @JvmName("setSyncForm") fun setSync(value: String?) { sync = value }
    @JvmName("getTHANA_IDForm") fun getTHANA_ID() = THANA_ID
    @JvmName("setTHANA_IDForm") fun setTHANA_ID(value: Int) { THANA_ID = value }
    @JvmName("getTHANA_NAMEForm") fun getTHANA_NAME() = THANA_NAME
    @JvmName("setTHANA_NAMEForm") fun setTHANA_NAME(value: String) { THANA_NAME = value }
    @JvmName("getUserIdForm") fun getUserId() = userId
    @JvmName("getUserIdUpdateStatusForm") fun getUserIdUpdateStatus() = userIdUpdateStatus

    /** DrugDetails' language choice for the drug texts ("en" or "bn") and whether it was just changed. */
    var languageInd: String
        get() = pref.getString("language_ind", "en")!!
        set(value) { editor.putString("language_ind", value).apply() }
    /**
     * Written with apply, like languageInd and banglaKeyShow, so a read straight after setting
     * already sees the new value.
     */
    var isLanguageShift: Boolean
        get() = pref.getBoolean("language_shift", false)
        set(value) { editor.putBoolean("language_shift", value).apply() }
    fun setIsLanguageShift(value: Boolean) { isLanguageShift = value }
    /**
     * Defaults to false until the setter stores a value; the setter uses apply.
     */
    var banglaKeyShow: Boolean
        get() = pref.getBoolean("bangla_key_show", false)
        set(value) { editor.putBoolean("bangla_key_show", value).apply() }

    /**
     * getInstance builds a new PrefManager on every call, each with its own editors. They all wrap
     * the same two preference files and rerun the library load and the seeding check.
     */
    companion object {
        /** DPHomeFragment takes its PrefManager this way; it is the same as the constructor. */
        fun getInstance(context: Context) = PrefManager(context)


        /**
         * The constants below are the literal stored key names. Two properties using the same
         * constant share one stored value.
         */
        private const val NOTIFY_TUTORIAL = "notify_tutorial"
        private const val DB_UPDATE_STATUS = "DB_UPDATE_STATUS"
        /**
         * DB_UPDATE resolves to "DB_UPDATING", which is the key dbUpdateStatus actually reads and
         * writes.
         */
        private const val DB_UPDATE =
            "DB_UPDATING"
        // All Shared Preferences Keys
        private const val PDM_URL = "pdm_url"
        private const val PAGE_NUMBER = "pnumber"
        private const val TOTAL_PAGE = "t_page"
        private const val PRESCRIPTION_CREATE_LIMIT = "prescriptionCreateLimit"
        private const val SHARE_PRESCRIPTION_LIMIT = "SharePrescriptionCount"
        private const val SHARE_VISITING_CARD_LIMIT = "ShareVisitingCardCount"

        /**
         * The file names passed to getSharedPreferences; renaming either opens a new, empty file.
         */
        private const val PREF_NAME = "DIMS"
        private const val MIMS_PREF_NAME = "MIMS"
        private const val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
        private const val IS_FIRST_TIME_LAUNCH2 = "IsFirstTimeLaunch2"
        private const val FIREBASE_TOKEN = "FirebaseToken"
        private const val HOME_PAGE_NO = "home_page_no"

        private const val EMAIL = "email"

        private const val USER_ID = "userid"


        private const val EMAIL_UPDATE_SHOW = "email_update_view"
        private const val EMAIL_UPDATE_SHOWING_STATUS = "email_update_showing_status"

        private const val OCCUPATION = "occupation"
        private const val BMDC_VERIFIED_STATUS = "bmdc_verified"

        private const val EMAIL_UPDATE_STATUS = "email_update_status"
        private const val BMDC_NUMBER = "bmdc"
        private const val OCCUPATION_TYPE = "occupation_type"
        private const val FIREBASE_BMDC_CHECK_STATUS = "firebase_bmdc_check_status"
        private const val FIREBASE_EMAIL_CHECK_STATUS = "firebase_email_check_status"
        private const val FIREBASE_SYNC_STATUS = "firebase_sync_status"
        private const val FIREBASE_SYNCABLE_DEVICE = "firebase_syncable_device"
        private const val SYNC_DEVICE_SUPPORT = "sync_device_support"
        /**
         * Part of the stored key is the "3" suffix. firstTimeUpdate reads only this exact name.
         */
        private const val FIRS_TIME_UPDATE = "first_time_update3"
        private const val REG_TO_SERVER = "regToServer"
        private const val NOTIFICATION_UPDATE_STATUS = "notification_update_status_4"
        private const val BANNER_UPDATE = "banner_update_4"
        private const val USER_ID_UPDATE_STATUS = "user_id_update_status"

        private const val BANNER_UPDATE_2 = "banner_update_re"


        private const val DATABASE_SYNC_ERROR = "db_sync_error"
        private const val DATABASE_SYNC_ERROR_DATE = "database_sysnc_error_date"
        private const val ALERT_SHOW_STATUS = "alert_show_status"
        private const val SYNC_BUTTON_PRESS = "sync_button_press"
        private const val SYNC_RUNNING_STATUS = "sync_running_status_2"
        private const val SPECIALTY = "speciality"
        private const val NAME = "name"
        private const val ORGANIZATION = "organization"
        private const val QUALIFICATION = "qualification"
        private const val DESIGNATION = "designation"
        private const val PHONE = "phone"
        private const val SYNC = "sync"


        private const val NOTIFICATION_INSERT_STATUS = "notification_insert_status"

        private const val SYNC_BUTTON_PRESSED_DATE = "sync_button_pressed_date"
        private const val SPECIALTY_UPDATE_STATUS = "specialty_update_status"
        private const val SPECIALTY_SHOW_STATUS = "specialty_show_status"

        private const val DIAGONAL_INCHIES = "diagonalInches"

        private const val INV = "pres_inv"

        private const val CC = "pres_cc"

        private const val DD_TUTORIAL = "dd_tutorial"

        private const val DS_TUTORIAL = "ds_tutorial"

        private const val IS_G_ANALYTICS_OFF = "is_g_analytics_off"
        private const val IS_FORCE_EMAIL_CHECK =
            "force_email" // true == email check false == No email check

        private const val IS_BMDC_RESTRICTION =
            "bmdc_restriction" // true == BMDC Restriction false == No Bmdc Restriction

        private const val IS_FILE_DELETE = "is_file_delete"
        /**
         * The fixed epoch-millisecond default shared by lastCheckValidBanner and the three "last
         * ... time" properties.
         */
        private const val START_TIME = 1648721214232L
        private const val CHIP_ANIMATION_COUNT = "chipAnimationCount"
        private const val NEXT_REVIEW_SHOW_DATE = "nextReviewShowDate"
    }
}

// SplashActivity writes the two first-launch flags under these names.
var PrefManager.firstTimeLaunch: Boolean
    get() = isFirstTimeLaunch
    set(value) { isFirstTimeLaunch = value }
/**
 * Aliases isFirstTimeLaunch_tw for reads and setFirstTimeLaunch2 for writes, so both sides go
 * through the IS_FIRST_TIME_LAUNCH2 key.
 */
var PrefManager.firstTimeLaunch2: Boolean
    get() = isFirstTimeLaunch_tw
    set(value) = setFirstTimeLaunch2(value)
