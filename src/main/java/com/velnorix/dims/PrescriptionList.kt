/*
 * Loads the saved prescriptions from the local database once in onCreate, then shows them in a
 * list or shows an empty-state image and text. Tapping a row copies that prescription's fields
 * into intent extras and opens the detail screen. A floating button opens the screen for writing a
 * new prescription. A settings icon opens a dialog whose two switches write straight to
 * PrefManager flags. Public helpers build the reminder and premium dialogs, storing each in a
 * lateinit field that the dialog's own buttons dismiss later, and date helpers compare a stored
 * date string with today's to decide when the reminder shows.
 */
package com.velnorix.dims

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.PatientAdapter
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Prescription

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlin.math.sqrt

/**
 * Most views and helpers are lateinit and assigned in onCreate, so any public helper that reads
 * prefManager must run only after onCreate has finished.
 */
class PrescriptionList : AppCompatActivity() {
    private lateinit var adapter: DataAdapter
    /**
     * Starts null and is set to an empty list before the database read. If the read throws, that
     * empty list stays, and the size check below takes the empty-state branch.
     */
    private var pre_list: ArrayList<Prescription>? = null
    private lateinit var txPres:TextView
    private lateinit var patientAdapter: PatientAdapter
    private lateinit var prelistView: ListView
    private var settings: ImageView? = null
    /**
     * Replaced by a new dialog each time the settings popup is opened.
     */
    lateinit var settingsDialog: Dialog

    lateinit var premiumDialog: Dialog
    /**
     * Set by premiumActivateAlertView and read by its OK button when that button is pressed.
     */
    lateinit var premiumSuccessAlert: Dialog
    lateinit var prefManager: PrefManager

