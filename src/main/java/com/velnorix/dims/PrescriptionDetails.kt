/*
 * Shows one saved prescription. Patient fields come from the launching intent, doctor profile
 * fields come from shared preferences, and the drug rows come from the local database; together
 * they fill the doctor, chamber and patient views and a drug list. Every key, label and separator
 * string is read from a masked short table through decodeString. onCreate also wires the buttons:
 * edit buttons forward the patient extras to other screens, a toggle hides or restores the chamber
 * block, and a share button builds text from the current state. Back and home both return to the
 * prescription list.
 */
package com.velnorix.dims

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.formatedDate
import com.velnorix.dims.adapter.DrugAdapter1
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Prescription
import com.velnorix.dims.globalsection.AnalyticsFirebase

/**
 * Almost all work happens in onCreate. It reads the inputs, builds the drug strings dd and dd1
 * once, and installs the click listeners. The listeners later read the fields filled here, so none
 * of them can run before onCreate finishes.
 */
class PrescriptionDetails : AppCompatActivity() {
    /**
     * chamberState and chamberHidden always change together in the chamber toggle. chamberState 1
     * pairs with chamberHidden 0 (chamber shown), and chamberState 2 pairs with chamberHidden 1
     * (chamber hidden). The share button reads chamberHidden at click time to decide whether the
     * chamber block goes into the shared text.
     */
    internal var chamberState = 1
    internal var chamberHidden = 0
    /**
     * Share and edit icons, bound in onCreate before their click listeners are attached.
     */
    lateinit var txShare: ImageView
    lateinit var txEdit: ImageView
    /**
     * Assigned only inside the share click listener and rebuilt on every tap. Reading it before
     * the first share throws UninitializedPropertyAccessException.
     */
    lateinit var shareBodyText: String
    /**
     * Set in onCreate to the database result for this prescription id. After that the share
     * listener and the drug adapter read this in-memory list without going back to the database.
     */
    lateinit var customList: ArrayList<Prescription>

    /**
     * id is passed to getPrescriptionDrug with !!, so a missing id extra crashes onCreate. The
     * other patient fields may stay null, except patient_date, which the share and header code
     * unwrap with !!.
     */
    private var id: String? = null
    private var patient_name: String? = null
    private var patient_age: String? = null
    private var patient_sex: String? = null
    private var patient_date: String? = null
    private var linearLayout: LinearLayout? = null
    /**
     * investigation and cc are read with !!, so the activity needs both extras. They are forwarded
     * unchanged by the three edit buttons and go into the share text only when the matching popup
     * switch is on.
     */
    lateinit var investigation: String
    lateinit var cc: String
    /**
     * A new dialog is created and assigned on every showPrescriptionPopUp call; any earlier
     * instance is simply replaced.
     */
    lateinit var settingsDialog: Dialog
    /**
     * Created in onCreate before any listener is set, so share, popup and analytics code can rely
     * on it being initialized.
     */
    lateinit var prefManager: PrefManager
    private var txDoctor: TextView? = null
    private var txDoctorEdit: TextView? = null
    private var txChamber: TextView? = null
    private var txChamberEdit: TextView? = null
    private var txPatient: TextView? = null
    private var txChamberDelete: TextView? = null

    /**
     * dd is the numbered, readable drug list placed in the share text. dd1 is a colon-separated
     * record per drug, with each record ending in ";", used only in the analytics label. Both
     * start empty and are appended once per activity instance.
     */
    internal var dd = ""
    internal var dd1 = ""
    private var adapter: DataAdapter? = null
    private var listView: ListView? = null
    private var drugAdapter: DrugAdapter1? = null


