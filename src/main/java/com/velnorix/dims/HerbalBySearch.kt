/*
 * Shows a searchable list of herbal products from a local database and opens a details screen for
 * the product the user picks. Edits in the search box go through MyTextWatcher to validateName,
 * which waits 500 ms on the activity's Handler before it either queries by key, shows a prompt, or
 * reloads the full listing through setAllHerbalProduct. The rows from the last query that ran are
 * kept in the herbal field, which CustomBrandAdapter draws and the list click handler indexes
 * into, so the two are replaced together. A recent-history list, read and written through
 * DataAdapter, lets the user reopen an earlier product. Both click paths store history, may send
 * an analytics event, and start HerbalDetails with a fixed set of extras. Visible messages, extra
 * keys, preference names and asset paths are rebuilt at run time by the companion's XOR decoders.
 */
package com.velnorix.dims

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Pair
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.HistoryAdapter
import com.velnorix.dims.admobAdsUpdated.BannerAd
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dimsplus.utils.DPPrefManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.sqrt

/**
 * Most views and helpers are lateinit and bound in onCreate, so a method that touches them before
 * onCreate has bound them throws UninitializedPropertyAccessException.
 */
class HerbalBySearch : AppCompatActivity() {
    /**
     * validateName replaces this on every call. Only the newest instance is held here, but
     * runnables posted earlier stay queued on handler until they run.
     */
    lateinit var runnable: Runnable
    lateinit var prefManager: PrefManager
    lateinit var historyAdapter: HistoryAdapter
    /**
     * A new adapter is built each time herbal is reassigned, because ArrayAdapter keeps the list
     * it was constructed with. Assigning a fresh ArrayList to herbal alone would not change what
     * the list shows.
     */
    private lateinit var adapter: CustomBrandAdapter
    lateinit var dataAdapter: DataAdapter
    lateinit var hintBG : RelativeLayout
    lateinit var history : ListView
    /**
     * This is nullable, unlike the other views, so the small-screen branch in onCreate
     * dereferences it with !!.
     */
    private var txHarbal : TextView? = null
    lateinit var resultIcon : ImageView
    internal var spotlight: Spotlight? = null
    var searchtype: String? = null
    /**
     * Holds the current query. It starts as the intent extra, then takes the search box text after
     * each edit. The delayed runnable and both click handlers read it when they run, not when they
     * are set up.
     */
    var searchKey: String? = null
    /**
     * CustomBrandAdapter.getView writes this and packsize for every row it binds, so they only
     * hold the values of the last row drawn.
     */
    var price: String? = null
    var packsize: String? = null
    /**
     * Read from shared preferences on each list tap and compared with a decoded value to decide
     * whether an analytics event is sent.
     */
    var occupation: String? = null

    private lateinit var etSearch: EditText
    private lateinit var txBrand: TextView
    private lateinit var txGeneric: TextView
    private lateinit var txIndication: TextView
    private lateinit var tvNoResult: TextView
    private lateinit var druglist: ListView
    lateinit var fab: FloatingActionButton
    private lateinit var dbAdapter: DatabaseAdapter
    private lateinit var s4: LinearLayout
    private lateinit var txClose: TextView
    lateinit var ff: LinearLayout
    /**
     * This holds the rows from the latest search or full listing. The list click handler indexes
     * into it.
     */
    private var herbal = ArrayList<HerbalValue>()
    /**
     * Recent-history entries, filled in onCreate and indexed by tap position in the history click
     * handler, so their order must match what HistoryAdapter shows.
     */
    private lateinit var hdh : ArrayList<HistoryDbHelper>

    /**
     * onCreate loads these three from assets. The adapter's getView reads tp and tp_light, so no
     * row may be drawn before they are set.
     */
    lateinit var tp: Typeface
    lateinit var tp_aw: Typeface
    lateinit var tp_light: Typeface

    lateinit var relativeLayout: ConstraintLayout
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread. The runnables posted by validateName therefore run there and may
     * update views.
     */
    internal val handler = Handler()

