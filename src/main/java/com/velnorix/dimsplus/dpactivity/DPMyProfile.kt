/*
 * Lets the user view and edit a stored profile: the fields come from PrefManager, and the
 * district, thana, occupation and specialty choices come from the local DatabaseAdapter tables.
 * onResume fills every widget and attaches the button listeners. Choosing a district reloads the
 * thana list, and choosing an occupation shows or hides the specialty, district and BMDC sections.
 * Saving runs the form checks, sends the profile through DPRetrofit, and on success copies the
 * entered values back into PrefManager before handing control to backWork with a destination
 * picked from a launch extra. Fixed texts are rebuilt at run time from the short tables in the
 * companion object.
 */
package com.velnorix.dimsplus.dpactivity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.getDeviceUniqueID
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.IdName
import com.velnorix.dims.retrofit.IS_PREMIUM
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dimsplus.dpretrofit.DPRetrofit
import com.velnorix.dimsplus.dpretrofit.dpmodels.ProfileUpdateModel
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.checkEditText
import com.velnorix.dimsplus.utils.emailChecker
import com.velnorix.dimsplus.utils.isNetwork
import com.velnorix.dimsplus.utils.length
import com.velnorix.dimsplus.utils.needToStore
import com.velnorix.dimsplus.utils.showToast
import com.velnorix.dimsplus.utils.viewNoInternet

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.activity_dpmy_profile.*
import kotlinx.coroutines.delay

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