    /**
     * These profile values live in the companion object, so all instances share them. Each
     * onCreate overwrites the ones it reads from preferences, so the latest screen opened wins.
     */
    companion object {

        private var name: String? = null
        private var userid: String? = null
        private var qualification: String? = null
        private var designation: String? = null
        private var bmdc: String? = null
        private var chamber_name: String? = null
        private var address: String? = null
        private val phone: String? = null
        private var serial_phone: String? = null
        private val email: String? = null
        private val organization: String? = null
        private var time: String? = null
        private var occupation: String? = null
        /**
         * Starts as an empty string rather than null. Like the other fields, it is overwritten
         * from preferences in onCreate.
         */
        private var speciality: String? = ""

        /**
         * Holds every masked string used by this class end to end. Nothing in the array marks
         * where one string stops, so each caller's start, end and key alone define a string.
         * Inserting or removing entries shifts every later slice and breaks all callers that point
         * past the change.
         */
        private val encodedStrings = shortArrayOf(14394, 14374, 14375, 14397, 14442, 14462, 12751, 12778, 12778, 12124, 12055, 12082,
            12082, 12068, 12083, 12069, 12069, 12140, 12150, 15280, 15355, 15306, 15306, 15317, 15315, 15316, 15310,
            15319, 15327, 15316, 15310, 15258, 15316, 15311, 15319, 15320, 15327, 15304, 15258, 15232, 15258, 12288,
            12321, 12328, 12321, 12336, 12321, 10312, 10324, 10325, 10319, 10264, 10252, 9003, 8998, 10062, 10079,
            10058, 10071, 10075, 10064, 10058, 10081, 10064, 10079, 10067, 10075, 9400, 9385, 9404, 9377, 9389, 9382,
            9404, 9367, 9385, 9391, 9389, 14826, 14843, 14830, 14835, 14847, 14836, 14830, 14789, 14825, 14847, 14818,
            2753, 2768, 2757, 2776, 2772, 2783, 2757, 2798, 2773, 2768, 2757, 2772, 13878, 13873, 13865, 13882, 13868,
            13867, 13878, 13880, 13886, 13867, 13878, 13872, 13873, 13596, 13596, 2175, 2147, 2146, 2168, 2095, 2107,
            3596, 3619, 3596, 3613, 3592, 3604, 2372, 12675, 12686, 8287, 8270, 8283, 8262, 8266, 8257, 8283, 8304,
            8257, 8270, 8258, 8266, 9936, 9921, 9940, 9929, 9925, 9934, 9940, 9983, 9921, 9927, 9925, 16278, 16263,
            16274, 16271, 16259, 16264, 16274, 16313, 16277, 16259, 16286, 12056, 12041, 12060, 12033, 12045, 12038,
            12060, 12087, 12044, 12041, 12060, 12045, 12792, 12799, 12775, 12788, 12770, 12773, 12792, 12790, 12784,
            12773, 12792, 12798, 12799, 12976, 12976, 10658, 10686, 10687, 10661, 10738, 10726, 3331, 3372, 3331, 3346,
            3335, 3355, 8536, 2504, 2501, 14604, 14621, 14600, 14613, 14617, 14610, 14600, 14627, 14610, 14621, 14609,
            14617, 15637, 15620, 15633, 15628, 15616, 15627, 15633, 15674, 15620, 15618, 15616, 10346, 10363, 10350,
            10355, 10367, 10356, 10350, 10309, 10345, 10367, 10338, 8661, 8644, 8657, 8652, 8640, 8651, 8657, 8698,
            8641, 8644, 8657, 8640, 3106, 3109, 3133, 3118, 3128, 3135, 3106, 3116, 3114, 3135, 3106, 3108, 3109, 15066,
            15066, 14756, 14762, 14756, 9758, 9730, 9731, 9753, 9806, 9818, 8436, 8443, 8433, 8423, 8442, 8444, 8433,
            8379, 8444, 8443, 8417, 8432, 8443, 8417, 8379, 8436, 8438, 8417, 8444, 8442, 8443, 8379, 8390, 8400, 8411,
            8401, 15202, 15219, 15214, 15202, 15161, 15206, 15226, 15223, 15231, 15224, 11018, 11018, 11040, 11090,
            11128, 11040, 11018, 2924, 2853, 2853, 2886, 2908, 2886, 14915, 14848, 14887, 14911, 14892, 14906, 14909,
            14880, 14894, 14888, 14909, 14880, 14886, 14887, 14953, 14963, 14953, 11708, 11749, 11769, 11773, 11758,
            11759, 2171, 2129, 2096, 2070, 2068, 2129, 2123, 2129, 3073, 3073, 3115, 3163, 3178, 3199, 3170, 3182, 3173,
            3199, 3115, 3141, 3178, 3174, 3182, 3121, 3115, 8992, 9064, 9063, 9070, 9065, 8970, 9080, 9039, 9037, 8964,
            8970, 9060, 9029, 8964, 8970, 8976, 8970, 10562, 10505, 10540, 10540, 10554, 10541, 10555, 10555, 10610,
            10600, 14280, 14211, 14258, 14258, 14253, 14251, 14252, 14262, 14255, 14247, 14252, 14262, 14306, 14252,
            14263, 14255, 14240, 14247, 14256, 14306, 14328, 14306, 10910, 10938, 10941, 10938, 10995, 10883, 10913,
            10934, 10912, 10928, 10913, 10938, 10915, 10919, 10938, 10940, 10941, 10995, 10933, 10940, 10913, 10995,
            4089, 4086, 4092, 4074, 4087, 4081, 4092, 4022, 4081, 4086, 4076, 4093, 4086, 4076, 4022, 4093, 4064, 4076,
            4074, 4089, 4022, 4043, 4045, 4058, 4050, 4061, 4059, 4044, 12266, 12266, 13278, 13265, 13275, 13261, 13264,
            13270, 13275, 13201, 13270, 13265, 13259, 13274, 13265, 13259, 13201, 13274, 13255, 13259, 13261, 13278,
            13201, 13291, 13306, 13287, 13291, 12147, 12147, 12147, 12147, 12147, 12147, 12147, 12147, 12147, 12147,
            12147, 12147, 12147, 12147, 12147, 12147, 12147, 12147, 12147, 12147, 12147, 12116, 12045, 12086, 12095,
            12076, 12091, 12158, 12051, 12087, 12080, 12087, 12158, 12046, 12076, 12091, 12077, 12093, 12076, 12087,
            12078, 12074, 12087, 12081, 12080, 15479, 15452, 15440, 15431, 15452, 15425, 15545, 15543, 11200, 11204,
            11200, 11230, 4068, 4032, 4039, 4032, 4089, 4059, 4044, 4058, 4042, 4059, 4032, 4057, 4061, 4032, 4038,
            4039, 4090, 4033, 4040, 4059, 4044, 15833, 15798, 15762, 15765, 15762, 15787, 15753, 15774, 15752, 15768,
            15753, 15762, 15755, 15759, 15762, 15764, 15765, 15784, 15763, 15770, 15753, 15774, 15833, 15831, 15833,
            11941, 11946, 11942, 11950, 11521, 11533, 11533, 11547, 11550, 11535, 11546, 11527, 11521, 11520, 2346,
            2345, 2364, 2362, 2352, 2360, 2357, 2352, 2349, 2336, 2123, 2131, 2132, 2133, 2142, 11594, 11591, 11613,
            11610, 11612, 11591, 11597, 11610, 11633, 11584, 11599, 11587, 11595, 12243, 12239, 12230, 12233, 12230,
            12280, 12233, 12230, 12234, 12226, 12518, 12541, 12516, 12516, 12456, 12523, 12521, 12518, 12518, 12519,
            12540, 12456, 12522, 12525, 12456, 12523, 12521, 12539, 12540, 12456, 12540, 12519, 12456, 12518, 12519,
            12518, 12453, 12518, 12541, 12516, 12516, 12456, 12540, 12529, 12536, 12525, 12456, 12523, 12519, 12517,
            12454, 12540, 12543, 12527, 12522, 12524, 12454, 12524, 12513, 12517, 12539, 12454, 12485, 12529, 12489,
            12536, 12536, 12516, 12513, 12523, 12521, 12540, 12513, 12519, 12518, 11671, 11659, 11658, 11664, 11719,
            11731, 7304, 7316, 7317, 7311, 7384, 7372, 5755, 5735, 5734, 5756, 5675, 5695, 5416, 5416, 18615, 18593,
            18599, 18592, 18619, 18617, 18584, 18621, 18599, 18592, 31129, 31134, 31110, 31125, 31107, 31108, 31129,
            31127, 31121, 31108, 31129, 31135, 31134, 9979, 9977, 9966, 9965, 9926, 9962, 9957, 9962, 9964, 9966, 9977,
            -26286, -26300, -26283, -26283, -26296, -26289, -26298, -26286, -26267, -26296, -26304, -26291, -26290,
            -26298, 26620, 26599, 26606, 26621, 26602, 26573, 26592, 26603, 26614, 26587, 26602, 26615, 26619, 15897,
            15893, 15912, 15881, 15876, 15897, -3758, -3746, -3723, -3762, -3769, -3756, -3773, 25903, 25869, 25882,
            25868, 25884, 25869, 25878, 25871, 25867, 25878, 25872, 25873, 25951, 25915, 25882, 25867, 25886, 25878,
            25875, 25868, 25951, 25900, 25884, 25869, 25882, 25882, 25873, 25469, 25439, 25416, 25438, 25422, 25439,
            25412, 25437, 25433, 25412, 25410, 25411, 25357, 25449, 25416, 25433, 25420, 25412, 25409, 25438, 31123,
            31112, 31121, 31121, 31197, 31134, 31132, 31123, 31123, 31122, 31113, 31197, 31135, 31128, 31197, 31134,
            31132, 31118, 31113, 31197, 31113, 31122, 31197, 31123, 31122, 31123, 31184, 31123, 31112, 31121, 31121,
            31197, 31113, 31108, 31117, 31128, 31197, 31134, 31122, 31120, 31187, 31113, 31114, 31130, 31135, 31129,
            31187, 31129, 31124, 31120, 31118, 31187, 31152, 31108, 31164, 31117, 31117, 31121, 31124, 31134, 31132,
            31113, 31124, 31122, 31123, 26154, 26161, 26152, 26152, 26212, 26151, 26149, 26154, 26154, 26155, 26160,
            26212, 26150, 26145, 26212, 26151, 26149, 26167, 26160, 26212, 26160, 26155, 26212, 26154, 26155, 26154,
            26217, 26154, 26161, 26152, 26152, 26212, 26160, 26173, 26164, 26145, 26212, 26149, 26154, 26144, 26166,
            26155, 26157, 26144, 26172, 26218, 26149, 26164, 26164, 26151, 26155, 26153, 26164, 26149, 26160, 26218,
            26163, 26157, 26144, 26147, 26145, 26160, 26218, 26128, 26155, 26155, 26152, 26150, 26149, 26166, 25079,
            25068, 25077, 25077, 25017, 25082, 25080, 25079, 25079, 25078, 25069, 25017, 25083, 25084, 25017, 25082,
            25080, 25066, 25069, 25017, 25069, 25078, 25017, 25079, 25078, 25079, 25012, 25079, 25068, 25077, 25077,
            25017, 25069, 25056, 25065, 25084, 25017, 25080, 25079, 25085, 25067, 25078, 25072, 25085, 25015, 25070,
            25072, 25085, 25086, 25084, 25069, 25015, 25037, 25084, 25057, 25069, 25039, 25072, 25084, 25070, 27714,
            27725, 27722, 27712, 27762, 27725, 27713, 27731, 27750, 27741, 27757, 27712, 27660, 27766, 27658, 27725,
            27712, 27658, 27728, 27740, 27745, 27712, 27725, 27728, 27661, 29213, 29202, 29205, 29215, 29229, 29202,
            29214, 29196, 29241, 29186, 29234, 29215, 29267, 29225, 29269, 29202, 29215, 29269, 29199, 29187, 29224,
            29203, 29210, 29193, 29214, 29266, 31612, 31591, 31614, 31614, 31538, 31601, 31603, 31612, 31612, 31613,
            31590, 31538, 31600, 31607, 31538, 31601, 31603, 31585, 31590, 31538, 31590, 31613, 31538, 31612, 31613,
            31612, 31551, 31612, 31591, 31614, 31614, 31538, 31590, 31595, 31586, 31607, 31538, 31603, 31612, 31606,
            31584, 31613, 31611, 31606, 31548, 31589, 31611, 31606, 31605, 31607, 31590, 31548, 31582, 31611, 31585,
            31590, 31556, 31611, 31607, 31589, 32118, 32123, 28092, 28077, 28088, 28069, 28073, 28066, 28088, 28051,
            28066, 28077, 28065, 28073, 31355, 31338, 31359, 31330, 31342, 31333, 31359, 31316, 31338, 31340, 31342,
            29721, 29704, 29725, 29696, 29708, 29703, 29725, 29750, 29722, 29708, 29713, 25912, 25897, 25916, 25889,
            25901, 25894, 25916, 25879, 25900, 25897, 25916, 25901, 27374, 27369, 27377, 27362, 27380, 27379, 27374,
            27360, 27366, 27379, 27374, 27368, 27369, 26284, 26284, 32354, 32358, 32354, 32380, 29776, 29791, 29779,
            29787, 28541, 28539, 28525, 28538, 28513, 28524, 22097, 22109, 22109, 22091, 22094, 22111, 22090, 22103,
            22097, 22096, 25168, 25171, 25158, 25152, 25162, 25154, 25167, 25162, 25175, 25178, 29633, 29637, 29649,
            29660, 29657, 29654, 29657, 29651, 29649, 29636, 29657, 29663, 29662, 25866, 25867, 25885, 25863, 25865,
            25856, 25871, 25882, 25863, 25857, 25856, 21282, 21293, 21284, 21283, 27383, 27388, 27381, 27385, 27382,
            27377, 27366, 27339, 27386, 27381, 27385, 27377, 25134, 25131, 25131, 25149, 25130, 25148, 25148, 32119,
            32097, 32118, 32109, 32101, 32104, 32091, 32116, 32108, 32107, 32106, 32097, 22439, 22458, 22462, 22454,
            28706, 28683, 30300, 30326, 30325, 31433, 31433, 31469, 31469, 31469, 27590, 27628, 27590, 29468, 29468,
            28768, 28712, 28711, 28718, 28713, 28746, 28728, 28687, 28685, 28740, 28746, 28708, 28677, 28740, 28746,
            28752, 28746, 31446, 31389, 31416, 31416, 31406, 31417, 31407, 31407, 31462, 31484, 31077, 31022, 31007,
            31007, 30976, 30982, 30977, 31003, 30978, 30986, 30977, 31003, 31055, 30977, 31002, 30978, 30989, 30986,
            31005, 31055, 31061, 31055, 32362, 32347, 32334, 32339, 32351, 32340, 32334, 32282, 32372, 32347, 32343,
            32351, 32256, 32282, 24967, 25054, 25064, 25077, 25015, 25005, 26030, 26030, 26063, 26089, 26091, 26030,
            26036, 26030, 21561, 21544, 21544, 21556, 21553, 21563, 21561, 21548, 21553, 21559, 21558, 21531, 21559,
            21558, 21548, 21565, 21536, 21548, -2092, -2105, -2092, -2081, -2107, 22872, 22853, 22868, 22876, 15548,
            15603, 15589, 15604, 15533, 15551, 15550, -28847, -28898, -28920, -28903, -28864, -28846, -28845, 21043,
            21116, 21098, 21115, 21026, 21040, 21041, -8963, -9038, -9052, -9035, -8980, -8962, -8961, -13603, -13678,
            -13692, -13675, -13620, -13602, -13601, -23629, -23556, -23574, -23557, -23646, -23632, -23631, -403, -478,
            -460, -475, -388, -402, -401, -1885, -1812, -1798, -1813, -1870, -1888, -1887, 31457, 31406, 31416, 31401,
            31472, 31458, 31459, 20729, 20662, 20640, 20657, 20712, 20730, 20731, 29979, 29974, 29966, 29976, 29954,
            29955, 30014, 29977, 29969, 29979, 29974, 29955, 29970, 29957, 24906, 24903, 24910, 24921, 24927, 24837,
            24904, 24921, 24910, 24906, 24927, 24910, 24835, 24834)

        // Decodes the XOR-masked slice [start, end) of the string table
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // The result length is end minus start. Equal indices give an empty string, and end
            // below start makes CharArray throw. For example, decodeString(6, 9, k) reads entries
            // 6, 7 and 8 and returns three characters.
            val chars = CharArray(end - start)
            for (offset in 0 until end - start) {
                // The short is widened to Int before the XOR, and toChar keeps only the low 16
                // bits. Negative entries therefore still map to a single valid char once the key
                // is applied.
                chars[offset] = (encodedStrings[start + offset].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

    /**
     * Order matters here. Views are bound and the intent and preference fields are read before the
     * listeners that use them are installed, and the drug strings are built before the share
     * listener could ever run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prescription_details)
        // Reports this screen to Firebase Analytics on every create, independent of the analytics
        // preference checked below.
        SendScreenEvent(Firebase.analytics, decodeString(814, 841, 25983))
        // The physical diagonal comes from pixel size divided by dpi on each axis, combined by
        // Pythagoras. Example: 1080 px at 400 xdpi gives 2.7 in and 2340 px at 400 ydpi gives 5.85
        // in. The square root of 7.29 + 34.22 is about 6.44, which is below 6.5, so portrait is
        // locked.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels

        val wi = widthPixels / dm.xdpi.toDouble()
        val hi = heightPixels / dm.ydpi.toDouble()
        val x = Math.pow(wi, 2.0)
        val y = Math.pow(hi, 2.0)
        val screenInches = Math.sqrt(x + y)

        // Only the smaller branch acts. Devices of 6.5 inches or more keep whatever orientation
        // the activity already allows.
        if (screenInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // Vertical
        }


        prefManager = PrefManager(this)
        val analyticsOn = prefManager.isAnalyticOn()
        // One decoded string is used both as the legacy tracker's screen name and as the toolbar
        // title.
        val s = decodeString(841, 861, 25389)
        // The legacy tracker hit is sent only when the analytics preference is on. A failed cast
        // to MyApplication or a null tracker (the !!) throws inside the try, is printed, and
        // screen setup continues.
        if(analyticsOn) {
            try {
                val application1 = application as MyApplication

                val t = application1.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName(s)
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // setSupportActionBar was called just above, so supportActionBar is set and the !! calls
        // hold.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = s

        txDoctor = findViewById<View>(R.id.txDoctor) as TextView
        txDoctorEdit = findViewById<View>(R.id.txDoctorEdit) as TextView
        txChamber = findViewById<View>(R.id.txChamber) as TextView
        txChamberEdit = findViewById<View>(R.id.txChamberEdit) as TextView
        txChamberDelete = findViewById<View>(R.id.txChamberDelete) as TextView
        txPatient = findViewById<View>(R.id.txPatient) as TextView
        txEdit = findViewById(R.id.txEdit)
        txShare = findViewById(R.id.txShare)
        listView = findViewById<View>(R.id.listView) as ListView
        val intent = intent
        // Each extra key is a decoded table slice. Here, at the edit buttons and in the share
        // code, every string is defined only by its own start, end and key arguments.
        id = intent.getStringExtra(decodeString(1167,1169,32031))
        patient_name = intent.getStringExtra(decodeString(1169,1181,28108))
        patient_age = intent.getStringExtra(decodeString(1181,1192,31243))
        patient_sex = intent.getStringExtra(decodeString(1192,1203,29801))
        patient_date = intent.getStringExtra(decodeString(1203,1215,25928))
        // The !! turns a missing investigation or cc extra into a crash during onCreate.
        investigation = intent.getStringExtra(decodeString(1215,1228,27271))!!
        cc = intent.getStringExtra(decodeString(1228,1230,26319))!!

        // Mode 0 is Context.MODE_PRIVATE. Each getString below falls back to an empty string when
        // its key is absent.
        val sharedpreferences = getSharedPreferences(
            decodeString(1230,1234,32303), 0)
        name = sharedpreferences.getString(decodeString(1234,1238,29758), "")
        userid = sharedpreferences.getString(decodeString(1238,1244,28424), "")
        occupation = sharedpreferences.getString(decodeString(1244,1254,22078), "")
        speciality = sharedpreferences.getString(decodeString(1254,1264,25123), "")
        qualification = sharedpreferences.getString(decodeString(1264,1277,29616), "")
        designation = sharedpreferences.getString(decodeString(1277,1288,25966), "")
        bmdc = sharedpreferences.getString(decodeString(1288,1292,21312), "")
        chamber_name = sharedpreferences.getString(decodeString(1292,1304,27284), "")
        address = sharedpreferences.getString(decodeString(1304,1311,25167), "")
        serial_phone = sharedpreferences.getString(decodeString(1311,1323,32004), "")
        time = sharedpreferences.getString(decodeString(1323,1327,22483), "")

        // Each tap flips between two states and keeps chamberState and chamberHidden in step. It
        // changes only the visible chamber text and the button label; the share text reads
        // chamberHidden at the time of each share.
        txChamberDelete!!.setOnClickListener{
            if(chamberState==1)
            {
                // Hiding clears the chamber text and switches the button label to another decoded
                // string.
                txChamber!!.text = ""
                txChamberDelete!!.text = decodeString(6,9,12686)
                chamberState=2
                chamberHidden=1
            }
            else{
                // Restoring rebuilds the chamber text from chamber_name, address and serial_phone
                // with decoded separators, then restores the first label.
                txChamber!!.text = chamber_name + decodeString(9,19,12118) + address +
                        decodeString(19,41,15290) + serial_phone
                txChamberDelete!!.text = decodeString(41,47,12356)
                chamberState=1
                chamberHidden=0
            }
        }

        // Starts DrugByPrescription with the same seven patient values this screen received, so
        // the next screen can rebuild the same prescription context.
        txEdit.setOnClickListener {
            val intent = Intent(this@PrescriptionDetails, DrugByPrescription::class.java)
            intent.putExtra(decodeString(53,55,9026), id)
            intent.putExtra(decodeString(55,67,10046), patient_name)
            intent.putExtra(decodeString(67,78,9416), patient_age)
            intent.putExtra(decodeString(78,89,14746), patient_sex)
            intent.putExtra(decodeString(89,101,2737), patient_date)
            intent.putExtra(decodeString(101,114,13919), investigation)
            intent.putExtra(decodeString(114,116,13695), cc)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }


        // Same seven patient extras as the edit icon, but the target is ShareApp. An additional
        // fixed key and value pair is put first.
        txChamberEdit!!.setOnClickListener {
            val intent = Intent(this@PrescriptionDetails, ShareApp::class.java)
            intent.putExtra(decodeString(122,128,3708), decodeString(128,129,2421))
            intent.putExtra(decodeString(129,131,12778), id)
            intent.putExtra(decodeString(131,143,8239), patient_name)
            intent.putExtra(decodeString(143,154,9888), patient_age)
            intent.putExtra(decodeString(154,165,16358), patient_sex)
            intent.putExtra(decodeString(165,177,12136), patient_date)
            intent.putExtra(decodeString(177,190,12689), investigation)
            intent.putExtra(decodeString(190,192,13011), cc)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        // Same pattern as the chamber edit button, targeting MyProfile, with its own fixed leading
        // key and value pair.
        txDoctorEdit!!.setOnClickListener {
            val intent = Intent(this@PrescriptionDetails, MyProfile::class.java)
            intent.putExtra(decodeString(198,204,3443), decodeString(204,205,8553))
            intent.putExtra(decodeString(205,207,2465), id)
            intent.putExtra(decodeString(207,219,14716), patient_name)
            intent.putExtra(decodeString(219,230,15717), patient_age)
            intent.putExtra(decodeString(230,241,10266), patient_sex)
            intent.putExtra(decodeString(241,253,8613), patient_date)
            intent.putExtra(decodeString(253,266,3147), investigation)
            intent.putExtra(decodeString(266,268,15033), cc)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }



        // The empty list is replaced at once by the query result. The adapter is opened, queried
        // and closed in sequence, so nothing later in this class holds a database connection.
        customList = ArrayList()
        adapter = DataAdapter(this@PrescriptionDetails)
        adapter!!.open()

        customList = adapter!!.getPrescriptionDrug(id!!)
        adapter!!.close()
        // The counter goes up before each dd entry is appended, so numbering starts at 1 and
        // matches each drug's position in customList.
        var index = 0

        for (p in customList) {
            // Example record with form Tab, brand Alpha, strength 500 mg, dose 1+0+1, duration 7
            // days and notes after meal: Tab:Alpha:500 mg:1+0+1:7 days:after meal;. A null field
            // is concatenated as the text null.
            dd1 = dd1 + p.form + ":" + p.brand_name + ":" + p.strength + ":" + p.dose +
                    ":" + p.duration + ":" + p.notes + ";"
            index++
            dd = dd + index + "." + p.form + decodeString(1327,1329,28715) + p.brand_name + " " + p.strength +
                    decodeString(1329,1332,30332) + p.dose + decodeString(1332,1337,31424) + p.duration + decodeString(1337,1340,27622) +
                    p.notes + decodeString(1340,1342,29462)
        }

        // The body is assembled on each tap, so the current chamberHidden and the current
        // investigation and cc switches from the settings popup always apply to the next share.
        txShare.setOnClickListener {

            // The separator placed between the sections of the analytics label further down.
            val end = decodeString(268,271,14726)
            // The intent action and, below, its MIME type both come from the table. The Firebase
            // share event is logged before the chooser opens.
            val intent = Intent(decodeString(277,303,8341))
            AnalyticsFirebase.logSharePrescription(this,prefManager)
            intent.type = decodeString(303,313,15126)
            // The two bodies differ only in the chamber block. When chamberHidden is 1, the
            // chamber name, address and phone are left out. In both branches the investigation and
            // cc sections are added only when their preference switch is on, and an empty string
            // is used otherwise.
            if (chamberHidden == 1) {
                // patient_date!! throws if the date extra was missing. The share body never
                // includes speciality, which the on-screen doctor header shows.
                shareBodyText = formatedDate(patient_date!!) + "\n" + name + "\n" + qualification + decodeString(374,391,9002) + bmdc + decodeString(357,374,3083) + patient_name + decodeString(349,357,2161) + patient_age +
                        decodeString(343,349,11676) + (if (prefManager.isINV()) decodeString(326,343,14921) + investigation else "") +
                        (if (prefManager.isCC()) decodeString(320,326,2918) + cc else "") + decodeString(313,320,11008)
            } else {
                shareBodyText = formatedDate(patient_date!!) + "\n" + name + "\n" + qualification + decodeString(374,391,9002) + bmdc +
                        '\n'.toString() + chamber_name + decodeString(391,401,10568) + address + decodeString(401,423,14274) +
                        serial_phone + decodeString(357,374,3083) + patient_name + decodeString(349,357,2161) +
                        patient_age + decodeString(343,349,11676) + (if (prefManager.isINV()) decodeString(326,343,14921) + investigation else "") +
                        (if (prefManager.isCC()) decodeString(320,326,2918) + cc else "") + decodeString(313,320,11008)
            }

            // The second extra's value is a decoded prefix plus the formatted visit date;
            // formatedDate's result is unwrapped with !!.
            intent.putExtra(decodeString(445,473,3992), decodeString(423,445,10963) + formatedDate(patient_date!!)!!)
            // The text extra combines the body, a decoded separator, the numbered drug list dd, a
            // space, and the share message stored in preferences.
            intent.putExtra(decodeString(475,500,13247), shareBodyText + decodeString(473,475,12234) + dd+" "+prefManager.getPRES_SHARE_MESS())


            // startActivity returns as soon as the chooser is launched. The analytics code below
            // therefore runs on every tap, whatever the user picks or if the chooser is dismissed.
            startActivity(Intent.createChooser(intent, decodeString(500,545,12126)))

            // The detailed event is sent only when the stored occupation equals one decoded value
            // and the analytics preference is on.
            if (occupation == decodeString(545,551,15411)) {
                var b = ""
                for (k in customList) {
                    b = b + "\"" + k.brand_id + decodeString(551,553,15515)
                }

                // Opened in private mode. Six values from this preferences file are appended to
                // the event label below.
                val sharedPreferences = getSharedPreferences(
                    decodeString(553,557,11149), Context.MODE_PRIVATE)
                if(prefManager.isAnalyticOn()) {
                    try {
                        val application1 = application as MyApplication
                        val t = application1.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        // The label is a decoded prefix followed by comma-separated profile and
                        // patient fields. Then come the end separator, dd1, and the six preference
                        // values, each followed by end, and a closing quote. Exceptions, including
                        // name!! on a null name, are printed and swallowed.
                        t.send(
                            HitBuilders.EventBuilder()
                                .setCategory(decodeString(557,578,4009))
                                .setAction(name!!)
                                .setLabel(
                                    decodeString(578,603,15867) + patient_date + ',' + userid + ',' + qualification +
                                            ',' + bmdc + ',' + chamber_name + ',' + address +
                                            ',' + serial_phone + ',' + time + ',' + patient_name + ',' + patient_age +
                                            end + dd1 + end
                                            + sharedPreferences.getString(decodeString(603,607,11979),"")+ end + sharedPreferences.getString(decodeString(607,617,11630), "")+ end
                                            + sharedPreferences.getString(decodeString(617,627,2393),"")+ end + sharedPreferences.getString(decodeString(627,632,2107),"")+ end
                                            + sharedPreferences.getString(decodeString(632,645,11566),"")+ end + sharedPreferences.getString(decodeString(645,655,12199), "")+ '"'
                                )
                                .build()
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        // The header shows the formatted date, name, qualification and speciality on separate
        // lines, followed by a decoded separator and bmdc. patient_date!! throws if the date extra
        // is absent.
        txDoctor!!.text = formatedDate(patient_date!!) + "\n" + name + "\n" + qualification + "\n" + speciality + decodeString(1342,1359,28778) + bmdc
        // Same chamber layout as the restore branch of the toggle, but built from its own decoded
        // separator slices.
        txChamber!!.text = chamber_name + decodeString(1359,1369,31452) + address + decodeString(1369,1391,31087) + serial_phone
        txPatient!!.text = decodeString(1391,1405,32314) + patient_name + decodeString(1405,1411,24973) + patient_sex + decodeString(1411,1419,25998) + patient_age
        // The list shows the same customList that dd and dd1 were built from. The adapter receives
        // the application context, not the activity.
        drugAdapter = DrugAdapter1(applicationContext, customList)
        listView!!.adapter = drugAdapter
        // The settings icon opens the popup whose switches control what the next share includes.
        val imageView = findViewById<ImageView>(R.id.settings)
        imageView.setOnClickListener {
            showPrescriptionPopUp()
        }

    }

    /**
     * Back always returns to PrescriptionList. FLAG_ACTIVITY_CLEAR_TOP removes any activities
     * stacked above an existing list instance, and finish closes this screen. Returning true stops
     * the default back handling. Other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this@PrescriptionDetails, PrescriptionList::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar up arrow does the same navigation as the back key. It returns false after
     * finishing, and any other menu item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                val i = Intent(this@PrescriptionDetails, PrescriptionList::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * A new view and dialog are built on each call. Both switches start from the stored
     * preferences, and each toggle writes to PrefManager at once, with no confirm step. The share
     * listener reads those preferences at tap time, so a change applies to the next share without
     * reopening the screen.
     */
    fun showPrescriptionPopUp(){
        val layoutInflater = this.layoutInflater

        val view = layoutInflater.inflate(R.layout.settings_popup, null, false)
        val builder = AlertDialog.Builder(this)
            .setView(view)

        val investigationSwitch = view.findViewById<CustomSwitch>(R.id.sw_investigation)

        val ccSwitch = view.findViewById<CustomSwitch>(R.id.sw_cc)

        investigationSwitch.isChecked = prefManager.isINV()
        ccSwitch.isChecked = prefManager.isCC()

        investigationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            prefManager.setINV(isChecked)
        }

        ccSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            prefManager.setCC(isChecked)
        }

        settingsDialog = builder.create()
        // The window exists once create has returned, so window!! holds. The transparent
        // background lets the inflated layout's own shape show instead of the default dialog
        // frame.
        settingsDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        settingsDialog.show()
    }

}