    companion object {
        // Each string is a contiguous slice of this array, read with its own key by decode. The
        // start and end indexes at every call site refer to positions here, so inserting or
        // removing entries would shift every later slice.
        private val ENCODED = shortArrayOf(28682, 28685, 28691, 28694, 28695, 28732, 28686, 28678, 28695, 28683, 28684, 28679,
                16424, 16435, 16426, 16426, 16486, 16421, 16423, 16424, 16424, 16425, 16434, 16486, 16420, 16419, 16486,
                16421, 16423, 16437, 16434, 16486, 16434, 16425, 16486, 16424, 16425, 16424, 16491, 16424, 16435, 16426,
                16426, 16486, 16434, 16447, 16438, 16419, 16486, 16423, 16424, 16418, 16436, 16425, 16431, 16418, 16488,
                16432, 16431, 16419, 16433, 16488, 16431, 16424, 16438, 16435, 16434, 16427, 16419, 16434, 16430, 16425,
                16418, 16488, 16399, 16424, 16438, 16435, 16434, 16395, 16419, 16434, 16430, 16425, 16418, 16395, 16423,
                16424, 16423, 16417, 16419, 16436, 9888, 9916, 9917, 9895, 9968, 9956, 14037, 14034, 14028, 14025, 14024,
                14051, 14033, 14041, 14024, 14036, 14035, 14040, 10824, 10835, 10826, 10826, 10758, 10821, 10823, 10824,
                10824, 10825, 10834, 10758, 10820, 10819, 10758, 10821, 10823, 10837, 10834, 10758, 10834, 10825, 10758,
                10824, 10825, 10824, 10763, 10824, 10835, 10826, 10826, 10758, 10834, 10847, 10838, 10819, 10758, 10823,
                10824, 10818, 10836, 10825, 10831, 10818, 10760, 10832, 10831, 10819, 10833, 10760, 10831, 10824, 10838,
                10835, 10834, 10827, 10819, 10834, 10830, 10825, 10818, 10760, 10863, 10824, 10838, 10835, 10834, 10859,
                10819, 10834, 10830, 10825, 10818, 10859, 10823, 10824, 10823, 10817, 10819, 10836, 14157, 14170, 14167,
                11501, 11505, 11504, 11498, 11453, 11433, 3763, 3759, 3758, 3764, 3811, 3831, 15271, 15291, 15290, 15264,
                15351, 15331, 2764, 2768, 2769, 2763, 2716, 2696, 10902, 10880, 10884, 10903, 10886, 10893, 10926, 10880,
                10908, 9715, 9699, 9712, 9727, 9717, 3092, 3080, 3081, 3091, 3140, 3152, 10931, 10917, 10913, 10930, 10915,
                10920, 10891, 10917, 10937, 14762, 14778, 14761, 14758, 14764, 12237, 12241, 12240, 12234, 12189, 12169,
                3338, 3356, 3352, 3339, 3354, 3345, 3378, 3356, 3328, 11150, 11166, 11149, 11138, 11144, 13345, 13359,
                13345, 3156, 3144, 3145, 3155, 3076, 3088, 11074, 11092, 11088, 11075, 11090, 11097, 11130, 11092, 11080,
                12121, 12111, 12107, 12120, 12105, 12098, 12126, 12115, 12122, 12111, 11156, 11161, 11150, 11166, 11165,
                11152, 14075, 14060, 14049, 14072, 14056, 3681, 3646, 3697, 3681, 3698, 3709, 3703, 3795, 3779, 3792, 3807,
                3797, 3822, 3800, 3797, 8876, 8885, 16279, 16266, 16266, 16273, 9783, 9781, 9762, 9791, 9760, 9791, 9762,
                9775, 14735, 14731, 14735, 14737, 3749, 3753, 3753, 3775, 3770, 3755, 3774, 3747, 3749, 3748, 10035, 10008,
                10004, 9987, 10008, 9989, 11173, 11198, 10082, 9992, 10003, 10082, 10092, 10082, 11621, 11626, 11622, 11630,
                9695, 9692, 9673, 9679, 9669, 9677, 9664, 9669, 9688, 9685, 12320, 12344, 12351, 12350, 12341, 9515, 9510,
                9532, 9531, 9533, 9510, 9516, 9531, 9488, 9505, 9518, 9506, 9514, 10713, 10693, 10700, 10691, 10700, 10738,
                10691, 10700, 10688, 10696, 14415, 14420, 14413, 14413, 14337, 14402, 14400, 14415, 14415, 14414, 14421,
                14337, 14403, 14404, 14337, 14402, 14400, 14418, 14421, 14337, 14421, 14414, 14337, 14415, 14414, 14415,
                14348, 14415, 14420, 14413, 14413, 14337, 14421, 14424, 14417, 14404, 14337, 14402, 14414, 14412, 14351,
                14421, 14422, 14406, 14403, 14405, 14351, 14405, 14408, 14412, 14418, 14351, 14444, 14424, 14432, 14417,
                14417, 14413, 14408, 14402, 14400, 14421, 14408, 14414, 14415, 3301, 3307, 3301, 8409, 8389, 8388, 8414,
                8329, 8349, 10072, 10079, 10049, 10052, 10053, 10094, 10076, 10068, 10053, 10073, 10078, 10069, 12477,
                12454, 12479, 12479, 12531, 12464, 12466, 12477, 12477, 12476, 12455, 12531, 12465, 12470, 12531, 12464,
                12466, 12448, 12455, 12531, 12455, 12476, 12531, 12477, 12476, 12477, 12542, 12477, 12454, 12479, 12479,
                12531, 12455, 12458, 12451, 12470, 12531, 12466, 12477, 12471, 12449, 12476, 12474, 12471, 12541, 12453,
                12474, 12470, 12452, 12541, 12474, 12477, 12451, 12454, 12455, 12478, 12470, 12455, 12475, 12476, 12471,
                12541, 12442, 12477, 12451, 12454, 12455, 12446, 12470, 12455, 12475, 12476, 12471, 12446, 12466, 12477,
                12466, 12468, 12470, 12449, 12270, 12280, 12284, 12271, 12286, 12277, 12246, 12280, 12260, 13555, 13541,
                13537, 13554, 13539, 13544, 13556, 13561, 13552, 13541, 15194, 15191, 15168, 15184, 15187, 15198, 14517,
                14498, 14511, 14518, 14502, 11871, 11776, 11855, 11871, 11852, 11843, 11849, 2385, 2369, 2386, 2397, 2391,
                2412, 2394, 2391, 10552, 10536, 10555, 10548, 10558, 10501, 10548, 10555, 10551, 10559, 11253, 11244, 13097,
                13108, 13108, 13103, 12066, 12064, 12087, 12074, 12085, 12074, 12087, 12090, 14433, 14437, 14433, 14463,
                13919, 13907, 13907, 13893, 13888, 13905, 13892, 13913, 13919, 13918, 15596, 15559, 15563, 15580, 15559,
                15578, 13433, 13410, 2148, 2062, 2069, 2148, 2154, 2148, 11283, 11292, 11280, 11288, 14821, 14822, 14835,
                14837, 14847, 14839, 14842, 14847, 14818, 14831, 14272, 14296, 14303, 14302, 14293, 8905, 8900, 8926, 8921,
                8927, 8900, 8910, 8921, 8946, 8899, 8908, 8896, 8904, 15815, 15835, 15826, 15837, 15826, 15852, 15837,
                15826, 15838, 15830, 8335, 8340, 8333, 8333, 8385, 8322, 8320, 8335, 8335, 8334, 8341, 8385, 8323, 8324,
                8385, 8322, 8320, 8338, 8341, 8385, 8341, 8334, 8385, 8335, 8334, 8335, 8396, 8335, 8340, 8333, 8333, 8385,
                8341, 8344, 8337, 8324, 8385, 8322, 8334, 8332, 8399, 8341, 8342, 8326, 8323, 8325, 8399, 8325, 8328, 8332,
                8338, 8399, 8364, 8344, 8352, 8337, 8337, 8333, 8328, 8322, 8320, 8341, 8328, 8334, 8335, 21710, 21714,
                21715, 21705, 21662, 21642, 18576, 18604, 18609, 18609, 18618, 18658, 18659, 18573, 18604, 18659, 18577,
                18598, 18608, 18614, 18607, 18615, 18659, 18597, 18604, 18614, 18605, 18599, 31342, 31314, 31323, 31327,
                31309, 31323, 31262, 31305, 31308, 31319, 31306, 31323, 31262, 31327, 31306, 31262, 31314, 31323, 31327,
                31309, 31306, 31262, 31306, 31305, 31313, 31262, 31325, 31318, 31327, 31308, 31327, 31325, 31306, 31323,
                31308, 31309, 17435, 17453, 17449, 17466, 17451, 17440, 17512, 17450, 17457, 17512, 17440, 17453, 17466,
                17450, 17449, 17444, 17512, 17446, 17449, 17445, 17453, 26525, 26520, 26509, 26520, 26552, 26525, 26520,
                26505, 26509, 26524, 26507, 10993, 10998, 10997, 5994, 5994, -26728, -26727, -26722, -26748, -26702, -26697,
                1609, 1608, 1618, 1621, 1614, 1619, 1624, -20414, -20413, -20391, -20386, -20411, -20392, -20397, -20373,
                -20402, -20405, -20390, -20386, -20401, -20392, 2720, 2722, 2741, 2742, 2717, 2737, 2750, 2737, 2743, 2741,
                2722, 29786, 29773, 29764, 29769, 29788, 29761, 29790, 29773, 29796, 29769, 29777, 29767, 29789, 29788,
                -8419, -8438, -8420, -8422, -8445, -8421, -8410, -8436, -8448, -8447, 4699, 4700, 4679, 4679, 4680, 4683,
                4677, 4684, 95, 91, -23026, -23030, -23003, -23013, -23027, 7042, 7046, 7081, 7066, 7071, 7057, 7070, 7042,
                25592, 25550, 25546, 25561, 25544, 25539, 25483, 25592, 25544, 25561, 25550, 25550, 25541, 26685, 26640,
                26631, 26647, 26644, 26649, 26709, 26662, 26640, 26644, 26631, 26646, 26653, 26709, 26662, 26646, 26631,
                26640, 26640, 26651, 26602, 26609, 26600, 26600, 26532, 26599, 26597, 26602, 26602, 26603, 26608, 26532,
                26598, 26593, 26532, 26599, 26597, 26615, 26608, 26532, 26608, 26603, 26532, 26602, 26603, 26602, 26537,
                26602, 26609, 26600, 26600, 26532, 26608, 26621, 26612, 26593, 26532, 26597, 26602, 26592, 26614, 26603,
                26605, 26592, 26620, 26538, 26597, 26612, 26612, 26599, 26603, 26601, 26612, 26597, 26608, 26538, 26611,
                26605, 26592, 26595, 26593, 26608, 26538, 26576, 26603, 26603, 26600, 26598, 26597, 26614, 25120, 25101,
                25114, 25098, 25097, 25092, 25130, 25105, 25147, 25101, 25097, 25114, 25099, 25088, 25127, 25148, 25125,
                25125, 25193, 25130, 25128, 25127, 25127, 25126, 25149, 25193, 25131, 25132, 25193, 25130, 25128, 25146,
                25149, 25193, 25149, 25126, 25193, 25127, 25126, 25127, 25188, 25127, 25148, 25125, 25125, 25193, 25149,
                25136, 25145, 25132, 25193, 25130, 25126, 25124, 25191, 25149, 25150, 25134, 25131, 25133, 25191, 25133,
                25120, 25124, 25146, 25191, 25092, 25136, 25096, 25145, 25145, 25125, 25120, 25130, 25128, 25149, 25120,
                25126, 25127, 26047, 26038, 26039, 26029, 26026, 26102, 25995, 26038, 26043, 26038, 26029, 26038, 26100,
                25995, 26044, 26046, 26028, 26037, 26040, 26027, 26103, 26029, 26029, 26047, 22380, 22397, 22378, 22382,
                22395, 22378, 22345, 22397, 22368, 22370, 22350, 22396, 22396, 22378, 22395, 22311, 22382, 22396, 22396,
                22378, 22395, 22396, 22307, 22319, 30505, 22368, 22369, 22395, 22396, 22304, 22365, 22368, 22381, 22368,
                22395, 22368, 22306, 22365, 22378, 22376, 22394, 22371, 22382, 22397, 22305, 22395, 22395, 22377, 22317,
                22310, 32523, 32514, 32515, 32537, 32542, 32578, 32575, 32514, 32527, 32514, 32537, 32514, 32576, 32545,
                32516, 32522, 32517, 32537, 32579, 32537, 32537, 32523, 20703, 20686, 20697, 20701, 20680, 20697, 20730,
                20686, 20691, 20689, 20733, 20687, 20687, 20697, 20680, 20628, 20701, 20687, 20687, 20697, 20680, 20687,
                20624, 20636, 20638, 20698, 20691, 20690, 20680, 20687, 20627, 20718, 20691, 20702, 20691, 20680, 20691,
                20625, 20720, 20693, 20699, 20692, 20680, 20626, 20680, 20680, 20698, 20638, 20629, 25414, 25423, 25422,
                25428, 25427, 25359, 25414, 25423, 25422, 25428, 25409, 25431, 25413, 25427, 25423, 25421, 25413, 25357,
                25431, 25413, 25410, 25414, 25423, 25422, 25428, 25358, 25428, 25428, 25414, 26046, 26031, 26040, 26044,
                26025, 26040, 26011, 26031, 26034, 26032, 26012, 26030, 26030, 26040, 26025, 26101, 26044, 26030, 26030,
                26040, 26025, 26030, 26097, 26109, 17915, 26043, 26034, 26035, 26025, 26044, 26026, 26040, 26030, 26034,
                26032, 26040, 26096, 26026, 26040, 26047, 26043, 26034, 26035, 26025, 26099, 26025, 26025, 26043, 26111,
                26100, 26296, 26286, 26282, 26297, 26280, 26275, 26303, 26290, 26299, 26286, 28185, 28175, 28171, 28184,
                28169, 28162, 28193, 28175, 28179, 27808, 27835, 27810, 27810, 27886, 27821, 27823, 27808, 27808, 27809,
                27834, 27886, 27820, 27819, 27886, 27821, 27823, 27837, 27834, 27886, 27834, 27809, 27886, 27808, 27809,
                27808, 27875, 27808, 27835, 27810, 27810, 27886, 27834, 27831, 27838, 27819, 27886, 27823, 27808, 27818,
                27836, 27809, 27815, 27818, 27872, 27833, 27815, 27818, 27817, 27819, 27834, 27872, 27778, 27815, 27808,
                27819, 27823, 27836, 27778, 27823, 27831, 27809, 27835, 27834, 29422, 29356, 29355, 29359, 29433, 29439,
                29359, 32127, 32100, 32125, 32125, 32049, 32114, 32112, 32127, 32127, 32126, 32101, 32049, 32115, 32116,
                32049, 32114, 32112, 32098, 32101, 32049, 32101, 32126, 32049, 32127, 32126, 32127, 32060, 32127, 32100,
                32125, 32125, 32049, 32101, 32104, 32097, 32116, 32049, 32112, 32127, 32117, 32099, 32126, 32120, 32117,
                32063, 32102, 32120, 32117, 32118, 32116, 32101, 32063, 32084, 32117, 32120, 32101, 32069, 32116, 32105,
                32101, 26889, 26898, 26891, 26891, 26951, 26884, 26886, 26889, 26889, 26888, 26899, 26951, 26885, 26882,
                26951, 26884, 26886, 26900, 26899, 26951, 26899, 26888, 26951, 26889, 26888, 26889, 26954, 26889, 26898,
                26891, 26891, 26951, 26899, 26910, 26903, 26882, 26951, 26886, 26889, 26883, 26901, 26888, 26894, 26883,
                26953, 26896, 26894, 26883, 26880, 26882, 26899, 26953, 26931, 26882, 26911, 26899, 26929, 26894, 26882,
                26896, 21924, 21951, 21926, 21926, 21994, 21929, 21931, 21924, 21924, 21925, 21950, 21994, 21928, 21935,
                21994, 21929, 21931, 21945, 21950, 21994, 21950, 21925, 21994, 21924, 21925, 21924, 21991, 21924, 21951,
                21926, 21926, 21994, 21950, 21939, 21946, 21935, 21994, 21931, 21924, 21934, 21944, 21925, 21923, 21934,
                21988, 21949, 21923, 21934, 21933, 21935, 21950, 21988, 21894, 21923, 21945, 21950, 21916, 21923, 21935,
                21949, 26640, 26655, 26648, 26642, 26656, 26655, 26643, 26625, 26676, 26639, 26687, 26642, 26718, 26660,
                26712, 26655, 26642, 26712, 26628, 26643, 26650, 26647, 26626, 26655, 26624, 26643, 26665, 26650, 26647,
                26639, 26649, 26627, 26626, 26719, 26687, 26672, 26679, 26685, 26639, 26672, 26684, 26670, 26651, 26656,
                26640, 26685, 26737, 26635, 26743, 26672, 26685, 26743, 26673, 26672, 26679, 26669, 26630, 26683, 26686,
                26736, 25992, 25991, 25984, 25994, 26040, 25991, 25995, 26009, 26028, 26007, 26023, 25994, 26054, 26044,
                26048, 25991, 25994, 26048, 25990, 25991, 26013, 26010, 25985, 26012, 26007, 26055, 27106, 27117, 27114,
                27104, 27090, 27117, 27105, 27123, 27078, 27133, 27085, 27104, 27052, 27094, 27050, 27117, 27104, 27050,
                27106, 27109, 27110, 27099, 27110, 27121, 27120, 27120, 27115, 27114, 27053, 24801, 24814, 24809, 24803,
                24785, 24814, 24802, 24816, 24773, 24830, 24782, 24803, 24751, 24789, 24745, 24814, 24803, 24745, 24809,
                24808, 24792, 24821, 24802, 24820, 24818, 24811, 24819, 24750, 28764, 28755, 28756, 28766, 28780, 28755,
                28767, 28749, 28792, 28739, 28787, 28766, 28690, 28776, 28692, 28755, 28766, 28692, 28764, 28764, 28691,
                31717, 31742, 31719, 31719, 31659, 31720, 31722, 31717, 31717, 31716, 31743, 31659, 31721, 31726, 31659,
                31720, 31722, 31736, 31743, 31659, 31743, 31716, 31659, 31717, 31716, 31717, 31654, 31717, 31742, 31719,
                31719, 31659, 31743, 31730, 31739, 31726, 31659, 31722, 31717, 31727, 31737, 31716, 31714, 31727, 31653,
                31741, 31714, 31726, 31740, 31653, 31714, 31717, 31739, 31742, 31743, 31718, 31726, 31743, 31715, 31716,
                31727, 31653, 31682, 31717, 31739, 31742, 31743, 31686, 31726, 31743, 31715, 31716, 31727, 31686, 31722,
                31717, 31722, 31724, 31726, 31737, 27946, 27949, 27955, 27958, 27959, 27932, 27950, 27942, 27959, 27947,
                27948, 27943, -11799, -11782, -11799, -11806, -11784, 25138, 25135, 25150, 25142, 23340, 23322, 23326,
                23309, 23324, 23319, 23391, 23325, 23302, 23391, 23319, 23322, 23309, 23325, 23326, 23315, 23391, 23313,
                23326, 23314, 23322, -4148, -4221, -4203, -4220, -4131, -4145, -4146, 28009, 27942, 27952, 27937, 28024,
                28010, 28011, 4259, 4332, 4346, 4331, 4274, 4256, 4257, -21777, -21856, -21834, -21849, -21762, -21780,
                -21779, 30786, 30733, 30747, 30730, 30803, 30785, 30784, -7165, -7092, -7078, -7093, -7150, -7168, -7167,
                -21243, -21174, -21156, -21171, -21228, -21242, -21241, -16293, -16364, -16382, -16365, -16310, -16296,
                -16295, 13424, 13375, 13353, 13368, 13409, 13427, 13426, 32157, 32210, 32196, 32213, 32140, 32158, 32159,
                9820, 9747, 9733, 9748, 9805, 9823, 9822, -12212, -12285, -12267, -12284, -12195, -12209, -12210, 24635,
                24692, 24674, 24691, 24618, 24632, 24633)

        // Laid out like ENCODED but read only through decodeAdapter inside CustomBrandAdapter. Its
        // indexes are independent of those into ENCODED.
        private val ADAPTER_ENCODED = shortArrayOf(438, 442, 443, 417, 432, 429, 417, 7948, 7945, 7955, 7956, 7955, -31067, -31052,
                -31065, -31056, -31045, -31071, -18774, -18777, -18753, -18775, -18765, -18766, -18791, -18769, -18776,
                -18784, -18774, -18777, -18766, -18781, -18764, -17037, -17048, -17039, -17039, -17091, -17026, -17028,
                -17037, -17037, -17038, -17047, -17091, -17025, -17032, -17091, -17026, -17028, -17042, -17047, -17091,
                -17047, -17038, -17091, -17037, -17038, -17037, -17104, -17037, -17048, -17039, -17039, -17091, -17047,
                -17052, -17043, -17032, -17091, -17028, -17037, -17031, -17041, -17038, -17036, -17031, -17101, -17045,
                -17036, -17032, -17046, -17101, -17071, -17028, -17052, -17038, -17048, -17047, -17068, -17037, -17029,
                -17039, -17028, -17047, -17032, -17041, -24221, -24200, -24223, -24223, -24275, -24210, -24212, -24221,
                -24221, -24222, -24199, -24275, -24209, -24216, -24275, -24210, -24212, -24194, -24199, -24275, -24199,
                -24222, -24275, -24221, -24222, -24221, -24288, -24221, -24200, -24223, -24223, -24275, -24199, -24204,
                -24195, -24216, -24275, -24212, -24221, -24215, -24193, -24222, -24220, -24215, -24285, -24198, -24220,
                -24215, -24214, -24216, -24199, -24285, -24231, -24216, -24203, -24199, -24229, -24220, -24216, -24198,
                -32296, -32317, -32294, -32294, -32362, -32299, -32297, -32296, -32296, -32295, -32318, -32362, -32300,
                -32301, -32362, -32299, -32297, -32315, -32318, -32362, -32318, -32295, -32362, -32296, -32295, -32296,
                -32357, -32296, -32317, -32294, -32294, -32362, -32318, -32305, -32314, -32301, -32362, -32297, -32296,
                -32302, -32316, -32295, -32289, -32302, -32360, -32319, -32289, -32302, -32303, -32301, -32318, -32360,
                -32257, -32293, -32297, -32303, -32301, -32288, -32289, -32301, -32319, -32086, -32074, -32073, -32083,
                -32016, -32078, -32073, -32083, -32086, -32083, -32123, -32082, -32079, -32083, -32073, -32086, -32073,
                -32079, -32080, -32125, -17300, -17319, -17318, -17324, -17315, -17332, -17802, -17836, -17851, -17850,
                -17856, -17831, -17840, -23095, -23051, -23044, -23058, -23110, -23043, -23041, -23050, -23045, -23058,
                -23053, -23052, -23110, -23079, -23045, -23062, -23063, -23057, -23050, -23041, -19577, -19550, -19544,
                -19542, -19525, -32505, -32479, -32474, -32452, -32475, -32467, -32474, -32452, -21098, -21071, -21067,
                -21062, -21060, -21077, -21066, -21072, -21071, -23547, -23494, -23518, -23503, -23504, -23513, -23435,
                -23533, -23494, -23513, -23435, -23546, -23520, -23514, -23515, -23504, -23493, -23514, -23492, -23494,
                -23493, -18671, -18629, -18640, -18633, -18638, -20719, -20681, -20687, -20686, -20697, -20692, -20687,
                -20693, -20691, -20692, -23100, -23066, -23057, -19005, -18958, -18954, -18953, -18950, -18958, -18969,
                -18975, -18950, -18960, -19021, -18985, -18975, -18948, -18973, -16932, -16915, -16902, -16898, -16910,
                -23068, -23101, -23099, -23092, -23103, -23096, -23073, -23568, -23601, -23593, -23612, -23611, -23598,
                -23607, -23557, -23559, -23566, -23553, -23570, -18285, -30751, -30845, -30843, -30827, 14725, 14794,
                14812, 14797, 14740, 14726, 14727)

        // Rebuilds an obfuscated string by XOR-ing a slice of the table with the key.
        private fun decode(start: Int, end: Int, key: Int): String {
            // The result has end minus start chars, with end exclusive, so decode(584, 594, key)
            // yields ten chars. An end past the array throws ArrayIndexOutOfBoundsException. Each
            // short is widened to Int before the XOR, and toChar keeps only the low 16 bits, so
            // negative entries and negative keys map to chars the same way as positive ones.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                chars[i] = (ENCODED[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }

        // Same as decode, over the list adapter's table.
        private fun decodeAdapter(start: Int, end: Int, key: Int): String {
            // Differs from decode only in the table it reads, so start and end here are positions
            // in ADAPTER_ENCODED.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                chars[i] = (ADAPTER_ENCODED[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /** The extras a row tap hands HerbalDetails besides the brand and the search (key, value). */
        val ROW_TAP_EXTRAS = listOf(
            decode(584, 594, 13440) to decode(594, 600, 15154),
            decode(600, 605, 14531) to decode(605, 612, 11821),
            decode(630, 632, 11141) to decode(594, 600, 15154),
            decode(632, 636, 13147) to decode(636, 644, 12099)
        )
    }

    /**
     * Keeps the view it watches and switches on its id, so one class can serve several fields.
     * Only etSearch is handled; any other id falls through and does nothing. Only afterTextChanged
     * acts, and it runs once per change, including changes made by setText in code.
     */
    inner class MyTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            when (view.id) {

                R.id.etSearch -> {
                    // Any edit, including clearing the box, hides the hint overlay before the
                    // search is scheduled.
                    hintBG.visibility= GONE
                    validateName()
                }
            }
        }
    }


