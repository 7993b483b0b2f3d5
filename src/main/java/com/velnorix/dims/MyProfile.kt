/*
 * Shows the user's own profile. onCreate locks the orientation based on the screen diagonal,
 * reports the screen to Firebase and the app tracker, loads two asset typefaces and binds every
 * TextView. onResume reads the saved profile from SharedPreferences into the companion fields and
 * the patient details from the launching intent. Each profile value is shown only when it is
 * non-null, non-empty and not equal to the decoded sentinel n, and the district, thana and txBmdc1
 * rows appear only when the stored occupation equals the decoded value osa. Every key, name and
 * message comes from decode over STRING_DATA. Tapping txEdit forwards the profile and patient
 * values to EditMyProfile, so onCreate must bind the views before onResume dereferences them.
 */
package com.velnorix.dims

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.getDeviceUniqueID
import com.velnorix.dimsplus.utils.backWork
import java.util.Objects
import kotlin.math.sqrt

/**
 * View references are nullable fields assigned in onCreate and dereferenced with !! in onResume
 * and the click listener. A layout id that is missing fails earlier, inside requireNonNull, with
 * the decoded message.
 */
class MyProfile : AppCompatActivity() {

    /**
     * Views come in pairs. Those given tp_aw in onCreate are never written here, while those given
     * tp are the ones onResume fills or hides, such as txUserName, txQualification1 and txBmdc1.
     */
    private var txUserName: TextView? = null
    private var txUserSpeciality: TextView? = null
    private var txUserName1: TextView? = null
    private var txUserSpeciality1: TextView? = null
    private var tvOccupation: TextView? = null
    private var TextView02: TextView? = null
    private var TextView12: TextView? = null
    private var tvOrganization: TextView? = null
    private var TextView13: TextView? = null
    private var tvEmail: TextView? = null
    private var TextView08: TextView? = null
    private var txQualification1: TextView? = null
    private var txQualification: TextView? = null
    private var txDesignation: TextView? = null
    private var txDesignation1: TextView? = null
    private var txBmdc: TextView? = null
    private var txBmdc1: TextView? = null
    private var txEdit: TextView? = null
    private var tvPhone: TextView? = null

    /**
     * Patient and request values are copied from the launching intent on every onResume and passed
     * unchanged to EditMyProfile when txEdit is tapped.
     */
    private var id: String? = null
    private var patient_name: String? = null
    private var patient_age: String? = null
    private var patient_sex: String? = null
    private var patient_date: String? = null
    var investigation: String? = null
    var cc: String? = null

    /**
     * Both typefaces are loaded once in onCreate from assets. tp_aw goes to txEdit and the label
     * views, and tp goes to the value views.
     */
    private var tp: Typeface? = null
    private var tp_aw: Typeface? = null

