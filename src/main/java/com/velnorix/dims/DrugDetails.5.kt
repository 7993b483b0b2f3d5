package com.velnorix.dims

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.google.android.gms.analytics.HitBuilders
import com.velnorix.common.ReportDialog
import com.velnorix.dims.db.Drugs
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Locale

@AndroidEntryPoint
class DrugDetails : Hilt_DrugDetails(),
    ReportDialog.OnReportSavedListener {

    private var value: String? = null
    private var `val` = 0
    private var indication_id: String? = null
    private var indication_name: String? = null
    private var therapitic_id: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    @JvmField
    var brand_id: String? = null
    @JvmField
    var generic_id: String? = null
    @JvmField
    var company_id: String? = null
    private var brand_name: String? = null
    private var generic_name: String? = null
    private var company_name: String? = null
    private var price: String? = null
    private var strength: String? = null
    private var packsize: String? = null
    private var form: String? = null

    private var occupation: String? = null

    @JvmField
    var searchKey = ""
    private var searchtype = ""
    private var companyName_text: String? = null
    private var advanceSearch: String? = null
    private var brandName: String? = null
    private var cNameKey: String? = null
    private var genericName: String? = null
    private var companyName: String? = null
    private var conditionName: String? = null
    private var pi: String? = null
    private var selectedindex: String? = null
    private var t: ArrayList<Int>? = null
    private var value1: String? = null
    private var sponsordrugs: ArrayList<Drugs>? = null
    private var adHandler: Handler? = null
    private var adRunnable: Runnable? = null
    /**
     * The order here matches the per-section counts in t. The first seven labels are grouped apart
     * from the rest in onStop.
     */
    private var details = arrayOf(
        "Indications", "Adult dose", "Child dose", "Renal dose", "Administration",
        "Contraindications", "Side effects", "Precautions & warnings", "Pregnancy & Lactation", "Therapeutic Class",
        "Mode of Action", "Interaction", "Pack size & Price"
    )

    // Opens the first sponsored drug in a new details screen and reports the view.
    private fun onSponsorDrugClick(view: View?) {
        val intent = Intent(this@DrugDetails, DrugDetails::class.java)
        intent.putExtra("value", value)
        // Passes the literal "1" rather than this screen's value1.
        intent.putExtra("value1", "1")
        // Reads only the first sponsored drug, so sponsordrugs must be non-null and non-empty when
        // this runs.
        intent.putExtra("brand_id", sponsordrugs!![0].brand_id)
        intent.putExtra("generic_id", sponsordrugs!![0].generic_id)
        intent.putExtra("company_id", sponsordrugs!![0].company_id)
        intent.putExtra("brand_name", sponsordrugs!![0].brand_name)
        intent.putExtra("company_name", sponsordrugs!![0].company_name)
        intent.putExtra("generic_name", sponsordrugs!![0].generic_name)
        intent.putExtra("packsize", sponsordrugs!![0].packsize)
        intent.putExtra("price", sponsordrugs!![0].price)
        intent.putExtra("form", sponsordrugs!![0].form)
        intent.putExtra("strength", sponsordrugs!![0].strength)
        intent.putExtra("indication_id", indication_id)
        intent.putExtra("indication_name", indication_name)
        intent.putExtra("therapitic_id", therapitic_id)
        intent.putExtra("systemic_id", systemic_id)
        intent.putExtra("systemic_name", systemic_name)
        intent.putExtra("first_systemic_id", first_systemic_id)
        intent.putExtra("first_systemic_name", first_systemic_name)
        intent.putExtra("searchKey", searchKey)
        intent.putExtra("searchtype", searchtype)
        intent.putExtra("val", `val`)

        val pref = getSharedPreferences("MIMS", MODE_PRIVATE)
        // Any failure while getting the tracker or building the event is caught, so the new screen
        // still opens.
        if (prefManager.isAnalyticOn) {
            // Get tracker.
            try {
                val tracker = (application as MyApplication).getTracker(
                    MyApplication.TrackerName.APP_TRACKER
                )!!

                // Build and send an Event.
                tracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("SV")
                        .setAction(
                            sponsordrugs!![0].brand_name!!
                        )
                        .setLabel(
                            "\"SV\",\""
                                    + sponsordrugs!![0].generic_name + "\",\""
                                    + sponsordrugs!![0].brand_name + "\",\""
                                    + sponsordrugs!![0].company_name + "\",\""
                                    + pref.getString("name", "") + "\",\""
                                    + pref.getString("occupation", "") + "\",\""
                                    + pref.getString("speciality", "") + "\",\""
                                    + pref.getString("phone", "") + "\",\""
                                    + pref.getString("district_name", "") + "\",\""
                                    + pref.getString("thana_name", "") + "\""
                        )
                        .build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // These checks run in order, so when advanceSearch is set its "by_AdvanceSearch" replaces
        // the "by_generic_id" put just before under the same "pi" key.
        if (generic_id != null) {
            intent.putExtra("pi", "by_generic_id")
        }
        if (advanceSearch != null) {
            intent.putExtra("AdvanceSearch", advanceSearch)
            intent.putExtra("pi", "by_AdvanceSearch")
            intent.putExtra("BrandName", brandName)
            intent.putExtra("GenericName", genericName)
            intent.putExtra("CompanyName", companyName)
            intent.putExtra("Condition", conditionName)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun closeDbAdapter() {
        dbAdapter.close()
    }

    // Opens the ad link; the database is reopened and closed again shortly after.
    private fun onAdLinkClick(link: String, view: View?) {
        // The database is opened here and closed 500 ms later on this thread's looper, even though
        // the browser intent starts right away.
        dbAdapter.open()
        Handler().postDelayed({ closeDbAdapter() }, 500L)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Removes the pending ad callback so it cannot run after the screen is left. The same
        // removal is repeated in onPause, onDestroy and onOptionsItemSelected.
        if (adHandler != null && adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }

        sentDetailsAnalytics()

        finish()
    }

    override fun onPause() {
        super.onPause()
        if (adHandler != null && adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
    }

    override fun onDestroy() {
        // Callbacks are removed before super.onDestroy so none runs during teardown.
        if (adHandler != null && adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()

        // t holds one count per entry of details, in the same order, and must be assigned before
        // the activity stops or this !! throws.
        Log.e("t_size", "" + t!!.size)
        sentDetailsAnalytics()

        val keys = t
        var c = 1
        var i = 0
        var key_text = ""
        var key_value_text = ""
        // The first seven counts (Indications through Contraindications) go into key_value_text
        // and the rest into key_text. An index past the 13 labels throws, is caught, and still
        // adds to c.
        for (key in keys!!) {
            if (i < 7) {
                try {
                    // Builds the JSON-style key, e.g. "Adult dose" becomes "adult_dose" and
                    // "Pregnancy & Lactation" becomes "pregnancy_category". A count of 2 then
                    // appends "adult_dose":2, and each entry keeps its trailing comma.
                    val newKey = details[i]
                        .replace("Pregnancy & Lactation", "Pregnancy category")
                        .replace(" ", "_").lowercase(Locale.getDefault())
                    key_value_text = "$key_value_text\"$newKey\":$key,"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    val newKey = details[i]
                        .replace("Pregnancy & Lactation", "Pregnancy category")
                        .replace(" ", "_").lowercase(Locale.getDefault())
                    key_text = "$key_text\"$newKey\":$key,"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // c starts at 1, so it is 1 plus the sum of all counts. For example, counts [0, 2, 0,
            // 1] give c = 4.
            c += key
            i++
        }

        // With non-negative counts, c stays 1 only when every count is zero, so "Picked" means no
        // section was counted.
        val pick_text = if (c > 1) "Detailed" else "Picked"

        val pref = getSharedPreferences("MIMS", MODE_PRIVATE)
        occupation = pref.getString("occupation", "")
        // The event is sent only for users whose stored occupation is exactly "Doctor" and only
        // while analytics is on.
        if (occupation == "Doctor" && prefManager.isAnalyticOn) {
            // Get tracker.
            try {
                val t = (application as MyApplication).getTracker(
                    MyApplication.TrackerName.APP_TRACKER
                )!!

                // Build and send an Event.
                t.send(
                    HitBuilders.EventBuilder()
                        .setCategory("DD")
                        .setAction(
                            generic_name!!
                        )
                        .setLabel(
                            "\"DD\",\""
                                    + generic_name + "\",\""
                                    + brand_name + "\",\""
                                    + company_name + "\",\""
                                    + pref.getString("name", "") + "\",\""
                                    + pref.getString("occupation", "") + "\",\""
                                    + pref.getString("speciality", "") + "\",\""
                                    + pref.getString("phone", "") + "\",\""
                                    + pref.getString("district_name", "") + "\",\""
                                    + pref.getString("thana_name", "") + "\",\""
                                    + key_value_text + value + "\",\""
                                    + pick_text + "\""
                        )
                        .setValue(c.toLong()).build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Every menu item, not only home, removes the ad callback, sends analytics and finishes this
     * screen. It returns false either way.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (adHandler != null && adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        sentDetailsAnalytics()

        finish()
        return false
    }

    /**
     * Opens DrugByGeneric for the chosen therapeutic class and forwards this screen's search and
     * drug fields with it. "from_2" is set to "drug_details".
     */
    fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String) {
        val intent = Intent(
            this@DrugDetails,
            DrugByGeneric::class.java
        )
        intent.putExtra("therapitic_id", therapiticClassId)
        intent.putExtra("systemic_name", therapiticClassName)
        intent.putExtra("from_2", "drug_details")
        intent.putExtra("searchtype", searchtype)
        intent.putExtra("AdvanceSearch", advanceSearch)
        intent.putExtra("BrandName", brand_name)
        intent.putExtra("GenericName", generic_name)
        intent.putExtra("CompanyName", companyName)
        intent.putExtra("Condition", conditionName)
        intent.putExtra("companyName_text", companyName_text)
        intent.putExtra("selectedindex", selectedindex)
        intent.putExtra("cNameKey", cNameKey)
        intent.putExtra("searchKey", searchKey)
        intent.putExtra("pi", pi)
        intent.putExtra("company_id", company_id)
        intent.putExtra("brand_id", brand_id)
        intent.putExtra("generic_id", generic_id)
        intent.putExtra("indication_id", indication_id)

        intent.putExtra("generic_name", generic_name)
        intent.putExtra("indication_name", indication_name)
        intent.putExtra("systemic_id", systemic_id)
        intent.putExtra("first_systemic_id", first_systemic_id)
        intent.putExtra("first_systemic_name", first_systemic_name)
        intent.putExtra("company_name", company_name)
        intent.putExtra("brand_name", brand_name)
        intent.putExtra("price", price)
        intent.putExtra("strength", strength)
        intent.putExtra("packsize", packsize)
        intent.putExtra("form", form)
        intent.putExtra("value", value)
        intent.putExtra("value1", value1)
        intent.putExtra("val", `val`)
        startActivity(intent)
    }
}
