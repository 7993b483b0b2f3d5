/*
 * Wraps one private SharedPreferences file, "DIMS_PLUS", as typed Kotlin properties and get/set
 * function pairs. Each is bound to one fixed key and returns a default until that key is written.
 * Every read goes straight to pref, so this object caches nothing. The platform hands back the
 * same SharedPreferences object for the same name, so separate instances see each other's writes.
 * All writes go through the one editor made at construction: each setter puts one value and then
 * calls commit(), which writes synchronously, or apply(), which queues the disk write. The
 * constructor loads a native library first, because two defaults and one getter come from native
 * functions.
 */
package com.velnorix.dimsplus.utils

import android.content.Context
import android.content.SharedPreferences

class DPPrefManager(context: Context) {
    /**
     * The library must be loaded before DP_BASEURL, GENERIC_DETAILS_LINK or getPAUTH runs, since
     * each calls an external function that fails with UnsatisfiedLinkError without it. Every
     * construction asks again, and the runtime ignores repeat loads of a library already loaded.
     */
    init {
        System.loadLibrary("native-lib")
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app's user can read the file. The file name is
     * the only link to data already on the device: change it and every getter falls back to its
     * default.
     */
    internal var pref: SharedPreferences = context.getSharedPreferences("DIMS_PLUS", 0)

    /**
     * One editor is reused by every setter for the life of this object instead of calling edit()
     * per write. Each setter commits or applies right after its single put, so each save carries
     * the value it just staged.
     */
    internal var editor: SharedPreferences.Editor = pref.edit()

    /**
     * The property type is inferred from the getter, here Int. commit() blocks the calling thread
     * until the file is written, and its Boolean result is discarded.
     */
    var FAV_POS
        get() = pref.getInt("fav_pos", 1)
        set(value) {
            editor.putInt("fav_pos", value).commit()
        }
    var GUIDELINE_POS
        get() = pref.getInt("guideline_pos", 1)
        set(value) {
            editor.putInt("guideline_pos", value).commit()
        }
    /**
     * A plain function pair instead of a property. The default is true, so a fresh install reads
     * true until something stores false.
     */
    fun getIS_MOVE_FROM(): Boolean = pref.getBoolean("move_from", true)
    fun setIS_MOVE_FROM(value: Boolean) {
        editor.putBoolean("move_from", value).commit()
    }
    var PREMIUM_BANNER_CONDITION
        get() = pref.getInt("premium_banner_con", 0)
        set(value) {
            editor.putInt("premium_banner_con", value).commit()
        }
    var NORMAL_BANNER_CONDITION
        get() = pref.getInt("normal_banner_con", 2)
        set(value) {
            editor.putInt("normal_banner_con", value).commit()
        }
    /**
     * The !! makes the type a non-null String, and the default "0" is returned while the key is
     * absent.
     */
    var CHAMBER_ID
        get() = pref.getString("chamber_id", "0")!!
        set(value) {
            editor.putString("chamber_id", value).commit()
        }
    var IS_CHAMBER_COLLECT
        get() = pref.getBoolean("is_chamber_collect", false)
        set(value) {
            editor.putBoolean("is_chamber_collect", value).commit()
        }
    /**
     * Kept as a plain string in the same layout as its default. Nothing here parses or checks what
     * a caller stores.
     */
    var VERSION_CHECK_LAST_DAY
        get() = pref.getString("version_check_last_day", "2020-02-16")!!
        set(value) {
            editor.putString("version_check_last_day", value).commit()
        }
    var IS_VERSION_SAVE
        get() = pref.getBoolean("is_version_save", false)
        set(value) {
            editor.putBoolean("is_version_save", value).commit()
        }
    var CHAMBER_NAME
        get() = pref.getString("chamber_name", "")!!
        set(value) {
            editor.putString("chamber_name", value).commit()
        }
    /**
     * The key, "device_remove_status", differs from the property name. Renaming the property is
     * harmless, but changing the key string abandons values already saved under it. The same holds
     * for IS_DEVICE_SAVED ("is_device_check") and IS_TRIAL_ACTIVE ("dp_trial").
     */
    var IS_LISTED_DEVICE_NEED_TO_REMOVED
        get() = pref.getBoolean("device_remove_status", false)
        set(value) {
            editor.putBoolean("device_remove_status", value).commit()
        }
    var IS_LOGOUT
        get() = pref.getBoolean("is_logout", false)
        set(value) {
            editor.putBoolean("is_logout", value).commit()
        }
    var SAVED_DEVICE_ID
        get() = pref.getString("saved_device_id", "0")!!
        set(value) {
            editor.putString("saved_device_id", value).commit()
        }
    var IS_DEVICE_SAVED
        get() = pref.getBoolean("is_device_check", false)
        set(value) {
            editor.putBoolean("is_device_check", value).commit()
        }
    var POPUP_COUNT
        get() = pref.getInt("popup_count", 3)
        set(value) {
            editor.putInt("popup_count", value).commit()
        }
    /**
     * Each key must keep one type. SharedPreferences throws ClassCastException if getLong meets a
     * value stored under this key with putInt.
     */
    var POPUP_INTERVAL
        get() = pref.getLong("popup_interval", 1800000L)
        set(value) {
            editor.putLong("popup_interval", value).commit()
        }
    /**
     * Many time-valued keys in this class share this same literal default, so before their first
     * write they all read as equal.
     */
    var POPUP_LAST_SEEN
        get() = pref.getLong("popup_last_seen", 1648721214232L)
        set(value) {
            editor.putLong("popup_last_seen", value).commit()
        }
    var IS_THERAPEUTIC_SHOWN
        get() = pref.getBoolean("is_therap_shown", false)
        set(value) {
            editor.putBoolean("is_therap_shown", value).commit()
        }
    var IS_INDICATION_SHOWN
        get() = pref.getBoolean("is_indication_shown", false)
        set(value) {
            editor.putBoolean("is_indication_shown", value).commit()
        }

    var PREMIUM_POPUP_SHOW_DATE
        get() = pref.getString("premium_popup_date", "2020-02-16")!!
        set(value) {
            editor.putString("premium_popup_date", value).commit()
        }
    var TRIAL_POPUP_SHOW_DATE
        get() = pref.getString("trial_popup_date", "2020-02-16")!!
        set(value) {
            editor.putString("trial_popup_date", value).commit()
        }
    var TRIAL_SHOW_STATUS
        get() = pref.getBoolean("trial_show", false)
        set(value) {
            editor.putBoolean("trial_show", value).commit()
        }
    var IS_PREMIUM_ACTIVE
        get() = pref.getBoolean("is_premium", false)
        set(value) {
            editor.putBoolean("is_premium", value).commit()
        }
    var IS_PREMIUM_EXPIRED
        get() = pref.getBoolean("is_premium_expired", false)
        set(value) {
            editor.putBoolean("is_premium_expired", value).commit()
        }

    var IS_PREMIUM_SWITCH_DIALOG_SHOWN
        get() = pref.getBoolean("is_premium_switch_dialog_shown", false)
        set(value) {
            editor.putBoolean("is_premium_switch_dialog_shown", value).commit()
        }
    var PREMIUM_ACTIVE_DATE
        get() = pref.getString("premium_date", "")!!
        set(value) {
            editor.putString("premium_date", value).commit()
        }
    var PREMIUM_END_DATE
        get() = pref.getString("premium_end_date", "")!!
        set(value) {
            editor.putString("premium_end_date", value).commit()
        }
    /**
     * A day count stored as a String that callers must parse. Its default "-1" differs from
     * TRIAL_REMAINING_DAYS, whose default is empty.
     */
    var PREMIUM_REMAINING_DAYS
        get() = pref.getString("premium_remaining_days", "-1")!!
        set(value) {
            editor.putString("premium_remaining_days", value).commit()
        }
    /**
     * The key is "trile_remaining_days" as spelled. Any reader or migration must use that exact
     * string.
     */
    var TRIAL_REMAINING_DAYS
        get() = pref.getString("trile_remaining_days", "")!!
        set(value) {
            editor.putString("trile_remaining_days", value).commit()
        }
    var PREMIUM_PACKAGE
        get() = pref.getInt("premium_package", 1)
        set(value) {
            editor.putInt("premium_package", value).commit()
        }
    var PREMIUM_CHECK_INTERVAL
        get() = pref.getLong("premium_check_interval", 3600000L)
        set(value) {
            editor.putLong("premium_check_interval", value).commit()
        }

    /**
     * There is no !! here, unlike most string properties. A null read passes through rather than
     * throwing, and the setter can take a nullable value from the Form function below.
     */
    var PREMIUM_VERSION_SWITCH_STATUS
        get() = pref.getString("is_user_switched_back_toNormal_version", "")
        set(value) {
            editor.putString("is_user_switched_back_toNormal_version", value).commit()
        }

    var IS_FORCED_TO_CHECK_SUBSCRIPTION_AND_TRIAL
        get() = pref.getBoolean("is_forced_to_check_subscription_and_trial", false)
        set(value) {
            editor.putBoolean("is_forced_to_check_subscription_and_trial", value).commit()
        }
    var LAST_PREMIUM_CHECK_TIME
        get() = pref.getLong("last_premium_check_time", 1648721214232L)
        set(value) {
            editor.putLong("last_premium_check_time", value).commit()
        }
    /**
     * Uses a key separate from LAST_PREMIUM_CHECK_TIME, so writing one never changes the other.
     */
    fun getLAST_PREMIUM_CHECK_TIME_GREEN(): Long = pref.getLong("last_premium_check_time_green", 1648721214232L)
    fun setLAST_PREMIUM_CHECK_TIME_GREEN(value: Long) {
        editor.putLong("last_premium_check_time_green", value).commit()
    }
    var TRIAL_DAYS
        get() = pref.getInt("trial_days", 30)
        set(value) {
            editor.putInt("trial_days", value).commit()
        }
    /**
     * Uses apply() unlike most neighbours. The in-memory value changes at once, so an immediate
     * read returns it, but the disk write happens later and a failure is not reported.
     */
    var IS_PLUS
        get() = pref.getBoolean("is_plus", false)
        set(value) {
            editor.putBoolean("is_plus", value).apply()
        }
    /**
     * Kotlin evaluates the default argument before getString runs. So baseurl() goes into native
     * code on every read, even when a stored URL exists and the native result is discarded.
     */
    var DP_BASEURL
        get() = pref.getString("dp_base_url", baseurl())!!
        set(value) {
            editor.putString("dp_base_url", value).commit()
        }
    var IS_TRIAL_EXPIRED
        get() = pref.getBoolean("is_trail_expired", false)
        set(value) {
            editor.putBoolean("is_trail_expired", value).commit()
        }
    var IS_TRIAL_ACTIVE
        get() = pref.getBoolean("dp_trial", false)
        set(value) {
            editor.putBoolean("dp_trial", value).commit()
        }
    var TRIAL_ACTIVE_DATE
        get() = pref.getString("dp_trial_date", "")!!
        set(value) {
            editor.putString("dp_trial_date", value).commit()
        }
    var TRIAL_END_DATE
        get() = pref.getString("dp_trial_end", "")!!
        set(value) {
            editor.putString("dp_trial_end", value).commit()
        }
    fun getSEARCH_TAB_POSITION(): Int = pref.getInt("search_tab", 1)
    fun setSEARCH_TAB_POSITION(value: Int) {
        editor.putInt("search_tab", value).commit()
    }
    var TAB_POS
        get() = pref.getInt("dp_tab_pos", 1)
        set(value) {
            editor.putInt("dp_tab_pos", value).commit()
        }
    var NAME
        get() = pref.getString("dp_name", "")
        set(value) {
            editor.putString("dp_name", value).commit()
        }

    var BMDC
        get() = pref.getString("dp_bmdc", "")
        set(value) {
            editor.putString("dp_bmdc", value).commit()
        }

    /**
     * Same eager default as DP_BASEURL: genUrl() runs on each read. The setter uses apply(), so a
     * stored link reaches disk asynchronously.
     */
    var GENERIC_DETAILS_LINK
        get() = pref.getString("generic_details_link", genUrl())
        set(value) {
            editor.putString("generic_details_link", value).apply()
        }

    var GEN_CALL_DATE
        get() = pref.getString("gen_call_date", "2020-01-01")
        set(value) {
            editor.putString("gen_call_date", value).apply()
        }

    /**
     * The default is raw JSON text: an array of objects with app_name, icon and url fields.
     * Parsing is left to the caller.
     */
    fun getOTHER_APPS(): String? = pref.getString("other_app", "[{\"app_name\":\"Patient Aid\",\"icon\":\"https://lh3.googleusercontent.com/NvS2M8hS6_BJuKsm-751qGO2jswcAcin0hBPjECtin24Xxlksqy7MthW7XalG04CYIUH=s180-rw\",\"url\":\"https://play.google.com/store/apps/details?id=com.talrira.patientaid\"},{\"app_name\":\"PDM\",\"icon\":\"https://lh3.googleusercontent.com/4wxKtI0n2M5eqND5549K1sIz1eUJzeBN65oK_YtOdYgZNRROi1iEt5E88Y_q0BiihI4=s180-rw\",\"url\":\"https://play.google.com/store/apps/details?id=com.talrira.pdm\"},{\"app_name\":\"DIMS\",\"icon\":\"https://lh3.googleusercontent.com/TkNO80NKqki7KhOQSu4V5X-ZSDmZOZNsq-QQn_Y0dAThR8emqUhMhTDuLpn_IsnliA=s180-rw\",\"url\":\"https://play.google.com/store/apps/details?id=com.velnorix.dims\"},{\"app_name\":\"mDoctor\",\"icon\":\"https://lh3.googleusercontent.com/pMalN3WfPnbcQoi3iNuRO7EHD_-8fGkdsHlS5oaD3pkdrO8ybYG5JnvrIufXEN8VJJw=s180-rw\",\"url\":\"https://play.google.com/store/apps/details?id=com.talrira.mdoctor\"},{\"app_name\":\"DIMS Vet\",\"icon\":\"https://lh3.googleusercontent.com/uSzOmOkLyhBHFPJTcMDKHGj131YvuhDuxMt5xPmQyirrOD1ccHCPmqvk4vKcxY5fH1Q=s180-rw\",\"url\":\"https://play.google.com/store/apps/details?id=com.talrira.dimsvet\"},{\"app_name\":\"DIMS Nepal\",\"icon\":\"https://lh3.googleusercontent.com/mdR60sQrmYk8-5Mj0BTyXpPe6tXvKbT9d8Z30Ih7fZ1TdTfhCk6rsRao1gjBP3kgatNv=s180-rw\",\"url\":\"https://play.google.com/store/apps/details?id=com.talrira.dimsnepal\"},{\"app_name\":\"Med Dictionary\",\"icon\":\"https://lh3.googleusercontent.com/PtK0OxpWV3DmwQvRynDeLpEYPDUn_7aMQbjKzz4Au00WffLbBo1hc3RaAQGO2tAlQA=s180-rw\",\"url\":\"https://play.google.com/store/apps/details?id=com.talrira.meddictionary\"}]")
    /**
     * Passing null is allowed. putString with null removes the key, so the next getOTHER_APPS()
     * returns the built-in default again.
     */
    fun setOTHER_APPS(value: String?) {
        editor.putString("other_app", value).apply()
    }

    var RAN_ADD_COUNT
        get() = pref.getInt("random_add", 1)
        set(value) {
            editor.putInt("random_add", value).apply()
        }
    var CLINICK_LAST_DATE
        get() = pref.getString("clinic_last_date", "2021-05-01")
        set(value) {
            editor.putString("clinic_last_date", value).apply()
        }
    /**
     * CLINICK_LAST_DATE is saved with apply() and this value with commit(), so setting both makes
     * two separate saves, not one joined write.
     */
    var CLINIC_LAST_COUNT
        get() = pref.getInt("clinic_last_count", 0)
        set(value) {
            editor.putInt("clinic_last_count", value).commit()
        }

    /**
     * The default JSON array holds two packages with product_name, product_id, duration, des and
     * price, all as strings. The Kotlin literal puts a backslash followed by n inside des. A JSON
     * parser turns that into a line break, while the bare newlines between fields are only
     * whitespace.
     */
    var PACKAGE_VALUES
        get() = pref.getString("package_values", "[\n" +
                "  {\n" +
                "    \"product_name\": \"Gold\",\n" +
                "    \"product_id\": \"1\",\n" +
                "    \"duration\": \"Six months\",\n" +
                "    \"des\": \"• Full features\\n" +
                "• 6 Months\\n" +
                "\",\n" +
                "    \"price\": \"200\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"product_name\": \"Platinum\",\n" +
                "    \"product_id\": \"2\",\n" +
                "    \"duration\": \"Twelve Month\",\n" +
                "    \"des\": \"• Full features\\n" +
                "• 12 Months\\n" +
                "\",\n" +
                "    \"price\": \"300\"\n" +
                "  }\n" +
                "]")
        set(value) {
            editor.putString("package_values", value).commit()
        }

    var IS_PREMIUM_READY_TO_USE
        get() = pref.getBoolean("is_premium_ready_to_use", false)
        set(value) {
            editor.putBoolean("is_premium_ready_to_use", value).commit()
        }
    var IS_CLASSIC_READY_TO_USE
        get() = pref.getBoolean("is_classic_ready_to_use", true)
        set(value) {
            editor.putBoolean("is_classic_ready_to_use", value).commit()
        }
    var PREMIUM_ON
        get() = pref.getBoolean("premium_on", true)
        set(value) {
            editor.putBoolean("premium_on", value).commit()
        }
    /**
     * The default literal has no L suffix, but it is too large for Int, so Kotlin types it as Long
     * and getLong accepts it.
     */
    var LAST_GARBASE_SYNC
        get() = pref.getLong("last_garbase_sync", 1648721214232)
        set(value) {
            editor.putLong("last_garbase_sync", value).commit()
        }

    var LAST_TRIAL_EXPIRING_DIALOG_SHOWN_TIME
        get() = pref.getLong("last_trail_expiring_dialog_shown_time", 1648721214232L)
        set(value) {
            editor.putLong("last_trail_expiring_dialog_shown_time", value).commit()
        }
    var LAST_TRIAL_EXPIRED_DIALOG_SHOWN_TIME
        get() = pref.getLong("last_trail_expired_dialog_shown_time", 1648721214232L)
        set(value) {
            editor.putLong("last_trail_expired_dialog_shown_time", value).commit()
        }
    var LAST_PREMUIM_EXPIRED_DIALOG_SHOWN_TIME
        get() = pref.getLong("last_premium_expired_dialog_shown_time", 1648721214232L)
        set(value) {
            editor.putLong("last_premium_expired_dialog_shown_time", value).commit()
        }
    var LAST_PREMUIM_EXPIRING_DIALOG_SHOWN_TIME
        get() = pref.getLong("last_premium_expiring_dialog_shown_time", 1648721214232L)
        set(value) {
            editor.putLong("last_premium_expiring_dialog_shown_time", value).commit()
        }

    /**
     * The default is non-empty, so an unset id cannot be told from a stored one by checking for an
     * empty string.
     */
    var TempTransactionID
        get() = pref.getString("temp_transaction_id", "12345678")!!
        set(value) {
            editor.putString("temp_transaction_id", value).commit()
        }
    var LastPendingSubscriptionCheckTime
        get() = pref.getLong("lastPendingSubscriptionCheckTime", 1648721214232L)
        set(value) {
            editor.putLong("lastPendingSubscriptionCheckTime", value).commit()
        }

    var LAST_POPUP_COUNT_RESET_TIME
        get() = pref.getLong("last_popup_count_reset_time", 1648721214232L)
        set(value) {
            editor.putLong("last_popup_count_reset_time", value).commit()
        }

    var LAST_TRIAL_PROMOTE_DIALOG_SHOWN
        get() = pref.getLong("last_trial_promote_dialog_shown", 1648721214232L)
        set(value) {
            editor.putLong("last_trial_promote_dialog_shown", value).commit()
        }

    /**
     * Saved with apply() while LAST_TRIAL_PROMOTE_DIALOG_SHOWN uses commit(). The count is visible
     * in memory at once but reaches disk later than the time.
     */
    var TRIAL_PROMOTE_DIALOG_COUNT
        get() = pref.getInt("trial_promote_dialog_count", 0)
        set(value) {
            editor.putInt("trial_promote_dialog_count", value).apply()
        }

    /**
     * Defaults to true, so this flag reads as on until something stores false.
     * WILL_PREMIUM_PROMOTE_DIALOG_SHOW follows the same pattern with its own key.
     */
    var WILL_TRIAL_PROMOTE_DIALOG_SHOW
        get() = pref.getBoolean("will_trial_promote_dialog_show", true)
        set(value) {
            editor.putBoolean("will_trial_promote_dialog_show", value).apply()
        }
    var LAST_PREMIUM_PROMOTE_DIALOG_SHOWN
        get() = pref.getLong("last_premium_promote_dialog_shown", 1648721214232L)
        set(value) {
            editor.putLong("last_premium_promote_dialog_shown", value).commit()
        }

    /**
     * Uses apply() like the trial counter, while LAST_PREMIUM_PROMOTE_DIALOG_SHOWN just above uses
     * commit().
     */
    var PREMIUM_PROMOTE_DIALOG_COUNT
        get() = pref.getInt("premium_promote_dialog_count", 0)
        set(value) {
            editor.putInt("premium_promote_dialog_count", value).apply()
        }
    var WILL_PREMIUM_PROMOTE_DIALOG_SHOW
        get() = pref.getBoolean("will_premium_promote_dialog_show", true)
        set(value) {
            editor.putBoolean("will_premium_promote_dialog_show", value).apply()
        }

    var IS_PREMIUM_WELCOME_DIALOG_SHOWN
        get() = pref.getBoolean("is_premium_welcome_dialog_shown", false)
        set(value) {
            editor.putBoolean("is_premium_welcome_dialog_shown", value).commit()
        }

    /**
     * Unlike the Long time keys, this time is stored as a String with an empty default. Callers
     * must handle "" before parsing.
     */
    var LastBookmarkTime
        get() = pref.getString("lastMyDrugBookmarkOnlineSyncTime", "")!!
        set(value) {
            editor.putString("lastMyDrugBookmarkOnlineSyncTime", value).commit()
        }

    /**
     * A get/set function pair rather than a property. It is stored with commit() under its own
     * key.
     */
    fun getLastNotificationPermissionCheckTime(): Long = pref.getLong("lastNotificationPermissionCheckTime", 1648721214232L)
    fun setLastNotificationPermissionCheckTime(value: Long) {
        editor.putLong("lastNotificationPermissionCheckTime", value).commit()
    }

    /**
     * The default is a JSON object whose single "occupations" array lists six strings. There is no
     * !!, so the getter keeps the platform's nullable result.
     */
    var Bangla_dd_occupations
        get() = pref.getString("bangla_dd_occupations", "{\"occupations\":[\"Nurse\",\"Nursing Student\",\"Other\",\"MATS Student\",\"SACMO\",\"Pharmaceutical professional\"]}")
        set(value) {
            editor.putString("bangla_dd_occupations", value).commit()
        }
    /**
     * Implemented by the 'native-lib' native library.
     */
    private external fun baseurl(): String
    /**
     * Supplies the default for GENERIC_DETAILS_LINK. Like baseurl it is private, so only this
     * class reaches it.
     */
    private external fun genUrl(): String
    private external fun pauth(): String
    /**
     * Public entry to pauth(). Each call crosses into native code, and the result is neither
     * cached nor written to the preferences file.
     */
    fun getPAUTH(): String = pauth()
    /**
     * A different key and default from PREMIUM_ON: "is_premium_on" starts false while "premium_on"
     * starts true. The two never mirror each other.
     */
    var IS_PREMIUM_ON
        get() = pref.getBoolean("is_premium_on", false)
        set(value) {
            editor.putBoolean("is_premium_on", value).commit()
        }
    var IS_ADMOB_ENABLED
        get() = pref.getBoolean("is_admob_enabled", false)
        set(value) {
            editor.putBoolean("is_admob_enabled", value).commit()
        }

    // The screens call these values in Java-style forms beside the declared names.
    @JvmName("getIS_ADMOB_ENABLEDForm") fun getIS_ADMOB_ENABLED() = IS_ADMOB_ENABLED
    @JvmName("getIS_PLUSForm") fun getIS_PLUS() = IS_PLUS
    @JvmName("getIS_PREMIUM_ACTIVEForm") fun getIS_PREMIUM_ACTIVE() = IS_PREMIUM_ACTIVE
    /**
     * The set forms assign through the property, so they keep its setter's choice of commit() or
     * apply() and its key.
     */
    @JvmName("setIS_THERAPEUTIC_SHOWNForm") fun setIS_THERAPEUTIC_SHOWN(value: Boolean) { IS_THERAPEUTIC_SHOWN = value }
    @JvmName("getIS_TRIAL_ACTIVEForm") fun getIS_TRIAL_ACTIVE() = IS_TRIAL_ACTIVE
    @JvmName("getPREMIUM_ACTIVE_DATEForm") fun getPREMIUM_ACTIVE_DATE() = PREMIUM_ACTIVE_DATE
    @JvmName("getPREMIUM_CHECK_INTERVALForm") fun getPREMIUM_CHECK_INTERVAL() = PREMIUM_CHECK_INTERVAL
    @JvmName("getPREMIUM_END_DATEForm") fun getPREMIUM_END_DATE() = PREMIUM_END_DATE
    @JvmName("getPREMIUM_REMAINING_DAYSForm") fun getPREMIUM_REMAINING_DAYS() = PREMIUM_REMAINING_DAYS
    @JvmName("getPREMIUM_VERSION_SWITCH_STATUSForm") fun getPREMIUM_VERSION_SWITCH_STATUS() = PREMIUM_VERSION_SWITCH_STATUS
    /**
     * For example, setPREMIUM_VERSION_SWITCH_STATUS(null) reaches putString with null, which
     * removes the key. The next read then returns the default "".
     */
    @JvmName("setPREMIUM_VERSION_SWITCH_STATUSForm") fun setPREMIUM_VERSION_SWITCH_STATUS(value: String?) { PREMIUM_VERSION_SWITCH_STATUS = value }
    @JvmName("setTAB_POSForm") fun setTAB_POS(value: Int) { TAB_POS = value }
    @JvmName("getTRIAL_REMAINING_DAYSForm") fun getTRIAL_REMAINING_DAYS() = TRIAL_REMAINING_DAYS
}