    /**
     * Profile values live in the companion object, so they are shared by every MyProfile instance
     * and outlive any one of them. onResume overwrites them from SharedPreferences before they are
     * used, and p_path is overwritten from the intent each time.
     */
    companion object {
        private val userid: String? = null

        private var p_path: String? = null
        private var name: String? = null
        private var speciality: String? = ""
        private var organization: String? = null
        private var designation: String? = null
        private var bmdc: String? = null
        private var occupation: String? = null
        private var email: String? = null
        private var phone: String? = null
        private var qualification: String? = null

        /**
         * Character codes packed back to back. Each string is a contiguous [start, end) slice that
         * decode reads with its own key, and the slices are addressed by fixed offsets. Inserting
         * or removing entries would shift every later offset used in this class.
         */
        private val STRING_DATA = shortArrayOf(
            -25328, -25332, -25331, -25321, -25280, -25260, -29986, -29967, -29986, -30001, -29990,
            -30010, -29518, -29523, -29513, -29523, -29520, -29523, -29526, -29533, -27544, -32418, -32431, -32419,
            -32427, -21660, -21656, -21656, -21634, -21637, -21654, -21633, -21662, -21660, -21659, -29307, -29306,
            -29293, -29291, -29281, -29289, -29286, -29310, -29297, -30452, -30460, -30456, -30464, -30459, -25455,
            -25463, -25458, -25457, -25468, -27826, -27830, -27810, -27821, -27818, -27815, -27818, -27812, -27810,
            -27829, -27818, -27824, -27823, -31178, -31189, -31170, -31176, -31177, -31184, -31197, -31176, -31187,
            -31184, -31178, -31177, -22466, -22465, -22487, -22477, -22467, -22476, -22469, -22482, -22477, -22475,
            -22476, -20548, -20557, -20550, -20547, -31782, -31785, -29522, -29505, -29526, -29513, -29509, -29520,
            -29526, -29567, -29520, -29505, -29517, -29509, -26434, -26449, -26438, -26457, -26453, -26464, -26438,
            -26479, -26449, -26455, -26453, -29058, -29073, -29062, -29081, -29077, -29088, -29062, -29103, -29059,
            -29077, -29066, -27006, -26989, -27002, -26981, -26985, -26980, -27002, -26963, -26986, -26989, -27002,
            -26985, -27258, -27263, -27239, -27254, -27236, -27237, -27258, -27256, -27250, -27237, -27258, -27264,
            -27263, -27382, -27382, -26282, -26302, -26273, -26275, -30545, -30542, 32105, 32125, 32004, 32116, 32118,
            32107, 32098, 32109, 32104, 32097, 32004, 32119, 32071, 32086, 32065, 32065, 32074, 31908, 31935, 31910,
            31910, 31978, 31913, 31915, 31908, 31908, 31909, 31934, 31978, 31912, 31919, 31978, 31913, 31915, 31929,
            31934, 31978, 31934, 31909, 31978, 31908, 31909, 31908, 31975, 31908, 31935, 31910, 31910, 31978, 31934,
            31923, 31930, 31919, 31978, 31913, 31909, 31911, 31972, 31934, 31933, 31917, 31912, 31918, 31972, 31918,
            31907, 31911, 31929, 31972, 31879, 31923, 31883, 31930, 31930, 31910, 31907, 31913, 31915, 31934, 31907,
            31909, 31908, 29153, 29141, 29068, 29180, 29150, 29123, 29130, 29125, 29120, 29129, 29068, 29157, 29122,
            29130, 29123, 29150, 29121, 29133, 29144, 29125, 29123, 29122, 27994, 27987, 27986, 27976, 27983, 27923,
            28014, 27987, 27998, 27987, 27976, 27987, 27921, 28014, 27993, 27995, 27977, 27984, 27997, 27982, 27922,
            27976, 27976, 27994, 32725, 32732, 32733, 32711, 32704, 32668, 32725, 32732, 32733, 32711, 32722, 32708,
            32726, 32704, 32732, 32734, 32726, 32670, 32708, 32726, 32721, 32725, 32732, 32733, 32711, 32669, 32711,
            32711, 32725, 32182, 32173, 32180, 32180, 32248, 32187, 32185, 32182, 32182, 32183, 32172, 32248, 32186,
            32189, 32248, 32187, 32185, 32171, 32172, 32248, 32172, 32183, 32248, 32182, 32183, 32182, 32245, 32182,
            32173, 32180, 32180, 32248, 32172, 32161, 32168, 32189, 32248, 32185, 32182, 32188, 32170, 32183, 32177,
            32188, 32160, 32246, 32185, 32168, 32168, 32187, 32183, 32181, 32168, 32185, 32172, 32246, 32175, 32177,
            32188, 32191, 32189, 32172, 32246, 32140, 32183, 32183, 32180, 32186, 32185, 32170, 20930, 20953, 20928,
            20928, 20876, 20943, 20941, 20930, 20930, 20931, 20952, 20876, 20942, 20937, 20876, 20943, 20941, 20959,
            20952, 20876, 20952, 20931, 20876, 20930, 20931, 20930, 20865, 20930, 20953, 20928, 20928, 20876, 20952,
            20949, 20956, 20937, 20876, 20941, 20930, 20936, 20958, 20931, 20933, 20936, 20866, 20955, 20933, 20936,
            20939, 20937, 20952, 20866, 20984, 20937, 20948, 20952, 20986, 20933, 20937, 20955, 27622, 27623, 27636,
            27627, 27617, 27623, 27554, 27627, 27622, 27554, 27567, 27580, 27554, 25425, 25412, 25410, -6806, -6791,
            -6806, -6815, -6789, 26618, 26599, 26614, 26622, -28637, -28633, -28637, -28611, -26519, -26523, -26523,
            -26509, -26506, -26521, -26510, -26513, -26519, -26520, -24628, -24637, -24625, -24633, -25906, -25907,
            -25896, -25890, -25900, -25892, -25903, -25900, -25911, -25916, -29713, -29721, -29717, -29725, -29722,
            -25123, -25147, -25150, -25149, -25144, -28214, -28201, -28222, -28220, -28213, -28212, -28193, -28220,
            -28207, -28212, -28214, -28213, -16540, -16544, -16524, -16519, -16516, -16525, -16516, -16522, -16524,
            -16543, -16516, -16518, -16517, -32031, -32032, -32010, -32020, -32030, -32021, -32028, -32015, -32020,
            -32022, -32021, -32504, -32505, -32498, -32503, -27494, -27497, -25838, -25795, -25838, -25853, -25834,
            -25846, -25506, -25521, -25510, -25529, -25525, -25536, -25510, -25487, -25536, -25521, -25533, -25525,
            -27637, -27622, -27633, -27630, -27618, -27627, -27633, -27612, -27622, -27620, -27618, -25675, -25692,
            -25679, -25684, -25696, -25685, -25679, -25702, -25674, -25696, -25667, -25217, -25234, -25221, -25242,
            -25238, -25247, -25221, -25264, -25237, -25234, -25221, -25238, -31766, -31763, -31755, -31770, -31760,
            -31753, -31766, -31772, -31774, -31753, -31766, -31764, -31763, -27903, -27903, -31496, -31517, -31494,
            -31494, -32260, -32297, -32293, -32308, -32297, -32310, -28358, -28361, -28371, -28374, -28372, -28361,
            -28355, -28374, -28415, -28368, -28353, -28365, -28357, -25442, -25470, -25461, -25468, -25461, -25419,
            -25468, -25461, -25465, -25457
        )

        // Decodes the XOR-masked string stored in STRING_DATA[start, end).
        private fun decode(start: Int, end: Int, key: Int): String {
            // The result length is end - start, so decode(6, 12, k) returns six characters. toChar
            // keeps the low 16 bits of each XOR result.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                chars[i] = (STRING_DATA[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)

        // SendScreenEvent reports the screen to Firebase Analytics under a decoded screen name
        // before any view setup.
        SendScreenEvent(Firebase.analytics, decode(163, 180, 32036))

        // The diagonal in inches comes from pixel counts over the physical dpi of each axis. For
        // example, 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches, and sqrt(7.29 +
        // 34.22) is about 6.44.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val x = dm.widthPixels / dm.xdpi
        val y = dm.heightPixels / dm.ydpi
        val screenInches = sqrt((x * x + y * y).toDouble())

        // Diagonals under 6.5 inches are locked to portrait, so the 6.44-inch example is locked
        // while larger screens keep the default orientation. A NaN diagonal compares false, so the
        // negated test also locks it.
        if (!(screenInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // requireNonNull throws with the decoded message if application is null, and the cast
        // throws ClassCastException if it is not a MyApplication.
        val application1 = Objects.requireNonNull(application, decode(180, 245, 31946)) as MyApplication
        val mTracker = application1.getTracker(MyApplication.TrackerName.APP_TRACKER)
        val screenName = decode(245, 267, 29100)
        // If getTracker returns null, !! throws instead of skipping the hit. The same screenName
        // is reused below as the toolbar title.
        mTracker!!.setScreenName(screenName)
        mTracker.send(HitBuilders.AppViewBuilder().build())

        // createFromAsset throws if the asset path cannot be loaded, and the screen then fails to
        // open.
        tp = Typeface.createFromAsset(assets, decode(267, 291, 27964))
        tp_aw = Typeface.createFromAsset(assets, decode(291, 320, 32691))
        val myToolbar = Objects.requireNonNull(findViewById<View>(R.id.toolbar), decode(320, 390, 32216)) as Toolbar
        setSupportActionBar(myToolbar)
        // supportActionBar is available only after setSupportActionBar above. The up arrow it
        // enables reaches onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = screenName
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // One decoded message is shared by every lookup below, so a missing id reports the same
        // text whichever view is absent.
        val notNullMessage = decode(390, 450, 20908)
        txEdit = Objects.requireNonNull(findViewById<View>(R.id.txEdit), notNullMessage) as TextView
        txUserName = Objects.requireNonNull(findViewById<View>(R.id.txUserName), notNullMessage) as TextView
        txUserSpeciality = Objects.requireNonNull(findViewById<View>(R.id.txUserSpeciality), notNullMessage) as TextView

        txUserName1 = Objects.requireNonNull(findViewById<View>(R.id.txUserName1), notNullMessage) as TextView
        txUserSpeciality1 = Objects.requireNonNull(findViewById<View>(R.id.txUserSpeciality1), notNullMessage) as TextView

        tvOccupation = Objects.requireNonNull(findViewById<View>(R.id.tvOccupation), notNullMessage) as TextView
        TextView02 = Objects.requireNonNull(findViewById<View>(R.id.TextView02), notNullMessage) as TextView
        TextView12 = Objects.requireNonNull(findViewById<View>(R.id.TextView12), notNullMessage) as TextView
        tvOrganization = Objects.requireNonNull(findViewById<View>(R.id.tvOrganization), notNullMessage) as TextView
        TextView13 = Objects.requireNonNull(findViewById<View>(R.id.TextView13), notNullMessage) as TextView
        tvEmail = Objects.requireNonNull(findViewById<View>(R.id.tvEmail), notNullMessage) as TextView
        TextView08 = Objects.requireNonNull(findViewById<View>(R.id.TextView08), notNullMessage) as TextView
        txQualification1 = Objects.requireNonNull(findViewById<View>(R.id.txQualification1), notNullMessage) as TextView
        txQualification = Objects.requireNonNull(findViewById<View>(R.id.txQualification), notNullMessage) as TextView
        txDesignation = Objects.requireNonNull(findViewById<View>(R.id.txDesignation), notNullMessage) as TextView
        txDesignation1 = Objects.requireNonNull(findViewById<View>(R.id.txDesignation1), notNullMessage) as TextView
        txBmdc = Objects.requireNonNull(findViewById<View>(R.id.txBmdc), notNullMessage) as TextView
        txBmdc1 = Objects.requireNonNull(findViewById<View>(R.id.txBmdc1), notNullMessage) as TextView
        tvPhone = Objects.requireNonNull(findViewById<View>(R.id.tvPhone), notNullMessage) as TextView
        // Typefaces must be assigned after all the lookups, because each !! would throw on a view
        // that was not yet bound.
        txEdit!!.typeface = tp_aw
        TextView02!!.typeface = tp_aw
        TextView12!!.typeface = tp_aw
        TextView13!!.typeface = tp_aw
        TextView08!!.typeface = tp_aw
        txUserName1!!.typeface = tp_aw
        txUserSpeciality1!!.typeface = tp_aw
        txQualification!!.typeface = tp_aw
        txDesignation!!.typeface = tp_aw
        txBmdc!!.typeface = tp_aw

        txUserName!!.typeface = tp
        tvEmail!!.typeface = tp
        tvPhone!!.typeface = tp
        tvOccupation!!.typeface = tp
        txUserSpeciality!!.typeface = tp
        tvOrganization!!.typeface = tp
        txQualification1!!.typeface = tp
        txDesignation1!!.typeface = tp
        txBmdc1!!.typeface = tp

        val username = decode(450, 463, 27522) + getDeviceUniqueID(this)
        decode(463, 466, 25381)
    }

    /**
     * Hardware back finishes this activity directly and consumes the event. The toolbar up button
     * instead goes through backWork.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation is handed to backWork with this activity, a new MainActivity
                // instance, null and true. Returning false marks the item as not consumed, even
                // though backWork has already run.
                backWork(this, MainActivity(), null, true)

                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This runs on every return to the screen, so preference values changed while the activity was
     * paused are shown without recreating it.
     */
    override fun onResume() {
        super.onResume()

        val p = decode(475, 479, -28562)

        // The MODE_PRIVATE preferences file is named by the decoded p. Every getString below
        // defaults to an empty string, so a missing key hides its view.
        val sp = getSharedPreferences(p, MODE_PRIVATE)
        val occupationPref = decode(479, 489, -26618)

        if (sp != null) {
            // A stored null would still come back as null, and the display checks below treat that
            // the same as empty.
            name = sp.getString(decode(489, 493, -24670), "")
            occupation = sp.getString(occupationPref, "")
            speciality = sp.getString(decode(493, 503, -25923), "")
            email = sp.getString(decode(503, 508, -29814), "")
            phone = sp.getString(decode(508, 513, -25171), "")
            organization = sp.getString(decode(513, 525, -28251), "")
            qualification = sp.getString(decode(525, 538, -16619), "")
            designation = sp.getString(decode(538, 549, -32123), "")
            bmdc = sp.getString(decode(549, 553, -32406), "")
        }

        // intent is re-read on each resume. Absent extras become null and are forwarded as null
        // extras by the edit click.
        id = intent?.getStringExtra(decode(553, 555, -27405))
        p_path = intent?.getStringExtra(decode(555, 561, -25758))
        patient_name = intent?.getStringExtra(decode(561, 573, -25554))
        patient_age = intent?.getStringExtra(decode(573, 584, -27525))
        patient_sex = intent?.getStringExtra(decode(584, 595, -25659))
        patient_date = intent?.getStringExtra(decode(595, 607, -25329))
        investigation = intent?.getStringExtra(decode(607, 620, -31869))
        cc = intent?.getStringExtra(decode(620, 622, -27806))

        // n is a sentinel. A profile value equal to it counts as unset and its view is hidden, as
        // for null or empty.
        val n = decode(622, 626, -31594)

        // This is the only block that never sets VISIBLE again. Once txUserName is hidden, it
        // stays hidden for this activity instance even if a later resume finds a name.
        if (name != null && name!!.isNotEmpty() && name != n) {
            txUserName!!.text = name
        } else {
            txUserName!!.visibility = View.GONE
        }

        // osa is compared with the freshly read occupation preference three times below. Only that
        // occupation shows the district, thana and BMDC rows.
        val osa = decode(626, 632, -32328)

        // For that occupation, district_view is shown. A blank or null district hides just
        // tx_district inside it, while any other occupation hides the whole row.
        if (sp.getString(occupationPref, "") == osa) {
            val dis = decode(632, 645, -28322)
            findViewById<LinearLayout>(R.id.district_view).visibility = View.VISIBLE

            val districtName = sp.getString(dis, "")
            if (districtName == null || districtName.isBlank()) {
                findViewById<TextView>(R.id.tx_district).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tx_district).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tx_district).text = sp.getString(dis, "")
            }
        } else {
            findViewById<LinearLayout>(R.id.district_view).visibility = View.GONE
        }

        // Mirrors the district block, reading the decoded upazila key into tx_thana and toggling
        // thana_view.
        if (sp.getString(occupationPref, "") == osa) {
            val upazila = decode(645, 655, -25366)
            findViewById<LinearLayout>(R.id.thana_view).visibility = View.VISIBLE

            val upazilaName = sp.getString(upazila, "")
            if (upazilaName == null || upazilaName.isBlank()) {
                findViewById<TextView>(R.id.tx_thana).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tx_thana).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tx_thana).text = sp.getString(upazila, "")
            }

        } else {
            findViewById<LinearLayout>(R.id.thana_view).visibility = View.GONE
        }

