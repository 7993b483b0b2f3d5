/*
 * Shows the full record for one drug brand. UpdateUI reads the intent extras, loads the generic's
 * details and therapeutic classes from the local database, fills the header views and builds a
 * 13-group expandable list through CustomAdapter. Binding a group's child marks that section in
 * sectionFlags, and expanding a group sets an open* flag. onStop, back, the options menu and
 * openBrandDrugs send these as analytics. viewAdd then shows a sponsor drug, a banner, and a popup
 * ad posted on adHandler for four seconds later; onPause, onDestroy, back and the options menu
 * remove that post. UpdateUI must run before chip() and the chip listener, because it assigns
 * prefManager and chipGroup.
 */
package com.velnorix.dims

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget
import com.talrira.patientaid.ads.admobAdsUpdated.GlobalAd
import com.talrira.patientaid.utils.CurrentDate
import com.velnorix.common.FileUtils
import com.velnorix.common.ReportDialog
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.Utils
import com.velnorix.common.ads.AdvirtiseManager
import com.velnorix.common.ads.AdvirtisePreference
import com.velnorix.dims.admobAdsUpdated.AdMobUtil
import com.velnorix.dims.admobAdsUpdated.InterstistialAdHelperDrugDetails
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.Advirtise2
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.Sponsor
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpactivity.BaseActivity
import com.velnorix.dimsplus.dpactivity.DPIndicationDetailsActivity
import com.velnorix.dimsplus.dpactivity.VideoAdd
import com.velnorix.dimsplus.models.AddDrugRequest
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.MyUtils
import com.velnorix.dimsplus.utils.forWard
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.Random
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt injects dpPrefManager during super.onCreate, so it is ready by the time UpdateUI runs.
 * Implementing ReportDialog.OnReportSavedListener lets the report dialog opened from ivReport hand
 * its result back through onReportSaved.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DrugDetails : Hilt_DrugDetails(), ReportDialog.OnReportSavedListener {
    private var ivBanner: ImageView? = null
    private var companyName_text: String? = null
    private var tvCompany: TextView? = null
    private var tvName: TextView? = null
    private var tvGeneric: TextView? = null
    private var tvForm: TextView? = null
    private var tvStrength: TextView? = null
    private var tvPrice: TextView? = null
    private var tvPackUnitPrice: TextView? = null

	private var tvNoResult: TextView? = null

    private var mode_of_action: String? = null

    /**
     * Price text with a " BDT" suffix, or a single space when no price arrived. The pack-size
     * section shows it, and setBottomPackUnitPrice strips the suffix again to parse the number,
     * e.g. "120 BDT" gives 120.0.
     */
    private var nprice: String? = null
    /**
     * Pack size from the intent, or from the database when opened from a notification. A single
     * space means "none" and makes setBottomPackUnitPrice hide the unit-price line.
     */
    private var packsize: String? = null



    /**
     * Assigned and opened in UpdateUI, then closed and reopened many times around individual
     * queries (sponsors, ads, favourites). onDestroy checks isInitialized before closing it,
     * because UpdateUI may not have reached the assignment.
     */
    lateinit var dbAdapter: DatabaseAdapter
    /**
     * Filled only when the screen is opened with pi equal to "notification"; its first row then
     * replaces the header values that normally come from extras.
     */
    private var drugsDetailsById: ArrayList<Drugs>? = null
    /**
     * Shared by every chooser dialog on this screen (indications, therapeutic classes). Item
     * clicks dismiss whatever dialog this field last held, so each chooser assigns itself here
     * before it is shown. Reading it before any chooser exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var therapiticClassDialog: Dialog
    lateinit var bmdcDialog: Dialog


    /**
     * Holds the 13 detail sections; UpdateUI sets its adapter and an expand listener that lets
     * only one group stay open at a time.
     */
    internal var expandableListView: ExpandableListView? = null

    /**
     * These sponsor-row text views are filled by viewAdd when a sponsor brand other than the
     * current one is found; MonotonChecker hides several of them before adding its own rows.
     */
    private var tvScompanyName: TextView? = null
    private var tvSdrugName: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvSStrength: TextView? = null





    /**
     * Passed through unchanged to every screen opened from here, together with the other
     * search-context extras.
     */
    private var cNameKey: String? = null

	/**
	 * Both are looked up in UpdateUI. onCreate then sets the checked-change listener on chipGroup,
	 * and chip() loads the chips into it.
	 */
	internal var chipLayout: LinearLayout? = null
	internal var chipGroup: ChipGroup? = null

    /**
     * Guards the chip-row scroll hint so it runs at most once per activity instance, even though
     * chipAnimationCount decides across launches.
     */
    private var oneTime = true

	/**
	 * One Int per entry of details, same order: 0 until that section's child row has been bound
	 * successfully, then 1. The adapter writes it with set(), so it must already hold 13 entries.
	 * onStop sums it into the analytics value.
	 */
	private var sectionFlags: ArrayList<Int>? = null

    var selectedChip: Chip? = null

    /**
     * Assigned in UpdateUI; onCreate reads chipAnimationCount right after UpdateUI returns, so
     * that call must come first.
     */
    lateinit var prefManager: PrefManager

    internal var uri: String? = null
    private var reportPrice = "0"

    private var systemic_id: String? = null
    private var company_name: String? = null
    private var systemic_name: String? = null
    private var form: String? = null
    private var strength: String? = null
    private var price: String? = null
    private var genericName:String? = null
    private var companyName:String? = null
    private var indication_name: String? = null
    private var indication_id:String? = null
    /**
     * Key for the details, therapeutic-class, sponsor and advert queries. Several lookups apply !!
     * to it. The detail and sponsor queries sit inside try blocks, so a missing id leaves drugs
     * null and t_class empty there.
     */
    internal var generic_id:String? = null
    internal var company_id:String? = null
    private var brand_name: String? = null
    private var generic_name:String? = null
    private var conditionName:String? = null

    private var first_systemic_id:String? = null
    private var first_systemic_name:String? = null
    private var occupation:String? = null
    private var value:String? = null
    private var value1:String? = null
    /**
     * Set true when searchtype is "brand" or "generic", ignoring case. openBrandDrugs adds the dd
     * extra only while this stays false.
     */
    private var search = false
    private var advanceSearch:String? = null
    internal var brand_id:String? = null
    private var therapitic_id:String? = null
    private var brandName:String? = null
    /**
     * Origin marker from the intent. "notification" makes UpdateUI reload the brand from the
     * database by brand_id. "by_favourite" (case-sensitive) makes openBrandDrugs add last=true. It
     * is also forwarded to the detail screens.
     */
    private var pi:String?=null
    private var ok:String? =null
    /**
     * Re-pointed at the icon of whichever child row getChildView bound most recently; only the
     * therapeutic-class row makes it visible.
     */
    lateinit var therapeuticView: ImageView

    /**
     * The order here matches the per-section counts in sectionFlags. The first seven labels are
     * grouped apart from the rest in onStop.
     */
    var details = arrayOf(
        "Indications",
        "Adult dose",
        "Child dose",
        "Renal dose",
        "Administration",
        "Contraindications",
        "Side effects",
        "Precautions & warnings",
        "Pregnancy & Lactation",
        "Therapeutic Class",
        "Mode of Action",
        "Interaction",
        "Pack size & Price"
    )

    /**
     * Each open* flag is set when its group is expanded and is never cleared while the activity
     * lives. sentDetailsAnalytics passes all of them to AnalyticsFirebase.logDD.
     */
    private var openIndication = false
    /**
     * Comes from the boolean extra ind_o. When true, UpdateUI expands the indications group and
     * opens the indication chooser straight away.
     */
    var isIndicationOpen = false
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
    private var sponsorLayout: LinearLayout?=null
    private var sponsordrugs: ArrayList<Drugs>? = null
    private var sponsors: ArrayList<Sponsor>? = null
    private var ivStar: ImageView?=null
    private var ivForm: ImageView?=null

    /**
     * Rows returned by getDrugsDetailsByGenericId; only element 0 is read, by the adapter and by
     * the indication chooser. It stays null if that query threw.
     */
    private var drugs: ArrayList<Drugs>? = null
    /**
     * Banner candidates for the generic, loaded in viewAdd; one is chosen at random.
     */
    private var advirtises: ArrayList<Advirtise>? = null
    private var ads: ArrayList<Advirtise>? = null
    private var fulladvirtises: ArrayList<Advirtise2>? = null
    private var ivReport: ImageView? = null
    /**
     * Screen height in pixels, measured together with swidth in UpdateUI.
     */
    internal var sheight: Int = 0
    @Inject lateinit var dpPrefManager: DPPrefManager
    private var ivHome: ImageView? = null
    /**
     * Copied from the "addCounter" preference each time viewAdd runs.
     */
    internal var addCounter: Int = 0

    /**
     * Mirrors whether brand_id is in the favourites table with type "1". It is read once in
     * UpdateUI and flipped by the star click so the icon and the database stay in step.
     */
    private var favourite: Boolean? = false
    /**
     * Read from the "isAddvirtise" preference in viewAdd. When true, the popup image is loaded
     * from a fixed poster folder instead of from assets or app storage.
     */
    private var isAddvirtise: Boolean? = false
    private var Addvirtise: Boolean? = false
    /**
     * viewAdd creates a new handler each call and posts adRunnable on it with a 4000 ms delay.
     * Every exit path removes that runnable, so the popup is not shown after the user leaves.
     */
    private var adHandler: Handler? = null
    private var adRunnable:Runnable? = null
    private var adapter: CustomAdapter? = null

    lateinit var btnGeneric: TextView
	/**
	 * Two comma-separated strings: element 0 holds class names and element 1 their ids, in
	 * matching order, e.g. ["Antibiotic,Penicillin", "12,34"]. An empty list means the generic has
	 * no therapeutic class.
	 */
	internal var t_class: List<String> = ArrayList()

	/**
	 * Overwritten with the real display width in UpdateUI; the initial 230 lasts only until then.
	 */
	internal var swidth = 230

	/**
	 * Bucket label chosen from swidth in UpdateUI.
	 */
	internal var mydpi: String? = "LDPI"

	/**
	 * Copied from the "selectedindex" extra, which replaces the "0" default even when that extra
	 * is absent (null).
	 */
	internal var selectedindex: String? = "0"

	lateinit var spotlight: Spotlight


	internal var TAG = "Drive"

    companion object {
        /**
         * Shared by every DrugDetails instance, not kept per screen.
         * Held in the companion, so one value is shared by all instances. It starts true.
         */
        var isActivityRunning = true
        /**
         * Request code handled in onActivityResult to re-apply the locale and retitle the screen
         * with the brand name returned in the result.
         */
        private val figureshow = 100
    }

    /**
     * Second database helper, used for favourites and for checking whether an indication name
     * exists. Each use is wrapped in its own open/close pair.
     */
    private var dbAdap: DataAdapter? = null


    private var searchtype: String? = ""

    /**
     * Int extra "val" (0 when absent), forwarded unchanged to the screens this one opens.
     */
    internal var `val` = 0

	internal var searchKey: String? = ""

    /**
     * Cleared by setLocale when the language changes.
     */
    private val mapObject = HashMap<String, Any?>()


    /**
     * Runs loadAvailableBrands on the IO dispatcher and showBrandChips on the main thread, both
     * inside lifecycleScope, so the work is cancelled if the activity is destroyed. A null result
     * becomes an empty list. Single selection keeps at most one chip checked, which the
     * checked-change listener in onCreate relies on to load one brand.
     */
    private fun chip(){
        chipGroup?.setSingleSelection(true)
        var chipshow: List<Drugs> = emptyList()
        lifecycleScope.launch {
            withContext(Dispatchers.IO){
                chipshow = loadAvailableBrands() ?: emptyList()
            }
            withContext(Dispatchers.Main){
                showBrandChips(chipshow)
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility", "WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_details)
        Log.d("Activity", "DrugDetails")

        // UpdateUI has to come before chip() and the code below, because it assigns prefManager,
        // chipGroup and the other views these lines dereference.
        UpdateUI()
        chip()
        val hsv = findViewById<ScrollView>(R.id.hsv)
        Log.d("chipCount", "Count ${prefManager.chipAnimationCount}")
        // Scroll the chip row back and forth to hint that it scrolls, for the first few launches only
        if (prefManager.chipAnimationCount<8&&oneTime) {
            // Worked timing: at 0.5, 1.0 and 1.5 s the row scrolls down 100 px each, at 2.0 s it
            // jumps toward the bottom, and at 2.5 s it scrolls back up 500 px. Because the counter
            // grows by one per creation, the hint shows on at most eight creations (counts 0 to
            // 7).
            hsv.postDelayed({ hsv.smoothScrollBy(0, 100) }, 500)
            hsv.postDelayed({ hsv.smoothScrollBy(0, 100) }, 1000)
            hsv.postDelayed({ hsv.smoothScrollBy(0, 100) }, 1500)
            hsv.postDelayed({ hsv.smoothScrollTo(0, hsv.height) }, 2000)
            hsv.postDelayed({ hsv.smoothScrollBy(0, -500) }, 2500)
            oneTime = false
            prefManager.chipAnimationCount++
        }
        // When the last chip is unchecked, checkedId is View.NO_ID, findViewById returns null and
        // the let block is skipped, so nothing is loaded.
        chipGroup?.setOnCheckedChangeListener { group, checkedId ->
            group.findViewById<Chip>(checkedId)?.let{ chip ->
                // loadBrandDetailsForChip runs in lifecycleScope, so it stops if the activity is destroyed.
                lifecycleScope.launch {
                    loadBrandDetailsForChip(chip)
                }
            }
        }
    }




    // Expandable list of the drug's detail sections; sectionFlags marks each section that has been
    // filled (1).
    inner class CustomAdapter(
        context: AppCompatActivity?,
        private val resource: Int,
        private val textViewResourceId: Int,
        private val values: Array<String>
    ) : BaseExpandableListAdapter() {

        private val context: Context?

        init {
            this.context = context
        }

        /**
         * Returns the context's toString, not section content; the text each group shows is set
         * only in getChildView from drugs, t_class, packsize and nprice.
         */
        override fun getChild(pos: Int, childPos: Int): String = context.toString()

        override fun getChildId(pos: Int, childPos: Int): Long = childPos.toLong()

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isFirstChild: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var convertView = convertView

            // Reuses the recycled row when the list supplies one. Inflating against parent with
            // attachToRoot false keeps the row's layout params but leaves attaching to the list.
            if (convertView == null) {
                val inflater = getSystemService(LAYOUT_INFLATER_SERVICE)
                convertView = (inflater as LayoutInflater).inflate(
                    com.velnorix.dims.R.layout.row_childname_details,
                    parent,
                    false
                )

            }
            val tvName = convertView!!.findViewById<View>(R.id.tv_form_d) as TextView
            val therapeuticIdView = convertView.findViewById<ImageView>(R.id.therapeutic_view)
            // Overwrites the activity-level therapeuticView on every bind, so afterwards it refers
            // to the icon of the last child row built.
            therapeuticView = therapeuticIdView
            // groupPosition matches the index into details. Each branch fills the single child row
            // for that section and, on success, sets the same index in sectionFlags.
            when (groupPosition) {
                // If drugs is empty, or a field under !! is null, the exception is printed. The
                // recycled child keeps its previous text and this section's flag in sectionFlags
                // stays 0.
                0 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(drugs!![0].indication)
                    // Opens InjuryDescription with the drug row's id as "iid" and the current
                    // generic name as "drug_name".
                    therapeuticView.setOnClickListener { v ->
                        if (BuildConfig.DEBUG) {
                            Log.d("DRUG", "indication: " + drugs!![0].id)
                        }
                        val intent = Intent(this@DrugDetails, InjuryDescription::class.java)
                        intent.putExtra("iid", drugs!![0].id)
                        intent.putExtra("drug_name", generic_name)
                        startActivity(intent)
                    }
                    sectionFlags!![0] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                1 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(drugs!![0].adult_dose)
                    sectionFlags!![1] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                2 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    // The default sentence is shown when child_dose is null, empty or the literal
                    // text "null", e.g. a database value "null" shows "Safety & Efficacy has not
                    // been established.". The same three-way fallback pattern is used for renal
                    // dose, administration, contraindications and interaction.
                    tvName.setText(
                        if (drugs!![0].child_dose != null && drugs!![0].child_dose!!
                                .isNotEmpty()
                        ) if (drugs!![0].child_dose != "null") drugs!![0].child_dose else "Safety & Efficacy has not been established." else "Safety & Efficacy has not been established."
                    )
                    sectionFlags!![2] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                3 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].renal_dose != null && drugs!![0].renal_dose!!
                                .isNotEmpty()
                        ) if (drugs!![0].renal_dose != "null") drugs!![0].renal_dose else "No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease." else "No information is available from controlled clinical studies regarding the use of this drug in patients with advanced renal disease."
                    )
                    sectionFlags!![3] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                4 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].administration != null && drugs!![0].administration!!
                                .isNotEmpty()
                        ) if (drugs!![0].administration != "null") drugs!![0].administration else "No data is available. " else "No data is available. "
                    )
                    sectionFlags!![4] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                5 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].contra_indication != null && drugs!![0].contra_indication!!
                                .isNotEmpty()
                        ) if (drugs!![0].contra_indication != "null") drugs!![0].contra_indication else "Hypersensitivity to any of the ingredient of this product. " else "Hypersensitivity to any of the ingredient of this product. "
                    )
                    sectionFlags!![5] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                6 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    // Prefixing "" turns the value into a String. A null side_effect throws at !!,
                    // the catch prints it, and the flag for this section stays 0.
                    tvName.setText("" + drugs!![0].side_effect!!)
                    sectionFlags!![6] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                7 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText("" + drugs!![0].precaution!!)
                    sectionFlags!![7] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                8 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    // The category note is appended after a blank line only when it is non-empty
                    // and not "null". Example: name "B", description "No risk in animal studies",
                    // note "" gives "Pregnancy Category - B\nNo risk in animal studies".
                    tvName.setText(
                        if (drugs!![0].pregnancy_category_note != null && drugs!![0].pregnancy_category_note!!
                                .isNotEmpty() && drugs!![0].pregnancy_category_note != "null"
                        ) "Pregnancy Category - " + drugs!![0].pregnancy_name + "\n" + drugs!![0].pregnancy_description + "\n\n" + drugs!![0].pregnancy_category_note else "Pregnancy Category - " + drugs!![0].pregnancy_name + "\n" + drugs!![0].pregnancy_description
                    )
                    sectionFlags!![8] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                9 -> try {
                    // Worked example: t_class ["Antibiotic,Penicillin", "12,34"] shows
                    // "Antibiotic,Penicillin", and the icon opens TherapeuticDetails with name
                    // "Antibiotic" and id "12". Only the first class is passed. t_class must hold
                    // two elements here; with one, reading the second throws, the catch prints it
                    // and flag 9 stays 0.
                    if (t_class.size > 0) {
                        therapeuticView.setVisibility(View.VISIBLE)
                        tvName.setText(t_class[0])
                        val therapiticValue =
                            t_class[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        val therapiticIdValue =
                            t_class[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        therapeuticView.setOnClickListener { v ->
                            val intent = Intent(
                                this@DrugDetails,
                                TherapeuticDetails::class.java
                            )
                            intent.putExtra("name", therapiticValue[0])
                            // True whenever the id list has at least one piece. An empty id string
                            // splits to nothing, and then the Int 0 is put instead of a String id.
                            if (therapiticIdValue.size - 1 >= 0)
                                intent.putExtra("id", therapiticIdValue[0])
                            else {
                                intent.putExtra("id", 0)
                            }

                            intent.putExtra("drug", generic_name)
                            startActivity(intent)
                        }
                    } else {
                        therapeuticView.setVisibility(View.GONE)
                        tvName.setText("No Therapeutic Class Available")
                    }
                    sectionFlags!![9] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                10 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(drugs!![0].mode_of_action)
                    sectionFlags!![10] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                11 -> try {
                    therapeuticView.setVisibility(View.GONE)
                    tvName.setText(
                        if (drugs!![0].interaction != null && drugs!![0].interaction!!
                                .isNotEmpty()
                        ) if (drugs!![0].interaction != "null") drugs!![0].interaction else "There are no known drug interactions and none well documented." else "There are no known drug interactions and none well documented."
                    )
                    sectionFlags!![11] = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Unlike the other branches, the flag here is set outside the try, so this section
                // counts as viewed even if setting the text fails.
                12 -> {
                    try {
                        therapeuticView.setVisibility(View.GONE)
                        tvName.setText("Pack Size : " + packsize + "\nUnit Price : " + nprice)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    sectionFlags!![12] = 1
                }
            }
            return convertView

        }

        /**
         * Every group has exactly one child: the single text row built in getChildView.
         */
        override fun getChildrenCount(groupPos: Int): Int = 1

        override fun getGroup(groupPos: Int): String = values[groupPos]

        override fun getGroupCount(): Int = values.size

        override fun getGroupId(groupPos: Int): Long = groupPos.toLong()

        override fun getGroupView(
            groupPos: Int,
            isExpanded: Boolean,
            view: View?,
            parent: ViewGroup?
        ): View {

            var view = view

            if (view == null) {
                val layoutInflater = parent!!.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Inflating with a null root means the row root's layout params from the XML are
                // not applied; the list supplies its own.
                view = layoutInflater.inflate(resource, null)
            }

            val textView = view!!.findViewById<View>(textViewResourceId) as TextView
            textView.text = this.values[groupPos]

            return view
        }

        /**
         * Ids are the fixed group and child positions, and values never changes after
         * construction, so the ids stay stable.
         */
        override fun hasStableIds(): Boolean = true

        override fun isChildSelectable(groupPos: Int, childPos: Int): Boolean = true

        /**
         * ArrayList.set() does not grow the list, so sectionFlags must already hold at least 13
         * elements before this adapter is built.
         */
        init {
            sectionFlags!![0] = 0
            sectionFlags!![1] = 0
            sectionFlags!![2] = 0
            sectionFlags!![3] = 0
            sectionFlags!![4] = 0
            sectionFlags!![5] = 0
            sectionFlags!![6] = 0
            sectionFlags!![7] = 0
            sectionFlags!![8] = 0
            sectionFlags!![9] = 0
            sectionFlags!![10] = 0
            sectionFlags!![11] = 0
            sectionFlags!![12] = 0
        }

    }

    override fun onBackPressed() {
        // Cleared before super so the shared flag and the stored preference both show the screen
        // as no longer running. commit writes synchronously, so the value is saved before the
        // activity goes away.
        isActivityRunning = false
        val editor = getSharedPreferences("MIMS", Context.MODE_PRIVATE).edit()
        editor.putBoolean(BaseActivity.IS_ACTIVITY_RUN, false)
        editor.commit()
        super.onBackPressed()
        // Removing the pending popup runnable keeps it from calling dialog.show on a finishing
        // activity.
        if (adHandler != null && adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }

        sentDetailsAnalytics()

        finish()
    }

    /**
     * Builds the whole screen: locks phones to portrait, resets sectionFlags, reads every extra,
     * queries the database, binds header views and listeners, builds the adapter, and then opens
     * the indication chooser, the therapeutic-class tutorial or the ads. onActivityResult calls it
     * again for request code 2 and for a language change, so every listener and flag set here is
     * replaced on each call.
     */
    fun UpdateUI() {

        SendScreenEvent(Firebase.analytics, "Brand Details Screen")

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        Log.d("ad", "Drug Details Activity")

        // Physical size in inches from pixel counts and dpi. Example: 1080 x 2340 px at 400 dpi
        // gives 2.7 x 5.85 in, a diagonal of about 6.44, which is under 6.5, so the screen is
        // fixed to portrait.
        val screenHeight = dm.heightPixels / dm.ydpi
        val screenWidth = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((screenWidth * screenWidth + screenHeight * screenHeight).toDouble())

        if (diagonalInches < 6.5) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // sectionFlags is rebuilt on every UpdateUI call, so a rebuild after a language change
        // starts again from zeros.
        sectionFlags = ArrayList(details.size)
        // Assigned before initInerStialAd and every later preference read in this method, since
        // all of them use it.
        prefManager = PrefManager(this)

        // Shared across instances through the companion object, and mirrored into the MIMS
        // preferences so code outside this activity can check it.
        isActivityRunning = true
        val editor = getSharedPreferences("MIMS", Context.MODE_PRIVATE).edit()
        editor.putBoolean("is_activity_run", true)
        editor.commit()
        // Runs on every UpdateUI call, including rebuilds after a result, so each rebuild can
        // trigger a new interstitial load and show.
        initInerStialAd()

        // sectionFlags gets one zero per entry in details, 13 in all.
        for (i in details.indices) {
            // ArrayList(details.size) only reserves capacity and starts empty. These adds give the
            // list its 13 real entries before CustomAdapter's init writes them with set().
            sectionFlags!!.add(0)
        }
        // The classic analytics screen hit is sent only while the analytics preference is on. A
        // failing tracker lookup or cast is printed and ignored.
        if (prefManager.isAnalyticOn) {
            try {
                val t = (getApplication() as MyApplication).getTracker(
                    MyApplication.TrackerName.APP_TRACKER
                )
                t!!.setScreenName("DrugInformationScreen")
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Setting an empty listener makes the view clickable, so taps on it are consumed there
        // instead of reaching views underneath.
        findViewById<TextView>(R.id.rich_content).setOnClickListener { }

        run {

            run {

                val p = Point()
                val d = windowManager
                // HONEYCOMB_MR2 is API 13; older releases fall back to the display's width and
                // height getters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    d.defaultDisplay.getSize(p)
                    swidth = p.x
                    sheight = p.y
                } else {
                    val disp = d.defaultDisplay
                    swidth = disp.width
                    sheight = disp.height
                }

                // Checks run in increasing order, so the last threshold met wins. Example: 1080 px
                // gives "XHDPI", 500 px gives "HDPI", and below 320 px the previous value ("LDPI"
                // by default) is kept.
                if (swidth >= 320) {
                    mydpi = "LDPI"
                }
                if (swidth >= 480) {
                    mydpi = "HDPI"
                }
                if (swidth >= 600) {
                    mydpi = "XHDPI"
                }
                if (swidth >= 720) {
                    mydpi = "XHDPI"
                }

                val intent = intent

                val tb = findViewById<View>(R.id.toolbar) as Toolbar
                setSupportActionBar(tb)
                // The toolbar was installed as the action bar on the line above, so
                // supportActionBar is non-null here.
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)

                searchtype = intent.getStringExtra("searchtype")
                if (searchtype != null) {
                    if (searchtype.equals("brand", ignoreCase = true)) search =
                        true else if (searchtype.equals("generic", ignoreCase = true)) {
                        search = true
                    }
                }
                advanceSearch = intent.getStringExtra("AdvanceSearch")
                brandName = intent.getStringExtra("BrandName")
                genericName = intent.getStringExtra("GenericName")
                companyName = intent.getStringExtra("CompanyName")
                conditionName = intent.getStringExtra("Condition")
                companyName_text = intent.getStringExtra("companyName_text")
                selectedindex = intent.getStringExtra("selectedindex")
                cNameKey = intent.getStringExtra("cNameKey")

                searchKey = intent.getStringExtra("searchKey")
                pi = intent.getStringExtra("pi")

                Log.e("Val", "$pi $searchKey $searchtype")

                company_id = intent.getStringExtra("company_id")
                brand_id = intent.getStringExtra("brand_id")
                generic_id = intent.getStringExtra("generic_id")
                indication_id = intent.getStringExtra("indication_id")
                therapitic_id= intent.getStringExtra("therapitic_id")
                generic_name = intent.getStringExtra("generic_name")
                indication_name = intent.getStringExtra("indication_name")

                systemic_id = intent.getStringExtra("systemic_id")
                systemic_name = intent.getStringExtra("systemic_name")
                first_systemic_id = intent.getStringExtra("first_systemic_id")
                first_systemic_name = intent.getStringExtra("first_systemic_name")
                company_name = intent.getStringExtra("company_name")
                brand_name = intent.getStringExtra("brand_name")
                price = intent.getStringExtra("price")
                strength = intent.getStringExtra("strength")
                packsize = intent.getStringExtra("packsize")
                form = intent.getStringExtra("form")
                isIndicationOpen = intent.getBooleanExtra("ind_o",false)
                value= intent.getStringExtra("value")
                value1= intent.getStringExtra("value1")
                `val` = intent.getIntExtra("val", 0)

                // String concatenation turns a missing "brand_name" extra into the literal title
                // "null" rather than an empty title.
                supportActionBar!!.setTitle("" + intent.getStringExtra("brand_name"))

                dbAdap = DataAdapter(this)
                dbAdapter = DatabaseAdapter(this)
                dbAdapter.open()

                // pi marks that the screen was opened directly from a notification
                if (pi != null) {
                    if (pi.equals("notification", ignoreCase = true)) {
                        // brand_id must be present, and the query must return at least one row.
                        // The [0] access sits outside any try, so an empty result throws here.
                        drugsDetailsById = dbAdapter.getDrugsDetailsByDrugId(brand_id!!)
                        form = drugsDetailsById!![0].getForm()
                        brand_name = drugsDetailsById!![0].getBrand_name()
                        supportActionBar!!.setTitle(brand_name)
                        generic_name = drugsDetailsById!![0].getGeneric_name()
                        price = drugsDetailsById!![0].getPrice()
                        company_name = drugsDetailsById!![0].getCompany_name()
                        generic_id = drugsDetailsById!![0].getGeneric_id()
                        company_id = drugsDetailsById!![0].getCompany_id()
                        packsize = drugsDetailsById!![0].getPacksize()
                        strength = drugsDetailsById!![0].getStrength()


                    }
                }

                // Missing values become a single space, and nprice gets the " BDT" suffix, e.g.
                // price "120" becomes "120 BDT". setBottomPackUnitPrice repeats these steps, so
                // calling it alone gives the same result.
                if (packsize == null)
                    packsize = " "
                if (price == null)
                    nprice = " "
                else {
                    nprice = "$price BDT"
                }

                try {

                    // All three calls share one try: a missing generic_id skips both queries and
                    // the close, leaving drugs null and t_class empty. Adapter rows then fall back
                    // to their catch blocks or the "No Therapeutic Class Available" text.
                    drugs = dbAdapter.getDrugsDetailsByGenericId(generic_id!!)
                    t_class = dbAdapter.getTherapeuticClassByGenericId(generic_id!!)
                    dbAdapter.close()

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                sponsorLayout = findViewById<View>(R.id.sponsorLayout) as LinearLayout

                tvSdrugName = findViewById<View>(R.id.tvSdrugName) as TextView
                tvSStrength = findViewById<View>(R.id.tvSStrength) as TextView
                tvSgenericName = findViewById<View>(R.id.tvSgenericName) as TextView
                tvSForm = findViewById<View>(R.id.tvSForm) as TextView
                tvScompanyName = findViewById<View>(R.id.tvScompanyName) as TextView

                expandableListView = findViewById<View>(R.id.expandableListView) as ExpandableListView
                ivBanner = findViewById<View>(R.id.ivBanner) as ImageView

                ivStar = findViewById<View>(R.id.ivStar) as ImageView
                ivHome = findViewById<View>(R.id.ivHome) as ImageView
                ivReport = findViewById<View>(R.id.ivReport) as ImageView
                ivForm = findViewById<View>(R.id.ivForm) as ImageView
                tvName = findViewById<View>(R.id.tvName) as TextView
                tvStrength = findViewById<View>(R.id.tvStrength) as TextView
                tvForm = findViewById<View>(R.id.tvForm) as TextView
                tvGeneric = findViewById<View>(R.id.tvGeneric) as TextView
                tvCompany = findViewById<View>(R.id.tvCompany) as TextView
                btnGeneric = findViewById<View>(R.id.btnGeneric) as TextView

                chipGroup = findViewById<View>(R.id.chipGroup) as ChipGroup
                chipLayout = findViewById<View>(R.id.chipsLayout) as LinearLayout

                tvName!!.text = brand_name
                tvForm!!.text = form
                tvStrength!!.text = strength

                tvPackUnitPrice = findViewById<View>(R.id.tvPackUnitPrice) as TextView
                // Must run after packsize and price are final, since it derives the per-unit line
                // from them.
                setBottomPackUnitPrice()

                ivHome!!.setOnClickListener { finish() }

                // Users whose stored occupation is Doctor, Intern Doctor or Medical Student do not
                // get the report icon; everyone else does.
                if (prefManager.occupation == "Doctor" || prefManager.occupation == "Intern Doctor" || prefManager.occupation == "Medical Student") {

                    ivReport!!.visibility = View.GONE
                }
                else {
                    ivReport!!.visibility = View.VISIBLE
                }
                ivReport!!.setOnClickListener {

                    // The report dialog needs a connection, so without one only a toast is shown
                    // and the dialog stays closed.
                    if (!CommonUtils.isNetworkConnected(applicationContext)) {
                        CommonUtils.appToastLong("No internet connection")
                        return@setOnClickListener
                    }

                    showReportDialog(it)

                }

                // The search context extras are forwarded unchanged, and this screen is finished
                // once GenericDrugDetails starts.
                btnGeneric.setOnClickListener {

                    if (!CommonUtils.isNetworkConnected(this)) {
                        CommonUtils.appToastLong("No internet connection")
                        return@setOnClickListener
                    }

                    val intent = Intent(applicationContext, GenericDrugDetails::class.java)
                    intent.putExtra("generic_id", generic_id)
                    intent.putExtra("generic_name", generic_name)
                    intent.putExtra("from", "DD")
                    intent.putExtra("searchtype", searchtype)
                    intent.putExtra("AdvanceSearch", advanceSearch)
                    intent.putExtra("BrandName", brandName)
                    intent.putExtra("GenericName", genericName)
                    intent.putExtra("CompanyName", companyName)
                    intent.putExtra("Condition", conditionName)
                    intent.putExtra("companyName_text", companyName_text)
                    intent.putExtra("selectedindex", selectedindex)
                    intent.putExtra("cNameKey", cNameKey)
                    intent.putExtra("searchKey", searchKey)
                    startActivity(intent)
                    finish()
                }

                ivForm!!.setImageResource(android.R.color.transparent)

                try {
                    // Matching is exact and case-sensitive: "Film Coated Tablet" shows the tablet
                    // icon, but "film coated tablet" falls to default_drug. A null form throws at
                    // !!, the catch prints it, and the icon stays transparent from the line above.
                    when (form!!) {
                        "Effervescent Tablet",
                        "SR Tablet",
                        "Extented Release Tablet",
                        "Vaginal Tablet",
                        "Tablet",
                        "Chewable Tablet",
                        "Film Coated Tablet",
                        "Pr Tablet",
                        "Continued Release Tablet",
                        "Sublingual Tablet",
                        "Orodispersible Tablet",
                        "Dr Tablet",
                        "DR Tablet",
                        "Dispersible Tablet",
                        "DRTablet",
                        "Buccal Tablet",
                        "Extended Release Tablet",
                        "Retard Tablet",
                        "Sustained Release Tablet",
                        "Rapid Tablet",
                        "Er Tablet",
                        "Orally Dispersible Tablet",
                        "D-R Tablet",
                        "Xr Tablet",
                        "ER Tablet",
                        "XR Tablet" -> ivForm!!.setImageResource(R.drawable.tablet)
                        "E/E Drops",
                        "Eye/Ear Drops",
                        "Eye Drop",
                        "Eye, Ear & Nasal Drops",
                        "Oral Drop",
                        "Ear Drop",
                        "Powder for Paediatric Drops",
                        "Pediatric Drops",
                        "Pediatric drops",
                        "Drop",
                        "Drops",
                        "Nasal Drop",
                        "Ear Drops",
                        "Pediatric Drop",
                        "Paedriatric Drops",
                        "Eye Drops",
                        "Eye drops",
                        "E/E Drop",
                        "Paediatric Drop",
                        "Paediatric Nasal Drops",
                        "Oral drops",
                        "Paediatric Drops",
                        "Nasal Drops" -> ivForm!!.setImageResource(R.drawable.drop)
                        "Ointment",
                        "Cream/Ointment",
                        "Oro-dental Gel",
                        "Dental Gel",
                        "Gel",
                        "Eye Ointment",
                        "Emulgel",
                        "Scalp Ointment",
                        "Rectal Ointment",
                        "Eye Gel","Eye gel","Vaginal Gel","Oral Gel",
                        "Eye/Ear Ointment" -> ivForm!!.setImageResource(R.drawable.ointment)
                        "SC Injection",
                        "Injection",
                        "IM/IV Injection",
                        "Pre-filled Syringe Injection",
                        "SC/IM/IV Injection",
                        "IM Injection",
                        "Subcutaneous Injection",
                        "Doriject Powder for IV Injection",
                        "injection",
                        "IM/IV injection",
                        "IV Injection",
                        "IV/IM Injection",
                        "PenSet injection" -> ivForm!!.setImageResource(R.drawable.injection)
                        "Capsule",
                        "Timed Release Capsule",
                        "DPI Capsule",
                        "Dry Powder Inhalation Capsule", "Sr Capsule",
                        "Soft Gelatin Vag Capsule",
                        "Inhalation Capsule",
                        "Soft Gelatin Capsule",
                        "M R Capsule",
                        "Dry powder inhalation capsule",
                        "Sprinkle Capsule","Soft Capsule","Soft gel Capsule" -> ivForm!!.setImageResource(R.drawable.capsule)
                        "Obs. Cream",
                        "Vaginal Cream",
                        "Rectal Cream",
                        "Cream",
                        "Eye Cream" -> ivForm!!.setImageResource(R.drawable.cream)
                        "Lotion","lotion" -> ivForm!!.setImageResource(R.drawable.lotion_icon)
                        "Oral suspension",
                        "Granules for suspension",
                        "Powder for suspension",
                        "Granules For Suspension",
                        "Pellets For Suspension",
                        "Dry Syrup",
                        "DR Suspension",
                        "Nebuliser Suspension",
                        "Dry Suspension",
                        "Powder For Suspension",
                        "Kids syrup",
                        "suspension","Oral Suspension","Granules for Suspension",
                        "Syrup", "syrup",
                        "Topical Suspension",
                        "Powder for Suspension",
                        "Paediatric Suspension",
                        "Dry Powder for Suspension",
                        "Powder Of Suspension",
                        "Intratracheal suspension",
                        "Suspension",
                        "Dry Powder for Syrup" -> ivForm!!.setImageResource(R.drawable.syrap)
                        "Inhaler",
                        "Dry Powder Inhaler" -> ivForm!!.setImageResource(R.drawable.inhaler)

                        "Herbal",
                        "Herbal Capsule","Herbal Suspension","Herbal Soft Capsule", "Herbal Tablet",
                        "Herbal Syrup" -> ivForm!!.setImageResource(R.drawable.ic_leaf)
                        else -> ivForm!!.setImageResource(R.drawable.default_drug)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                tvGeneric!!.text = generic_name
                tvCompany!!.text = company_name

                // Built only after sectionFlags holds its 13 zeros, because the adapter's init
                // writes each index with set().
                adapter = CustomAdapter(this@DrugDetails, R.layout.row_name, R.id.tvName, details)
                expandableListView!!.setAdapter(this.adapter)

                expandableListView!!.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {

                    // Starts at -1 so the first expansion has no earlier group to refer to. After
                    // that, opening a different group collapses the one opened before, so at most
                    // one section is expanded.
                    internal var previousGroup = -1

                    override fun onGroupExpand(groupPosition: Int) {
                        if (groupPosition != this.previousGroup)
                            expandableListView!!.collapseGroup(this.previousGroup)
                        this.previousGroup = groupPosition

                        // Group 12 and any position above 11 land in the else branch, which marks
                        // pack size and price as opened.
                        when (groupPosition) {
                            0 -> openIndication = true
                            1 -> openAdultDose = true
                            2 -> openChildDose = true
                            3 -> openRenalDose = true
                            4 -> openAdministration = true
                            5 -> openContraindications = true
                            6 -> openSideEffects = true
                            7 -> openPrecautionsAndWarnings = true
                            8 -> openPregnancyAndLactation = true
                            9 -> openTherapeuticClass = true
                            10 -> openModeOfAction = true
                            11 -> openInteraction = true
                            else -> openPackSizeAndPrice = true
                        }
                    }
                })

                // Reopened because the detail queries above closed the adapter; it stays open
                // through the dialogs and viewAdd and is closed after them.
                dbAdapter.open()
                try {
                    sponsors = dbAdapter.getSponsorDrugsforDetails(generic_id!!, brand_id!!)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // Indication Chooser Dialog
                if(isIndicationOpen){
                    // expandGroup also fires the expand listener set above, so opening the chooser
                    // this way records the indications section as opened.
                    expandableListView!!.expandGroup(0)

                    val layoutInflater = layoutInflater
                    val dialogView = layoutInflater.inflate(R.layout.therapitic_class_choser, null)
                    val sdListDialog = dialogView.findViewById<ListView>(R.id.therapitic_list_show)

                    val empty_txt = dialogView.findViewById<View>(R.id.empty_txt) as TextView

                    val alertDialogBuilder = AlertDialog.Builder(this@DrugDetails)
                    alertDialogBuilder.setView(dialogView)
                    dialogView.findViewById<TextView>(R.id.popup_title).text = "Select Indication for Details"

                    // Splits the indication text on ", " exactly, e.g. "Fever, Pain" gives
                    // ["Fever", "Pain"]. Each name is kept only if IS_INDICATION_AVAILABLE
                    // confirms it, with dbAdap opened and closed around every check. This line is
                    // outside any try, so drugs must be non-null with a non-null indication.
                    val indication_items = drugs!![0].getIndication()!!.split(", ").toTypedArray()
                    var indicationFinalArray = ArrayList<String>()
                    for (ids in indication_items.indices) {
                        dbAdap!!.open()

                        try {
                            if (dbAdap!!.IS_INDICATION_AVAILABLE(indication_items[ids])) {
                                indicationFinalArray.add(indication_items[ids])
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        dbAdap!!.close()
                    }

                    // With no confirmed indications the list is hidden and the empty text is
                    // shown, but the dialog still opens.
                    if (indicationFinalArray.size==0) {
                        empty_txt.visibility = View.VISIBLE
                        sdListDialog.visibility = View.GONE

                    }

                    sdListDialog.adapter = ArrayAdapter(
                            this, android.R.layout.simple_list_item_1,
                            android.R.id.text1, indicationFinalArray
                    )

                    sdListDialog.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
                        val intent = Intent(applicationContext,Indication::class.java)
                        intent.putExtra("from", "DD")
                        intent.putExtra("indication_name", indicationFinalArray.get(i))
                        intent.putExtra("indication_id", indication_id)
                        intent.putExtra("generic_id", generic_id)
                        intent.putExtra("searchtype", searchtype)
                        intent.putExtra("AdvanceSearch", advanceSearch)
                        intent.putExtra("BrandName", brandName)
                        intent.putExtra("GenericName", genericName)
                        intent.putExtra("CompanyName", companyName)
                        intent.putExtra("Condition", conditionName)
                        intent.putExtra("companyName_text", companyName_text)
                        intent.putExtra("selectedindex", selectedindex)
                        intent.putExtra("cNameKey", cNameKey)
                        intent.putExtra("searchKey", searchKey)

                        // Request code 23 is handled in onActivityResult, which forwards the
                        // returned indication_id to GenericDrugDetails.
                        startActivityForResult(intent, 23)

                    }

                    // Stored in the shared dialog field so other code can dismiss this chooser.
                    therapiticClassDialog = alertDialogBuilder.create()
                    therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    therapiticClassDialog.show()

                }
                // Therapitic Dialog
                if (t_class.size > 0) {
                    // Names and ids split on commas from the two t_class strings. The tutorial
                    // chooser appears only when there is more than one class.
                    val list1 = t_class[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val list2 = t_class[1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (list1.size > 1) {

                        // Three preference checks gate the one-time chooser: the verification
                        // status is not "0", the restriction flag is on, and the tutorial has not
                        // been seen yet. Every other outcome calls viewAdd instead, so on the
                        // launch that shows this tutorial no sponsor or advert is loaded.
                        if (!prefManager.bmdcVerifiedStatus.equals("0", ignoreCase = true)) {
                            if (prefManager.isBmdcRestriction) {

                                if (!prefManager.isDdTutorial) {
                                    expandableListView!!.expandGroup(9)

                                    // The 100 ms post lets the expanded group and its view settle
                                    // before the dialog goes on top.
                                    Handler().postDelayed({
                                        val layoutInflater = layoutInflater
                                        val dialogView = layoutInflater.inflate(R.layout.therapitic_class_choser, null)

                                        val alertDialogBuilder = AlertDialog.Builder(this@DrugDetails)
                                        alertDialogBuilder.setView(dialogView)

                                        val title = dialogView.findViewById<View>(R.id.popup_title) as TextView
                                        title.text = "Select Therapeutic Class for Details"
                                        val sdListDialog = dialogView.findViewById<View>(R.id.therapitic_list_show) as ListView
                                        val thera_items = list1.toList()
                                        val an_thera_items = list2.toList()
                                        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, thera_items)

                                        sdListDialog.adapter = adapter
                                        sdListDialog.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
                                            therapitic_id = "2"
                                            val intent = Intent(applicationContext, TherapiticClassDetails::class.java)
                                            intent.putExtra("generic_id", generic_id)
                                            intent.putExtra("brand_id", brand_id)
                                            intent.putExtra("company_name", company_name)
                                            intent.putExtra("brand_name", brand_name)
                                            intent.putExtra("price", price)
                                            intent.putExtra("strength", strength)
                                            intent.putExtra("packsize", packsize)

                                            intent.putExtra("generic_name", generic_name)
                                            intent.putExtra("form", form)
                                            intent.putExtra("searchtype", searchtype)
                                            intent.putExtra("AdvanceSearch", advanceSearch)
                                            intent.putExtra("BrandName", brandName)
                                            intent.putExtra("GenericName", genericName)
                                            intent.putExtra("CompanyName", companyName)
                                            intent.putExtra("Condition", conditionName)
                                            intent.putExtra("companyName_text", companyName_text)
                                            intent.putExtra("selectedindex", selectedindex)
                                            intent.putExtra("cNameKey", cNameKey)
                                            intent.putExtra("searchKey", searchKey)
                                            intent.putExtra("otherslick", an_thera_items[i])
                                            startActivityForResult(intent, 5)
                                        }
                                        therapiticClassDialog = alertDialogBuilder.create()
                                        therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        therapiticClassDialog.show()

                                        // Marked seen as soon as the chooser is shown, whether or
                                        // not the user picks a class, so later launches take the
                                        // viewAdd path.
                                        prefManager.isDdTutorial = true
                                    }, 100)

                                } else {
                                    viewAdd()
                                }
                            } else {
                                viewAdd()
                            }
                        } else {
                            viewAdd()
                        }
                    } else {
                        viewAdd()
                    }
                } else {
                    viewAdd()

                }
                dbAdapter.close()

                dbAdap!!.open()
                // Type "1" is the category used for every favourite read and write on this screen.
                favourite = dbAdap!!.isFavourite(brand_id!!, "1")
                dbAdap!!.close()
                if (favourite!!) {

                    ivStar!!.setImageDrawable(getResources().getDrawable(R.drawable.star_on))
                } else {
                    ivStar!!.setImageDrawable(getResources().getDrawable(R.drawable.star_off))
                }

                // Each tap flips favourite and swaps the icon in the same step as the database
                // change, so the field matches the table. Only adding shows a toast.
                ivStar!!.setOnClickListener {
                    dbAdap!!.open()
                    if (favourite!!) {
                        ivStar!!.setImageDrawable(getResources().getDrawable(R.drawable.star_off))
                        dbAdap!!.RemoveFavoriteDrug(brand_id!!, "1")
                        favourite = false
                    } else {
                        ivStar!!.setImageDrawable(getResources().getDrawable(R.drawable.star_on))
                        dbAdap!!.insertFavoriteDrug(brand_id!!, "1")
                        favourite = true
                        CommonUtils.appToastShort("Added to favourite")
                    }
                    dbAdap!!.close()
                }

                // Wired last, after the screen state it logs (brand, generic, company, form,
                // strength) has been set.
                initBanglaDrugButton()

            }
        }
    }

    /**
     * Derives a per-unit price for the bottom line from packsize and nprice and hides the view
     * whenever that cannot be done. Examples: packsize "10x10" with "200 BDT" gives 200 / (10 *
     * 10) = "2.00 BDT/Unit"; "100 ml" with "85 BDT" gives "0.85 BDT/ml". The outer catch also
     * hides the view if anything before parsing fails.
     */
    private fun setBottomPackUnitPrice() {

        try {

            if (packsize == null)
                packsize = " "

            if (price == null)
                nprice = " "
            else {
                nprice = "$price BDT"
            }

            if (packsize!!.equals(" ", ignoreCase = true)) {
                tvPackUnitPrice!!.visibility = View.GONE
            } else {

                val price: Double

                try {
                    // Only the first x or X splits the size. Spaces around it, as in "10 x 10",
                    // leave "10 " for parseInt, which throws, so the catch hides the line.
                    if (packsize!!.contains("X") || packsize!!.contains("x")) {
                        val xpos = if (packsize!!.contains("X")) packsize!!.indexOf("X") else packsize!!.indexOf("x")
                        val valu1 = packsize!!.substring(0, xpos)
                        var valu2 = packsize!!.substring(xpos)
                        valu2 = valu2.replace("x", "")
                        valu2 = valu2.replace("X", "")
                        // Removing "BDT" leaves "200 ", which parseDouble accepts because it
                        // ignores surrounding whitespace. A missing price leaves " ", which throws
                        // and hides the line.
                        price = java.lang.Double.parseDouble(nprice!!.replace("BDT", "")) / (Integer.parseInt(valu1) * Integer.parseInt(valu2))
                        tvPackUnitPrice!!.text = String.format("%.2f BDT/Unit", price)
                    } else {
                        val tsize: Int
                        // Only sizes that begin with a digit are priced. Leading digits are
                        // gathered until the first non-digit, e.g. "30's" gives 30 with unit "'s".
                        if (Character.isDigit(packsize!!.trim { it <= ' ' }[0])) {
                            var stringBuilder = StringBuilder()
                            for (chars in packsize!!.toCharArray()) {
                                if (Character.isDigit(chars)) {
                                    stringBuilder.append(Character.getNumericValue(chars))
                                } else {
                                    break
                                }
                            }
                            tsize = Integer.parseInt(stringBuilder.toString())
                            price = java.lang.Double.parseDouble(nprice!!.replace("BDT", ""))
                            // The unit starts after the number's own text. With leading zeros, "05
                            // ml" parses to 5, indexOf("5") is 1, and substring(2) still yields
                            // "ml".
                            val indexF = packsize!!.indexOf(Integer.parseInt(stringBuilder.toString()).toString())
                            val unit = packsize!!.substring(indexF + tsize.toString().length).trim { it <= ' ' }
                            // A size of zero would divide by zero, so the text is set to empty
                            // instead while the view stays visible.
                            if (tsize != 0)
                                tvPackUnitPrice!!.text = String.format("%.2f BDT/$unit", price / tsize)
                            else
                                tvPackUnitPrice!!.text = String.format("")
                        } else {
                            tvPackUnitPrice!!.visibility = View.GONE
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    tvPackUnitPrice!!.visibility = View.GONE
                }

            }
        } catch (e: java.lang.Exception) {
            tvPackUnitPrice!!.visibility = View.GONE
        }

    }

    /**
     * Only logs the patient name it receives.
     */
    fun onNoteCreated(patientName: String) {
        Log.e("DD", patientName)
    }

    override fun onDestroy() {
        // Pending popup runnables are removed before teardown so the dialog is never shown for a
        // destroyed activity. Both database helpers are then closed if they were ever created.
        if (adHandler != null && adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        super.onDestroy()
        if (::dbAdapter.isInitialized)
            dbAdapter.close()
        if (dbAdap != null)
            dbAdap!!.close()
    }

    /**
     * Returns true with no items, so the options menu is empty. The home/up arrow still arrives in
     * onOptionsItemSelected, which finishes the screen.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {


        return true
    }

    /**
     * Adds one row to sponsorLayout for each brand id in tmutonlist. The row shows that drug's
     * details and, as its group label, the entry at the same index of tmutonvaluelist, so both
     * arrays must be the same length. Tapping a row opens that brand in a new DrugDetails and
     * finishes this one.
     */
    private fun MonotonChecker(tmutonlist: Array<String>, tmutonvaluelist: Array<String>) {

        dbAdapter.open()

        tvSStrength!!.visibility = View.GONE
        tvSForm!!.visibility = View.GONE
        tvSgenericName!!.visibility = View.GONE
        tvScompanyName!!.visibility = View.GONE
        for (i in tmutonlist.indices) {
            val dg = dbAdapter.getDrugsDetailsByDrugId(tmutonlist[i])[0]


            dbAdapter.close()
            val sponsorLayoutItem: View
            sponsorLayoutItem = LayoutInflater.from(this).inflate(R.layout.sponsor_item,
                    sponsorLayout, false) as LinearLayout

            // Row colours alternate by the parity of sponsorLayout's current child count: an even
            // count gives white, an odd count gives mylistcolour.
            if (sponsorLayout!!.childCount % 2 == 0) {
                sponsorLayoutItem.setBackgroundColor(Color.WHITE)
            } else {
                sponsorLayoutItem.setBackgroundColor(resources.getColor(R.color.mylistcolour))
            }

            val tvForm = sponsorLayoutItem.findViewById<View>(R.id.tvForm) as TextView
            var tvStrength = sponsorLayoutItem.findViewById<View>(R.id.tvStrength) as TextView
            val tvGenericName = sponsorLayoutItem.findViewById<View>(R.id.tvGenericName) as TextView
            val tvDrugName = sponsorLayoutItem.findViewById<View>(R.id.tvDrugName) as TextView
            val tvCompanyName = sponsorLayoutItem.findViewById<View>(R.id.tvCompanyName) as TextView
            if (dg.getStrength() == null) tvStrength.visibility = View.GONE
            else tvStrength.text = dg.getStrength()!!
            tvDrugName.text = dg.getBrand_name()
            tvGenericName.text = dg.getGeneric_name()
            tvGenericName.visibility = View.VISIBLE
            tvCompanyName.text = dg.getCompany_name()
            tvCompanyName.visibility = View.VISIBLE
            val monotongroupname = sponsorLayoutItem.findViewById<View>(R.id.monotongroupname) as TextView
            monotongroupname.text = tmutonvaluelist[i]

            sponsorLayout!!.addView(sponsorLayoutItem)
            sponsorLayoutItem.setOnClickListener {
                val intent = Intent(applicationContext, DrugDetails::class.java)
                intent.putExtra("brand_id", dg.id.toString())
                intent.putExtra("price", dg.getPrice())
                intent.putExtra("brand_name", dg.getBrand_name())
                intent.putExtra("company_name", dg.getCompany_name())
                intent.putExtra("generic_name", dg.getGeneric_name())
                intent.putExtra("company_id", dg.getCompany_id())
                intent.putExtra("generic_id", dg.getGeneric_id())
                intent.putExtra("packsize", dg.getPacksize())
                intent.putExtra("form", dg.getForm())
                intent.putExtra("strength", dg.getStrength())
                intent.putExtra("searchtype", searchtype)
                intent.putExtra("AdvanceSearch", advanceSearch)
                intent.putExtra("BrandName", brandName)
                intent.putExtra("GenericName", genericName)
                intent.putExtra("CompanyName", companyName)
                intent.putExtra("Condition", conditionName)
                intent.putExtra("companyName_text", companyName_text)
                intent.putExtra("selectedindex", selectedindex)
                intent.putExtra("cNameKey", cNameKey)
                intent.putExtra("searchKey", searchKey)
                startActivityForResult(intent, 2)
                finish()


            }

        }
    }

    /**
     * Group names listed by smodeBuildWindow. They must be set before that call, and every name
     * must be a key in smodevalueholder2.
     */
    private var smodegroupmembers: Array<String>? = null
    /**
     * Builds a chooser of group names. Picking one opens MIMSMonoton with the brand ids and values
     * stored under that group, plus the current brand and company names.
     */
    private fun smodeBuildWindow() {
        val smodelayoutInflater = layoutInflater
        val smodedialogView = smodelayoutInflater.inflate(R.layout.therapitic_class_choser, null)
        val sdListDialog = smodedialogView.findViewById<View>(R.id.therapitic_list_show) as ListView
        val re_list = smodegroupmembers!!.toList()

        val smode_adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, re_list)
        sdListDialog.adapter = smode_adapter
        val smodealertDialogBuilder = AlertDialog.Builder(this@DrugDetails)
        smodealertDialogBuilder.setView(smodedialogView)
        val title = smodedialogView.findViewById<View>(R.id.popup_title) as TextView
        title.text = "Select MONOTON Group name"

        sdListDialog.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            val item = adapterView.getItemAtPosition(i) as String
            var count = 0
            val brand_id_holder = Array(smodevalueholder2!![item]!!.size, { "0" })
            val monotonvalue_holder = Array(smodevalueholder2!![item]!!.size, { "0" })
            for (mon_Value in smodevalueholder2!![item]!!.toMutableList()) {

                // Each stored entry is "value_id": text before the first underscore is the value
                // and text between the first and second underscores is the brand id, e.g.
                // "5mg_123" gives value "5mg" and id "123".
                brand_id_holder[count] = mon_Value!!.split("_")[1]
                monotonvalue_holder[count] = mon_Value.split("_")[0]
                count += 1

            }

            therapitic_id = "2"
            val contex = this@DrugDetails
            val intent = Intent(contex, MIMSMonoton::class.java)
            intent.putExtra("monoton_id", brand_id_holder)
            intent.putExtra("monotonvalue", monotonvalue_holder)
            intent.putExtra("medicine_name", brand_name)
            intent.putExtra("monotongroupvalue", item)
            intent.putExtra("company_name", company_name)
            startActivity(intent)
        }
        val smode_dialog = smodealertDialogBuilder.create()
        val wlp = smode_dialog.window!!.attributes
        wlp.gravity = Gravity.CENTER
        wlp.x = 0

        smode_dialog.window!!.attributes = wlp
        smode_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        smode_dialog.show()
    }

    private var smodevalueholder2: MutableMap<String, MutableList<String?>?>? = null


    /**
     * Clears the cached map, then sets the JVM default locale and the base context's resource
     * configuration. The activity is not recreated, so callers retitle the screen or call UpdateUI
     * themselves to show the new language.
     */
    private fun setLocale(lang: String) {
        mapObject.clear()
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)


        val conf = baseContext.resources.configuration
        conf.locale = myLocale
        baseContext.resources.updateConfiguration(conf, baseContext.resources.displayMetrics)
    }

    /**
     * Starts at 0, which selects the Bangla branch of the request-22 language switch unless it has
     * been set to 1.
     */
    private var choice: Int = 0
    /**
     * Dispatches on request code: 22 handles language change or brand switch, 5 and figureshow
     * retitle after locale reset, 2 rebuilds the screen, and 23 moves to generic details for a
     * chosen indication. Result codes are not checked; only a null data intent stops some
     * branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without a language shift, the returned brand is opened in a fresh DrugDetails that keeps
        // this screen's search context, and this one finishes.
        if (requestCode == 22) {
            if (data == null) {
                return
            }

            if (prefManager.isLanguageShift) {

                if (choice == 1) {
                    // English choice
                    setLocale("en")
                    supportActionBar!!.title = data.getStringExtra("brand_name")
                } else if (choice == 0) {
                    // Bangla Choice
                    setLocale("bn")
                    supportActionBar!!.title = data.getStringExtra("brand_name_bn")
                }

                UpdateUI()
                // Cleared after the rebuild so the next result with code 22 opens the returned
                // brand instead of switching language again.
                prefManager.setIsLanguageShift(false)
            } else {
                val intent = Intent(applicationContext, DrugDetails::class.java)
                intent.putExtra("brand_id", data.getStringExtra("brand_id"))
                intent.putExtra("price", data.getStringExtra("price"))
                intent.putExtra("brand_name", data.getStringExtra("brand_name"))
                intent.putExtra("company_name", data.getStringExtra("company_name"))
                intent.putExtra("generic_name", data.getStringExtra("generic_name"))
                intent.putExtra("company_id", data.getStringExtra("company_id"))
                intent.putExtra("generic_id", data.getStringExtra("generic_id"))
                intent.putExtra("packsize", data.getStringExtra("packsize"))
                intent.putExtra("form", data.getStringExtra("form"))
                intent.putExtra("strength", data.getStringExtra("strength"))
                intent.putExtra("searchtype", searchtype)
                intent.putExtra("AdvanceSearch", advanceSearch)
                intent.putExtra("BrandName", brandName)
                intent.putExtra("GenericName", genericName)
                intent.putExtra("CompanyName", companyName)
                intent.putExtra("Condition", conditionName)
                intent.putExtra("companyName_text", companyName_text)
                intent.putExtra("selectedindex", selectedindex)
                intent.putExtra("cNameKey", cNameKey)
                intent.putExtra("searchKey", searchKey)


                startActivityForResult(intent, 2)
                finish()
            }

        } else if (requestCode == 5) {
            // The locale is reapplied before the null check, so even a result with no data
            // restores the saved language.
            setLocale(prefManager.languageInd)
            if (data == null) {
                return
            }
            supportActionBar!!.title = data.getStringExtra("brand_name")
            tvName!!.text = data.getStringExtra("brand_name")

        } else if (requestCode == figureshow) {
            // Unlike the other branches there is no null check here: data must be present, or the
            // !! throws.
            setLocale(prefManager.languageInd)
            if (prefManager.banglaKeyShow) {
                supportActionBar!!.title = data!!.getStringExtra("brand_name_bn")
                tvName!!.setText(data.getStringExtra("brand_name_bn"), TextView.BufferType.EDITABLE)
            } else {
                supportActionBar!!.title = data!!.getStringExtra("brand_name")
                tvName!!.text = data.getStringExtra("brand_name")
            }
        } else if (requestCode == 2) {
            // Request code 2 is used when this screen opens another DrugDetails, so a result here
            // rebuilds the whole screen from its current intent.
            UpdateUI()
        }
        else if(requestCode == 23){
            if (data == null) {
                return
            }

            // The indication id returned by the Indication screen replaces the stored one before
            // it is forwarded with from "IN".
            indication_id = data.getStringExtra("indication_id")
            val intent = Intent(applicationContext, GenericDrugDetails::class.java)
            intent.putExtra("generic_id", generic_id)
            intent.putExtra("generic_name", generic_name)
            intent.putExtra("from", "IN")
            intent.putExtra("indication_id", indication_id)
            intent.putExtra("indication_name", indication_name)
            intent.putExtra("searchtype", searchtype)
            intent.putExtra("AdvanceSearch", advanceSearch)
            intent.putExtra("BrandName", brandName)
            intent.putExtra("GenericName", genericName)
            intent.putExtra("CompanyName", companyName)
            intent.putExtra("Condition", conditionName)
            intent.putExtra("companyName_text", companyName_text)
            intent.putExtra("selectedindex", selectedindex)
            intent.putExtra("cNameKey", cNameKey)
            intent.putExtra("searchKey", searchKey)
            startActivity(intent)
            finish()

        }
    }

    private fun openWebsite(view: View?) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com"))
        startActivity(i)
    }

    private fun goToMainAndFinish(view: View?) {
        // Analytics go out before the activity finishes, while the flags still reflect this visit.
        sentDetailsAnalytics()
        val returnIntent = Intent(this, MainActivity::class.java)
        startActivity(returnIntent)
        finish()
    }

    private fun showReportDialog(view: View?) {
        // The activity is the report listener, and onReportSaved sends the report.
        ReportDialog().show(supportFragmentManager, "ReportDialog")
    }

    /**
     * Opens the brand list with value "r-other:<brand name>", value1 "1" and the current search
     * context. It then sends the detail analytics, logs the OBG event to AnalyticsFirebase and,
     * for doctors with analytics on, the classic tracker.
     */
    private fun openBrandDrugs(view: View?) {
        val intent = Intent(this, DrugByBrandSimple::class.java)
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
        if (!search) {
            intent.putExtra("dd", true)
        }
        // Kotlin's nullable equals returns false for a null pi, so last is added only when pi is
        // exactly "by_favourite"; case matters here.
        if (pi.equals("by_favourite", ignoreCase = false)) {
            intent.putExtra("last", true)
        }
        intent.putExtra("val", `val`)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        val sharedPreferences = getSharedPreferences("MIMS", MODE_PRIVATE)
        sentDetailsAnalytics()
        AnalyticsFirebase.logOBG(
            this, prefManager, brand_name, generic_name, company_name, form, strength
        )

        occupation = sharedPreferences.getString("occupation", "")
        if (occupation == "Doctor" && prefManager.isAnalyticOn) {
            try {
                val application = application
                val tracker = (application as MyApplication).getTracker(
                    MyApplication.TrackerName.APP_TRACKER
                )
                // The label is a comma-joined list of quoted fields: tag, brand, generic, the
                // stored user profile values and the company, e.g. "OBG","Alpha","Beta",...;
                // missing preferences appear as empty quotes.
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
                e.printStackTrace()
            }
        }
    }

    /**
     * Dismisses the shared chooser, then opens indication details for the name at position in the
     * list held by the ObjectRef's element. The element must be an ArrayList of Strings, or the
     * casts fail. ind_o=true tells the next screen it came from the indication chooser.
     */
    private fun openIndicationDetails(
        indicationFinalArray: Ref.ObjectRef<*>,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        therapiticClassDialog.dismiss()
        val intent = Intent(this, DPIndicationDetailsActivity::class.java)
        Log.e("indication--", (indicationFinalArray.element as ArrayList<*>)[position] as String?)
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

    /**
     * Highlights the first therapeutic_view found in the list. Worked numbers: window location
     * (100, 800) and a 40 x 40 icon give centre (120, 820), a circle of radius 43, and overlay
     * text placed at (50, 520). The icon must be laid out already, or its location and size read
     * as zero.
     */
    private fun showTherapeuticSpotlight(
        ts: Array<String>,
        tsv: Array<String>,
    ) {
        val location = IntArray(2)
        expandableListView!!.findViewById<View>(R.id.therapeutic_view)
            .getLocationInWindow(location)
        val targetView = R.id.therapeutic_view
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
        // Touching outside closes the spotlight. TutorialStateListener receives the class names
        // and ids so it can act when the tutorial ends.
        spotlight = Spotlight.with(this@DrugDetails)
            .setTargets(firstTarget)
            .setDuration(1000L)
            .setOverlayColor(R.color.transparent)
            .setClosedOnTouchedOutside(true)
            .setOnSpotlightStateListener(
                TutorialStateListener(
                    this@DrugDetails, ts, tsv
                )
            )
        spotlight.start()

    }

    /**
     * Toggles favourite through the delete/update calls and queues the change with flag "0" for
     * removal or "1" for addition. Removal flips the state only when the delete reports success,
     * while addition flips it unconditionally.
     */
    private fun toggleFavourite(view: View?) {
        if (favourite!!) {
            dbAdap!!.open()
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
            ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_on))
            favourite = true
        }
    }

    private fun initBanglaDrugButton() {

        // Shown only when MyUtils.isBanglaDDNuttonEligible allows it. An animated vector
        // background is started so the button animates while visible.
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

            override fun onAnimationEnd(animation: Animation?) {
                // When the shrink animation ends, button1's label changes to "Other".
                findViewById<TextView>(R.id.button1)
                    .text = "Other"
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        findViewById<TextView>(R.id.button1).setOnClickListener { openBrandDrugs(it) }
        findViewById<TextView>(R.id.tv_bangla).setOnClickListener {
            try {
                AnalyticsFirebase.logBB(
                    this, prefManager, brand_name, generic_name, company_name, form, strength
                )
                // Targets another app's details activity by explicit component and passes
                // brand_id. NEW_TASK starts it in its own task. If the launch throws, for example
                // because that app is absent, the catch opens its store page instead.
                val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse("apps://pa/dd")).apply {
                    component = ComponentName(
                        "com.talrira.patientaid",
                        "com.talrira.patientaid.activities.details.DrugDetails"
                    )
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
     * Sends the brand fields and all open* section flags to AnalyticsFirebase.logDD. It is called
     * on back, on options-menu exit, in onStop and from openBrandDrugs, so a single visit can be
     * reported more than once.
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
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * maps to false. On Android 11 and later the package must also be visible to this app for the
     * lookup to succeed.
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
        // Only the new price and the note come from the dialog; the other values in the report are
        // taken from this screen's fields.
        sendDetailsReportEvent(price.toString(), note)
        Toast.makeText(this, "Report sent", Toast.LENGTH_SHORT).show()
    }

    private fun sendDetailsReportEvent(newPrice: String, note: String?) {
        val hashMap = HashMap<String, String>().apply {
            // Two keys carry combined text. Example: brand "Alpha", price "50" and new price 55.0
            // give "Brand: Alpha | Old Price: 50 | New Price: 55.0". Null generic, strength or
            // company values become a single space.
            put("brand_name", "Brand: $brand_name | Old Price: $price | New Price: $newPrice")
            put("generic_name", generic_name ?: " ")
            put("strength", strength ?: " ")
            put("company_name", company_name ?: " ")
            put("form", "From: $form | Note: $note")
        }

        // The request is built with the string returned by the native publickey function.
        AddDrugRequest(this@DrugDetails, publickey(), hashMap)
        Log.d("report event", hashMap.toString())
    }

    // Shows a sponsor drug, the banner ad and, after a delay, the full-screen popup ad.
    fun viewAdd() {
        Log.d("ad", "view ad called")
        try {
            // A null sponsors list throws here and is caught by the outer try, so the sponsor row
            // stays hidden. With three sponsors, nextInt picks index 0, 1 or 2.
            if (sponsors!!.size > 0) {
                val random = Random()
                val choice = random.nextInt(sponsors!!.size)
                try {
                    dbAdapter.open()
                    sponsordrugs = dbAdapter.getDrugsByBrand(sponsors!![choice].brand_id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (sponsordrugs!!.size > 0) {
                    // A sponsor brand equal to the current brand, ignoring case, is not shown, so
                    // the screen never advertises itself.
                    if (!brand_name!!.equals(sponsordrugs!![0].brand_name!!, ignoreCase = true)) {
                        sponsorLayout!!.visibility = View.VISIBLE
                        tvSdrugName!!.text = sponsordrugs!![0].brand_name
                        tvSgenericName!!.text = sponsordrugs!![0].generic_name
                        tvSStrength!!.text = sponsordrugs!![0].strength
                        tvSForm!!.text = sponsordrugs!![0].form
                        tvScompanyName!!.text = sponsordrugs!![0].company_name
                        sponsorLayout!!.setOnClickListener { onSponsorDrugClick(it) }
                    }
                }
                dbAdapter.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val pref =
            getSharedPreferences("MIMS", Context.MODE_PRIVATE)
        if (pref != null) {
            isAddvirtise = pref.getBoolean("isAddvirtise", false)
            Addvirtise = pref.getBoolean("Addvirtise", false)
            Log.e("full_add", "full add counter-> " + prefManager.fulladdCounter)

            addCounter = pref.getInt("addCounter", 0)
        }
        // A new handler is created on each call; adRunnable posted on it later is the one the exit
        // paths remove.
        adHandler = Handler()
        dbAdapter.open()
        if (generic_id != null) {
            try {
                // The category "2" query fills the banner candidates. A failure is swallowed and
                // leaves advirtises with its earlier value, which must be non-null for the size
                // check below.
                advirtises = dbAdapter.getAdvirtises(
                    generic_id!!, "2"
                )
            } catch (e: Exception) {
            }
            Log.d("ad", "advertise c size is -> " + advirtises?.size + " ")
            if (advirtises!!.size > 0) {
                Log.i("ADVIRTISES : ", advirtises.toString())
                val random = Random()
                val choice = random.nextInt(advirtises!!.size)
                val adUrl = advirtises!![choice].url
                var imageName = advirtises!![choice].name
                Log.e(
                    "ad",
                    imageName + " and " + advirtises!![choice].xhdpi
                )
                Log.e("pos427", "I am here")
                // Without an image name, the banner is read from bundled assets. The asset path
                // comes from the xhdpi field after removing a fixed URL prefix and renaming the
                // "advertisement_images" segment to "advertisement".
                if (imageName.isNullOrBlank()) {
                    Log.d("ad", "image name is null or empty")
                    try {
                        dbAdapter.open()
                        Handler().postDelayed(
                            {
                                var inputStream: InputStream?
                                var imageName = ""
                                try {
                                    imageName =
                                        dbAdapter.getAdvirtiseImageName(generic_id!!)
                                    inputStream = dbAdapter.getAdvirtise(generic_id!!)
                                } catch (e: Exception) {
                                    inputStream = null
                                }
                                dbAdapter.close()
                            },
                            500
                        )
                        val inputStream: InputStream
                        var yourBitmap: Bitmap
                        val assetManager = assets
                        var IR = advirtises!![choice].xhdpi
                        IR = IR!!.replace("http://files.example/uploadImage/", "")
                        inputStream =
                            assetManager.open(IR.replace("advertisement_images", "advertisement"))

                        // convert InputStream to Bitmap
                        yourBitmap =
                            BitmapFactory.decodeStream(inputStream)
                        // Bitmap.DENSITY_NONE stops the bitmap from being
                        // rescaled for the screen density.
                        yourBitmap.density = Bitmap.DENSITY_NONE
                        ivBanner!!.visibility = View.VISIBLE
                        ivBanner!!.setImageBitmap(yourBitmap)
                        Log.d("ad", "ad placed successfully")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d("ad", "exception -> " + e.message)
                    }
                } else {
                    Log.d("ad", "image name not null or empty -> $imageName")
                    try {
                        dbAdapter.open()
                        Handler().postDelayed(
                            {
                                var imageName = ""
                                try {
                                    imageName =
                                        dbAdapter.getAdvirtiseImageName(generic_id!!)
                                } catch (ignored: Exception) {
                                }
                                dbAdapter.close()
                            },
                            500
                        )
                        // With a name, the banner is shown only if a file of exactly that name
                        // exists in the mimsposters folder list; it is then decoded from
                        // app-specific external storage.
                        val localImages = FileUtils.getFileNameOfFolder(this, "mimsposters")
                        var isAdvirtiesExists = false
                        for (localImage in localImages) {
                            if (imageName == localImage) {
                                isAdvirtiesExists = true
                            }
                        }
                        if (isAdvirtiesExists) {
                            val bitmap: Bitmap =
                                BitmapFactory.decodeFile(
                                    getExternalFilesDir("/mimsposters/$imageName").toString()
                                )
                            ivBanner!!.visibility = View.VISIBLE
                            ivBanner!!.setImageBitmap(bitmap)
                            Log.d("ad", "ad placed successfully")
                        }
                    } catch (e: Exception) {
                        Log.d("ad", "exception -> " + e.message)
                    }
                }

                // The banner becomes tappable only when the chosen advert has a non-empty URL,
                // which is opened in any app handling ACTION_VIEW.
                if (adUrl != null && !adUrl.equals("", ignoreCase = true)) {
                    ivBanner!!.setOnClickListener {
                        val i = Intent(
                            Intent.ACTION_VIEW, Uri
                                .parse(adUrl)
                        )
                        try {
                            dbAdapter.open()
                            dbAdapter.close()
                        } catch (e: Exception) {
                        }
                        startActivity(i)
                    }
                }
            } else {
                // With no advert for this generic, the general advert details are loaded instead;
                // they are only logged here.
                ads = ArrayList()
                dbAdapter.open()
                ads = dbAdapter.advirtisesDetails
                dbAdapter.close()
                Log.d("ad", "ads size -> $ads")
            }
        }

        // The popup decision runs in lifecycleScope. The advert list is loaded on IO. The popup
        // stops if the shown-count preference exceeds NORMAL_BANNER_CONDITION or the list is
        // empty, and also if the last popup was seen within 300000 ms. Example: counter 3 with
        // condition 5 continues, but a popup seen 240000 ms ago stops it.
        lifecycleScope.launch {

            try {
                val fullAdvirtisesArrays: ArrayList<Advirtise2> = withContext(Dispatchers.IO) {
                    AdvirtisesLoader(this@DrugDetails).invoke()
                }
                Log.d("popup", "FULL ADVIRTISES Count: " + fullAdvirtisesArrays.size)
                Log.d("popup", "FULL ADVIRTISES Count: " + fullAdvirtisesArrays)
                Log.d("popup", "FULL ADVIRTISES Count: " + prefManager.fulladdCounter)
                Log.d("popup", "FULL ADVIRTISES Count: " + dpPrefManager.NORMAL_BANNER_CONDITION)
                if (prefManager.fulladdCounter > dpPrefManager.NORMAL_BANNER_CONDITION) {
                    return@launch
                } else if (fullAdvirtisesArrays.size > 0 && !fullAdvirtisesArrays.isEmpty()) {
                } else {
                    Log.d("popup", "popcount is less than normal banner condition")
                    return@launch
                }
                if (System.currentTimeMillis() - dpPrefManager.POPUP_LAST_SEEN <= 300000L) {
                    //if less than 5 minutes dont show popup
                    return@launch
                }
                Log.d("popup", "popup inited")
                var adSrc: String? = null
                val firstDialog = Dialog(this@DrugDetails)
                firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                firstDialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                firstDialog.setContentView(R.layout.advirtise_dialog_layout)
                if (System.currentTimeMillis() - dpPrefManager.POPUP_LAST_SEEN <= 300000L) {
                    Log.d("popup", "interval not less than interval")
                    return@launch
                }
                Log.d("popup", "popup inited")
                val dialog = Dialog(this@DrugDetails)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                dialog.setContentView(R.layout.advirtise_dialog_layout)

                val ivClose: ImageView = dialog.findViewById(R.id.ivClose)
                val ivFullBanner: ImageView = dialog.findViewById(R.id.ivFullBanner)
                Log.d("popup", "isAddvirtise1 -> " + isAddvirtise.toString())


                var showPopup = false

                val adManager = AdvirtiseManager()

                val advertiseManager = AdvirtisePreference(this@DrugDetails)

                // Get next ad index
                val nextAdIndex = adManager.getNextAdIndex(fullAdvirtisesArrays, advertiseManager)

                // Show selected ad
                if (nextAdIndex != -1) {
                    showPopup = true
                    Log.d("popup", "isAddvirtise2-> " + isAddvirtise.toString())
                    adSrc = fullAdvirtisesArrays[nextAdIndex].url

                    Log.d("popup", "isAdvertiser -> " + isAddvirtise.toString())

                    if (isAddvirtise!!) {
                        //we need to look for this ad in mimsposters folder
                        val type_name: String =
                            fullAdvirtisesArrays[nextAdIndex].name!!
                        // Adverts flagged through isAddvirtise are read from a fixed poster folder
                        // by name. A missing file shows the bundled esonix drawable instead.
                        val imgFile = File("/sdcard/.mimsposters/$type_name")
                        try {
                            ivFullBanner.setImageDrawable(
                                Drawable.createFromStream(
                                    FileInputStream(imgFile),
                                    null
                                )
                            )
                        } catch (e: FileNotFoundException) {
                            ivFullBanner.setImageResource(R.drawable.esonix)
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            val xhdpi =
                                fullAdvirtisesArrays[nextAdIndex].xhdpi!!
                            Log.d("popup", "xhdpi ->  $xhdpi")

                            // Removing the two host prefixes leaves a relative path whose first
                            // segment decides the source. For example, "advertisement/a.jpg" is
                            // opened from assets; any other first segment is looked up by name in
                            // app storage.
                            val fa = fullAdvirtisesArrays[nextAdIndex].xhdpi!!.replace(
                                "http://files.example/dims/", ""
                            ).replace("http://mirror.example/dims/", "")

                            Log.e("popup", "fa is -> $fa")

                            val nameList = fa.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()

                            Log.d(
                                "popup",
                                "imageType -> " + fullAdvirtisesArrays[nextAdIndex].type
                            )

                            // Type "5" is forwarded to the VideoAdd screen with the media URL and
                            // name. The dialog's image stays empty, though the popup is still
                            // scheduled.
                            if (fullAdvirtisesArrays[nextAdIndex].type == "5") {
                                val value: String = ""


                                Log.e("image_name", value)

                                val params: HashMap<String, String> = HashMap()
                                params["media_url"] =
                                    fullAdvirtisesArrays[nextAdIndex].xhdpi!!
                                params["name"] = fullAdvirtisesArrays[nextAdIndex].name!!

                                forWard(this@DrugDetails, VideoAdd(), params, false)
                            } else {
                                val imageName = fullAdvirtisesArrays[nextAdIndex].name
                                try {
                                    Log.d("popup", "sp is ->" + nameList[0])
                                    if (nameList[0]
                                            .equals("advertisement", ignoreCase = true)
                                    ) {
                                        Log.e("popup", "advertisement in first $fa")
                                        Log.d("popup", "try")
                                        // The asset is opened and decoded on the IO dispatcher.
                                        // Only setting the bitmap on the view happens back on the
                                        // main thread.
                                        val img: InputStream = withContext(Dispatchers.IO) {
                                            AssetStreamOpener(this@DrugDetails, fa).invoke()
                                        }
                                        val bitmap = withContext(Dispatchers.IO) {
                                            BitmapFactory.decodeStream(img)
                                        }
                                        bitmap.density = Bitmap.DENSITY_NONE

                                        ivFullBanner.setImageBitmap(bitmap)
                                    } else {
                                        val localImages = withContext(Dispatchers.IO) {
                                            existingFileNames()
                                        }
                                        try {
                                            var isAdvirtiesExists = false
                                            for (localImage in localImages) {
                                                if (imageName!! == localImage) {
                                                    isAdvirtiesExists = true
                                                }
                                            }
                                            if (isAdvirtiesExists) {
                                                val bitmap: Bitmap =
                                                    BitmapFactory.decodeFile(
                                                        getExternalFilesDir("/mimsposters/$imageName").toString()
                                                    )
                                                ivFullBanner.setImageBitmap(bitmap)
                                                Log.d("ad", "ad placed successfully")
                                            }
                                        } catch (e: Exception) {
                                            Log.d("popup", "catch")
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    Log.e("AdManager", "No ads available")
                }

                if (showPopup) {
                    // The full banner opens the advert URL only when one is set; the close icon
                    // always dismisses the dialog.
                    if (adSrc != null && !adSrc.equals("", ignoreCase = true)) {
                        val finalAdSrc: String? = adSrc

                        ivFullBanner.setOnClickListener {
                            val i = Intent(
                                Intent.ACTION_VIEW, Uri.parse(finalAdSrc)
                            )
                            try {
                                dbAdapter.open()
                                dbAdapter.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            startActivity(i)
                        }
                    }
                    ivClose.setOnClickListener(View.OnClickListener { dialog.dismiss() })
                    // After 4000 ms the popup shows if the activity is neither finishing nor
                    // destroyed. Only then are the shown count incremented and the last-seen time
                    // stored, so a popup removed by onPause does not count toward either limit.
                    adRunnable = Runnable {
                        if (!isFinishing && !isDestroyed) {
                            dialog.show()
                            prefManager.fulladdCounter =
                                prefManager.fulladdCounter + 1
                            dpPrefManager.POPUP_LAST_SEEN = System.currentTimeMillis()
                            Log.d("popup", "pop counter increases")
                        } else {
                            Log.e("popup", "Activity is not in a valid state to show dialog")
                        }
                    }

                    adHandler!!.postDelayed(adRunnable!!, 4000)
                }
            } catch (e: Exception) {
                // Any failure while preparing the popup is logged and skips it; the screen itself
                // is unaffected.
                Log.d("popup", "popcount is less than normal banner condition")
                e.printStackTrace()
            } finally {
                Log.d("popup", "finally")
            }
        }
    }

    // Opens the first sponsored drug in a new details screen and reports the view.
    private fun onSponsorDrugClick(view: View?) {
        // Uses the first row of sponsordrugs as loaded by viewAdd, so this listener relies on
        // viewAdd having filled it.
        val intent = Intent(this@DrugDetails, DrugDetails::class.java)
        intent.putExtra("value", value)
        intent.putExtra("value1", "1")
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
        // Sent only while analytics is on. The label joins the SV tag, the sponsor's generic,
        // brand and company and the stored user profile values, each in quotes.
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

        // pi is "by_generic_id" whenever a generic id exists, but a non-null advanceSearch
        // overwrites it with "by_AdvanceSearch" and adds the advanced-search fields.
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
        dbAdapter.open()
        // The 500 ms delayed close runs on the main looper after the browser intent has been
        // started.
        Handler().postDelayed({ closeDbAdapter() }, 500L)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    override fun onPause() {
        // Leaving the screen before the 4000 ms delay ends cancels the popup, so it neither
        // appears nor advances the counter.
        super.onPause()
        if (adHandler != null && adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
    }

    override fun onStop() {
        super.onStop()

        // sectionFlags holds one count per entry of details, in the same order, and must be
        // assigned before the activity stops or this !! throws.
        Log.e("t_size", "" + sectionFlags!!.size)
        sentDetailsAnalytics()

        // Turns each flag into a "key":value pair. The key is the section label with "Pregnancy &
        // Lactation" renamed to "Pregnancy category", spaces turned into underscores and
        // lowercased, e.g. "\"adult_dose\":1,". The first seven sections go into key_value_text
        // and the rest into key_text.
        val keys = sectionFlags
        var c = 1
        var i = 0
        var key_text = ""
        var key_value_text = ""
        for (key in keys!!) {
            if (i < 7) {
                try {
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
            // c starts at 1 and adds every flag. Two sections viewed give c = 3 and "Detailed";
            // none give c = 1 and "Picked". c is also the numeric event value.
            c += key
            i++
        }

        val pick_text = if (c > 1) "Detailed" else "Picked"

        val pref = getSharedPreferences("MIMS", MODE_PRIVATE)
        occupation = pref.getString("occupation", "")
        // The classic event is sent only for users stored as Doctor with analytics on. Its label
        // ends with key_value_text, the value extra and the picked/detailed text.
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
     * Every menu item, including the toolbar's up arrow, cancels the popup, sends the analytics
     * and finishes. Returning false leaves further handling to other listeners.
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
     * Opens the drug list for one therapeutic class, passing its id and name plus this screen's
     * full context. BrandName and GenericName carry this screen's brand_name and generic_name
     * here, not the incoming search values that btnGeneric forwards.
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

    /**
     * Only runs when AdMob is enabled in dpPrefManager. If an interstitial is already cached and
     * the diffTime since the last show is at least 60, it is dropped, reloaded and shown. With
     * nothing cached, it loads and shows only if AdMobUtil.canAdShow allows it.
     */
    private fun initInerStialAd() {
        DPPrefManager(this@DrugDetails)

        if (dpPrefManager.IS_ADMOB_ENABLED) {
            Log.d("InterAD", "Inter AD Inited -> " + GlobalAd.mInterstitialAdDrugDetails)

            if (GlobalAd.mInterstitialAdDrugDetails != null) {
                val diffTime: Long =
                    AdMobUtil.diffTime(prefManager.lastInterstitialAdShownDrugDetails)
                if (diffTime >= 60) {
                    GlobalAd.mInterstitialAdDrugDetails = null
                    InterstistialAdHelperDrugDetails.loadinterAd(
                        this@DrugDetails,
                        resources.getString(R.string.drug_details_interstitial)
                    ) { isInited: Boolean ->
                        if (isInited) {
                            Log.d("InterAD", "Ad Refresh Success")
                            showInterAd()
                        } else {
                            Log.d("InterAD", "Ad Refresh Failed")
                        }
                    }
                } else {
                    Log.d("InterAD", "Ad is Already loaded")
                }
            } else {
                val canShow: Boolean = AdMobUtil.canAdShow(
                    this@DrugDetails,
                    prefManager.lastInterstitialAdShownDrugDetails
                )
                if (canShow) {
                    InterstistialAdHelperDrugDetails.loadinterAd(
                        this@DrugDetails,
                        resources.getString(R.string.drug_details_interstitial)
                    ) { isInited: Boolean ->
                        if (isInited) {
                            Log.d("InterAD", "Ad Load Success")
                            showInterAd()
                        } else {
                            Log.d("InterAD", "Ad Load Failed")
                        }
                    }
                } else {
                    Log.d("InterAD", "Ad will Load Later")
                }
            }
        }
    }

    /**
     * Shows the cached interstitial if there is one. On success it stores the current time, which
     * initInerStialAd later compares against to decide when to reload.
     */
    private fun showInterAd(position: Int? = 0) {

        if (GlobalAd.mInterstitialAdDrugDetails != null) {
            Log.d("InterAD", "InterAd Loaded")
            InterstistialAdHelperDrugDetails.showInterAd(
                this@DrugDetails
            ) { isShot: Boolean, showErrorMsg: String? ->
                if (isShot) {
                    Log.d("InterAD", "InterAd has been shown")
                    prefManager.lastInterstitialAdShownDrugDetails = CurrentDate.getCurrentTime24H()

                } else {
                    Log.d("InterAD", "InterAd Not been shown->$showErrorMsg")
                }
            }
        } else {
            Log.d("InterAD", "InterAd Not Loaded yet")
        }
    }

    /**
     * Implemented in native code through JNI. A library providing it must be loaded before the
     * first call, or the JVM throws UnsatisfiedLinkError.
     */
    private external fun publickey(): String

    // With several therapeutic classes a chooser popup is shown; otherwise the single class opens directly.
    @SuppressLint("MissingInflatedId")
    private fun showTherapiticChoice(therapiticValue: Array<String>, context: DrugDetails, therapiticId: Array<String>) {
        // Example with one class: t_class ["Antibiotic", "12"] goes straight to
        // changeActivityByTherapiticClass("Antibiotic", "12"). With several names, the chosen
        // row's id is taken from therapiticId at the same position.
        if (therapiticValue.size > 1) {
            val layoutInflater: LayoutInflater = context.layoutInflater
            val popup = layoutInflater.inflate(R.layout.therapitic_class_choser, null)
            val therapiticListShow = popup.findViewById<ListView>(R.id.therapitic_list_show)
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setView(popup)
            val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, therapiticValue)
            therapiticListShow.adapter = arrayAdapter
            therapiticListShow.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                context.therapiticClassDialog.dismiss()
                changeActivityByTherapiticClass(therapiticValue[position], therapiticId[position])
            }
            val alertDialog: AlertDialog = builder.create()
            context.therapiticClassDialog = alertDialog
            context.therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            context.therapiticClassDialog.show()
        } else {
            changeActivityByTherapiticClass(t_class[0], t_class[1])
        }
    }

    // Lists the indications from the text view that exist in the database and opens the chosen one.
    @SuppressLint("MissingInflatedId")
    private fun showIndicationPicker(activity: DrugDetails, indication: TextView) {
        val inflater = activity.layoutInflater
        val pickerView = inflater.inflate(R.layout.therapitic_class_choser, null)
        val listView = pickerView.findViewById<ListView>(R.id.therapitic_list_show)
        val title = pickerView.findViewById<TextView>(R.id.popup_title)
        val noDataFound = pickerView.findViewById<View>(R.id.no_data_found_indication)

        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setView(pickerView)
        title.setText("Select Indication for Details")
        // Splits the view's text on ", ", e.g. "Fever, Pain" gives ["Fever", "Pain"]. Each name is
        // kept only if IS_INDICATION_AVAILABLE confirms it, with dbAdap reopened and closed around
        // every check.
        val ind_name: Array<String> = indication.getText().split(", ").toTypedArray()
        val indicationFinalArray: ArrayList<String> = ArrayList<String>()
        for (i in ind_name.indices) {
            Log.e("ind_name", ind_name[i])
            dbAdap!!.open()
            try {
                Log.e("status", dbAdap!!.IS_INDICATION_AVAILABLE(ind_name[i]).toString())
                if (dbAdap!!.IS_INDICATION_AVAILABLE(ind_name[i])) {
                    indicationFinalArray.add(ind_name[i])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dbAdap!!.close()
        }
        // With nothing confirmed, the no-data view replaces the list, but the dialog still opens
        // so the user sees why.
        if (indicationFinalArray.size == 0) {
            noDataFound.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }

        val arrayAdapter2 = ArrayAdapter(activity, android.R.layout.simple_list_item_1, android.R.id.text1, indicationFinalArray)
        listView.adapter = arrayAdapter2
        // Dismisses therapiticClassDialog, which the assignment below points at this picker before
        // it is shown, so a click always closes this dialog. The chosen name goes out as "ind_n",
        // along with this screen's full context and ind_o=true.
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            therapiticClassDialog.dismiss()
            val i = Intent(activity, DPIndicationDetailsActivity::class.java)
            Log.e("indication--", indicationFinalArray[position])
            i.putExtra("ind_n", indicationFinalArray[position])
            i.putExtra("from_2", "drug_details")
            i.putExtra("searchtype", searchtype)
            i.putExtra("AdvanceSearch", advanceSearch)
            i.putExtra("BrandName", brand_name)
            i.putExtra("GenericName", generic_name)
            i.putExtra("CompanyName", companyName)
            i.putExtra("Condition", conditionName)
            i.putExtra("companyName_text", companyName_text)
            i.putExtra("selectedindex", selectedindex)
            i.putExtra("cNameKey", cNameKey)
            i.putExtra("searchKey", searchKey)
            i.putExtra("pi", pi)
            i.putExtra("company_id", company_id)
            i.putExtra("brand_id", brand_id)
            i.putExtra("generic_id", generic_id)
            i.putExtra("indication_id", indication_id)
            i.putExtra("generic_name", generic_name)
            i.putExtra("indication_name", indication_name)
            i.putExtra("systemic_id", systemic_id)
            i.putExtra("first_systemic_id", first_systemic_id)
            i.putExtra("first_systemic_name", first_systemic_name)
            i.putExtra("company_name", company_name)
            i.putExtra("brand_name", brand_name)
            i.putExtra("price", price)
            i.putExtra("strength", strength)
            i.putExtra("packsize", packsize)
            i.putExtra("form", form)
            i.putExtra("value", value)
            i.putExtra("value1", value1)
            i.putExtra("val", `val`)
            i.putExtra("ind_o", true)
            startActivity(i)
        }
        therapiticClassDialog = builder.create()
        therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        therapiticClassDialog.show()
    }
}