    /**
     * Assigned in onCreate from a font file in the app's assets.
     */
    lateinit var ta_fa: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prescription_list)
        Firebase.analytics.SendScreenEvent(decode(354, 378, 21638))
        ButterKnife.bind(this)
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Physical size in inches is pixels divided by dots per inch on each axis, and the
        // diagonal follows from Pythagoras.
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
        // A 1080x2340 screen at 440 dpi measures about 2.45 by 5.32 inches, a diagonal near 5.86,
        // so it is locked to portrait. A 1600x2560 screen at 240 dpi measures about 12.6 inches
        // and keeps the default orientation.
        if (diagonalInches >= 6.5) {
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        //Shared Preferences Start Here

        prefManager = PrefManager(this)
        //Shared Preferences Ends Here
        val toAnalyticsValue = decode(378, 395, 27582)
        // The tracker hit is sent only when the user has analytics switched on in preferences.
        if (prefManager.isAnalyticOn) {
            try {
                // If getTracker returns null, the !! throws and the catch below absorbs it, so the
                // screen still opens without sending the hit.
                val t = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName(toAnalyticsValue)
                //Tracker
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar was just given a toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The same text serves as the tracker screen name and as the toolbar title.
        supportActionBar!!.setTitle(toAnalyticsValue)
        ta_fa = Typeface.createFromAsset(assets, decode(530, 559, 21669))
        adapter = DataAdapter(this)
        pre_list = ArrayList()

        txPres = findViewById<View>(R.id.txPres) as TextView
        prelistView = findViewById<View>(R.id.listView) as ListView

        settings = findViewById(R.id.settings)

        try {
            adapter.open()
            // The adapter is opened before the read and closed after it, so the connection is held
            // only for this one query.
            pre_list = adapter.prescription
            adapter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val add_pres = findViewById<FloatingActionButton>(R.id.button_pres_add)
        // Opens the drug-by-prescription screen with a slide animation. The list here is not
        // reloaded when that screen returns, because loading happens only in onCreate.
        add_pres.setOnClickListener {
            val i = Intent(this@PrescriptionList, DrugByPrescription::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        try {
            // With rows, the list is shown and both empty-state views are hidden. With zero rows,
            // the reverse happens and no adapter is attached.
            if (pre_list!!.size > 0) {
                txPres.visibility = View.GONE
                val imgNotFound = findViewById<ImageView>(R.id.img_notfound)
                imgNotFound.visibility = View.GONE
                prelistView.visibility = View.VISIBLE
                // The click listener below reads pre_list by the clicked position, so it relies on
                // the rows being shown in pre_list's order.
                patientAdapter = PatientAdapter(this, pre_list!!)
                prelistView.adapter = patientAdapter
            } else {
                txPres.visibility = View.VISIBLE
                prelistView.visibility = View.GONE
                val imgNotFound = findViewById<ImageView>(R.id.img_notfound)
                imgNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //OPEN PRESCRIPTION DETAIL
        prelistView.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(this@PrescriptionList, PrescriptionDetails::class.java)
            // Each field of the chosen Prescription goes out under its own key built by decode.
            // PrescriptionDetails has to read the extras back with exactly the same keys.
            intent.putExtra(decode(18, 20, 8652), pre_list!![position].id)
            intent.putExtra(decode(20, 32, 8796), pre_list!![position].patient_name)
            intent.putExtra(decode(32, 43, 3053), pre_list!![position].patient_age)
            intent.putExtra(decode(43, 54, 14485), pre_list!![position].patient_sex)
            intent.putExtra(decode(54, 66, 14879), pre_list!![position].patient_date)
            intent.putExtra(decode(66, 78, 11725), pre_list!![position].patient_note)
            intent.putExtra(decode(78, 90, 12848), pre_list!![position].patient_drug)
            intent.putExtra(
                decode(90, 103, 10050),
                pre_list!![position].investigation
            )
            intent.putExtra(
                decode(103, 105, 12316),
                pre_list!![position].cc
            )
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        // Any change made in the popup is saved through PrefManager as soon as a switch is
        // flipped.
        settings!!.setOnClickListener {
            showPrescriptionPopUp()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here by finishing the activity and returning true, so no other back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // HOME BUTTON ON TOOLBAR CLOSES THE SCREEN
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes the screen instead of going to a parent activity.
            android.R.id.home -> {
                finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // PUBLIC STUFFS ARE HERE
    fun alertReminder() {
        // Builds the reminder from the same premium layout, hides the try-now action and replaces
        // the message text. Its only button just dismisses the dialog.
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.premium_layout_view, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val upgradeToPremium = dialogView.findViewById<Button>(R.id.upgrade_to_premium)
        // The click reads the field premiumDialog when pressed. By then it holds the dialog created
        // below, so the lateinit field is set.
        upgradeToPremium.setOnClickListener {
            premiumDialog.dismiss()
        }
        val premiumText = dialogView.findViewById<TextView>(R.id.premium_text)
        premiumText.text = decode(141, 244, -19142)
        val tryNow = dialogView.findViewById<TextView>(R.id.try_now)
        tryNow.visibility = View.GONE
        // premiumDialog is replaced on every call. A dismiss only reaches the most recently created
        // reminder or premium dialog.
        premiumDialog = builder.create()
        premiumDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        premiumDialog.show()
    }

    @Throws(ParseException::class)
    fun checkDifference() {
        // When no date is stored yet, it is seeded from the trial start date, so the first
        // comparison measures against when the trial began.
        if (prefManager.PRESCRIPTION_PREMIUM_SHOW == "") {
            prefManager.PRESCRIPTION_PREMIUM_SHOW = prefManager.PREMIUM_TRIAL
        }
        val formatter = SimpleDateFormat(decode(258, 268, -8522))
        val date = Date()
        formatter.format(date)
        // parse throws ParseException if the current or stored text does not fit the formatter's
        // pattern, and @Throws passes that on to the caller.
        val resentDate = formatter.parse(getCurrentTime())
        val previousDate = formatter.parse(prefManager.PRESCRIPTION_PREMIUM_SHOW)
        val daysDifference = getDaysDifference(previousDate, resentDate)
        // The reminder shows only when whole days between the stored date and now come to 0, and
        // the stored date is then reset to now. A stored date from the same day, or a null date
        // from getDaysDifference, gives 0. A stored date three days back gives 3, so nothing is
        // shown.
        if (daysDifference == 0) {
            prefManager.PRESCRIPTION_PREMIUM_SHOW = getCurrentTime()
            alertReminder()
        }
    }

    // GETTING CURRENT TIME
    fun getCurrentTime(): String {
        // The returned text is both written into preferences and parsed again by checkDifference,
        // so its pattern has to suit both uses.
        val calendar = Calendar.getInstance()
        val pattern = decode(268, 278, 31573)
        val simpleDateFormat = SimpleDateFormat(pattern)
        val practice_date_to_db = simpleDateFormat.format(calendar.time)
        val main_date_to_fd = decode(278, 290, 25365)
        return practice_date_to_db
    }

    // GETTING DAYS DIFFERENCE BETWEEN CURRENT MILLI-SECOND AND FETCHED MILLI-SECOND
    fun getDaysDifference(fromDate: Date?, toDate: Date?): Int {
        // The millisecond gap is divided by 86,400,000, the milliseconds in a day, and truncated
        // toward zero. A gap of 3 days and 5 hours gives 3, and any gap under a day in either
        // direction gives 0. Null on either side also gives 0.
        return if (fromDate == null || toDate == null) 0 else ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * Value 1 shows the thirty-day premium message and value 2 the general premium one. Any other
     * value leaves the layout's default text.
     */
    fun premiumActivateAlertView(value: Int) {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.premium_active_alert, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val premiumAlertText = dialogView.findViewById<TextView>(R.id.premium_message)
        if (value == 1) {
            premiumAlertText.text = resources.getString(R.string.premium_30)
        } else if (value == 2) {
            premiumAlertText.text = resources.getString(R.string.premium)
        }
        val okButton = dialogView.findViewById<Button>(R.id.ok_button)
        okButton.setOnClickListener {
            try {
                // Any exception from dismissing is printed instead of thrown, so the OK button
                // cannot crash the screen.
                premiumSuccessAlert.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        premiumSuccessAlert = builder.create()
        premiumSuccessAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        premiumSuccessAlert.show()
    }

    /**
     * Shows the premium offer. Its upgrade button only dismisses the dialog, while try-now starts
     * a trial. Once the trial is over, try-now is hidden and the message is replaced.
     */
    fun showPremiumAlert() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.premium_layout_view, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        decode(787, 791, -14479)
        decode(791, 804, -14833)
        val upgradeToPremium = dialogView.findViewById<Button>(R.id.upgrade_to_premium)
        upgradeToPremium.setOnClickListener {
            // premiumDialog is read when the button is pressed. By then it holds the dialog
            // assigned at the end of this method.
            premiumDialog.dismiss()
        }
        val tryNow = dialogView.findViewById<TextView>(R.id.try_now)
        tryNow.setOnClickListener {
            // The trial start date and the active flag are saved before the dialogs change, so the
            // confirmation shown next reflects the stored state.
            prefManager.PREMIUM_TRIAL = getCurrentTime()
            prefManager.IS_PREMIUM_TRIAL_ACTIVE = true
            premiumDialog.dismiss()
            // Value 1 chooses the thirty-day premium message in premiumActivateAlertView.
            premiumActivateAlertView(1)
        }
        val premiumTextView = dialogView.findViewById<TextView>(R.id.premium_text)
        if (prefManager.IS_PREMIUM_TRIAL_OVER) {
            tryNow.visibility = View.GONE
            premiumTextView.text = decode(804, 863, -13671)
        }
        premiumDialog = builder.create()
        premiumDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        premiumDialog.show()
    }

    fun showPrescriptionPopUp() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.settings_popup, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val swInvestigation = dialogView.findViewById<CustomSwitch>(R.id.sw_investigation)
        val swCC = dialogView.findViewById<CustomSwitch>(R.id.sw_cc)
        // The switches are set from preferences before their listeners are attached, so this
        // initial state does not trigger a write back.
        swInvestigation.isChecked = prefManager.isINV
        swCC.isChecked = prefManager.isCC
        // Each toggle saves at once, and there is no confirm or cancel step in this dialog.
        swInvestigation.setOnCheckedChangeListener { _, isChecked ->
            prefManager.isINV = isChecked
        }
        swCC.setOnCheckedChangeListener { _, isChecked ->
            prefManager.isCC = isChecked
        }
        settingsDialog = builder.create()
        settingsDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        settingsDialog.show()
    }

    companion object {
        /**
         * Holds the masked characters of every string that decode produces, packed back to back.
         * Each call names its own start, its exclusive end and its key.
         */
        private val ENCODED = shortArrayOf(-16254, -16226, -16225, -16251, -16174, -16186, 8526, 8530, 8531, 8521, 8478, 8458,
            10481, 10477, 10476, 10486, 10401, 10421, 8613, 8616, 8748, 8765, 8744, 8757, 8761, 8754, 8744, 8707, 8754,
            8765, 8753, 8761, 2973, 2956, 2969, 2948, 2952, 2947, 2969, 2994, 2956, 2954, 2952, 14565, 14580, 14561,
            14588, 14576, 14587, 14561, 14538, 14566, 14576, 14573, 14959, 14974, 14955, 14966, 14970, 14961, 14955,
            14912, 14971, 14974, 14955, 14970, 11709, 11692, 11705, 11684, 11688, 11683, 11705, 11666, 11683, 11682,
            11705, 11688, 12864, 12881, 12868, 12889, 12885, 12894, 12868, 12911, 12884, 12866, 12869, 12887, 10027,
            10028, 10036, 10023, 10033, 10038, 10027, 10021, 10019, 10038, 10027, 10029, 10028, 12415, 12415, 15694,
            15698, 15699, 15689, 15646, 15626, -14025, -14037, -14038, -14032, -13977, -13965, -23406, -23410, -23409,
            -23403, -23358, -23338, -16762, -16742, -16741, -16767, -16682, -16702, 6827, 6839, 6838, 6828, 6907, 6895,
            8083, 8079, 8078, 8084, 8131, 8151, -19101, -19115, -19121, -19128, -19174, -19126, -19128, -19105, -19113,
            -19117, -19121, -19113, -19174, -19122, -19128, -19117, -19109, -19114, -19174, -19123, -19117, -19114,
            -19114, -19174, -19112, -19105, -19174, -19105, -19134, -19126, -19117, -19128, -19105, -19106, -19174,
            -19109, -19108, -19122, -19105, -19128, -19174, -19189, -19185, -19174, -19106, -19109, -19133, -19127,
            -19180, -19174, -19094, -19114, -19105, -19109, -19127, -19105, -19174, -19121, -19126, -19107, -19128,
            -19109, -19106, -19105, -19174, -19122, -19115, -19174, -19074, -19085, -19081, -19095, -19174, -19094,
            -19114, -19121, -19127, -19174, -19108, -19115, -19128, -19174, -19121, -19127, -19117, -19116, -19107,
            -19174, -19126, -19128, -19105, -19113, -19117, -19121, -19113, -19174, -19108, -19105, -19109, -19122,
            -19121, -19128, -19105, -25877, -25882, -25873, -25864, -25858, -25948, -25879, -25864, -25873, -25877,
            -25858, -25873, -25950, -25949, -8497, -8497, -8497, -8497, -8549, -8453, -8453, -8549, -8494, -8494, 31532,
            31532, 31532, 31532, 31608, 31512, 31512, 31608, 31537, 31537, 25462, 25440, 25447, 25447, 25456, 25467,
            25441, 25418, 25441, 25468, 25464, 25456, 17659, 17650, 17647, 17648, 17660, 17641, 17641, 17656, 17657,
            17625, 17660, 17641, 17656, 14463, 14463, 13959, 13957, 13970, 13969, 14010, 13974, 13977, 13974, 13968,
            13970, 13957, 5744, 5746, 5733, 5741, 5737, 5749, 5741, 5715, 5749, 5731, 5731, 5733, 5747, 5747, 5697,
            5740, 5733, 5746, 5748, -20793, -20783, -20800, -20800, -20771, -20774, -20781, -20793, -20752, -20771,
            -20779, -20776, -20773, -20781, -10409, -10430, -10372, -10427, -10430, 21718, 21748, 21731, 21749, 21733,
            21748, 21743, 21750, 21746, 21743, 21737, 21736, 21670, 21706, 21743, 21749, 21746, 21670, 21717, 21733,
            21748, 21731, 21731, 21736, 27630, 27596, 27611, 27597, 27613, 27596, 27607, 27598, 27594, 27607, 27601,
            27600, 27550, 27634, 27607, 27597, 27594, 20990, 20965, 20988, 20988, 20912, 20979, 20977, 20990, 20990,
            20991, 20964, 20912, 20978, 20981, 20912, 20979, 20977, 20963, 20964, 20912, 20964, 20991, 20912, 20990,
            20991, 20990, 20925, 20990, 20965, 20988, 20988, 20912, 20964, 20969, 20960, 20981, 20912, 20979, 20991,
            20989, 20926, 20964, 20967, 20983, 20978, 20980, 20926, 20980, 20985, 20989, 20963, 20926, 20957, 20969,
            20945, 20960, 20960, 20988, 20985, 20979, 20977, 20964, 20985, 20991, 20990, 26049, 26074, 26051, 26051,
            25999, 26060, 26062, 26049, 26049, 26048, 26075, 25999, 26061, 26058, 25999, 26060, 26062, 26076, 26075,
            25999, 26075, 26048, 25999, 26049, 26048, 26049, 25986, 26049, 26074, 26051, 26051, 25999, 26075, 26070,
            26079, 26058, 25999, 26062, 26049, 26059, 26077, 26048, 26054, 26059, 26071, 25985, 26062, 26079, 26079,
            26060, 26048, 26050, 26079, 26062, 26075, 25985, 26072, 26054, 26059, 26056, 26058, 26075, 25985, 26107,
            26048, 26048, 26051, 26061, 26062, 26077, 21699, 21706, 21707, 21713, 21718, 21642, 21699, 21706, 21707,
            21713, 21700, 21714, 21696, 21718, 21706, 21704, 21696, 21640, 21714, 21696, 21703, 21699, 21706, 21707,
            21713, 21643, 21713, 21713, 21699, 32548, 32565, 32546, 32550, 32563, 32546, 32513, 32565, 32552, 32554,
            32518, 32564, 32564, 32546, 32563, 32623, 32550, 32564, 32564, 32546, 32563, 32564, 32619, 32615, 24417,
            32545, 32552, 32553, 32563, 32550, 32560, 32546, 32564, 32552, 32554, 32546, 32618, 32560, 32546, 32549,
            32545, 32552, 32553, 32563, 32617, 32563, 32563, 32545, 32613, 32622, 31808, 31835, 31810, 31810, 31758,
            31821, 31823, 31808, 31808, 31809, 31834, 31758, 31820, 31819, 31758, 31821, 31823, 31837, 31834, 31758,
            31834, 31809, 31758, 31808, 31809, 31808, 31747, 31808, 31835, 31810, 31810, 31758, 31834, 31831, 31838,
            31819, 31758, 31823, 31808, 31818, 31836, 31809, 31815, 31818, 31744, 31833, 31815, 31818, 31817, 31819,
            31834, 31744, 31866, 31819, 31830, 31834, 31864, 31815, 31819, 31833, 28788, 28783, 28790, 28790, 28730,
            28793, 28795, 28788, 28788, 28789, 28782, 28730, 28792, 28799, 28730, 28793, 28795, 28777, 28782, 28730,
            28782, 28789, 28730, 28788, 28789, 28788, 28727, 28788, 28783, 28790, 28790, 28730, 28782, 28771, 28778,
            28799, 28730, 28795, 28788, 28798, 28776, 28789, 28787, 28798, 28724, 28781, 28787, 28798, 28797, 28799,
            28782, 28724, 28758, 28787, 28777, 28782, 28748, 28787, 28799, 28781, -698, -683, -698, -691, -681, 21486,
            21491, 21474, 21482, 28138, 28135, 28142, 28153, 28159, 28069, 28136, 28153, 28142, 28138, 28159, 28142,
            28067, 28066, 5204, 5147, 5133, 5148, 5189, 5207, 5206, -22302, -22355, -22341, -22358, -22285, -22303,
            -22304, -12789, -12732, -12718, -12733, -12774, -12792, -12791, -8179, -8126, -8108, -8123, -8164, -8178,
            -8177, -1911, -1850, -1840, -1855, -1896, -1910, -1909, -14535, -14572, -14589, -14572, -14746, -14801,
            -14738, -14750, -14801, -14746, -14751, -14801, -14738, -14749, -14742, -14723, -14725, -13632, -13578,
            -13588, -13589, -13639, -13591, -13589, -13572, -13580, -13584, -13588, -13580, -13639, -13587, -13589,
            -13584, -13576, -13579, -13639, -13583, -13576, -13590, -13639, -13573, -13572, -13572, -13577, -13639,
            -13578, -13585, -13572, -13589, -13641, -13639, -13623, -13579, -13572, -13576, -13590, -13572, -13639,
            -13588, -13591, -13570, -13589, -13576, -13571, -13572, -13639, -13587, -13578, -13639, -13591, -13589,
            -13572, -13580, -13584, -13588, -13580, -15379, -15392, -15383, -15362, -15368, -15454, -15377, -15362,
            -15383, -15379, -15368, -15383, -15452, -15451, 22304, 22317, 22325, 22307, 22329, 22328, 22277, 22306,
            22314, 22304, 22317, 22328, 22313, 22334, 27567, 27554, 27563, 27580, 27578, 27616, 27565, 27580, 27563,
            27567, 27578, 27563, 27622, 27623)

        // Each text is stored XOR-masked with a key in ENCODED between start and end
        private fun decode(start: Int, end: Int, key: Int): String {
            // The result has end minus start characters, so equal bounds give an empty string. A
            // negative length, or a range past the table, throws.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // Each short is widened to Int, XORed with the key, and cut back to 16 bits by
                // toChar, which makes negative entries and keys work as well. For instance, a
                // stored 100 with key 37 gives character code 65.
                chars[i] = (ENCODED[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

}