        // txBmdc1 is hidden here for other occupations. The bmdc block below can then set its text
        // without showing it, because it re-checks osa before making it VISIBLE.
        if (sp.getString(occupationPref, "") != osa) {
            txBmdc1!!.visibility = View.GONE
        }

        // Each block from here applies the same rule: non-null, non-empty and not n shows the view
        // with the value, otherwise GONE. Visibility is set in both branches, so a value cleared
        // between resumes hides a view shown earlier.
        if (email != null && email!!.isNotEmpty() && email != n) {
            tvEmail!!.visibility = View.VISIBLE
            tvEmail!!.text = email
        } else {
            tvEmail!!.visibility = View.GONE
        }

        if (phone != null && phone!!.isNotEmpty() && phone != n) {
            tvPhone!!.visibility = View.VISIBLE
            tvPhone!!.text = phone
        } else {
            tvPhone!!.visibility = View.GONE
        }

        if (occupation != null && occupation!!.isNotEmpty() && occupation != n) {
            tvOccupation!!.visibility = View.VISIBLE
            tvOccupation!!.text = occupation
        } else {
            tvOccupation!!.visibility = View.GONE
        }

        if (speciality != null && speciality!!.isNotEmpty() && speciality != n) {
            txUserSpeciality!!.visibility = View.VISIBLE
            txUserSpeciality!!.text = speciality
        } else {
            txUserSpeciality!!.visibility = View.GONE
        }

