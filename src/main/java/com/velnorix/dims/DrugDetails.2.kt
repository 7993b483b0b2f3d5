package com.velnorix.dims

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.chip.ChipGroup
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.ReportDialog
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.Sponsor
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class DrugDetails : AppCompatActivity(), ReportDialog.OnReportSavedListener {

    private var drugs: ArrayList<Drugs>? = null
    lateinit var dbAdapter: DatabaseAdapter
    private var dbAdap: DataAdapter? = null

    private val details = arrayOf(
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

    private var value: String? = null
    private var value1: String? = null

    var chipGroup: ChipGroup? = null
    var chipLayout: LinearLayout? = null

    private var drugsDetailsById: ArrayList<Drugs>? = null
    private var t: ArrayList<Int>? = null
    private var searchtype: String? = ""
    private var brandName: String? = null
    private var genericName: String? = null
    private var companyName: String? = null
    private var conditionName: String? = null
    private var companyName_text: String? = null
    private var selectedindex: String? = null
    private var cNameKey: String? = null
    private var search = false
    private var advanceSearch: String? = null
    var searchKey: String? = ""
    private var pi: String? = null
    var brand_id: String? = null
    var generic_id: String? = null
    var company_id: String? = null
    private var therapitic_id: String? = null
    private var generic_name: String? = null
    private var indication_name: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var company_name: String? = null
    private var brand_name: String? = null
    private var price: String? = null
    private var strength: String? = null
    private var packsize: String? = null
    private var nprice: String? = null
    private var indication_id: String? = null
    private var sponsors: ArrayList<Sponsor>? = null
    private var sponsorLayout: LinearLayout? = null
    private var adapter: CustomAdapter? = null

    private var tvName: TextView? = null
    private var tvStrength: TextView? = null
    private var tvPackUnitPrice: TextView? = null
    private var tvForm: TextView? = null
    private var tvGeneric: TextView? = null
    private var tvCompany: TextView? = null
    var expandableListView: ExpandableListView? = null

    private var tvSdrugName: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvScompanyName: TextView? = null
    private var ivForm: ImageView? = null
    private var ivStar: ImageView? = null
    private var ivHome: ImageView? = null
    private var ivReport: ImageView? = null
    private var ivBanner: ImageView? = null

    private var favourite: Boolean? = null
    private var `val` = 0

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
    private var t_class: List<String>? = null

    private var isIndicationOpen = false

    lateinit var prefManager: PrefManager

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
         * Each section has exactly one child, built from a fixed layout, so this value is not used
         * to build the view.
         */
        override fun getChild(pos: Int, childPos: Int): String = context.toString()

        override fun getChildId(pos: Int, childPos: Int): Long = childPos.toLong()

        override fun getChildView(
            groupPos: Int,
            childPos: Int,
            isLastChild: Boolean,
            view: View?,
            parent: ViewGroup?
        ): View? {

            var view = view

            if (view == null) {
                val layoutInflater = parent!!.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = layoutInflater.inflate(R.layout.child_row, null)
            }

            return view
        }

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
                view = layoutInflater.inflate(resource, null)
            }

            // Recycled group views are reused, so the title is set on every call, not only when
            // the view is inflated.
            val textView = view!!.findViewById<View>(textViewResourceId) as TextView
            textView.text = this.values[groupPos]

            return view
        }

        /**
         * The groups come from a fixed array whose order never changes, so position can serve as a
         * stable id.
         */
        override fun hasStableIds(): Boolean = true

        override fun isChildSelectable(groupPos: Int, childPos: Int): Boolean = true
    }

    private var mydpi: String? = null
    private var sheight: Int = 0
    private var swidth: Int = 0

    /**
     * The running flag is written with commit, which is synchronous, so it is stored before the
     * activity is removed.
     */
    override fun onBackPressed() {
        isActivityRunning = false
        val editor = getSharedPreferences("MIMS", Context.MODE_PRIVATE).edit()
        editor.putBoolean(BaseActivity.IS_ACTIVITY_RUN, false)
        editor.commit()
        super.onBackPressed()
    }

    fun UpdateUI() {

        SendScreenEvent(Firebase.analytics, "Brand Details Screen")

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        Log.d("ad", "Drug Details Activity")

        // Physical size in inches is the pixel count divided by the pixels per inch on each axis.
        // For example, a 2.5 x 5 in screen gives sqrt(6.25 + 25) ≈ 5.59 in, which is under 6.5, so
        // the screen is locked to portrait.
        val screenHeight = dm.heightPixels / dm.ydpi
        val screenWidth = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((screenWidth * screenWidth + screenHeight * screenHeight).toDouble())

        if (diagonalInches < 6.5) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // t is rebuilt on every UpdateUI call, so a rebuild after a language change starts again
        // from zeros.
        t = ArrayList(details.size)
        prefManager = PrefManager(this)

        isActivityRunning = true
        val editor = getSharedPreferences("MIMS", Context.MODE_PRIVATE).edit()
        editor.putBoolean("is_activity_run", true)
        editor.commit()
        initInerStialAd()

        // t gets one zero per entry in details, 13 in all.
        for (i in details.indices) {
            t!!.add(0)
        }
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

        findViewById<TextView>(R.id.rich_content).setOnClickListener { }

        run {

            run {

                val p = Point()
                val d = windowManager
                if (Build.VERSION.SDK_INT >= 13) {
                    d.defaultDisplay.getSize(p)
                    swidth = p.x
                    sheight = p.y
                } else {
                    val disp = d.defaultDisplay
                    swidth = disp.width
                    sheight = disp.height
                }

                // These checks run in rising order, so the highest width threshold reached wins.
                // 600 and 720 both give "XHDPI". A width below 320 leaves mydpi unchanged.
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
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)

                searchtype = intent.getStringExtra("searchtype")
                // Brand and generic search types both set search, compared case-insensitively. Any
                // other value leaves search as it was.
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

                supportActionBar!!.setTitle("" + intent.getStringExtra("brand_name"))

                dbAdap = DataAdapter(this)
                dbAdapter = DatabaseAdapter(this)
                dbAdapter.open()

                // pi marks that the screen was opened directly from a notification
                if (pi != null) {
                    // When opened from a notification, the intent carries only brand_id. The
                    // displayed fields are therefore reloaded from the database, overwriting the
                    // extras read above. This requires a non-null brand_id and at least one
                    // matching row.
                    if (pi.equals("notification", ignoreCase = true)) {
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

                // A missing pack size becomes a single space and a missing price becomes a single
                // space in nprice. The text fields never receive null, and setBottomPackUnitPrice
                // relies on the " " marker.
                if (packsize == null)
                    packsize = " "
                if (price == null)
                    nprice = " "
                else {
                    nprice = "$price BDT"
                }

                // A null generic_id throws inside this try and is caught. drugs and t_class then
                // keep their previous values, and close is skipped.
                try {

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
                setBottomPackUnitPrice()

                ivHome!!.setOnClickListener { finish() }

                // The report button is hidden for these three occupations and shown for everyone
                // else. The occupation strings must match exactly.
                if (prefManager.occupation == "Doctor" || prefManager.occupation == "Intern Doctor" || prefManager.occupation == "Medical Student") {

                    ivReport!!.visibility = View.GONE
                }
                else {
                    ivReport!!.visibility = View.VISIBLE
                }
                ivReport!!.setOnClickListener {

                    // Both the report and the generic buttons need a network connection. Without
                    // one they show a toast and start nothing.
                    if (!CommonUtils.isNetworkConnected(applicationContext)) {
                        CommonUtils.appToastLong("No internet connection")
                        return@setOnClickListener
                    }

                    val contex: Context = this
                    val intentEvent = Intent(contex, ReportDialog::class.java)
                    intentEvent.putExtra("generic_name", generic_name)
                    intentEvent.putExtra("companyName", company_name)
                    intentEvent.putExtra("brandName", brand_name)
                    intentEvent.putExtra("drug", 1)
                    intentEvent.putExtra("brand_id", brand_id)
                    intentEvent.putExtra("generic_id", generic_id)
                    intentEvent.putExtra("company_id", company_id)
                    startActivity(intentEvent)

                }

                // The search context extras are forwarded unchanged, and this screen is finished
                // once GenericFetch starts.
                btnGeneric.setOnClickListener {

                    if (!CommonUtils.isNetworkConnected(this)) {
                        CommonUtils.appToastLong("No internet connection")
                        return@setOnClickListener
                    }

                    val intent = Intent(applicationContext, GenericFetch::class.java)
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

                // Cleared first so that a null form, which makes form!! throw into the catch
                // below, leaves no icon instead of a stale one.
                ivForm!!.setImageResource(android.R.color.transparent)

                try {
                    // Matching is exact and case-sensitive, so spelling and case variants of each
                    // form are listed separately. Any form not listed gets the default drug icon.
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

                tvGeneric!!.text = intent.getStringExtra("generic_name")
                tvCompany!!.text = intent.getStringExtra("company_name")

                adapter = CustomAdapter(this@DrugDetails, R.layout.row_name, R.id.tvName, details)
                expandableListView!!.setAdapter(this.adapter)

                expandableListView!!.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {

                    internal var previousGroup = -1

                    // Only one section is expanded at a time: opening a new group collapses the
                    // previously opened one. previousGroup starts at -1, meaning nothing has been
                    // opened yet.
                    override fun onGroupExpand(groupPosition: Int) {
                        if (groupPosition != this.previousGroup)
                            expandableListView!!.collapseGroup(this.previousGroup)
                        this.previousGroup = groupPosition

                        // Positions follow the order of the details array: 0 is Indications and 12
                        // is Pack size & Price. The flags are only ever set here, never cleared
                        // when a group collapses.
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

                dbAdapter.open()
                try {
                    sponsors = dbAdapter.getSponsorDrugsforDetails(generic_id!!, brand_id!!)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // Indication Chooser Dialog
                if(isIndicationOpen){
                    expandableListView!!.expandGroup(0)

                    val layoutInflater = layoutInflater
                    val dialogView = layoutInflater.inflate(R.layout.therapitic_class_choser, null)
                    val sdListDialog = dialogView.findViewById<ListView>(R.id.therapitic_list_show)

                    val empty_txt = dialogView.findViewById<View>(R.id.empty_txt) as TextView

                    val alertDialogBuilder = AlertDialog.Builder(this@DrugDetails)
                    alertDialogBuilder.setView(dialogView)
                    dialogView.findViewById<TextView>(R.id.popup_title).text = "Select Indication for Details"

                    // Indications are split on ", " exactly, comma plus space. The result keeps
                    // only the names the database recognises, and dbAdap is opened and closed
                    // around each lookup. This needs at least one row in drugs.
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

                    // When no indication is recognised, the empty message replaces the list, and
                    // the dialog still opens.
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
                        // returned indication_id to GenericFetch.
                        startActivityForResult(intent, 23)

                    }

                    therapiticClassDialog = alertDialogBuilder.create()
                    therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    therapiticClassDialog.show()

                }
                // Therapitic Dialog
                if (t_class!!.size > 0) {
                    // t_class[0] holds the class names shown to the user and t_class[1] holds the
                    // matching values, comma-separated in the same order. Position i in list1
                    // pairs with position i in list2, and a non-empty t_class must have both
                    // entries. dropLastWhile removes empty strings left by a trailing comma, so
                    // "A,B," gives ["A","B"].
                    val list1 = t_class!![0].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val list2 = t_class!![1].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    // The chooser only appears when the generic has more than one therapeutic
                    // class.
                    if (list1.size > 1) {

                        // The tutorial dialog needs all three conditions: a BMDC status other than
                        // "0", the restriction flag on, and the tutorial not yet shown. Every
                        // other path calls viewAdd.
                        if (!prefManager.bmdcVerifiedStatus.equals("0", ignoreCase = true)) {
                            if (prefManager.isBmdcRestriction) {

                                if (!prefManager.isDdTutorial) {
                                    expandableListView!!.expandGroup(9)

                                    // The dialog is posted 100 ms later, after group 9
                                    // (Therapeutic Class) has been expanded, instead of being
                                    // shown during setup.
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
                                            // The value passed on is taken from the parallel list
                                            // at the same position as the tapped name.
                                            intent.putExtra("otherslick", an_thera_items[i])
                                            startActivityForResult(intent, 5)
                                        }
                                        therapiticClassDialog = alertDialogBuilder.create()
                                        therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        therapiticClassDialog.show()

                                        // Setting this flag means the chooser opens automatically
                                        // only once. Later visits take the viewAdd branch.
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
                // "1" is the favourite type used for both lookup and update, so the star state and
                // the toggle below refer to the same record.
                favourite = dbAdap!!.isFavourite(brand_id!!, "1")
                dbAdap!!.close()
                if (favourite!!) {

                    ivStar!!.setImageDrawable(getResources().getDrawable(R.drawable.star_on))
                } else {
                    ivStar!!.setImageDrawable(getResources().getDrawable(R.drawable.star_off))
                }

                // Each tap flips the stored favourite and the star icon together, and opens and
                // closes dbAdap around the single write.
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

                initBanglaDrugButton()

            }
        }
    }

    lateinit var therapiticClassDialog: Dialog
    lateinit var btnGeneric: TextView
    private var form: String? = null

    fun viewAdd() {



    }

    /**
     * Shows the price of one unit, derived from the pack price and the pack size text. Every
     * failure path, including an exception outside the inner try, ends with the row hidden.
     */
    private fun setBottomPackUnitPrice() {

        try {

            // This repeats the null handling from UpdateUI so the method does not depend on that
            // having run first.
            if (packsize == null)
                packsize = " "

            if (price == null)
                nprice = " "
            else {
                nprice = "$price BDT"
            }

            // A single space is the marker for "no pack size". The branches above turn a null
            // packsize into that marker, so a missing pack size always hides the unit price row.
            if (packsize!!.equals(" ", ignoreCase = true)) {
                tvPackUnitPrice!!.visibility = View.GONE
            } else {

                val price: Double

                try {
                    // A pack written as "count x count" is priced per single unit, so the pack
                    // price is divided by the product of both counts. Either upper- or lower-case
                    // X is accepted, and the first X found is the split point.
                    if (packsize!!.contains("X") || packsize!!.contains("x")) {
                        val xpos = if (packsize!!.contains("X")) packsize!!.indexOf("X") else packsize!!.indexOf("x")
                        val valu1 = packsize!!.substring(0, xpos)
                        var valu2 = packsize!!.substring(xpos)
                        valu2 = valu2.replace("x", "")
                        valu2 = valu2.replace("X", "")
                        // Example: packsize "3x10" with price "300" gives nprice "300 BDT". valu1
                        // is "3" and valu2 is "x10", which becomes "10" once the x is removed.
                        // That yields 300 / (3 * 10) = 10.00 BDT/Unit. parseDouble ignores the
                        // space left after "BDT" is removed.
                        price = java.lang.Double.parseDouble(nprice!!.replace("BDT", "")) / (Integer.parseInt(valu1) * Integer.parseInt(valu2))
                        tvPackUnitPrice!!.text = String.format("%.2f BDT/Unit", price)
                    } else {
                        val tsize: Int
                        // A pack size starting with a digit is read as "count unit". Digits are
                        // collected up to the first non-digit, so "30 Tablets" gives a count of
                        // 30. A pack size that does not start with a digit hides the unit price.
                        if (Character.isDigit(packsize!!.trim { it <= ' ' }[0])) {
                            var stringBuilder = StringBuilder()
                            for (chars in packsize!!.toCharArray()) {
                                if (Character.isDigit(chars)) {
                                    stringBuilder.append(Character.getNumericValue(chars))
                                } else {
                                    "Unit" + packsize!!.substring(packsize!!.indexOf(chars)).trim { it <= ' ' }
                                    break
                                }
                            }
                            tsize = Integer.parseInt(stringBuilder.toString())
                            price = java.lang.Double.parseDouble(nprice!!.replace("BDT", ""))
                            val indexF = packsize!!.indexOf(Integer.parseInt(stringBuilder.toString()).toString())
                            stringBuilder = StringBuilder()
                            for (i in 0..indexF) {
                                stringBuilder.append(packsize!!.indexOf(i.toChar()))
                            }
                            val unit = packsize!!.substring(stringBuilder.toString().length).trim { it <= ' ' }
                            // A zero count shows empty text instead of dividing the price by zero.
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

    override fun onNoteCreated(patientName: String) {
        Log.e("DD", patientName)
    }

    /**
     * Each adapter is closed only if it was created, since onDestroy can run before UpdateUI has
     * set them.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::dbAdapter.isInitialized)
            dbAdapter.close()
        if (dbAdap != null)
            dbAdap!!.close()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {


        return true
    }

    /**
     * tmutonlist holds brand ids and tmutonvaluelist holds the group names at the same positions.
     * Both arrays must be the same length, and each id must return at least one row.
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

            // Rows alternate colours by their position in sponsorLayout: even child counts get
            // white, odd ones get the list colour.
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
            // Tapping a row opens the details of that brand with the current search context, then
            // finishes this screen.
            sponsorLayoutItem.setOnClickListener {
                val intent = Intent(applicationContext, DrugDetails::class.java)
                intent.putExtra("brand_id", dg.id)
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

    private var smodegroupmembers: Array<String>? = null
    /**
     * Lists the MONOTON group names from smodegroupmembers, which must be non-null. Choosing one
     * opens MIMSMonoton with the ids and values of that group taken from smodevalueholder2.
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
            // Both arrays are sized to the selected group's member list and start filled with "0".
            // Every slot is overwritten by the loop below.
            val brand_id_holder = Array(smodevalueholder2!![item]!!.size, { "0" })
            val monotonvalue_holder = Array(smodevalueholder2!![item]!!.size, { "0" })
            for (mon_Value in smodevalueholder2!![item]!!.toMutableList()) {

                // Each member string has the form "value_id", for example "X_123". The part after
                // the first underscore is the brand id and the part before it is the MONOTON
                // value. Both arrays keep the order of the group's list.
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
     * Changes the default locale and the base context configuration. Only text loaded after this
     * call uses the new language.
     */
    private fun setLocale(lang: String) {
        mapObject.clear()
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)


        val conf = baseContext.resources.configuration
        conf.locale = myLocale
        baseContext.resources.updateConfiguration(conf, baseContext.resources.displayMetrics)
    }

    private var choice: Int = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 22) {
            if (data == null) {
                return
            }

            // After a language change, the screen is rebuilt in place and the flag is cleared.
            // Otherwise the returned brand is opened in a new DrugDetails and this one finishes.
            if (prefManager.isLanguageShift) {

                // choice 1 selects English and 0 selects Bangla. Any other value skips the locale
                // change but still rebuilds the UI.
                if (choice == 1) {
                    // English choice
                    setLocale("en")
                    supportActionBar!!.title = data!!.getStringExtra("brand_name")
                } else if (choice == 0) {
                    // Bangla Choice
                    setLocale("bn")
                    supportActionBar!!.title = data!!.getStringExtra("brand_name_bn")
                }

                UpdateUI()
                prefManager.setIsLanguageShift(false)
            } else {
                val intent = Intent(applicationContext, DrugDetails::class.java)
                intent.putExtra("brand_id", data!!.getStringExtra("brand_id"))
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
            setLocale(prefManager.languageInd)
            supportActionBar!!.title = data!!.getStringExtra("brand_name")
            tvName!!.text = data.getStringExtra("brand_name")

        } else if (requestCode == figureshow) {
            setLocale(prefManager.languageInd)
            if (prefManager.banglaKeyShow) {
                supportActionBar!!.title = data!!.getStringExtra("brand_name_bn")
                tvName!!.setText(data.getStringExtra("brand_name_bn"), TextView.BufferType.EDITABLE)
            } else {
                supportActionBar!!.title = data!!.getStringExtra("brand_name")
                tvName!!.text = data.getStringExtra("brand_name")
            }
        } else if (requestCode == 2) {
            UpdateUI()
        }
        else if(requestCode == 23){

            indication_id = data!!.getStringExtra("indication_id")
            val intent = Intent(applicationContext, GenericFetch::class.java)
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

    companion object {
        /**
         * Shared by every DrugDetails instance, not kept per screen.
         */
        private var isActivityRunning = true
        private val figureshow = 100
    }
}