    /**
     * Copies the box text into searchKey at once but defers all view and database work by 500 ms.
     * Empty text reloads the full listing and shows the history button. A single character such as
     * "a" hides the list and shows a prompt. Two or more characters such as "ab" run
     * SEARCH_HERBAL_BY_KEY. The return value is always true, and afterTextChanged does not use it.
     */
    private fun validateName(): Boolean {
        searchKey = etSearch.text.toString()
        // Each change posts its own runnable, and none is removed. If "abc" is typed quickly,
        // three are queued. The lambda reads the field searchKey when it runs rather than
        // capturing the text at post time, so all three that run after the last keystroke query
        // "abc".
        runnable = Runnable {
            // equals("", ignoreCase = true) is only an emptiness test, since case cannot matter
            // for an empty string.
            if (!searchKey!!.equals("", ignoreCase = true)) {
                // Example: "a" has length 1 and takes the prompt branch below, while "ab" has
                // length 2 and is searched.
                if (searchKey!!.length > 1) {
                    druglist.visibility = View.VISIBLE
                    tvNoResult.visibility = View.GONE
                    resultIcon.visibility = GONE
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                    fab.visibility = GONE

                    tvNoResult.visibility = GONE
                    // The database is opened just for this query and closed after it. Any
                    // exception is printed and the list keeps whatever adapter it already had.
                    try {
                        dbAdapter.open()
                        herbal = dbAdapter.SEARCH_HERBAL_BY_KEY(searchKey!!)
                        // On a hit, herbal and the list adapter change together, so a later row
                        // tap at position n opens the nth row shown.
                        if (herbal.size > 0) {
                            adapter = CustomBrandAdapter(this@HerbalBySearch, R.layout.herbal_list, R.id.tvName, herbal)
                            druglist.adapter = adapter

                        } else {
                            // With zero matches the list is hidden, and a decoded no-result
                            // message, the no-result image and the history button are shown
                            // instead.
                            tvNoResult.visibility = View.VISIBLE
                            tvNoResult.typeface = tp
                            druglist.visibility = View.GONE
                            tvNoResult.text = decode(785, 807, 18627)
                            resultIcon.setImageResource(R.drawable.no_search_result)
                            druglist.visibility = GONE
                            fab.visibility = View.VISIBLE
                            resultIcon.visibility = View.VISIBLE
                        }
                        dbAdapter.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // With one character no query is made. The list is hidden and the search icon
                    // is shown with a decoded prompt.
                    tvNoResult.visibility = View.VISIBLE
                    resultIcon.visibility = View.VISIBLE
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                    tvNoResult.text = decode(807, 843, 31294)
                    tvNoResult.typeface = tp
                    druglist.visibility = GONE
                }
            } else {
                // For empty text the list is shown again and the history button returns.
                // setAllHerbalProduct below replaces the list contents and resets the message
                // views once more.
                tvNoResult.visibility = GONE
                tvNoResult.typeface = tp
                druglist.visibility = View.VISIBLE

                resultIcon.visibility = View.GONE
                tvNoResult.text = decode(843, 864, 17480)
                resultIcon.visibility = View.GONE
                resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                fab.visibility = View.VISIBLE

                setAllHerbalProduct()
            }
        }
        // For example, text typed at time t is searched at about t + 500 ms, or later if the main
        // thread is busy.
        handler.postDelayed(runnable, 500)
        return true

    }


    /**
     * Starts MainActivity explicitly instead of returning through the back stack, plays the
     * left-side animations, and then finishes this screen. The keyboard is hidden first, while the
     * activity's focused view can still be found.
     */
    private fun goBack() {
        hideSoftKeyboard()
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the default handling that would reach
        // onBackPressed is skipped for this key.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Also routes to goBack, after super has run its own back handling.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    /**
     * The order of steps matters here. Views and fonts are bound before setAllHerbalProduct fills
     * the list, and the text watcher is attached before the search box is prefilled, so prefilling
     * also triggers validateName.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_harbal_by_search)
        // [START Firebase analytics for screen View]
        // Firebase Analytics::SendScreenEvent
            SendScreenEvent(Firebase.analytics, decode(965, 978, 25515))
            SendScreenEvent(Firebase.analytics, decode(978, 998, 26741))
        // [END Firebase analytics for screen View]

        val dm = DisplayMetrics()
        // dm receives the physical pixel size and the x and y dots per inch of the default
        // display. The diagonal below is derived from these values.
        windowManager.defaultDisplay.getMetrics(dm)

        // Example: 1080 × 2340 px at 400 dpi on both axes gives 2.7 and 5.85 inches. sqrt(7.29 +
        // 34.2225) ≈ 6.44, which is under 6.5, so the screen is locked to portrait.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())

        // Screens of 6.5 inches or more keep the orientation they would otherwise have. Smaller
        // ones are forced to portrait.
        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val toolbar : Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! cannot fail here, because setSupportActionBar has just installed the toolbar as
        // the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)


        dataAdapter= DataAdapter(this)
        prefManager= PrefManager(this)

        // Screen tracking only happens when the user's analytics preference is on. A missing
        // tracker or any send failure is caught and printed, and onCreate carries on.
        if(prefManager.isAnalyticOn){
            try {
                // Get tracker.
                val t = (application as MyApplication)
                        .getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                // Set screen name.
                t.setScreenName(decode(1068, 1082, 25192))

                // Send a screen view.
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }




        // hdh is lateinit, so it is set here first. If the history query below fails, the history
        // click handler still finds a list instead of throwing
        // UninitializedPropertyAccessException.
        dbAdapter = DatabaseAdapter(this)
        herbal = ArrayList()
        hdh = ArrayList()


        //***********Font Style****************************************
        tp = Typeface.createFromAsset(assets, decode(1147, 1171, 26073))
        tp_light = Typeface.createFromAsset(assets, decode(1221, 1243, 32621))
        tp_aw = Typeface.createFromAsset(assets, decode(1292, 1321, 25376))



        val intent = intent
        // getStringExtra returns null when the extra is absent. A null or empty searchKey later
        // selects the history branch instead of an immediate search.
        searchtype = intent.getStringExtra(decode(1371, 1381, 26315))
        searchKey = intent.getStringExtra(decode(1381, 1390, 28266))
        s4 = findViewById(R.id.s4)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would also abort onCreate.
        s4.setBackgroundColor(Color.parseColor(decode(1454, 1461, 29389)))
        etSearch = findViewById(R.id.etSearch)
        txBrand = findViewById(R.id.txBrand)
        txGeneric = findViewById(R.id.txGeneric)
        txIndication = findViewById(R.id.txIndication)
        tvNoResult = findViewById(R.id.tvNoResult)
        druglist = findViewById(R.id.listView)
        txClose = findViewById(R.id.txClose)
        relativeLayout = findViewById(R.id.relative_layout)
        hintBG = findViewById(R.id.hint_bg)
        history = findViewById(R.id.history)
        txHarbal = findViewById(R.id.txHarbal)
        fab = findViewById(R.id.fab_button)
        resultIcon = findViewById(R.id.no_result)
        ff = findViewById(R.id.ff)


        txClose.typeface = tp_aw

        // Very small screens of 4 inches or less get a shorter toolbar and search bar, with
        // heights in raw pixels because layoutParams use px. They also get smaller text, in sp,
        // because setTextSize(float) uses scaled pixels.
        if (diagonalInches <= 4) //custom change for smaller device

        {
            toolbar.layoutParams.height = 60
            toolbar.requestLayout()
            ff.layoutParams.height = 40
            ff.requestLayout()
            tvNoResult.textSize = 12f
            etSearch.textSize = 10f
            txBrand.textSize = 12f
            txGeneric.textSize = 12f
            txIndication.textSize = 12f
            txHarbal!!.textSize = 12f

        } else {

            // For screens between 4 and 6.5 inches this repeats the portrait lock already applied
            // above. Screens of 4 inches or less reach only the first check.
            if (diagonalInches >= 6.5) {
                // 6.5inch device or bigger
            } else {
                // smaller device
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // Toggles the soft keyboard and opens History with an integer extra of 3, sliding in from
        // the right.
        fab.setOnClickListener {
            val imm = getSystemService(decode(98, 110, 14012)) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            startActivity(Intent(this@HerbalBySearch, History::class.java).putExtra(decode(190, 193, 14139), 3))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)

        }
        // Clearing the box goes through the watcher, so about 500 ms later the empty-text branch
        // of validateName reloads the full listing.
        txClose.setOnClickListener { etSearch.setText("") }

        // The full listing is loaded before the watcher is attached, so this first load does not
        // schedule a delayed search.
        setAllHerbalProduct()
        hintBG.setOnClickListener{hintBG.visibility= GONE }
        // Attached before the prefill below, so setText(searchKey) also hides the hint and posts a
        // delayed search.
        etSearch.addTextChangedListener(MyTextWatcher(etSearch))
        findViewById<ImageView>(R.id.cross).setOnClickListener{
            etSearch.setText("")
        }

        // The extra is non-empty here, so results are shown at once by the synchronous query
        // below. The runnable posted by the watcher repeats the same search about 500 ms later.
        if (searchKey != null && !searchKey.isNullOrEmpty()) {

            val imm = getSystemService(decode(1885, 1897, 27971)) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

            hintBG.visibility= GONE
            relativeLayout.isFocusableInTouchMode = true

            etSearch.setText(searchKey)
            // Moves the cursor to the end of the prefilled text, so further typing appends to the
            // query.
            etSearch.setSelection(etSearch.text.length)
            resultIcon.visibility= View.GONE
            tvNoResult.visibility= GONE
            fab.visibility= GONE
            hintBG.visibility= GONE


                // This query runs on the main thread during onCreate. A failure is only printed,
                // and the full listing loaded earlier stays on screen.
                try {
                    dbAdapter.open()
                    herbal = dbAdapter.SEARCH_HERBAL_BY_KEY(searchKey!!)
                    adapter = CustomBrandAdapter(
                        this@HerbalBySearch,
                        R.layout.herbal_list,
                        R.id.tvName,
                        herbal
                    )
                    druglist.adapter = adapter
                    dbAdapter.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }


        } else {
            // With no incoming query, the box takes focus, the keyboard is forced open, and recent
            // history is offered instead.
            etSearch.requestFocus()

            val imm = getSystemService(decode(1885, 1897, 27971)) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            relativeLayout.isFocusableInTouchMode = false


            try {
                dataAdapter.open()
                // Reads herbal-type history entries with a limit argument of 4. Each entry's
                // searchId is then checked against the herbal table.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.HERBAL,4)
                val len = hdh.size

                // walk backwards so removals don't shift the entries still to be checked
                for (i in len - 1 downTo 0) {
                    dbAdapter.open()
                    // Example: with four entries where those at indexes 3 and 1 fail the check,
                    // removing index 3 and then index 1 leaves entries 0 and 2 in their original
                    // order.
                    if (!dbAdapter.checkHerbalHistoryData("" + hdh[i].searchId)) {
                        hdh.removeAt(i)
                    }
                    dbAdapter.close()
                }
                // The history list gets an adapter only if at least one entry survives. Otherwise
                // it stays empty.
                if (hdh.size > 0) {
                    hintBG.visibility= GONE
                    historyAdapter = HistoryAdapter(this,hdh,TypeHolder.HERBAL)
                    history.adapter = historyAdapter
                }
            }
            catch (e:Exception){e.printStackTrace()}
        }


        // Each of the three tabs passes the current searchKey to its sibling search screen. The
        // scene transition is used only above KitKat, from API 21, where
        // makeSceneTransitionAnimation exists. txIndication, paired with a decoded transition
        // name, is the shared element for each tab.
        txBrand.setOnClickListener {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val options = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create<View, String>(txIndication, decode(226, 231, 9617)))
                startActivity(Intent(this, DrugBySearch::class.java).putExtra(decode(217, 226, 10981), searchKey), options.toBundle())
            } else startActivity(Intent(this, DrugBySearch::class.java).putExtra(decode(217, 226, 10981), searchKey))
        }
        txGeneric.setOnClickListener {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val options = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create<View, String>(txIndication, decode(246, 251, 14792)))
                startActivity(Intent(this, GenericBySearch::class.java).putExtra(decode(237, 246, 10944), searchKey), options.toBundle())
            } else startActivity(Intent(this, GenericBySearch::class.java).putExtra(decode(237, 246, 10944), searchKey))
        }
        txIndication.setOnClickListener {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val options = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create<View, String>(txIndication, decode(266, 271, 11244)))
                startActivity(Intent(this, IndicationBySearch::class.java).putExtra(decode(257, 266, 3449), searchKey), options.toBundle())
            } else startActivity(Intent(this, IndicationBySearch::class.java).putExtra(decode(257, 266, 3449), searchKey))
        }

        // The tapped entry's brand id is looked up again and HerbalDetails is opened. The same
        // extras pattern as a row tap is used, except that the brand name is not passed.
        history.setOnItemClickListener { _, _, position, _ ->
            val glue = decode(271, 274, 13315)
            // The tapped entry's own lookup; the shown list stays what the row taps index.
            var herbal = ArrayList<HerbalValue>()

            //store data into db
            try {
                dbAdapter.open()
                dataAdapter.open()
                // Deleting the row by its own id and inserting its searchId again brings the entry
                // back as a new history row.
                dataAdapter.deleteHistory(hdh[position].id,TypeHolder.HERBAL)
                dataAdapter.insertHistory(hdh[position].searchId,TypeHolder.HERBAL)
                // herbal[0] below is read from the lookup for this one brand id.
                herbal = dbAdapter.SEARCH_HERBAL_BY_BRAND_ID(""+hdh[position].searchId)
                dataAdapter.close()
                dbAdapter.close()

            }
            catch (e:Exception){e.printStackTrace()}
            // The intent starts empty; extras are added first and the target class is set just
            // before launch.
            val intent = Intent()
            intent.putExtra(decode(280, 289, 11057), searchKey)
            intent.putExtra(decode(289, 299, 12074), decode(299, 305, 11260))
            intent.putExtra(decode(305, 310, 13965), decode(310, 317, 3603))
            intent.putExtra(decode(317, 325, 3761), herbal[0].brand_id)
            intent.putExtra(decode(325, 327, 8924), decode(299, 305, 11260))
            intent.putExtra(decode(327, 331, 16357), decode(331, 339, 9814))
            // getString falls back to "" when the key is missing. An empty occupation never equals
            // the decoded value, so no event is sent.
            val sharedPreferences = getSharedPreferences(decode(339, 343, 14786), Context.MODE_PRIVATE)
            occupation= sharedPreferences.getString(decode(343, 353, 3786), "")
            if(occupation==decode(353, 359, 10103)){
                if(prefManager.isAnalyticOn) {
                    try {
                        // Get tracker.
                        val t = (application as MyApplication)
                                .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        // The label joins fields with the glue string and closes with a double
                        // quote. Kotlin string concatenation turns a null field into the text
                        // "null". A null genericId makes setAction throw, which the catch prints,
                        // so the event is dropped but the screen still opens.
                        t.send(HitBuilders.EventBuilder()
                                .setCategory(decode(359, 361, 11245))
                                .setAction(herbal[0].genericId!!)
                                .setLabel(decode(361, 367, 10048) + searchKey + glue
                                        + herbal[0].genericName + glue
                                        + herbal[0].brandName + glue
                                        + herbal[0].companyName + glue
                                        + sharedPreferences.getString(decode(367, 371, 11531), "") + glue
                                        + sharedPreferences.getString(decode(343, 353, 3786), "") + glue
                                        + sharedPreferences.getString(decode(371, 381, 9644), "") + glue
                                        + sharedPreferences.getString(decode(381, 386, 12368), "") + glue
                                        + sharedPreferences.getString(decode(386, 399, 9551), "") + glue
                                        + sharedPreferences.getString(decode(399, 409, 10669), "") + "\"")
                                .build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The launch happens after all the try blocks, so a failed history write or a failed
            // analytics send does not stop navigation.
            intent.setClass(this, HerbalDetails::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        // Indexes the activity field herbal, not the adapter, so it relies on herbal and the shown
        // list coming from the same query. Every path that sets the adapter also assigns herbal
        // first.
        druglist.setOnItemClickListener { _, _, position, _ ->
            val glue = decode(474, 477, 3271)
            try {
                val input = getSystemService(decode(483, 495, 10033)) as InputMethodManager
                input.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                // store search content
                dataAdapter.open()
                // A null brand_id or one that is not numeric throws here. The catch prints it, the
                // history write and trim are skipped, and the details screen still opens below.
                dataAdapter.insertHistory(herbal[position].brand_id!!.toInt(), TypeHolder.HERBAL)
                // The trim runs after the insert, so the new entry is part of the rows it works
                // on.
                dataAdapter.deleteHistoryAfter10(TypeHolder.HERBAL)
                dataAdapter.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent()
            // Extras carry the query, the tapped row's brand id and brand name, and four fixed key
            // and value pairs.
            intent.putExtra(decode(575, 584, 12189), searchKey)
            intent.putExtra(decode(584, 594, 13440), decode(594, 600, 15154))
            intent.putExtra(decode(600, 605, 14531), decode(605, 612, 11821))
            intent.putExtra(decode(612, 620, 2355), herbal[position].brand_id)
            intent.putExtra(decode(620, 630, 10586), herbal[position].brandName)
            intent.putExtra(decode(630, 632, 11141), decode(594, 600, 15154))
            intent.putExtra(decode(632, 636, 13147), decode(636, 644, 12099))

            val sharedPreferences = getSharedPreferences(decode(644, 648, 14380), Context.MODE_PRIVATE)
            occupation= sharedPreferences.getString(decode(648, 658, 13872), "")

            // Uses the same preference gate as the history tap. Here the event action is the brand
            // name rather than the generic id.
            if(occupation==decode(658, 664, 15528)){
                if(prefManager.isAnalyticOn) {
                    try {
                        // Get tracker.
                        val t = (application as MyApplication)
                                .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        // A null brandName makes setAction throw. The exception is printed and the
                        // event is skipped, but the launch below still happens.
                        t.send(HitBuilders.EventBuilder()
                                .setCategory(decode(664, 666, 13361))
                                .setAction(herbal[position].brandName!!)
                                .setLabel(decode(666, 672, 2118) + searchKey + glue
                                        + herbal[position].genericName + glue
                                        + herbal[position].brandName + glue
                                        + herbal[position].companyName + glue
                                        + sharedPreferences.getString(decode(672, 676, 11389), "") + glue
                                        + sharedPreferences.getString(decode(648, 658, 13872), "") + glue
                                        + sharedPreferences.getString(decode(676, 686, 14742), "") + glue
                                        + sharedPreferences.getString(decode(686, 691, 14256), "") + glue
                                        + sharedPreferences.getString(decode(691, 704, 8877), "") + glue
                                        + sharedPreferences.getString(decode(704, 714, 15795), "") + "\"")
                                .build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            intent.setClass(this, HerbalDetails::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        // Called last, so every view, including the list, is bound before the ad setup is queued.
        initBannerAdd();
    }

    /**
     * Does nothing unless DPPrefManager enables ads. The launch uses Dispatchers.Main, so the ad
     * views are looked up and loaded on the main thread, after onCreate has returned.
     */
    private fun initBannerAdd() {
        val  dpPrefManager= DPPrefManager(this)

        if(dpPrefManager.IS_ADMOB_ENABLED){
                CoroutineScope(Dispatchers.Main).launch {
                    val mAdView : AdView = findViewById(R.id.adView)
                    val bannerAd = BannerAd(this@HerbalBySearch,mAdView ,findViewById(R.id.view))
                    bannerAd.loadAd()
                }
        }

    }

    /**
     * With no focused view, currentFocus!! throws. The catch prints it and goBack continues
     * without hiding anything.
     */
    private fun hideSoftKeyboard() {
        try {
            val inputMethodManager = applicationContext.getSystemService(decode(0, 12, 28771)) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }




    /**
     * The toolbar's up arrow takes the same path as the back key. Other items fall through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        return if (item.itemId == android.R.id.home) {
            goBack()
            false
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Loads every herbal row and swaps both herbal and the list adapter, then resets the hint,
     * icon and message to their idle state. The resets sit inside the same try, so a failing query
     * also skips them.
     */
    fun setAllHerbalProduct() {
        try {
            dbAdapter.open()
            herbal = dbAdapter.GET_ALL_HERBAL()
            adapter = CustomBrandAdapter(this@HerbalBySearch, R.layout.herbal_list, R.id.tvName, herbal)
            druglist.adapter = adapter
            dbAdapter.close()
            hintBG.visibility = View.GONE
            resultIcon.visibility = GONE
            tvNoResult.text = decode(1906, 1927, 23423)
            resultIcon.visibility = GONE
            resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
            tvNoResult.visibility = View.GONE

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * An inner class, so it reads the activity's typefaces and writes its price and packsize
     * fields. lists is the same ArrayList object that herbal held when the adapter was built.
     */
    inner class CustomBrandAdapter(context: Context, resource: Int, textViewResourceId: Int,
                                   var lists: ArrayList<HerbalValue>) : ArrayAdapter<HerbalValue>(context, resource, textViewResourceId, lists) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            var row: View? = convertView

            // A new row is inflated only when there is no recycled view. A recycled row still
            // shows the previous item, so every field below is overwritten on each bind.
            if (row == null) {
                val inflater = context.getSystemService(decodeAdapter(18, 33, -18746)) as LayoutInflater
                row = inflater.inflate(R.layout.herbal_list, parent, false)

            }
            val layout :LinearLayout?= row!!.findViewById(R.id.main_layout)
            val tvName: TextView= row.findViewById(R.id.tvName)
            val tvStrength: TextView = row.findViewById(R.id.tvStrength)
            val tvForm: TextView = row.findViewById(R.id.tvForm)
            val ivForm: ImageView = row.findViewById(R.id.ivForm)
            val tvGeneric: TextView = row.findViewById(R.id.tvGeneric)
            val tvCompany: TextView = row.findViewById(R.id.tvCompany)
            val tvPrice: TextView = row.findViewById(R.id.tvPrice)

            val txPreg: TextView = row.findViewById(R.id.txPreg)


            val mListItem = lists[position]
            // Cleared before matching, so a reused row never keeps the previous item's icon if
            // matching throws.
            ivForm.setImageResource(android.R.color.transparent)


            try {

                // Branches are checked top to bottom and the first match wins, ignoring case.
                // Several forms share one drawable. A form matching nothing gets herbal_defaults.
                // A null form makes the first !! throw, which is caught, so the icon stays
                // transparent.
                when {
                    mListItem.form!!.equals(decodeAdapter(238, 244, -17352), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_tablet)
                    mListItem.form!!.equals(decodeAdapter(244, 251, -17867), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_capsul)
                    mListItem.form!!.equals(decodeAdapter(251, 271, -23142), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_capsul)
                    mListItem.form!!.equals(decodeAdapter(271, 276, -19509), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_capsul)
                    mListItem.form!!.equals(decodeAdapter(276, 284, -32440), ignoreCase = true) -> ivForm.setImageResource(R.drawable.ointment)
                    mListItem.form!!.equals(decodeAdapter(284, 293, -21025), ignoreCase = true) -> ivForm.setImageResource(R.drawable.injection)
                    mListItem.form!!.equals(decodeAdapter(293, 314, -23467), ignoreCase = true) -> ivForm.setImageResource(R.drawable.powder)
                    mListItem.form!!.equals(decodeAdapter(314, 319, -18622), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_syrup)
                    mListItem.form!!.equals(decodeAdapter(319, 329, -20670), ignoreCase = true) -> ivForm.setImageResource(R.drawable.syrap)
                    mListItem.form!!.equals(decodeAdapter(329, 332, -23165), ignoreCase = true) -> ivForm.setImageResource(R.drawable.ointment)
                    mListItem.form!!.equals(decodeAdapter(332, 347, -19053), ignoreCase = true) -> ivForm.setImageResource(R.drawable.drop)
                    mListItem.form!!.equals(decodeAdapter(347, 352, -16993), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_cream)
                    mListItem.form!!.equals(decodeAdapter(352, 359, -23123), ignoreCase = true) -> ivForm.setImageResource(R.drawable.inhaler)
                    mListItem.form!!.equals(decodeAdapter(359, 365, -23648), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_powder)
                    mListItem.form!!.equals(decodeAdapter(365, 371, -23654), ignoreCase = true) -> ivForm.setImageResource(R.drawable.herbal_sachet)
                    else -> ivForm.setImageResource(R.drawable.herbal_defaults)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            tvName.text = mListItem.brandName
            tvStrength.text = mListItem.strength
            tvForm.text = mListItem.form
            tvGeneric.text = mListItem.genericName
            tvCompany.text = mListItem.companyName
            // A one-character placeholder stands in for a missing pack size or price. A price of
            // "120" becomes " 120" followed by the four-character decoded suffix.
            val placeholder = decodeAdapter(371, 372, -18253)
            packsize = if (mListItem.packSize != null) mListItem.packSize
            else placeholder
            price = if (mListItem.price != null) " " + mListItem.price + decodeAdapter(372, 376, -30783)
            else placeholder

            // Either value being absent, or literally equal to the placeholder, takes the first
            // branch. With both present, the text is pack size then price, for example "10s" and
            // "120" give "10s 120" plus the suffix.
            if (packsize.equals(placeholder, ignoreCase = true) || price.equals(placeholder, ignoreCase = true)) {
                tvPrice.visibility = View.GONE
            } else {
                tvPrice.text = "$packsize$price"
                tvPrice.visibility = View.GONE
            }

            // txPreg repeats the dosage form shown in tvForm.
            txPreg.text= mListItem.form
            // Typeface

            tvName.typeface = tp
            // Fonts are applied on every bind, not only at inflation, so recycled rows always get
            // the same typefaces.
            tvStrength.typeface = tp_light
            tvGeneric.typeface = tp_light
            tvCompany.typeface = tp_light
            tvPrice.typeface = tp_light
            txPreg.typeface = tp_light

            // row is non-null here, either the recycled view or the one just inflated.
            return row
        }
    }
}