        if (organization != null && organization!!.isNotEmpty() && organization != n) {
            tvOrganization!!.visibility = View.VISIBLE
            tvOrganization!!.text = organization
        } else {
            tvOrganization!!.visibility = View.GONE
        }

        if (qualification != null && qualification!!.isNotEmpty() && qualification != n) {
            txQualification1!!.visibility = View.VISIBLE
            txQualification1!!.text = qualification
        } else {
            txQualification1!!.visibility = View.GONE
        }

        if (designation != null && designation!!.isNotEmpty() && designation != n) {
            txDesignation1!!.visibility = View.VISIBLE
            txDesignation1!!.text = designation
        } else {
            txDesignation1!!.visibility = View.GONE
        }

        // Even with a valid bmdc, the view becomes visible only for the osa occupation; otherwise
        // the text is set but txBmdc1 stays GONE from the check above.
        if (bmdc != null && bmdc!!.isNotEmpty() && bmdc != n) {
            if (sp.getString(occupationPref, "") == osa) txBmdc1!!.visibility = View.VISIBLE
            txBmdc1!!.text = bmdc
        } else {
            txBmdc1!!.visibility = View.GONE
        }

        // The listener is attached again on every resume. It reads the companion and patient
        // fields when tapped, not when set, so it forwards the values loaded by the latest
        // onResume.
        txEdit!!.setOnClickListener { view ->
            val editIntent = Intent()
            // Each extra key is its own decoded slice, and EditMyProfile must read the same keys.
            // The second extra carries a fixed one-character decoded value rather than a field.
            editIntent.putExtra(decode(6, 12, -30034), p_path)
            editIntent.putExtra(decode(12, 20, -29500), decode(20, 21, -27560))
            editIntent.putExtra(decode(21, 25, -32464), name)
            editIntent.putExtra(decode(25, 35, -21749), occupation)
            editIntent.putExtra(decode(35, 44, -29194), speciality)
            editIntent.putExtra(decode(44, 49, -30359), email)
            editIntent.putExtra(decode(49, 54, -25375), phone)
            editIntent.putExtra(decode(54, 67, -27841), qualification)
            editIntent.putExtra(decode(67, 79, -31143), organization)
            editIntent.putExtra(decode(79, 90, -22438), designation)
            editIntent.putExtra(decode(90, 94, -20514), bmdc)
            editIntent.putExtra(decode(94, 96, -31821), id)
            editIntent.putExtra(decode(96, 108, -29474), patient_name)
            editIntent.putExtra(decode(108, 119, -26418), patient_age)
            editIntent.putExtra(decode(119, 130, -29170), patient_sex)
            editIntent.putExtra(decode(130, 142, -26894), patient_date)
            editIntent.putExtra(decode(142, 155, -27153), investigation)
            editIntent.putExtra(decode(155, 157, -27287), cc)

            // setClass targets EditMyProfile explicitly. One more fixed extra, a four-character
            // key with a two-character value, is attached just before launch.
            val extraValue = decode(161, 163, -30526)
            startActivity(editIntent.setClass(this@MyProfile, EditMyProfile::class.java).putExtra(decode(157, 161, -26320), extraValue))
            // This is called right after startActivity, so right_in and right_out replace the
            // default transition for this launch.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }
}