/**
 * Hilt entry point for the profile screen. onCreate builds the toolbar, creates the two preference
 * managers, captures the launch intent and applies the premium styling. onResume then runs
 * initValues and setListener, so both run again on each return to the screen. The native library
 * loaded at construction supplies publickey, which is the first argument of the update request.
 * Back, cancel, the toolbar menu and a successful save all pick their destination from the same
 * launch extra.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPMyProfile : Hilt_DPMyProfile() {

    /**
     * Callers pass a start index, an end index that is not included, and a key. Each range in a
     * table is read only with the key its caller supplies.
     */
    companion object {
        // Encoded string tables; each string is decoded by XOR with a per-call key.
        private val STRINGS = shortArrayOf(5393, 5406, 5387, 5398, 5385, 5402, 5458, 5395, 5398, 5405, -28606, -28585, -28591,
            -25953, -25955, -25968, -25968, -25892, -25976, -25965, -25892, -25893, -25970, -25959, -25969, -25975,
            -25967, -25959, -25893, -25892, -25954, -25959, -25958, -25965, -25970, -25959, -25892, -25893, -25963,
            -25966, -25974, -25965, -25961, -25959, -25893, -25892, -25973, -25963, -25976, -25964, -25892, -25953,
            -25965, -25970, -25965, -25975, -25976, -25963, -25966, -25959, -32058, -32021, -32015, -32025, -32029,
            -32015, -32025, -32094, -32061, -32016, -32010, -32021, -32031, -32018, -32025, -32094, -32063, -32029,
            -32018, -32018, -32025, -32026, -32094, -32081, -32067, -32094, -32064, -32041, -32057, -32050, -32081,
            -32068, -32094, -20900, -20903, -20903, -30021, -30025, -30020, -30019, -29960, -30031, -30037, -29960,
            -27472, -27481, -27469, -27465, -27481, -27471, -27466, -27422, -27487, -27475, -27482, -27481, -27422,
            -27409, -27396, -27422, -27948, -27950, -27943, -27968, -28023, -28018, -27968, -28028, -28023, -28013,
            -28027, -28031, -28013, -28027, -27999, -28014, -28012, -28023, -28029, -28020, -28027, -27991, -28028,
            -25056, -25033, -25055, -25054, -25027, -25028, -25055, -25033, -24974, -25040, -25027, -25034, -25045,
            -24974, -25036, -25027, -25049, -25028, -25034, -24974, -24961, -24980, -24974, -25714, -25703, -25713,
            -25716, -25709, -25710, -25713, -25703, -25636, -25698, -25709, -25704, -25723, -25636, -25707, -25713,
            -25636, -25710, -25719, -25712, -25712, -25613, -25660, -25648, -25644, -25660, -25646, -25643, -25727,
            -25617, -25650, -25643, -25727, -25614, -25644, -25662, -25662, -25660, -25646, -25646, -25727, -25716,
            -25697, -25727, -27119, -27124, -27113, -27119, -27132, -27136, -27107, -27109, -27110, -27052, -27047,
            -27062, -27052, -21322, -21321, -21256, -21322, -21315, -21332, -21329, -21321, -21334, -21325, 28515,
            -14450, -14439, -14456, -14450, -14459, -14383, -14435, -14438, -14456, -14439, -14450, -5785, -5790, -5787,
            -5784, -5788, -5785, -5787, -10705, -10707, -10720, -10720, -10644, -10696, -10717, -10644, -10645, -10690,
            -10711, -10689, -10695, -10719, -10711, -10645, -10644, -10706, -10711, -10710, -10717, -10690, -10711,
            -10644, -10645, -10715, -10718, -10694, -10717, -10713, -10711, -10645, -10644, -10693, -10715, -10696,
            -10716, -10644, -10705, -10717, -10690, -10717, -10695, -10696, -10715, -10718, -10711, -8964, -8992, -8992,
            -8988, -9042, -9029, -9029, -8976, -8963, -8967, -8985, -9030, -8963, -8992, -8967, -8971, -8988, -8963,
            -9030, -8969, -8965, -8967, -9029, -12712, -12734, -12729, -12773, -12727, -12676, -12773, -12680, -12711,
            -12725, -12712, -12771, -12705, -12694, -12776, -12700, -12699, -12703, -12695, -12674, -12673, -13356,
            -13359, -13359, -12533, -12537, -12532, -12531, -12472, -12475, -12458, -12472, -15484, -15486, -15479,
            -15472, -15402, -15393, -15419, -15394, -15404, -15472, -15459, -15474, -15472, -15422, -15403, -15420,
            -15415, -15422, -15472, -15407, -15402, -15420, -15403, -15422, -15472, -15459, -15474, -15472, -12622,
            -12610, -12619, -12620, -12559, -12573, -12575, -12575, -16226, -16237, -16232, -16251, -16164, -16246,
            -16227, -16240, -16235, -16232, -5653, -5658, -5651, -5648, -5719, -5664, -5638, -5719, -5657, -5636, -5659,
            -5659, -8583, -8636, -8609, -8615, -8628, -8632, -8619, -8621, -8622, -8676, -8582, -8621, -8631, -8622,
            -8616, -8676, -8687, -8702, -8676, -14466, -14497, -14576, -14503, -14498, -14524, -14507, -14526, -14498,
            -14507, -14524, -6150, -4574, -4599, -4603, -4590, -4599, -4588, -4887, -4914, -4908, -4923, -4910, -4914,
            -4992, -4892, -4913, -4925, -4908, -4913, -4910, -4437, -4441, -4441, -4431, -4428, -4443, -4432, -4435,
            -4437, -4438, -4380, -4375, -4358, -4380, -2398, -2377, -2383, 9625, 9605, 9604, 9630, 9673, 9693, 10382,
            10405, 10409, 10430, 10405, 10424, 22393, 22373, 22372, 22398, 22313, 22333, 19210, 19274, 19275, 19293,
            19271, 19273, 19264, 19279, 19290, 19271, 19265, 19264, 19298, 19271, 19293, 19290, 20383, 20371, 20371,
            20357, 20352, 20369, 20356, 20377, 20383, 20382, 20409, 20372, 20432, 20377, 20355, 20432, 20445, 20430,
            20432, 31780, 31793, 31799, -665, -645, -646, -672, -713, -733, -1500, -1436, -1435, -1421, -1431, -1433,
            -1426, -1439, -1420, -1431, -1425, -1426, -1460, -1431, -1421, -1420, -15900, -15889, -15901, -15884,
            -15889, -15886, -15968, -15900, -15899, -15885, -15895, -15897, -15890, -15903, -15884, -15895, -15889,
            -15890, -15968, -15895, -15885, -15968, -15955, -15938, -15968, -14734, -14745, -14751, -4497, -4493, -4494,
            -4504, -4545, -4565, -1844, -1853, -1841, -1849, -10161, -10125, -10118, -10114, -10132, -10118, -10177,
            -10118, -10127, -10133, -10118, -10131, -10177, -10138, -10128, -10134, -10177, -10127, -10114, -10126,
            -10118, -1383, -1379, -1399, -1404, -1407, -1394, -1407, -1397, -1399, -1380, -1407, -1401, -1402, -6479,
            -6515, -6524, -6528, -6510, -6524, -6463, -6524, -6513, -6507, -6524, -6509, -6463, -6504, -6514, -6508,
            -6509, -6463, -6512, -6508, -6528, -6515, -6520, -6521, -6520, -6526, -6528, -6507, -6520, -6514, -6513,
            -2505, -2506, -2528, -2502, -2508, -2499, -2510, -2521, -2502, -2500, -2499, -8715, -8759, -8768, -8764,
            -8746, -8768, -8827, -8746, -8768, -8759, -8768, -8762, -8751, -8827, -8740, -8758, -8752, -8745, -8827,
            -8767, -8768, -8746, -8756, -8766, -8757, -8764, -8751, -8756, -8758, -8757, -8981, -8970, -8989, -8987,
            -8982, -8979, -8962, -8987, -8976, -8979, -8981, -8982, -9047, -9067, -9060, -9064, -9078, -9060, -8999,
            -9060, -9065, -9075, -9060, -9077, -8999, -9088, -9066, -9076, -9077, -8999, -9066, -9077, -9058, -9064,
            -9065, -9072, -9085, -9064, -9075, -9072, -9066, -9065, -9385, -9377, -9389, -9381, -9378, -6046, -6022,
            -6019, -6020, -6025, -9139, -9150, -9141, -9140, -7643, -7666, -7660, -7675, -7662, -7616, -7655, -7665,
            -7659, -7662, -7616, -7646, -7635, -7644, -7645, -7616, -7630, -7675, -7673, -7602, -7616, -7634, -7665,
            -7602, -2321, -2364, -2360, -2337, -2364, -2343, -2798, -2812, -2795, -2771, -2808, -2798, -2795, -2812,
            -2801, -2812, -2797, -2725, -2751, -6946, -6923, -6923, -6924, -6992, -6940, -6913, -6992, -6941, -6940,
            -6913, -6942, -6923, -124, -78, -91, -95, -78, -91, -9, -107, -94, -92, -82, -10, -9, -121, -69, -78, -74,
            -92, -78, -9, -93, -91, -82, -9, -74, -80, -74, -66, -71, -9, -69, -74, -93, -78, -91, -10074, -10086,
            -10093, -10089, -10107, -10093, -10026, -10093, -10088, -10110, -10093, -10108, -10026, -10097, -10087,
            -10109, -10108, -10026, -10106, -10082, -10087, -10088, -10093, -10026, -10088, -10087, -10024, -10026,
            -10091, -10087, -10108, -10108, -10093, -10091, -10110, -10086, -10097, -185, -145, -157, -149, -146, -222,
            -157, -154, -154, -144, -153, -143, -143, -222, -154, -149, -154, -148, -219, -138, -222, -145, -157, -138,
            -159, -150, -6442, -6454, -6453, -6447, -6522, -6510, -2069, -2049, -2078, -2080, -9161, -9153, -9164,
            -9169, -4217, -4219, -4202, -4224, -10374, -10395, -10391, -10373, -10401, -10396, -10397, -10373, -10391,
            -10370, -10442, -10452, -2348, -2333, -2333, -2306, -2333, -2383, -2345, -2312, -2316, -2307, -2315, 4733,
            4713, 4681, 4715, 4732, 4735, 4692, 4728, 4727, 4728, 4734, 4732, 4715, -11725, -11744, -11744, -11725,
            -11733, -16143, -16131, -16129, -16158, -16141, -16160, -16137, -16188, -16141, -16130, -16153, -16137,
            2465, 2467, 2484, 2487, 2460, 2480, 2495, 2480, 2486, 2484, 2467, -6884, -6904, -6891, -6889, -10208,
            -10200, -10205, -10184, -13881, -13883, -13866, -13888, 21655, 21635, 21754, 21642, 21640, 21653, 21660,
            21651, 21654, 21663, 21754, 21641, 21689, 21672, 21695, 21695, 21684, 27005, 26953, 26896, 26944, 26946,
            26975, 26966, 26969, 26972, 26965, 26739, 26738, 26721, 26750, 26740, 26738, 26679, 26750, 26739, 26679,
            26682, 26665, 26679, 26498, 26519, 26513, 19771, 19750, 19767, 19775, 22066, 22054, 22075, 22073, 24608,
            24616, 24611, 24632, 23682, 23680, 23699, 23685, -30438, -30451, -30437, -30457, -30435, -30438, -30453,
            -30451, -30437, -30394, -30449, -30451, -30436, -30405, -30436, -30438, -30463, -30458, -30449, -30423,
            -30438, -30438, -30455, -30447, -30400, -30406, -30394, -30455, -30438, -30438, -30455, -30447, -30394,
            -30452, -30451, -30437, -30463, -30449, -30458, -30455, -30436, -30463, -30457, -30458, -30437, -30399,
            -25332, -25305, -25312, -25312, -25284, -25302, -25233, -25298, -25311, -25233, -25312, -25300, -25300,
            -25286, -25281, -25298, -25285, -25306, -25312, -25311, -16401, -16392, -16412, -16415, -16407, -16408,
            -16385, -16477, -16402, -16385, -16408, -16404, -16391, -16408, -16475, -16476, -10538, -10559, -10537,
            -10549, -10543, -10538, -10553, -10559, -10537, -10614, -10557, -10559, -10544, -10505, -10544, -10538,
            -10547, -10550, -10557, -10523, -10538, -10538, -10555, -10531, -2430, -10538, -10555, -10531, -10614,
            -10560, -10549, -10553, -10544, -10549, -10538, -10537, -10501, -10560, -10559, -10537, -10547, -10557,
            -10550, -10555, -10544, -10547, -10549, -10550, -10537, -10611, -10870, -10847, -10842, -10842, -10822,
            -10836, -10775, -10867, -10836, -10822, -10848, -10834, -10841, -10840, -10819, -10848, -10842, -10841,
            -10149, -10164, -10160, -10155, -10147, -10148, -10165, -10217, -10150, -10165, -10148, -10152, -10163,
            -10148, -10223, -10224, 23056, 23135, 23113, 23128, 23041, 23059, 23058, -25812, -25757, -25739, -25756,
            -25795, -25809, -25810, -25524, -25597, -25579, -25596, -25507, -25521, -25522, -16858, -16791, -16769,
            -16786, -16841, -16859, -16860, 9855, 9776, 9766, 9783, 9838, 9852, 9853, 32592, 32543, 32521, 32536, 32577,
            32595, 32594, -9669, -9612, -9630, -9613, -9686, -9672, -9671)

        /**
         * A separate table used only by the occupation spinner listener, so its offsets start
         * again at 0.
         */
        private val OCCUPATION_LISTENER_STRINGS = shortArrayOf(-28476, -28433, -28445, -28428, -28433, -28430, -32037,
            -32004, -32026, -32009, -32032, -32004, -32078, -32042, -32003, -32015, -32026, -32003, -32032, -26800)

        /**
         * Used only by the update callbacks and the code that runs after a successful save; its
         * offsets are independent of STRINGS.
         */
        private val PROFILE_UPDATE_STRINGS = shortArrayOf(4992, 4994, 5007, 5007, 8431, 10428, 10430, 10419, 10419,
            10517, 10498, 10516, 10519, 10504, 10505, 10516, 10498, 16046, 16040, 16047, 16063, 10022, 9997, 9985,
            10006, 9997, 10000, 10184, 10218, 10231, 10238, 10225, 10228, 10237, 10168, 10219, 10233, 10222, 10237,
            10236, 13337, 13325, 13328, 13330, 13358, 13350, 13357, 13366, 9778, 9776, 9763, 9781, 12619, 12649, 12660,
            12669, 12658, 12663, 12670, 12603, 12671, 12658, 12671, 12661, 12604, 12655, 12603, 12654, 12651, 12671,
            12666, 12655, 12670, 12603, 12648, 12654, 12664, 12664, 12670, 12648, 12648, 12669, 12654, 12663, 12663,
            12642)

        /**
         * The result has exactly end - start characters, and end must not exceed data.size or
         * indexing throws. Example: start 4 and end 10 produce a six-character string built from
         * elements 4 through 9.
         */
        private fun decodeFrom(data: ShortArray, start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // The short is widened to an Int with its sign kept, XORed with the key, and
                // toChar keeps the low 16 bits. Example with made-up numbers: an element of 3 with
                // key 66 gives 65, which is the character 'A'.
                chars[i] = (data[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * Shorthand for decodeFrom over the main STRINGS table, which most of the class uses.
         */
        private fun decode(start: Int, end: Int, key: Int): String {
            return decodeFrom(STRINGS, start, end, key)
        }
    }

    lateinit var dpPrefManager: DPPrefManager
    /**
     * Filled in onCreate from getIntent(). The back, cancel, menu and save-success paths read it
     * with !!, so they rely on onCreate having run first.
     */
    internal var intent: Intent? = null
    var isNeedToChangeEmail = false
    lateinit var prefManager: PrefManager
    /**
     * One shared preselected index for both designation dialogs, starting at 1. A pick in either
     * dialog becomes the preselection the next time either one opens.
     */
    var checkedItem = 1
    /**
     * A single adapter reused by every lookup method. Each method opens it before reading and
     * closes it afterwards.
     */
    val dbAdapter = DatabaseAdapter(this@DPMyProfile)
    /**
     * Index-aligned with the strings shown in spn_district, so a spinner position maps straight to
     * a district id.
     */
    var districtArray: ArrayList<IdName> = ArrayList()
    /**
     * Index-aligned with the thana spinner's strings, and replaced each time initThanaProperty
     * runs.
     */
    var thanaArray: ArrayList<IdName> = ArrayList()
    /**
     * Both ids stay empty until the spinner listeners set them. A successful save converts them
     * with toInt, so by then they must hold numeric text.
     */
    var districtId: String = ""
    var thanaid: String = ""
    /**
     * Kept as a field because the save checks pass it to needToStore along with the chosen
     * specialty.
     */
    var specialtyArray: ArrayList<IdName> = ArrayList()

    /**
     * Loading happens when the instance is constructed, so publickey is bound before any save can
     * run. If the library cannot be found, construction itself fails.
     */
    init {
        System.loadLibrary(decode(0, 10, 5503))
    }

    /**
     * Implemented in the native library loaded above; its result is the first argument passed to
     * updateProfile.
     */
    private external fun publickey(): String

    /**
     * Does nothing unless the premium view is enabled and a network is available.
     */
    private suspend fun diseaseArticleId() {
        val context = this@DPMyProfile
        val manager = PrefManager(context)

        if (!isPremiumViewEnabled(context)) {
            return
        }

        if (!isNetwork(context)) {
            return
        }

        // Any exception from building the client or making the call is printed and swallowed, so
        // the method returns normally to its caller.
        try {
            val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)

            // The page number is sent as text, together with the device id, the stored date and a
            // fourth argument rebuilt from the table.
            val response = api.diseaseArticleId(
                page = manager.INDICATION_ARTICLE_ID_PAGE.toString(),
                device_id = getDeviceUniqueID(this@DPMyProfile),
                date = manager.INDICATION_ARTICLE_DATE,
                decode(93, 96, -20887)
            )

            if (response.isSuccessful) {
                when (response.code()) {
                    429 -> {
                        return
                    }
                    200 -> {
                    }
                    else -> {
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the id of the last entry whose name matches, or the decoded default when nothing
     * matches. A matching entry with a null id makes !! throw.
     */
    private fun getDistrictId(districtList: ArrayList<IdName>, compareValue: String): String {
        var id = decode(233, 234, 28499)
        for (i in districtList.indices) {
            if (districtList[i].name == compareValue) {
                id = districtList[i].id!!
            }
        }
        return id
    }

    /**
     * Asks for one page of herbal brand changes using the stored page and date, and retries after
     * the wait the server asks for on a 429.
     */
    private suspend fun herbalData() {
        val retryAfterHeader = decode(234, 245, -14340)

        if (!isNetwork(this)) {
            return
        }

        try {
            // The base URL is rebuilt from the table here, unlike diseaseArticleId, which reads it
            // from dpPrefManager.
            val api = RetrofitClient.instance(decode(299, 322, -9068))

            val page = prefManager.HERBAL_BRAND_PAGE.toString()
            val KEY = decode(322, 343, -12756)
            // !! throws if no date is stored; the catch below then prints the error and the method
            // ends without a request.
            val VERSION = prefManager.HERBAL_BRAND_DATE!!
            val FETCH_LIMIT = decode(343, 346, -13343)

            val response = api.herbalBrand(
                page = page,
                key = KEY,
                date = VERSION,
                limit = FETCH_LIMIT
            ).awaitResponse()

            when (response.code()) {
                429 -> {
                    // Wait for the server-given number of seconds, then retry.
                    delay(response.headers()[retryAfterHeader]!!.toLong() * 1_000)
                    // A header value of 3 gives delay(3000) before the recursive call, which
                    // starts a fresh request with the same stored page and date. A missing header
                    // makes !! throw, and the catch prints it.
                    herbalData()
                }

                200 -> {
                    // The body is split into insert, update and delete parts. Each total_pages
                    // value below is null when its meta or pagination is missing.
                    if (response.body() != null) {
                        val response2 = response.body()!!
                        val disease = response2.insert
                        val diseaseUpdate = response2.update
                        val diseaseDelete = response2.delete

                        val total_pages_dicease = disease.meta?.pagination?.total_pages
                        val total_pages_dicease_update = diseaseUpdate.meta?.pagination?.total_pages
                        val total_pages_dicease_delete = diseaseDelete.meta?.pagination?.total_pages
                    }
                }

                else -> {
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the district spinner from the database and restores the saved district. Its listener
     * keeps districtId current and rebuilds the thana spinner for the chosen district.
     */
    private fun initDistrictProperty() {
        dbAdapter.open()
        districtArray = dbAdapter.dpDistrict
        val districtString = ArrayList<String>()
        for (district in districtArray) {
            // A district with a null name makes !! throw, which would stop the whole screen setup
            // in initValues.
            districtString.add(district.name!!)
        }

        spn_district.adapter = ArrayAdapter(this@DPMyProfile, R.layout.dp_spinner_item, R.id.tvName, districtString)

        // getPosition falls back to 0 when the saved name is not in the list, so an unknown
        // district selects the first entry.
        if (!prefManager.DISTRICT_NAME.isNullOrEmpty()) {

            spn_district.setSelection(getPosition(districtString, prefManager.DISTRICT_NAME))
        }

        spn_district.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes both districtArray and districtString, which works only
                // because both lists were built in the same order.
                districtId = districtArray[position].id!!
                val district = districtString[position]
                // Each district choice reloads the thana list. initThanaProperty opens and closes
                // dbAdapter itself, so this call does not rely on this method's open state.
                initThanaProperty(district)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
        // Closes the adapter once the lists are built; the listener's later thana lookups reopen
        // it.
        dbAdapter.close()
    }

    /**
     * Applies the premium colours only when the premium view is enabled; otherwise the layout's
     * own styling stays as it is.
     */
    private fun initPremiumTheme() {
        val context = this@DPMyProfile

        if (isPremiumViewEnabled(context)) {
            changeBarColorPremium1(this@DPMyProfile)

            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.dpp_white_text))
            // mutate gives this toolbar its own copy of the icon drawable, so the tint does not
            // spread to other users of that drawable.
            toolbar.navigationIcon?.mutate()?.setTint(ContextCompat.getColor(context, R.color.dpp_white_text))


            save.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_theme_color_component
                )
            )
            cancel.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_theme_color_component
                )
            )

            mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.dpp_background))

            tvHintName.setBackgroundColor(ContextCompat.getColor(context, R.color.dpp_background))
            // The same two-step change repeats below for each field: the hint label gets the
            // background colour and the input gets the premium edit-box drawable.
            name.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_edit_box))

            tvHintQualification.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_background
                )
            )
            qualification.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_edit_box
                )
            )

            tvHintDesignation.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_background
                )
            )
            designation.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_edit_box
                )
            )

            tvHintOrganization.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_background
                )
            )
            organization.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_edit_box
                )
            )

            tvHintEmail.setBackgroundColor(ContextCompat.getColor(context, R.color.dpp_background))
            email.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_edit_box))

            tvHintPhone.setBackgroundColor(ContextCompat.getColor(context, R.color.dpp_background))
            phone.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_edit_box))

            tvHintDistrict.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_background
                )
            )
            ll_district.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_edit_box
                )
            )

            tvHintThana.setBackgroundColor(ContextCompat.getColor(context, R.color.dpp_background))
            spn_thana.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_edit_box
                )
            )

            tvHintOccupation.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_background
                )
            )
            spn_occupation.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_edit_box
                )
            )

            tvHintSpeciality.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dpp_background
                )
            )
            llSpeciality.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_edit_box
                )
            )

            tvHintBMDC.setBackgroundColor(ContextCompat.getColor(context, R.color.dpp_background))
            bmdc.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_edit_box))

        }
    }

    /**
     * Rebuilds the thana spinner for a district name by resolving the district's id first, then
     * restores the saved thana when there is one.
     */
    private fun initThanaProperty(district: String) {
        dbAdapter.open()
        // If the name is not found, getDistrictId returns its decoded default, and the thana
        // lookup uses that value instead.
        thanaArray = dbAdapter.getDpThana(getDistrictId(districtArray, district))
        val thanaStringArray = ArrayList<String>()
        for (thana in thanaArray) {
            thanaStringArray.add(thana.name!!)
        }

        spn_thana.adapter = ArrayAdapter(this@DPMyProfile, R.layout.dp_spinner_item, R.id.tvName, thanaStringArray)
        // A new listener replaces the old one each time, and it reads the current thanaArray, so
        // positions always refer to the newest list.
        spn_thana.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                thanaid = thanaArray[position].id!!
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
        // As with districts, a saved name that is not in the list selects position 0.
        if (!prefManager.THANA_NAME.isNullOrEmpty()) {
            spn_thana.setSelection(getPosition(thanaStringArray, prefManager.THANA_NAME))
        }
        dbAdapter.close()
    }

    /**
     * Copies the stored profile into the form and applies the lock and visibility rules, then
     * builds the four spinners. It runs on every onResume.
     */
    private fun initValues() {
        // A null or empty stored value becomes an empty field; the same mapping repeats for each
        // text field below.
        name.setText(
            if (prefManager.name.isNullOrEmpty()) {
                ""
            } else {
                prefManager.name
            }
        )
        qualification.setText(
            if (prefManager.qualification.isNullOrEmpty()) {
                ""
            } else {
                prefManager.qualification
            }

        )

        designation.setText(
            if (prefManager.designation.isNullOrEmpty()) {
                ""
            } else {
                prefManager.designation
            }
        )

        organization.setText(

            if (prefManager.organization.isNullOrEmpty()) {
                ""
            } else {
                prefManager.organization
            }
        )

        email.setText(
            if (prefManager.email.isNullOrEmpty()) {
                ""
            } else {
                prefManager.email
            }
        )

        phone.setText(
            if (prefManager.phone.isNullOrEmpty()) {
                ""
            } else {
                prefManager.phone
            }
        )


        bmdc.setText(

            if (prefManager.bmdc.isNullOrEmpty()) {
                ""
            } else {
                prefManager.bmdc
            }
        )
        // Resets the occupation spinner and hides the BMDC row before the rules below decide
        // whether to lock it or show it again.
        spn_occupation.setEnabled(true)
        rlBmdc.visibility = View.GONE

        val verifiedStatus = decode(442, 443, -6197)
        // When the stored verification status equals the decoded value, BMDC, name, phone and
        // specialty become read-only.
        if (prefManager.bmdcVerifiedStatus == verifiedStatus) {
            bmdc.setEnabled(false)
            name.setEnabled(false)
            phone.setEnabled(false)
            spn_specialty.setEnabled(false)
        }

        val doctorOccupation = decode(443, 449, -4506)
        // The BMDC row appears for either of two occupation values: the one in doctorOccupation
        // and a second one decoded here.
        if (prefManager.occupation == doctorOccupation || prefManager.occupation == decode(449, 462, -4960)) {
            rlBmdc.visibility = View.VISIBLE
        }

        // The occupation choice is locked only when the profile is verified and the stored
        // occupation is the doctorOccupation value.
        if (prefManager.bmdcVerifiedStatus == verifiedStatus && prefManager.occupation == doctorOccupation) {
            bmdc.setEnabled(false)
            spn_occupation.setEnabled(false)
        }

        // An active premium state also locks the phone field, whatever the verification status is.
        if (dpPrefManager.IS_PREMIUM_ACTIVE) {
            phone.setEnabled(false)
        }

        // With no stored occupation, the district and thana sections keep their layout visibility.
        // For the doctorOccupation value, thana shows only if a thana name was saved.
        if (!prefManager.occupation.isNullOrEmpty()) {
            if (prefManager.occupation == doctorOccupation) {

                district_view.visibility = View.VISIBLE
                if (!prefManager.THANA_NAME.isNullOrEmpty()) {

                    thana_view.visibility = View.VISIBLE
                } else {
                    thana_view.visibility = View.GONE
                }

            } else {
                district_view.visibility = View.GONE
            }
        }

        // Order matters here: initThanaProperty looks up names in districtArray, which
        // initDistrictProperty fills just before it.
        occupationProperty()
        specialtyProperty()
        initDistrictProperty()
        // Builds the thana list for the saved district straight away instead of waiting for the
        // district listener. The listener later rebuilds it for whatever district ends up
        // selected.
        initThanaProperty(prefManager.DISTRICT_NAME)

    }

    /**
     * Fills the occupation spinner and restores the saved occupation. Its listener updates the
     * dependent sections every time the selection changes.
     */
    private fun occupationProperty() {
        dbAdapter.open()
        val occupationArray = dbAdapter.occupationDp
        val occupationStringArray = ArrayList<String>()
        for (occupation in occupationArray) {
            occupationStringArray.add(occupation.name!!)
        }
        spn_occupation.adapter =
            ArrayAdapter(this@DPMyProfile, R.layout.dp_spinner_item, R.id.tvName, occupationStringArray)
        spn_occupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                // Compares the displayed text itself, so the check depends on the database name
                // matching the decoded value exactly.
                val doctorOccupation = decodeFrom(OCCUPATION_LISTENER_STRINGS, 0, 6, -28544)
                if (occupationStringArray[position] == doctorOccupation) {
                    specialty_view.visibility = View.VISIBLE
                    district_view.visibility = View.VISIBLE
                } else {
                    specialty_view.visibility = View.GONE
                    district_view.visibility = View.GONE
                }

                // A second occupation value that, together with doctorOccupation, shows the BMDC
                // row.
                val bmdcOccupation = decodeFrom(OCCUPATION_LISTENER_STRINGS, 6, 19, -32110)
                if (occupationStringArray[position] == doctorOccupation || occupationStringArray[position] == bmdcOccupation) {
                    rlBmdc.visibility = View.VISIBLE

                } else {
                    rlBmdc.visibility = View.GONE
                }


                // Applies only when the stored verification status equals the decoded value;
                // otherwise the enabled state set in initValues stays.
                if (prefManager.bmdcVerifiedStatus == decodeFrom(OCCUPATION_LISTENER_STRINGS, 19, 20, -26783)) {
                    // Because && binds tighter than ||, BMDC is editable only when the user picks
                    // one of the two occupation values while a different one is stored. Example:
                    // with the bmdcOccupation value stored, choosing doctorOccupation enables the
                    // field, and choosing the stored value again disables it.
                    bmdc.isEnabled = false || occupationStringArray[position] == doctorOccupation && prefManager.occupation != doctorOccupation || occupationStringArray[position] == bmdcOccupation && prefManager.occupation != bmdcOccupation

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }

        // !! is safe here because of the isNullOrEmpty check. A name not in the list selects
        // position 0.
        if (!prefManager.occupation.isNullOrEmpty()) spn_occupation.setSelection(
            getPosition(
                occupationStringArray,
                prefManager.occupation!!
            )
        )
        dbAdapter.close()
    }

    /**
     * Offers the general designation list. Picking an item writes it into the field and closes the
     * dialog.
     */
    fun selectDesignation() {

        val items = resources.getStringArray(R.array.designations)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(decode(1110, 1130, -25265))

        // checkedItem must be a valid index into items; a value beyond the array's end would fall
        // outside its range.
        builder.setSingleChoiceItems(items, checkedItem) { dialog, which ->
            checkedItem = which
            designation.setText(items[checkedItem])
            dialog.dismiss()
        }


        val dialog = builder.create()

        dialog.show()
    }

    /**
     * Same flow as selectDesignation but with the doctors' designation list and its own title.
     * onCreate chooses between the two by the stored occupation.
     */
    fun selectDoctorsDesignation() {

        val items = resources.getStringArray(R.array.doctors_designations)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(decode(1196, 1214, -10807))

        builder.setSingleChoiceItems(items, checkedItem) { dialog, which ->
            checkedItem = which
            designation.setText(items[checkedItem])
            dialog.dismiss()

        }


        val dialog = builder.create()

        dialog.show()
    }


    /**
     * Attaches the save and cancel handlers. Because onResume calls this, each resume replaces the
     * previous listeners instead of adding more.
     */
    private fun setListener() {

        save.setOnClickListener {
            // Checks run top to bottom and only the first failing field is marked and focused. The
            // request is sent only when every check passes.
            when {
                checkEditText(name) -> {
                    viewShower(name, decode(595, 616, -10209))
                }
                checkEditText(qualification) -> {
                    viewShower(qualification, decode(629, 660, -6431))

                }
                // Designation is checked only for empty text, since it is filled from a dialog
                // instead of typed.
                designation.text.isNullOrEmpty() -> {
                    viewShower(designation, decode(671, 701, -8795))

                }
                checkEditText(organization) -> {
                    viewShower(organization, decode(713, 743, -8967))

                }
                // Fails when the field check reports true or emailChecker rejects the address.
                checkEditText(email) || !emailChecker(email) -> {
                    viewShower(email, decode(885, 911, -254))

                }
                // Accepts lengths from 10 to 15 inclusive. A length of 9 or 16 is rejected, and 11
                // passes.
                length(phone) > 15 || length(phone) <  10 -> {
                    viewShower(phone, decode(848, 885, -9994))

                }

                checkEditText(bmdc) -> {
                   viewShower(bmdc, decode(757, 781, -7584))
                }


                // Applies only when the chosen occupation equals the decoded value and needToStore
                // reports true for the chosen specialty. The section then shows the error
                // background and the specialty spinner takes focus.
                spn_occupation.selectedItem == decode(781, 787, -2389) && needToStore(specialtyArray, spn_specialty.selectedItem.toString()) -> {
                    specialty_view.setBackgroundResource(R.drawable.dp_edit_box_error);
                    spn_specialty.requestFocus()

                }


                else -> {


                    // Without a network, no request is made and viewNoInternet handles the
                    // message.
                    if (isNetwork(this@DPMyProfile)) {
                        // The button is swapped for a progress indicator while the request runs.
                        // A failed or refused save swaps it back.
                        save.visibility = View.GONE
                        save_progress.visibility = View.VISIBLE

                        // The try covers building and queueing the call, for example a null userId
                        // or occupationType hitting !!. Failures that happen later arrive in
                        // onFailure instead.
                        try {

                            val api = DPRetrofit.instance(IS_PREMIUM(prefManager, dpPrefManager));
                            // Arguments are positional: the key, user id, form texts, spinner
                            // texts, stored occupationType, then thanaid and districtId.
                            api.updateProfile(
                                publickey(),
                                prefManager.userId!!,
                                name.text.toString(),
                                email.text.toString(),
                                phone.text.toString(),
                                spn_occupation.selectedItem.toString(),
                                spn_specialty.selectedItem.toString(),
                                organization.text.toString(),
                                bmdc.text.toString(),
                                qualification.text.toString(),
                                designation.text.toString(),
                                prefManager.occupationType!!, thanaid, districtId
                            ).enqueue(object :
                                Callback<ProfileUpdateModel> {
                                // A transport failure puts the save button back and shows the long
                                // error toast.
                                override fun onFailure(call: Call<ProfileUpdateModel>, t: Throwable) {
                                    save.visibility = View.VISIBLE
                                    save_progress.visibility = View.GONE
                                    Toast.makeText(this@DPMyProfile, decodeFrom(PROFILE_UPDATE_STRINGS, 52, 86, 12571), Toast.LENGTH_LONG).show()
                                }

                                override fun onResponse(
                                    call: Call<ProfileUpdateModel>,
                                    response: Response<ProfileUpdateModel>
                                ) {

                                    // Only status 200 is read further. Every other code restores
                                    // the button and shows the same toast as a failure.
                                    if (response.code() == 200) {
                                        val responseBody = response.body()



                                        when {
                                            // Success requires a non-null body whose success field
                                            // equals the decoded value; anything else falls to the
                                            // else branch below.
                                            responseBody != null && responseBody.success == decodeFrom(PROFILE_UPDATE_STRINGS, 17, 21, 16090) -> {

                                                // The server's email and BMDC verification flags are
                                                // stored first, and initValues reads the BMDC flag
                                                // on the next resume to decide which fields to lock.
                                                prefManager.emailUpdateStatus =
                                                    responseBody.email_verified.toString()
                                                prefManager.bmdcVerifiedStatus =
                                                    responseBody.bmdc_verified.toString()
                                                prefManager.name = name.text.toString()
                                                prefManager.qualification = qualification.text.toString()
                                                prefManager.designation = designation.text.toString()
                                                prefManager.organization = organization.text.toString()
                                                prefManager.email = email.text.toString()
                                                prefManager.phone = phone.text.toString()
                                                prefManager.bmdc = bmdc.text.toString()
                                                prefManager.occupation =
                                                    spn_occupation.selectedItem.toString()
                                                // Specialty is kept only for the matching occupation
                                                // value. Any other occupation stores an empty
                                                // string.
                                                prefManager.specialty =
                                                    if (spn_occupation.selectedItem.toString() == decodeFrom(PROFILE_UPDATE_STRINGS, 21, 27, 10082)) {
                                                        spn_specialty.selectedItem.toString()
                                                    } else {
                                                        ""
                                                    }
                                                prefManager.THANA_NAME =
                                                    spn_thana.selectedItem.toString()
                                                prefManager.DISTRICT_NAME =
                                                    spn_district.selectedItem.toString()
                                                // toInt throws on empty or non-numeric text, so at
                                                // least one district and one thana selection must
                                                // have been reported by then.
                                                prefManager.THANA_ID = thanaid.toInt()
                                                prefManager.DISTRICT_ID = districtId.toInt()
                                                showToast(this@DPMyProfile, decodeFrom(PROFILE_UPDATE_STRINGS, 27, 40, 10136), Toast.LENGTH_SHORT)

                                                // The launch extra picks the destination: one value
                                                // maps to DPVisitingCard, and any other value,
                                                // including a missing extra, maps to DPHomeActivity.
                                                val activity = when (intent!!.getStringExtra(decodeFrom(PROFILE_UPDATE_STRINGS, 40, 44, 13439))) {
                                                    decodeFrom(PROFILE_UPDATE_STRINGS, 44, 48, 13379) -> DPHomeActivity()
                                                    decodeFrom(PROFILE_UPDATE_STRINGS, 48, 52, 9809) -> DPVisitingCard()
                                                    else -> DPHomeActivity()
                                                }

                                                backWork(this@DPMyProfile, activity, null, true)
                                            }
                                            else -> {
                                                // The call succeeded but the body was missing or not
                                                // marked successful, so the form stays editable.
                                                save.visibility = View.VISIBLE
                                                save_progress.visibility = View.GONE
                                                Toast.makeText(this@DPMyProfile, decodeFrom(PROFILE_UPDATE_STRINGS, 52, 86, 12571), Toast.LENGTH_LONG).show()
                                            }
                                        }

                                    }
                                    else {
                                        save.visibility = View.VISIBLE
                                        save_progress.visibility = View.GONE
                                        Toast.makeText(this@DPMyProfile, decodeFrom(PROFILE_UPDATE_STRINGS, 52, 86, 12571), Toast.LENGTH_LONG).show()

                                    }

                                }
                            })


                        } catch (e: java.lang.Exception) {
                            // Shown only for exceptions thrown while queueing the call.
                            Toast.makeText(
                                this@DPMyProfile,
                                decode(813, 848, -41),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {
                        viewNoInternet(this@DPMyProfile)
                    }
                }
            }


        }

        // Leaves without saving, picking the destination from the same launch extra as the save
        // path.
        cancel.setOnClickListener {
            val activity = when (intent!!.getStringExtra(decode(917, 921, -2163))) {
                decode(921, 925, -9126) -> DPHomeActivity()
                decode(925, 929, -4124) -> DPVisitingCard()
                else -> DPHomeActivity()
            }

            backWork(this@DPMyProfile, activity, null, true)
        }

    }


    /**
     * Fills the specialty spinner from the database and restores the saved specialty. The list is
     * also kept in specialtyArray for the save checks.
     */
    private fun specialtyProperty() {
        dbAdapter.open()
        specialtyArray = dbAdapter.doctorSpecialtyDp
        var specialtyStringArray = ArrayList<String>()
        for (specialty in specialtyArray) {
            specialtyStringArray.add(specialty.name!!)
        }
        spn_specialty.adapter =
            ArrayAdapter(this@DPMyProfile, R.layout.dp_spinner_item, R.id.tvName, specialtyStringArray)

        // A saved specialty that is no longer in the list selects position 0.
        if (!prefManager.specialty.isNullOrEmpty())
            spn_specialty.setSelection(
                getPosition(
                    specialtyStringArray,
                    prefManager.specialty!!
                )
            )
        dbAdapter.close()
    }

    /**
     * Shows the message as the field's error and moves focus there, so the user lands on the first
     * field that failed.
     */
    private fun viewShower(view: EditText, message: String){
        view.setError(message);
        view.requestFocus()

    }

    /**
     * Returns the last index whose text matches, or 0 when none does. Example: for ["A","B","A"],
     * "A" gives 2 and "C" gives 0.
     */
    fun getPosition(array: ArrayList<String>, compareValue: String): Int {
        var position = 0;
        for (i in array.indices) {
            if (array[i] == compareValue) {
                position = i
            }
        }
        return position;
    }



    /**
     * Leaves IS_DOCTORS_DESIGNATION_INSERTED false whichever value it held before.
     */
    fun insertDoctorDesignation(){
        if (prefManager.IS_DOCTORS_DESIGNATION_INSERTED) {
            prefManager.IS_DOCTORS_DESIGNATION_INSERTED = false
        }
    }

    /**
     * Calls backWork with the destination picked from the launch extra, then lets the default back
     * handling run as well.
     */
    override fun onBackPressed() {

        val activity = when (intent!!.getStringExtra(decode(993, 997, -6790))) {
            decode(997, 1001, -10163) -> DPHomeActivity()
            decode(1001, 1005, -13916) -> DPVisitingCard()
            else -> DPHomeActivity()
        }

        backWork(this@DPMyProfile, activity, null, true)

        super.onBackPressed()
    }
    /**
     * setContentView must come first, since every synthetic view reference below reads from that
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpmy_profile)


        // Records a screen-view event with the decoded screen name.
        SendScreenEvent(Firebase.analytics, decode(1005, 1022, 21722))

        changeBarColor(this@DPMyProfile)

        setSupportActionBar(toolbar)
        // !! holds because setSupportActionBar has just installed the toolbar as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = decode(1022, 1032, 26928)

        // Both managers are created before onResume, which reads them through initValues and
        // setListener.
        prefManager = PrefManager(this)
        dpPrefManager = DPPrefManager(this)
        intent = getIntent()
        // With no focus and no cursor, a tap does not open the keyboard and goes to the click
        // listener below.
        designation.isFocusable = false
        designation.isCursorVisible = false

        initPremiumTheme()

        designation.setOnClickListener {
            // Chooses the dialog by the stored occupation, not the one currently shown in the
            // spinner.
            if (prefManager.occupation == decode(485, 491, 10442)) {
                selectDoctorsDesignation()
            } else {
                selectDesignation()
            }

        }

    }

    /**
     * Every menu item, including the toolbar's up arrow, goes to the destination picked from the
     * launch extra.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val activity = when (intent!!.getStringExtra(decode(1052, 1056, 22100))) {
            decode(1056, 1060, 24653) -> DPHomeActivity()
            decode(1060, 1064, 23777) -> DPVisitingCard()
            else -> DPHomeActivity()
        }

        backWork(this@DPMyProfile, activity, null, true)

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs before setListener, so the fields and spinners are filled before the save and
        // cancel handlers are attached.
        initValues()
        setListener()
    }
}
