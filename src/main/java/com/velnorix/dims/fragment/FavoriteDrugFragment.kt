/*
 * Shows the user's saved favourites in one list, switching between brand drugs and herbal products
 * with a two-tab bar whose last choice is stored in PrefManager.FAB_TAB. onCreateView reads that
 * stored tab, fills the list through setValue or setHerbalValue, and then attaches the tab and
 * row-click listeners. The click handler reads FAB_TAB again to decide whether a tapped position
 * indexes drugs or herbalDrug, so the shown list and the stored tab must stay in step. A tapped
 * row opens a detail activity with the row's fields as extras and, for one stored occupation
 * value, sends an analytics event. The premium dialogs and the day-count check share the dd dialog
 * field, and every literal string comes from the companion's decode helpers.
 */
package com.velnorix.dims.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.tabs.TabLayout
import com.velnorix.dims.DrugDetails
import com.velnorix.dims.HerbalDetails
import com.velnorix.dims.MyApplication
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.adapter.BrandApater
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class FavoriteDrugFragment : Fragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Tab index loaded from PrefManager.FAB_TAB in onCreateView. 0 picks the brand-drug list and
     * any other value picks the herbal list. Later tab changes are written to FAB_TAB, not to this
     * field.
     */
    internal var tab = 0
    lateinit var prefManager: PrefManager
    /**
     * Supplies the favourite lists. setValue reads from it without opening it, while
     * setHerbalValue opens and closes it around its own read.
     */
    private var dbAdapt: DataAdapter? = null
    /**
     * Turns the favourite list from dbAdapt into Drugs rows through DrugsByBrand. Both adapters
     * are built in initializeDatabase, which must run before either list is filled.
     */
    private var dbAdapter: DatabaseAdapter? = null
    private var drug: ArrayList<Drugs>? = null
    /**
     * Rows behind the brand list. The click handler indexes it by list position when FAB_TAB is 0,
     * so it must be the same list the BrandApater was built from.
     */
    private var drugs: ArrayList<Drugs>? = null
    private var druglist: ListView? = null
    private var occupation: String? = null
    private var adapter: BrandApater? = null
    private var herbalAdapter: CustomHerbalAdapter? = null
    /**
     * Rows behind the herbal list. The click handler indexes it by list position when FAB_TAB is
     * 1, and setHerbalValue decides the empty state from its size.
     */
    private var herbalDrug: ArrayList<HerbalValue>? = null
    internal var tvCompany: TextView? = null
    internal var tvName: TextView? = null
    internal var tvStrength: TextView? = null
    internal var ivForm: ImageView? = null
    internal var tvForm: TextView? = null
    internal var tvPrice: TextView? = null
    internal var txPreg: TextView? = null
    /**
     * Shown together with tvNoFavourite when the current tab has no rows, and hidden otherwise.
     */
    lateinit var noFavoriteDrug: ImageView
    private var tvNoFavourite: TextView? = null
    private val TAG = decode(12, 16, 4140)
    private val isBackup = true
    /**
     * price and packsize are scratch values written by CustomHerbalAdapter.getView for each row.
     * They are shared across rows, so they only hold meaning during a single getView call.
     */
    var price: String? = null
    var packsize: String? = null
    /**
     * Holds whichever premium dialog alertReminder or showPremiumAlert created last. Button
     * listeners dismiss through this field, so they act on the most recently created dialog.
     */
    lateinit var dd: Dialog
    /**
     * Set by premiumActivateAlertView and dismissed by that dialog's OK button.
     */
    lateinit var premiumSuccessAlert: Dialog
    internal var tvGeneric: TextView? = null
    /**
     * tp and tp_light are loaded in setTypeFace. CustomHerbalAdapter.getView reads both, so they
     * must be set before the herbal list first draws, or the lateinit access throws.
     */
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    internal var count = 0

    /**
     * Copies the two string arguments when a bundle is present. A fragment created without
     * newInstance has no arguments, and both fields stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }

    /**
     * The steps run in a fixed order: tracker, prefs, typefaces, views, databases, the first list
     * fill, then the listeners. setValue and setHerbalValue need druglist and dbAdapt already
     * assigned, and initListListener needs druglist.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_favorite_drug, container, false)
        // The !! throws if the application returns no tracker for APP_TRACKER.
        val tracker: Tracker = (requireActivity().application as MyApplication)
            .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
        // Records one screen view each time the view is created, including when the fragment is
        // recreated.
        tracker.setScreenName(decode(941, 956, -13729))
        tracker.send(HitBuilders.AppViewBuilder().build())
        prefManager = PrefManager(requireContext().applicationContext)
        tab = prefManager.FAB_TAB
        setTypeFace()
        initializeView(view)
        initializeDatabase()
        // The stored tab is selected before the tab listener is attached, so this select() does
        // not reach onTabSelected. The explicit setValue or setHerbalValue call fills the list
        // exactly once.
        if (tab == 0) {
            view.findViewById<TabLayout>(R.id.select_tab).getTabAt(0)!!.select()
            setValue()
        } else {
            view.findViewById<TabLayout>(R.id.select_tab).getTabAt(1)!!.select()
            setHerbalValue()
        }
        view.findViewById<TabLayout>(R.id.select_tab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reloads the list for the new tab and saves the tab to FAB_TAB. Saving matters
                // because the row-click handler reads FAB_TAB rather than the tab field. Positions
                // other than 0 and 1 are ignored.
                override fun onTabSelected(selectedTab: TabLayout.Tab?) {
                    when (selectedTab!!.position) {
                        0 -> {
                            setValue()
                            prefManager.FAB_TAB = 0
                        }
                        1 -> {
                            setHerbalValue()
                            prefManager.FAB_TAB = 1
                        }
                    }
                }

                // Unselecting needs no work, since the next onTabSelected reloads the list.
                override fun onTabUnselected(selectedTab: TabLayout.Tab?) {}

                // Tapping the active tab again does not reload the list.
                override fun onTabReselected(selectedTab: TabLayout.Tab?) {}
            })
        // Must run after initializeView, because druglist!! throws while the list view is
        // unassigned.
        initListListener()
        return view
    }

    /**
     * Installs the row-click handler. It builds an Intent from the tapped row of the active list,
     * optionally sends an analytics event, and then opens DrugDetails or HerbalDetails with a
     * slide transition.
     */
    private fun initListListener() {
        druglist!!.setFastScrollEnabled(true)
        druglist!!.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, position, id ->
                val fab_TAB: Int = prefManager.FAB_TAB
                // These keys and values are decoded on every click and shared by both branches.
                // The same brand id and brand name keys are used for both detail screens.
                val extraKey = decode(28, 33, 12795)
                val extraValue = decode(175, 186, 16281)
                val brandIdKey = decode(167, 175, 8867)
                val brandNameKey = decode(157, 167, 7636)
                val prefsName = decode(153, 157, 6736)
                val occupationKey = decode(186, 196, 15295)
                val trackedOccupation = decode(147, 153, 8987)
                val separator = decode(196, 199, 8454)
                // Brand branch. The position maps straight into drugs because BrandApater was
                // built from that same list.
                if (fab_TAB == 0) {
                    val intent: Intent = Intent()
                    intent.putExtra(extraKey, extraValue)
                    intent.putExtra(brandIdKey, drugs!!.get(position).getBrand_id())
                    intent.putExtra(decode(199, 209, 9568), drugs!!.get(position).getGeneric_id())
                    intent.putExtra(decode(209, 221, 10884), drugs!!.get(position).getGeneric_name())
                    intent.putExtra(brandNameKey, drugs!!.get(position).getBrand_name())
                    intent.putExtra(decode(221, 233, 12811), drugs!!.get(position).getCompany_name())
                    intent.putExtra(decode(233, 241, 8337), drugs!!.get(position).getPacksize())
                    intent.putExtra(decode(241, 246, 10494), drugs!!.get(position).getPrice())
                    intent.putExtra(decode(246, 250, 8983), drugs!!.get(position).getForm())
                    intent.putExtra(decode(250, 258, 13338), drugs!!.get(position).getStrength())
                    // A fixed extra whose key and value are both decoded constants.
                    intent.putExtra(decode(258, 260, 12217), decode(260, 272, 11900))
                    // The occupation is re-read from the named preferences on every click instead
                    // of being cached.
                    val pref = requireContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    occupation = pref.getString(occupationKey, "")
                    // The event is sent only when the stored occupation equals trackedOccupation.
                    // The label joins the row's generic, brand and company names and six
                    // preference values with separator, and ends with a double quote. A missing
                    // preference contributes its default value.
                    if (occupation == trackedOccupation) {
                        // Get tracker.
                        val t: Tracker = (requireActivity().application as MyApplication)
                            .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        // Build and send an Event.
                        t.send(
                            HitBuilders.EventBuilder()
                                .setCategory(decode(272, 274, 14766))
                                .setAction(drugs!!.get(position).getBrand_name()!!)
                                .setLabel(
                                    decode(274, 280, 11867) + drugs!!.get(position).getGeneric_name() +
                                        separator + drugs!!.get(position).getBrand_name() +
                                        separator + drugs!!.get(position).getCompany_name() +
                                        separator + pref.getString(decode(78, 82, 8110), "") +
                                        separator + pref.getString(occupationKey, "") +
                                        separator + pref.getString(decode(68, 78, 10352), "") +
                                        separator + pref.getString(decode(63, 68, 13660), "") +
                                        separator + pref.getString(decode(50, 63, 13892), "") +
                                        separator + pref.getString(decode(40, 50, 8750), "") + "\""
                                )
                                .build()
                        )
                    }
                    // setClass is applied after all extras are put. The transition override runs
                    // after startActivity so it applies to this launch.
                    startActivity(intent.setClass(requireContext(), DrugDetails::class.java))
                    requireActivity()
                        .overridePendingTransition(R.anim.right_in, R.anim.right_out)
                } else {
                    // Herbal branch. It passes fewer fields than the brand branch: the brand id,
                    // the brand name and two fixed extras. HerbalDetails gets anything else it
                    // needs elsewhere.
                    val intent: Intent = Intent()
                    intent.putExtra(extraKey, extraValue)
                    // Indexes herbalDrug, the list behind CustomHerbalAdapter. The stored tab must
                    // match the adapter currently set on druglist.
                    intent.putExtra(brandIdKey, herbalDrug!!.get(position).getBrand_id())
                    intent.putExtra(brandNameKey, herbalDrug!!.get(position).getBrandName())
                    intent.putExtra(decode(280, 284, 6243), decode(284, 287, 13866))
                    val pref = requireContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    occupation = pref.getString(occupationKey, "")
                    // Same occupation gate as the brand branch. The label takes the names from
                    // HerbalValue's getters instead.
                    if (occupation == trackedOccupation) {
                        // Get tracker.
                        val t: Tracker = (requireActivity().application as MyApplication)
                            .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        // Build and send an Event.
                        t.send(
                            HitBuilders.EventBuilder()
                                .setCategory(decode(287, 290, 9390))
                                .setAction(herbalDrug!!.get(position).getBrandName()!!)
                                .setLabel(
                                    decode(290, 297, 10002) + herbalDrug!!.get(position).getGenericName() +
                                        separator + herbalDrug!!.get(position).getBrandName() +
                                        separator + herbalDrug!!.get(position).getCompanyName() +
                                        separator + pref.getString(decode(78, 82, 8110), "") +
                                        separator + pref.getString(occupationKey, "") +
                                        separator + pref.getString(decode(68, 78, 10352), "") +
                                        separator + pref.getString(decode(63, 68, 13660), "") +
                                        separator + pref.getString(decode(50, 63, 13892), "") +
                                        separator + pref.getString(decode(40, 50, 8750), "") + "\""
                                )
                                .build()
                        )
                    }
                    // Opens the herbal detail screen with the same slide animation as the brand
                    // branch.
                    startActivity(intent.setClass(requireContext(), HerbalDetails::class.java))
                    requireActivity()
                        .overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            }
    }

    /**
     * Only constructs the two adapters. Each list-filling method opens or queries them as it
     * needs.
     */
    private fun initializeDatabase() {
        dbAdapt = DataAdapter(requireContext())
        dbAdapter = DatabaseAdapter(requireContext())
    }

    /**
     * Binds the list, the empty-state text and the empty-state image. Every later method
     * dereferences these views, so this must run first.
     */
    private fun initializeView(view: View) {
        druglist = view.findViewById<View>(R.id.listView) as ListView?
        tvNoFavourite = (view.findViewById<View>(R.id.tvNoResult) as TextView)
        noFavoriteDrug = view.findViewById(R.id.no_f_image)
    }

    /**
     * Fills the list with herbal favourites. It reads favourite ids through DPGETQUERY and expands
     * them with getDpFavoriteHerbalList into HerbalValue rows. It then wraps those rows in a new
     * CustomHerbalAdapter and toggles the empty-state views by row count.
     */
    private fun setHerbalValue() {
        // Clears brand rows left from the other tab before drugs is reassigned.
        if ((drugs != null) && !drugs!!
                .isEmpty()
        ) {
            drugs!!.clear()
            drugs!!.removeAll(drugs!!)
        }
        herbalDrug = ArrayList<HerbalValue>()

        // dbAdapt is opened just for this read and closed right after.
        dbAdapt!!.open()
        drugs = dbAdapt!!.getFevHerbalDrugs()
        dbAdapt!!.close()

        val checkdp = DPGETQUERY(requireContext())
        // Both DPGETQUERY stores are opened before the query and closed in reverse order
        // afterwards.
        checkdp.openExternal()
        checkdp.openInternal()
        // getDpFavorite selects the herbal-type favourites, and getDpFavoriteHerbalList turns them
        // into the rows that this tab shows.
        herbalDrug = checkdp.getDpFavoriteHerbalList(checkdp.getDpFavorite(TypeHolder.HERBAL))
        checkdp.closeInternal()
        checkdp.closeExternal()

        // If building or setting the adapter throws, the error is printed and the list keeps
        // whatever adapter it had.
        try {
            herbalAdapter = CustomHerbalAdapter(
                requireActivity(),
                R.layout.herbal_list,
                R.id.tvName,
                herbalDrug!!
            )
            druglist!!.setAdapter(herbalAdapter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Zero rows shows the no-favourite text and image. One or more rows hides both.
        if (herbalDrug!!.size > 0) {
            tvNoFavourite!!.visibility = View.GONE
            noFavoriteDrug.visibility = View.GONE
        } else {
            tvNoFavourite!!.visibility = View.VISIBLE
            noFavoriteDrug.visibility = View.VISIBLE
        }
    }

    /**
     * Loads the regular and light fonts from the app's assets. createFromAsset throws if an asset
     * path does not exist, which stops onCreateView.
     */
    private fun setTypeFace() {
        tp = Typeface.createFromAsset(
            requireActivity().assets,
            decode(475, 499, 18275)
        )

        tp_light = Typeface.createFromAsset(
            requireActivity().assets,
            decode(549, 571, 18537)
        )
    }

    /**
     * Fills the list with brand favourites. When the favourite list is not empty,
     * dbAdapter.DrugsByBrand converts it to Drugs rows. Otherwise drugs becomes null, no new
     * BrandApater is built, and the empty-state views are shown.
     */
    private fun setValue() {
        if ((drugs != null) && !drugs!!
                .isEmpty()
        ) {
            drugs!!.clear()
            drugs!!.removeAll(drugs!!)
        }
        // getFevouriteDrugs is called twice: once to test the size and once to pass the list to
        // DrugsByBrand.
        drugs = if (dbAdapt!!.getFevouriteDrugs().size > 0) {
            dbAdapter!!.DrugsByBrand(dbAdapt!!.getFevouriteDrugs())
        } else {
            null
        }

        try {
            if (drugs != null) {
                adapter = BrandApater(requireActivity(), drugs!!)
            }
            // setAdapter runs inside the try, so an exception from BrandApater or from the list is
            // printed instead of propagated.
            druglist!!.setAdapter(adapter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The null check comes first because drugs is null when there are no favourites.
        if ((drugs != null) && drugs!!
                .size > 0
        ) {
            tvNoFavourite!!.visibility = View.GONE
            noFavoriteDrug.visibility = View.GONE
        } else {
            tvNoFavourite!!.visibility = View.VISIBLE
            noFavoriteDrug.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the premium reminder. It uses the shared premium layout with the try_now option hidden
     * and its own decoded message. The upgrade button only dismisses dd. checkDifference calls
     * this at most once per qualifying check.
     */
    fun alertReminder() {
        val v: View = layoutInflater.inflate(R.layout.premium_layout_view, null, false)

        val builder: AlertDialog.Builder = AlertDialog.Builder(
            requireActivity()
        )
        builder.setView(v)
        // The listener reads dd when the button is tapped, so dd is already assigned by then even
        // though the dialog is created later in this method.
        v.findViewById<Button>(R.id.upgrade_to_premium)
            .setOnClickListener(View.OnClickListener { dd.dismiss() })

        val premiumText: TextView = v.findViewById<View>(R.id.premium_text) as TextView
        premiumText.text = decode(650, 753, -30750)
        v.findViewById<TextView>(R.id.try_now).visibility = View.GONE

        dd = builder.create()
        // A transparent window background lets the inflated layout's own shape show. getWindow may
        // return null, hence the check.
        if (dd.getWindow() != null) {
            dd.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dd.show()
    }

    /**
     * Offers the premium trial. Tapping try_now stamps PREMIUM_TRIAL with currentTime, marks the
     * trial active, closes this dialog and opens the 30-day confirmation (value 1).
     */
    fun showPremiumAlert() {
        val v: View = layoutInflater.inflate(R.layout.premium_layout_view, null, false)

        val builder: AlertDialog.Builder = AlertDialog.Builder(
            requireActivity()
        )
        builder.setView(v)
        v.findViewById<Button>(R.id.upgrade_to_premium)
            .setOnClickListener(View.OnClickListener { dd.dismiss() })
        v.findViewById<TextView>(R.id.try_now)
            .setOnClickListener(View.OnClickListener {
                // The trial start is stored in currentTime's text form. checkDifference later
                // parses it as the fallback for FAVORITE_PREMIUM_SHOW.
                prefManager.PREMIUM_TRIAL = currentTime
                prefManager.IS_PREMIUM_TRIAL_ACTIVE = true
                dd.dismiss()
                premiumActivateAlertView(1)
            })
        // Once the trial is marked over, try_now is hidden and the message is replaced, so the
        // trial cannot be started again from this dialog.
        if (prefManager.IS_PREMIUM_TRIAL_OVER) {
            v.findViewById<TextView>(R.id.try_now).visibility = View.GONE
            v.findViewById<TextView>(R.id.premium_text).text = decode(1068, 1127, -7815)
        }

        dd = builder.create()
        if (dd.getWindow() != null) {
            dd.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dd.show()
    }

    /**
     * Shows the activation confirmation. A value of 1 sets the premium_30 string and 2 sets the
     * premium string. Any other value keeps the layout's own text.
     */
    fun premiumActivateAlertView(value: Int) {
        val v: View = layoutInflater.inflate(R.layout.premium_active_alert, null, false)

        val builder: AlertDialog.Builder = AlertDialog.Builder(
            requireActivity()
        )
        builder.setView(v)
        when (value) {
            1 -> v.findViewById<TextView>(R.id.premium_message).text =
                resources.getString(R.string.premium_30)
            2 -> v.findViewById<TextView>(R.id.premium_message).text =
                resources.getString(R.string.premium)
        }
        v.findViewById<Button>(R.id.ok_button)
            .setOnClickListener(View.OnClickListener {
                // Dismissal errors are printed and ignored, so a tap on OK never crashes the
                // screen.
                try {
                    premiumSuccessAlert.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })

        // The dialog is stored in premiumSuccessAlert before show, because the OK listener
        // dismisses through that field.
        premiumSuccessAlert = builder.create()
        if (premiumSuccessAlert.getWindow() != null) {
            premiumSuccessAlert.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        premiumSuccessAlert.show()
    }

    /**
     * Decides whether to show the reminder. It compares now with the last time the reminder was
     * shown, seeding that time from the trial start when it was never set. When more than 15 whole
     * days have passed, it resets the stamp to now and shows alertReminder.
     */
    fun checkDifference() {
        if (prefManager.FAVORITE_PREMIUM_SHOW == "") {
            // Only an unset stamp is seeded, so later calls keep measuring from the last reminder.
            prefManager.FAVORITE_PREMIUM_SHOW = prefManager.PREMIUM_TRIAL
        }
        try {
            val dateFormat: SimpleDateFormat = SimpleDateFormat(decode(767, 777, -13539))
            dateFormat.format(Date())
            // Both values are parsed with the same decoded pattern. Any stored value that does not
            // match throws ParseException, which the catch below prints, and no dialog appears.
            val c: Date? = dateFormat.parse(currentTime)
            val installDate: Date? = dateFormat.parse(prefManager.FAVORITE_PREMIUM_SHOW)
            val differenceDate: Int = getDaysDifference(installDate, c)
            // Strictly greater than 15. A gap of 16 days shows the reminder, while exactly 15 days
            // does not.
            if (differenceDate > 15) {
                prefManager.FAVORITE_PREMIUM_SHOW = currentTime
                alertReminder()
            }
        } catch (e: java.lang.Exception) {
            // Parse failures end the check quietly, and the stored stamp keeps its value.
            e.printStackTrace()
        }
    }

    /**
     * Formats the current moment with a decoded pattern. checkDifference parses this string with
     * its own decoded pattern, so both patterns must describe the same text layout or that parse
     * fails.
     */
    val currentTime: String
        get() {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat(decode(777, 787, 30345))
            val formattedDate = df.format(c.getTime())
            return formattedDate
        }

    /**
     * Returns whole days from fromDate to toDate. It divides the millisecond difference by
     * 86,400,000 and truncates toward zero. Example: a 36-hour gap gives 129,600,000 / 86,400,000
     * = 1. A fromDate after toDate gives a negative count, and a null argument gives 0.
     */
    fun getDaysDifference(fromDate: Date?, toDate: Date?): Int {
        if (fromDate == null || toDate == null) return 0

        // 1000*60*60*24 fits in an Int and is widened to Long for the division, so the result is
        // converted back to Int only at the end.
        return ((toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * Inner class, so getView can reach the fragment's tp, tp_light, price and packsize fields.
     * The list passed in is the same one the click handler indexes.
     */
    inner class CustomHerbalAdapter(
        context: Context,
        resource: Int,
        textViewResourceId: Int,
        var lists: ArrayList<HerbalValue>,
    ) : ArrayAdapter<HerbalValue>(context, resource, textViewResourceId, lists) {

        /**
         * Reuses convertView when the list recycles a row. Otherwise it inflates herbal_list
         * through a LayoutInflater obtained from getSystemService. Every child view is looked up
         * again on each call.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (convertView == null) {
                val inflater = context.getSystemService(decodeAdapterString(18, 33, -30782)) as LayoutInflater
                view = inflater.inflate(R.layout.herbal_list, parent, false)
            }
            val itemView = view!!
            val nameView = itemView.findViewById<View>(R.id.tvName) as TextView
            val strengthView = itemView.findViewById<View>(R.id.tvStrength) as TextView
            val formView = itemView.findViewById<View>(R.id.tvForm) as TextView
            val formImage = itemView.findViewById<View>(R.id.ivForm) as ImageView
            val genericView = itemView.findViewById<View>(R.id.tvGeneric) as TextView
            val companyView = itemView.findViewById<View>(R.id.tvCompany) as TextView
            val priceView = itemView.findViewById<View>(R.id.tvPrice) as TextView
            val pregView = itemView.findViewById<View>(R.id.txPreg) as TextView
            val value: HerbalValue = lists[position]
            // The icon is cleared first so that a recycled row never keeps the previous row's icon
            // if the form lookup throws.
            formImage.setImageResource(android.R.color.transparent)
            try {
                // pick the icon that matches the dosage form
                val form = value.getForm()!!
                // The form is matched case-insensitively against decoded names, and the first
                // match wins. Several names share one drawable, such as the two that map to
                // ointment. An unmatched form gets herbal_defaults.
                when {
                    form.equals(decodeAdapterString(238, 244, -32243), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.herbal_tablet)
                    form.equals(decodeAdapterString(244, 251, -19641), ignoreCase = true) ||
                        form.equals(decodeAdapterString(251, 271, -32601), ignoreCase = true) ||
                        form.equals(decodeAdapterString(271, 276, -22465), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.herbal_capsul)
                    form.equals(decodeAdapterString(276, 284, -23935), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.ointment)
                    form.equals(decodeAdapterString(284, 293, -17108), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.injection)
                    form.equals(decodeAdapterString(293, 314, -19342), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.powder)
                    form.equals(decodeAdapterString(314, 319, -19026), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.herbal_syrup)
                    form.equals(decodeAdapterString(319, 329, -31746), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.syrap)
                    form.equals(decodeAdapterString(329, 332, -21811), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.ointment)
                    form.equals(decodeAdapterString(332, 347, -21787), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.drop)
                    form.equals(decodeAdapterString(347, 352, -22080), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.herbal_cream)
                    form.equals(decodeAdapterString(352, 359, -32453), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.inhaler)
                    form.equals(decodeAdapterString(359, 365, -32387), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.herbal_powder)
                    form.equals(decodeAdapterString(365, 371, -21724), ignoreCase = true) ->
                        formImage.setImageResource(R.drawable.herbal_sachet)
                    else -> formImage.setImageResource(R.drawable.herbal_defaults)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            nameView.text = value.getBrandName()
            strengthView.text = value.getStrength()
            formView.text = value.getForm()
            genericView.text = value.getGenericName()
            companyView.text = value.getCompanyName()
            // A single decoded character stands for a missing pack size or price, and the check
            // below compares against it.
            val placeholder = decodeAdapterString(371, 372, -18440)
            if (value.getPackSize() != null) {
                packsize = value.getPackSize()
            } else {
                packsize = placeholder
            }
            if (value.getPrice() != null) {
                // A present price gets a leading space and a decoded suffix before it is joined to
                // the pack size.
                price = " " + value.getPrice() + decodeAdapterString(372, 376, -18153)
            } else {
                price = placeholder
            }
            // The combined text is built only when neither value equals the placeholder.
            if (!packsize!!.equals(placeholder, ignoreCase = true) &&
                !price.equals(placeholder, ignoreCase = true)
            ) {
                priceView.text = packsize!! + price
                priceView.visibility = View.GONE
            } else {
                priceView.visibility = View.GONE
            }
            // pregView repeats the dosage form text.
            pregView.text = value.getForm()
            // Name text uses the regular face and the other text fields use the light one. Both
            // must have been loaded by setTypeFace.
            nameView.typeface = tp
            strengthView.typeface = tp_light
            genericView.typeface = tp_light
            companyView.typeface = tp_light
            priceView.typeface = tp_light
            pregView.typeface = tp_light
            return itemView
        }
    }

    /**
     * Holds the encoded string tables, their decoders, the argument keys and newInstance. The
     * string values exist only after the companion is initialized, which happens before any
     * instance uses them.
     */
    companion object {
        /**
         * Backing table for decode. Each decode call in the class names a start index, an end
         * index and a key into this array, and slices may overlap or be reused.
         */
        private val ENCODED_STRINGS = shortArrayOf(
            7994, 7979, 7992, 7979, 7975, 8059, 5828, 5845, 5830, 5845, 5849, 5766, 4200, 4197, 4193, 4223,
            -14342, -14362, -14361, -14339, -14422, -14402, 9299, 9295, 9294, 9300, 9219, 9239, 12685, 12698, 12695,
            12686, 12702, 12303, 12301, 12314, 12300, 12300, 12314, 12315, 8794, 8774, 8783, 8768, 8783, 8817, 8768,
            8783, 8771, 8779, 13856, 13869, 13879, 13872, 13878, 13869, 13863, 13872, 13851, 13866, 13861, 13865,
            13857, 13612, 13620, 13619, 13618, 13625, 10243, 10240, 10261, 10259, 10265, 10257, 10268, 10265, 10244,
            10249, 8128, 8143, 8131, 8139, 8865, 8890, 8867, 8867, 8943, 8876, 8878, 8865, 8865, 8864, 8891, 8943,
            8877, 8874, 8943, 8876, 8878, 8892, 8891, 8943, 8891, 8864, 8943, 8865, 8864, 8865, 8930, 8865, 8890,
            8867, 8867, 8943, 8891, 8886, 8895, 8874, 8943, 8876, 8864, 8866, 8929, 8891, 8888, 8872, 8877, 8875,
            8929, 8875, 8870, 8866, 8892, 8929, 8834, 8886, 8846, 8895, 8895, 8867, 8870, 8876, 8878, 8891, 8870,
            8864, 8865, 9055, 9076, 9080, 9071, 9076, 9065, 6685, 6681, 6685, 6659, 7606, 7590, 7605, 7610, 7600,
            7563, 7610, 7605, 7609, 7601, 8897, 8913, 8898, 8909, 8903, 8956, 8906, 8903, 16363, 16308, 16383,
            16376, 16367, 16374, 16364, 16363, 16368, 16365, 16380, 15312, 15324, 15324, 15306, 15311, 15326, 15307,
            15318, 15312, 15313, 8484, 8490, 8484, 9479, 9477, 9486, 9477, 9490, 9481, 9475, 9535, 9481, 9476,
            10979, 10977, 10986, 10977, 10998, 10989, 10983, 10971, 10986, 10981, 10985, 10977, 12904, 12900, 12902,
            12923, 12906, 12901, 12914, 12884, 12901, 12906, 12902, 12910, 8417, 8432, 8434, 8442, 8418, 8440, 8427,
            8436, 10382, 10380, 10391, 10397, 10395, 9073, 9080, 9061, 9082, 13417, 13422, 13416, 13439, 13428,
            13437, 13422, 13426, 12233, 12240, 11806, 11781, 11811, 11802, 11805, 11786, 11795, 11785, 11790, 11797,
            11784, 11801, 14824, 14826, 11897, 11805, 11807, 11897, 11895, 11897, 6161, 6156, 6156, 6167, 13900,
            13899, 13916, 9446, 9448, 9450, 10032, 10074, 10068, 10070, 10032, 10046, 10032, -27762, -27751, -27763,
            -27767, -27755, -27762, -27751, -27713, -27757, -27758, -27768, -27751, -27772, -27768, -27692, -27691,
            8263, 8284, 8261, 8261, 8201, 8266, 8264, 8263, 8263, 8262, 8285, 8201, 8267, 8268, 8201, 8266, 8264,
            8282, 8285, 8201, 8285, 8262, 8201, 8263, 8262, 8263, 8196, 8263, 8284, 8261, 8261, 8201, 8285, 8272,
            8281, 8268, 8201, 8264, 8263, 8269, 8283, 8262, 8256, 8269, 8199, 8286, 8256, 8269, 8270, 8268, 8285,
            8199, 8317, 8268, 8273, 8285, 8319, 8256, 8268, 8286, 4902, 4921, 4917, 4903, 4990, 4918, 4921, 4926,
            4916, 4870, 4921, 4917, 4903, 4882, 4905, 4889, 4916, 4984, 4866, 4990, 4921, 4916, 4990, 4926, 4927,
            4879, 4918, 4879, 4921, 4925, 4913, 4919, 4917, 4985, -12472, -12460, -12459, -12465, -12520, -12532,
            6804, 6787, 6807, 6803, 6799, 6804, 6787, 6821, 6793, 6792, 6802, 6787, 6814, 6802, 6862, 6863, 443,
            406, 385, 401, 402, 415, 467, 478, 461, 467, 3742, 3778, 3778, 3742, 6728, 6757, 6770, 6754, 6753, 6764,
            6688, 6726, 6753, 6774, 6767, 6770, 6761, 6772, 6757, 12282, 12269, 12281, 12285, 12257, 12282, 12269,
            12233, 12267, 12284, 12257, 12286, 12257, 12284, 12273, 12192, 12193, 18181, 18188, 18189, 18199, 18192,
            18252, 18225, 18188, 18177, 18188, 18199, 18188, 18254, 18225, 18182, 18180, 18198, 18191, 18178, 18193,
            18253, 18199, 18199, 18181, 16800, 16817, 16806, 16802, 16823, 16806, 16773, 16817, 16812, 16814, 16770,
            16816, 16816, 16806, 16823, 16875, 16817, 16806, 16818, 16822, 16810, 16817, 16806, 16770, 25061, 16812,
            16813, 16823, 16816, 16876, 16785, 16812, 16801, 16812, 16823, 16812, 16878, 16785, 16806, 16804, 16822,
            16815, 16802, 16817, 16877, 16823, 16823, 16805, 16865, 16874, 18447, 18438, 18439, 18461, 18458, 18502,
            18491, 18438, 18443, 18438, 18461, 18438, 18500, 18469, 18432, 18446, 18433, 18461, 18503, 18461, 18461,
            18447, 28258, 28275, 28260, 28256, 28277, 28260, 28231, 28275, 28270, 28268, 28224, 28274, 28274, 28260,
            28277, 28201, 28275, 28260, 28272, 28276, 28264, 28275, 28260, 28224, 20007, 28195, 28263, 28270, 28271,
            28277, 28274, 28206, 28243, 28270, 28259, 28270, 28277, 28270, 28204, 28237, 28264, 28262, 28265, 28277,
            28207, 28277, 28277, 28263, 28195, 28200, 21613, 21626, 21614, 21610, 21622, 21613, 21626, 21598, 21628,
            21611, 21622, 21609, 21622, 21611, 21606, 21559, 21558, -23179, -23191, -23192, -23182, -23259, -23247,
            -25196, -25208, -25207, -25197, -25148, -25136, -30789, -30835, -30825, -30832, -30782, -30830, -30832,
            -30841, -30833, -30837, -30825, -30833, -30782, -30826, -30832, -30837, -30845, -30834, -30782, -30827,
            -30837, -30834, -30834, -30782, -30848, -30841, -30782, -30841, -30822, -30830, -30837, -30832, -30841,
            -30842, -30782, -30845, -30844, -30826, -30841, -30832, -30782, -30765, -30761, -30782, -30842, -30845,
            -30821, -30831, -30772, -30782, -30798, -30834, -30841, -30845, -30831, -30841, -30782, -30825, -30830,
            -30843, -30832, -30845, -30842, -30841, -30782, -30826, -30835, -30782, -30810, -30805, -30801, -30799,
            -30782, -30798, -30834, -30825, -30831, -30782, -30844, -30835, -30832, -30782, -30825, -30831, -30837,
            -30836, -30843, -30782, -30830, -30832, -30841, -30833, -30837, -30825, -30833, -30782, -30844, -30841,
            -30845, -30826, -30825, -30832, -30841, -19893, -19898, -19889, -19880, -19874, -19964, -19895, -19880,
            -19889, -19893, -19874, -19889, -19966, -19965, -13468, -13468, -13468, -13468, -13520, -13488, -13488,
            -13520, -13447, -13447, 30448, 30448, 30448, 30448, 30372, 30404, 30404, 30372, 30445, 30445, 26693,
            26707, 26708, 26708, 26691, 26696, 26706, 26745, 26706, 26703, 26699, 26691, 28774, 28783, 28786, 28781,
            28769, 28788, 28788, 28773, 28772, 28740, 28769, 28788, 28773, 7958, 7958, -10032, -10031, -9992,
            -10017, -10040, -10031, -10036, -10025, -10038, -10021, -9990, -10036, -10037, -10023, 13622, 13620,
            13603, 13600, 13579, 13607, 13608, 13607, 13601, 13603, 13620, 996, 998, 1009, 1017, 1021, 993, 1017,
            967, 993, 1015, 1015, 1009, 999, 999, 981, 1016, 1009, 998, 992, 15815, 15811, 5372, 5368, 5335, 5348,
            5345, 5359, 5344, 5372, -11729, -11736, -11744, -11734, -11737, -11726, -11741, -11724, -13309, -13288,
            -13311, -13311, -13235, -13298, -13300, -13309, -13309, -13310, -13287, -13235, -13297, -13304, -13235,
            -13298, -13300, -13282, -13287, -13235, -13287, -13310, -13235, -13309, -13310, -13309, -13248, -13309,
            -13288, -13311, -13311, -13235, -13287, -13292, -13283, -13304, -13235, -13298, -13310, -13312, -13245,
            -13287, -13286, -13302, -13297, -13303, -13245, -13303, -13308, -13312, -13282, -13245, -13280, -13292,
            -13268, -13283, -13283, -13311, -13308, -13298, -13300, -13287, -13308, -13310, -13309, -13799, -13762,
            -13783, -13776, -13782, -13779, -13770, -13781, -13766, -13812, -13764, -13779, -13766, -13766, -13775,
            -13597, -13580, -13600, -13596, -13576, -13597, -13580, -13614, -13570, -13569, -13595, -13580, -13591,
            -13595, -13639, -13640, -13633, -13584, -13599, -13599, -13571, -13576, -13582, -13584, -13595, -13576,
            -13570, -13569, -13614, -13570, -13569, -13595, -13580, -13591, -13595, -14678, -14667, -14663, -14677,
            32000, 32013, 32004, 32019, 32021, 32079, 32002, 32019, 32004, 32000, 32021, 32004, 32073, 32072, 11963,
            12020, 12002, 12019, 11946, 11960, 11961, 9061, 9002, 9020, 9005, 9076, 9062, 9063, -21971, -21918,
            -21900, -21915, -21956, -21970, -21969, -13877, -13948, -13934, -13949, -13862, -13880, -13879, 4804,
            4747, 4765, 4748, 4821, 4807, 4806, 24663, 24600, 24590, 24607, 24646, 24660, 24661, -13961, -13990,
            -14003, -13990, -12460, -12515, -12452, -12464, -12515, -12460, -12461, -12515, -12452, -12463, -12456,
            -12465, -12471, -7904, -7914, -7924, -7925, -7847, -7927, -7925, -7908, -7916, -7920, -7924, -7916,
            -7847, -7923, -7925, -7920, -7912, -7915, -7847, -7919, -7912, -7926, -7847, -7909, -7908, -7908, -7913,
            -7847, -7914, -7921, -7908, -7925, -7849, -7847, -7895, -7915, -7908, -7912, -7926, -7908, -7847, -7924,
            -7927, -7906, -7925, -7912, -7907, -7908, -7847, -7923, -7914, -7847, -7927, -7925, -7908, -7916, -7920,
            -7924, -7916, -14850, -14861, -14854, -14867, -14869, -14927, -14852, -14867, -14854, -14850, -14869,
            -14854, -14921, -14922
        )

        /**
         * Backing table for decodeAdapterString, which only CustomHerbalAdapter calls.
         */
        private val ADAPTER_STRINGS = shortArrayOf(
            8703, 8691, 8690, 8680, 8697, 8676, 8680, 9871, 9866, 9872, 9879, 9872, -30915,
            -30932, -30913, -30936, -30941, -30919, -30802, -30813, -30789, -30803, -30793, -30794, -30819, -30805,
            -30804, -30812, -30802, -30813, -30794, -30809, -30800, -31767, -31758, -31765, -31765, -31833, -31772,
            -31770, -31767, -31767, -31768, -31757, -31833, -31771, -31774, -31833, -31772, -31770, -31756, -31757,
            -31833, -31757, -31768, -31833, -31767, -31768, -31767, -31830, -31767, -31758, -31765, -31765, -31833,
            -31757, -31746, -31753, -31774, -31833, -31770, -31767, -31773, -31755, -31768, -31762, -31773, -31831,
            -31759, -31762, -31774, -31760, -31831, -31797, -31770, -31746, -31768, -31758, -31757, -31794, -31767,
            -31775, -31765, -31770, -31757, -31774, -31755, -17781, -17776, -17783, -17783, -17723, -17786, -17788,
            -17781, -17781, -17782, -17775, -17723, -17785, -17792, -17723, -17786, -17788, -17770, -17775, -17723,
            -17775, -17782, -17723, -17781, -17782, -17781, -17720, -17781, -17776, -17783, -17783, -17723, -17775,
            -17764, -17771, -17792, -17723, -17788, -17781, -17791, -17769, -17782, -17780, -17791, -17717, -17774,
            -17780, -17791, -17790, -17792, -17775, -17717, -17743, -17792, -17763, -17775, -17741, -17780, -17792,
            -17774, -20291, -20314, -20289, -20289, -20237, -20304, -20302, -20291, -20291, -20292, -20313, -20237,
            -20303, -20298, -20237, -20304, -20302, -20320, -20313, -20237, -20313, -20292, -20237, -20291, -20292,
            -20291, -20226, -20291, -20314, -20289, -20289, -20237, -20313, -20310, -20317, -20298, -20237, -20302,
            -20291, -20297, -20319, -20292, -20294, -20297, -20227, -20316, -20294, -20297, -20300, -20298, -20313,
            -20227, -20326, -20290, -20302, -20300, -20298, -20347, -20294, -20298, -20316, -18586, -18566, -18565,
            -18591, -18628, -18562, -18565, -18591, -18586, -18591, -18615, -18590, -18563, -18591, -18565, -18586,
            -18565, -18563, -18564, -18609, -32167, -32148, -32145, -32159, -32152, -32135, -19708, -19674, -19657,
            -19660, -19662, -19669, -19678, -32524, -32568, -32575, -32557, -32633, -32576, -32574, -32565, -32570,
            -32557, -32562, -32567, -32633, -32540, -32570, -32553, -32556, -32558, -32565, -32574, -22413, -22442,
            -22436, -22434, -22449, -23858, -23832, -23825, -23819, -23828, -23836, -23825, -23819, -17051, -17086,
            -17082, -17079, -17073, -17064, -17083, -17085, -17086, -19422, -19427, -19451, -19434, -19433, -19456,
            -19374, -19404, -19427, -19456, -19374, -19423, -19449, -19455, -19454, -19433, -19428, -19455, -19429,
            -19427, -19428, -18947, -18985, -18980, -18981, -18978, -31827, -31861, -31859, -31858, -31845, -31856,
            -31859, -31849, -31855, -31856, -21878, -21848, -21855, -21835, -21884, -21888, -21887, -21876, -21884,
            -21871, -21865, -21876, -21882, -21819, -21855, -21865, -21878, -21867, -22141, -22094, -22107, -22111,
            -22099, -32398, -32427, -32429, -32422, -32425, -32418, -32439, -32467, -32494, -32502, -32487, -32488,
            -32497, -21641, -21691, -21689, -21684, -21695, -21680, -18472, -18121, -18091, -18093, -18109, 11861,
            11802, 11788, 11805, 11844, 11862, 11863
        )

        // the fragment initialization parameters
        private val ARG_PARAM1: String = decode(0, 6, 8010)
        /**
         * The argument keys are decoded once. newInstance writes with them and onCreate reads with
         * them, so both always use the same key.
         */
        private val ARG_PARAM2: String = decode(6, 12, 5812)
        val REQUEST_CODE_SIGN_IN = 0
        val REQUEST_CODE_OPENING = 1
        val REQUEST_CODE_CREATION = 2
        val REQUEST_CODE_PERMISSIONS = 2
        private val REQUEST_CODE_OPEN_DOCUMENT = 2

        // Strings are kept XOR-encoded; each one is a slice of the array xored with a key.
        private fun decode(start: Int, end: Int, key: Int): String {
            // Builds a string of end - start characters. Each one is the array entry at start + i,
            // widened to Int, XORed with key and narrowed back to a Char, which keeps only the low
            // 16 bits. end equal to start gives an empty string. An end past the array size throws
            // ArrayIndexOutOfBoundsException.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                chars[i] = (ENCODED_STRINGS[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }

        private fun decodeAdapterString(start: Int, end: Int, key: Int): String {
            // Same slice-and-XOR decoding as decode, but over ADAPTER_STRINGS, so the indexes
            // passed in refer to that array.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                chars[i] = (ADAPTER_STRINGS[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FavoriteDrugFragment.
         */
        fun newInstance(param1: String, param2: String): FavoriteDrugFragment {
            // Creates the fragment with both parameters in its arguments bundle. The arguments are
            // set before the fragment is attached, so onCreate can read them.
            val fragment: FavoriteDrugFragment = FavoriteDrugFragment()
            val args: Bundle = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            return fragment
        }
    }
}
