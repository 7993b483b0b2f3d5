package com.velnorix.dims

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.takusemba.spotlight.Spotlight
import com.velnorix.common.ReportDialog
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.Advirtise2
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.Sponsor
import com.velnorix.dimsplus.utils.DPPrefManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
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

    private var nprice: String? = null
    private var packsize: String? = null



    lateinit var dbAdapter: DatabaseAdapter
    private var drugsDetailsById: ArrayList<Drugs>? = null
    lateinit var therapiticClassDialog: Dialog
    lateinit var bmdcDialog: Dialog


    internal var expandableListView: ExpandableListView? = null

    private var tvScompanyName: TextView? = null
    private var tvSdrugName: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvSStrength: TextView? = null





    private var cNameKey: String? = null

	internal var chipLayout: LinearLayout? = null
	internal var chipGroup: ChipGroup? = null

    private var oneTime = true

	private var t: ArrayList<Int>? = null

    var selectedChip: Chip? = null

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
    private var search = false
    private var advanceSearch:String? = null
    internal var brand_id:String? = null
    private var therapitic_id:String? = null
    private var brandName:String? = null
    private var pi:String?=null
    private var ok:String? =null
    lateinit var therapeuticView: ImageView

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

    private var openIndication = false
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

    private var drugs: ArrayList<Drugs>? = null
    private var advirtises: ArrayList<Advirtise>? = null
    private var ads: ArrayList<Advirtise>? = null
    private var fulladvirtises: ArrayList<Advirtise2>? = null
    private var ivReport: ImageView? = null
    internal var sheight: Int = 0
    @Inject lateinit var dpPrefManager: DPPrefManager
    private var ivHome: ImageView? = null
    internal var addCounter: Int = 0

    private var favourite: Boolean? = false
    private var isAddvirtise: Boolean? = false
    private var Addvirtise: Boolean? = false
    private var adHandler: Handler? = null
    private var adRunnable:Runnable? = null
    private var adapter: CustomAdapter? = null

    lateinit var btnGeneric: TextView
	internal var t_class: List<String> = ArrayList()

	internal var swidth = 230

	internal var mydpi: String? = "LDPI"

	internal var selectedindex: String? = "0"

	lateinit var spotlight: Spotlight


	internal var TAG = "Drive"

    companion object {
        var isActivityRunning = true
    }

    private var dbAdap: DataAdapter? = null


    private var searchtype: String? = ""

    internal var `val` = 0

	internal var searchKey: String? = ""

    /**
     * The query runs on the IO dispatcher and the chips are built back on Main, since views may
     * only be touched on the main thread. The lifecycleScope job is cancelled when the activity is
     * destroyed.
     */
    private fun chip(){
        chipGroup?.setSingleSelection(true)
        var chipshow: List<Drugs> = emptyList()
        lifecycleScope.launch {
            withContext(Dispatchers.IO){
                chipshow = chipLoadDrugs()
            }
            withContext(Dispatchers.Main){
                chipShowDrugs(chipshow)
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility", "WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_details)
        Log.d("Activity", "DrugDetails")

        UpdateUI()
        chip()
        val hsv = findViewById<ScrollView>(R.id.hsv)
        // prefManager is lateinit, so it must be assigned before this line, or reading it throws
        // UninitializedPropertyAccessException.
        Log.d("chipCount", "Count ${prefManager.chipAnimationCount}")
        // Scroll the chip row back and forth to hint that it scrolls, for the first few launches only
        if (prefManager.chipAnimationCount<8&&oneTime) {
            // Three 100 px steps at 500, 1000 and 1500 ms, a scroll to the view's height at 2000
            // ms, then 500 px back up at 2500 ms.
            hsv.postDelayed({ hsv.smoothScrollBy(0, 100) }, 500)
            hsv.postDelayed({ hsv.smoothScrollBy(0, 100) }, 1000)
            hsv.postDelayed({ hsv.smoothScrollBy(0, 100) }, 1500)
            hsv.postDelayed({ hsv.smoothScrollTo(0, hsv.height) }, 2000)
            hsv.postDelayed({ hsv.smoothScrollBy(0, -500) }, 2500)
            oneTime = false
            prefManager.chipAnimationCount++
        }
        // Single selection is set in chip(), so at most one chip is checked. When the checked id
        // matches no child, findViewById gives null and nothing is loaded.
        chipGroup?.setOnCheckedChangeListener { group, checkedId ->
            group.findViewById<Chip>(checkedId)?.let{ chip ->
                var selectChip: List<Drugs> = emptyList()
                // chipSelected runs in lifecycleScope, so it stops if the activity is destroyed.
                lifecycleScope.launch {
                    chipSelected(chip, selectChip)
                }
            }
        }
    }


    private fun chipShowDrugs(chipshow: List<Drugs>){
        // An empty result hides the whole chip row instead of showing an empty strip.
        if (chipshow.isEmpty()) chipLayout?.visibility = View.GONE
        else chipLayout?.visibility = View.VISIBLE
        chipshow.forEachIndexed{ i, p ->
            val newChip = this.layoutInflater.inflate(R.layout.chip_item_layout, null, false) as Chip
            // Each chip is built inside its own try, so a failure skips only that chip and the
            // rest are still added.
            try {
                // The drug id becomes the view id, which the checked-change listener uses to find
                // the chip again. If two drugs share an id, findViewById returns only the first.
                newChip.id = p.id
                newChip.text = p.name
                newChip.tag = p.tag
                newChip.chipIcon = Icons.getIcon(this, p.tag, p.id)
                newChip.setOnTouchListener(View.OnTouchListener { v, event ->
                    when (event.action){
                        MotionEvent.ACTION_DOWN -> {
                            startAnim(newChip)
                            // The selected chip keeps its own stroke, and only other chips get the
                            // pressed outline.
                            if(newChip != selectedChip) {
                                newChip.chipStrokeColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.darkgray))
                                newChip.chipStrokeWidth = dpToPx(this, 4f)

                            }
                            // Returning true consumes ACTION_DOWN. Every other action returns
                            // false and goes on to the chip's default handling.
                            return@OnTouchListener true
                        }
                    }
                    false
                })
                chipGroup?.addView( newChip as View)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
