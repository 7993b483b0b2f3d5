package com.velnorix.dims

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.analytics.HitBuilders
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget
import com.velnorix.common.ReportDialog
import com.velnorix.common.Utils
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.models.AddDrugRequest
import com.velnorix.dimsplus.utils.MyUtils

import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref

@AndroidEntryPoint
class DrugDetails : Hilt_DrugDetails(),
    ReportDialog.OnReportSavedListener {
    lateinit var spotlight: Spotlight
    private var conditionName: String? = null
    private var advanceSearch: String? = null
    private var companyName: String? = null
    private var companyName_text: String? = null
    private var selectedindex: String? = null
    private var cNameKey: String? = null
    private var searchtype = ""
    private var pi: String? = null
    var searchKey = ""
        private set
    var company_id: String? = null
        private set
    private var form: String? = null
    private var brand_name: String? = null
    var brand_id: String? = null
        private set
    var generic_id: String? = null
        private set
    private var generic_name: String? = null
    private var strength: String? = null
    private var company_name: String? = null
    private var occupation: String? = null
    private var `val` = 0
    private var indication_name: String? = null
    private var indication_id: String? = null
    private var therapitic_id: String? = null
    private var systemic_id: String? = null
    private var first_systemic_id: String? = null
    private var systemic_name: String? = null
    private var first_systemic_name: String? = null
    private var price: String? = null
    private var packsize: String? = null
    private var search = false
    private var value: String? = null
    private var value1: String? = null
    private var favourite: Boolean? = null
    private var dbAdap: DataAdapter? = null
    private var ivStar: ImageView? = null

    var expandableListView: ExpandableListView? = null

    /**
     * Each flag is passed to `logDD` in `sentDetailsAnalytics`, in this order.
     */
    private var openIndication = false
    private var openAdultDose = false
    private var openChildDose = false
    private var openRenalDose = false
    private var openAdministration = false
    private var openContraindications = false
    private var openSideEffects = false
    private var openPrecautionsAndWarnings = false
    private var openPregnancyAndLactation = false
    private var openTherapeuticClass = false
    private var openModeOfAction = false
    private var openInteraction = false
    private var openPackSizeAndPrice = false


    private fun openWebsite(view: View?) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com"))
        startActivity(i)
    }

    private fun goToMainAndFinish(view: View?) {
        // Analytics are sent before `finish()`, while this screen's fields still hold their
        // values.
        sentDetailsAnalytics()
        val returnIntent = Intent(this, MainActivity::class.java)
        startActivity(returnIntent)
        finish()
    }

    private fun showReportDialog(view: View?) {
        ReportDialog().show(supportFragmentManager, "ReportDialog")
    }

    private fun openBrandDrugs(view: View?) {
        val intent = Intent(this, DrugByBrandSimple::class.java)
        // The brand is sent with an "r-other:" prefix, e.g. "r-other:BrandX". The `!!` throws here
        // when `brand_name` is null, before anything is started.
        intent.putExtra("value", "r-other:${brand_name!!}")
        intent.putExtra("value1", "1")
        intent.putExtra("searchtype", searchtype)
        intent.putExtra("searchKey", searchKey)
        intent.putExtra("generic_id", generic_id)
        intent.putExtra("generic_name", generic_name)
        intent.putExtra("indication_id", indication_id)
        intent.putExtra("indication_name", indication_name)
        intent.putExtra("therapitic_id", therapitic_id)
        intent.putExtra("systemic_id", systemic_id)
        intent.putExtra("systemic_name", systemic_name)
        intent.putExtra("first_systemic_id", first_systemic_id)
        intent.putExtra("first_systemic_name", first_systemic_name)
        // "dd" is set only when this screen was not reached through search.
        if (!search) {
            intent.putExtra("dd", true)
        }
        // `pi` may be null. Kotlin's nullable `equals` then returns false, so "last" is added only
        // when `pi` is exactly "by_favourite", with case counting.
        if (pi.equals("by_favourite", ignoreCase = false)) {
            intent.putExtra("last", true)
        }
        intent.putExtra("val", `val`)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        // Preferences are read from the "MIMS" file after the next screen has been started.
        val sharedPreferences = getSharedPreferences("MIMS", MODE_PRIVATE)
        sentDetailsAnalytics()
        AnalyticsFirebase.logOBG(
            this, prefManager, brand_name, generic_name, company_name, form, strength
        )

        occupation = sharedPreferences.getString("occupation", "")
        // The check is short-circuited, so `prefManager!!` is evaluated only for the "Doctor"
        // occupation.
        if (occupation == "Doctor" && prefManager!!.isAnalyticOn) {
            try {
                val application = application
                val tracker = (application as MyApplication).getTracker(
                    MyApplication.TrackerName.APP_TRACKER
                )
                tracker!!.send(
                    HitBuilders.EventBuilder().setCategory("OBG")
                        .setAction(brand_name!!)
                        .setLabel("" + "\"" + "OBG" + "\"" + "," + "\"" + brand_name + "\"" + "," + "\"" + generic_name + "\"" + "," + "\"" + sharedPreferences.getString(
                            "name", ""
                        ) + "\"" + "," + "\"" + sharedPreferences.getString(
                            "occupation",
                            ""
                        ) + "\"" + "," + "\"" + sharedPreferences.getString(
                            "speciality",
                            ""
                        ) + "\"" + "," + "\"" + sharedPreferences.getString(
                            "phone",
                            ""
                        ) + "\"" + "," + "\"" + sharedPreferences.getString(
                            "district_name",
                            ""
                        ) + "\"" + "," + "\"" + sharedPreferences.getString(
                            "thana_name",
                            ""
                        ) + "\"" + "," + "\"" + company_name + "\""
                        ).build()
                )
            } catch (e: Exception) {
                // A failed cast or a null tracker is only printed here. The navigation and
                // Firebase logging above have already happened.
                e.printStackTrace()
            }
        }
    }

    private fun openIndicationDetails(
        indicationFinalArray: Ref.ObjectRef<*>,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The dialog is closed first so it is not left open behind the new screen.
        therapiticClassDialog.dismiss()
        val intent = Intent(this, IndicationDetails::class.java)
        // `position` indexes the list held in the ref, so an index outside it throws before the
        // intent is built.
        Log.e("indication--", (indicationFinalArray.element as ArrayList<*>)[position] as String?)
        // Every piece of screen state held here is forwarded, so that state travels with the
        // intent.
        intent.putExtra("ind_n", (indicationFinalArray.element as ArrayList<*>)[position] as String?)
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
        intent.putExtra("ind_o", true)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun showTherapeuticSpotlight(
        ts: Array<String>,
        tsv: Array<String>,
    ) {
        val location = IntArray(2)
        // If `therapeutic_view` is not inside the list, `findViewById` yields null and this call
        // throws.
        expandableListView!!.findViewById<View>(R.id.therapeutic_view)
            .getLocationInWindow(location)
        val targetView = R.id.therapeutic_view
        // The target is the centre of the view in window coordinates. With location (40, 600) and
        // an 80x60 view, x = 80, y = 630, the circle gets 63f and the text sits at (50, 330).
        val x = location[0].toFloat() + expandableListView!!.findViewById<View>(targetView).width / 2f
        val y = location[1].toFloat() + expandableListView!!.findViewById<View>(targetView).height / 2f
        val targetDim = (expandableListView!!.findViewById<View>(targetView).height.toFloat())
        val firstTarget: SimpleTarget = SimpleTarget.Builder(this)
            .setPoint(x, y)
            .setShape(Circle(targetDim + 3))
            .setTitle("Therapeutic Class Drugs")
            .setDescription("Click this icon to view the other \ngenerics of therapeutic class")
            .setOverlayPoint(
                50f, y - 100 - 200
            )
            .setOnSpotlightStartedListener(object : OnTargetStateChangedListener<SimpleTarget> {
                override fun onStarted(simpleTarget: SimpleTarget) {}
                override fun onEnded(simpleTarget: SimpleTarget) {}
            })
            .build()
        // `spotlight` is lateinit and gets its value only here. Reading it before this method runs
        // throws.
        spotlight = Spotlight.with(this@DrugDetails)
            .setTargets(firstTarget)
            .setDuration(1000L)
            .setOverlayColor(R.color.transparent)
            .setClosedOnTouchedOutside(true)
            .setOnSpotlightStateListener(
                SpotlightStateListener(
                    this@DrugDetails, ts, tsv
                )
            )
        spotlight.start()

    }

    private fun toggleFavourite(view: View?) {
        // `favourite` must be set before a tap, or the `!!` throws.
        if (favourite!!) {
            // Each branch opens the adapter, does its writes and closes it again.
            dbAdap!!.open()
            // The star turns off only when the delete reports success. The queue row with "0" is
            // inserted either way.
            val b = dbAdap!!.DeleteFavourite(brand_id!!)
            dbAdap!!.INSERT_FAVORITE_QUE(brand_id, "1", "0")
            dbAdap!!.close()
            if (b) {
                ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_off))
                favourite = false
            }
        } else {
            dbAdap!!.open()
            dbAdap!!.Update_T_FAVOURITE_DRUGS(brand_id!!, "1")
            dbAdap!!.INSERT_FAVORITE_QUE(brand_id, "1", "1")
            dbAdap!!.close()
            // Adding does not check a result; the star always turns on.
            ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_on))
            favourite = true
        }
    }

    private fun initBanglaDrugButton() {

        // Only visibility depends on eligibility. The click listener below is attached even when
        // the button is hidden.
        findViewById<TextView>(R.id.tv_bangla).visibility =
            if (MyUtils.isBanglaDDNuttonEligible(this)) View.VISIBLE else View.GONE

        val drawable = findViewById<TextView>(R.id.tv_bangla).background
        if (drawable is AnimatedVectorDrawable) {
            drawable.start()
        }
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.shrink_side);
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // When the animation finishes, `button1` reads "Other".
            override fun onAnimationEnd(animation: Animation?) {
                findViewById<TextView>(R.id.button1)
                    .text = "Other"
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        findViewById<TextView>(R.id.tv_bangla).setOnClickListener {
            try {
                // The click is logged before the launch, so it is recorded even when the fallback
                // runs.
                AnalyticsFirebase.logBB(
                    this, prefManager, brand_name, generic_name, company_name, form, strength
                )
                // The explicit component targets another package. If that activity is not
                // installed, `startActivity` throws and the store page is opened instead.
                val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse("apps://pa/dd")).apply {
                    component = ComponentName(
                        "com.talrira.patientaid",
                        "com.talrira.patientaid.activities.details.DrugDetails"
                    )
                    // NEW_TASK starts the other app's screen in its own task rather than on top of
                    // this one.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("brand_id", brand_id)
                }
                startActivity(intent1)
            } catch (exp: Exception) {
                exp.printStackTrace()
                Utils.goToPaPlayStore(this)
            }

        }
    }

    /**
     * This sends one flag per details section to `logDD`. It is called before leaving for the main
     * screen and when opening brand drugs.
     */
    private fun sentDetailsAnalytics() {

        AnalyticsFirebase.logDD(
            this,
            prefManager,
            brand_name,
            generic_name,
            company_name,
            form,
            strength,
            value,
            false,
            openIndication,
            openAdultDose,
            openChildDose,
            openRenalDose,
            openAdministration,
            openContraindications,
            openSideEffects,
            openPrecautionsAndWarnings,
            openPregnancyAndLactation,
            openTherapeuticClass,
            openModeOfAction,
            openInteraction,
            openPackSizeAndPrice
        )
        Log.d(
            "Interact with extension list",
            "Extension list $openIndication, $openAdultDose, $openChildDose, $openRenalDose, $openAdministration"
        )

    }

    /**
     * The argument is a package name. A missing package raises `NameNotFoundException`, which
     * becomes false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = packageManager
        var app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    override fun onReportSaved(
        price: Double,
        note: String,
        brand: String,
        company: String,
        strength: String,
        from: String
    ) {
        // The price is sent as `Double.toString`, so 12.0 becomes "12.0" and 12.5 becomes "12.5".
        sendDetailsReportEvent(price.toString(), note)
        Toast.makeText(this, "Report sent", Toast.LENGTH_SHORT).show()
    }

    private fun sendDetailsReportEvent(newPrice: String, note: String?) {
        val hashMap = HashMap<String, String>().apply {
            // A null brand or old price is written as the text null. The other fields fall back to
            // a single space.
            put("brand_name", "Brand: $brand_name | Old Price: $price | New Price: $newPrice")
            put("generic_name", generic_name ?: " ")
            put("strength", strength ?: " ")
            put("company_name", company_name ?: " ")
            // The note shares the "form" key, e.g. "From: Tablet | Note: wrong price".
            put("form", "From: $form | Note: $note")
        }

        AddDrugRequest(this@DrugDetails, publickey(), hashMap)
        Log.d("report event", hashMap.toString())
    }
}
