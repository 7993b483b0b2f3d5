/*
 * Implements a search screen with four tabs: brand, generic, indication and herbal. The selected
 * tab is kept in tabPosition and the typed text in searchQuery. onCreate reads the starting tab
 * from the launching intent. onResume wires the search view and tab listeners, then calls
 * changeTabItemColor, which restyles the tabs and re-runs searchResult for the current text.
 * searchResult opens dbAdapter and launches a per-tab search coroutine, while setupView switches
 * between the result list and the empty state and closes dbAdapter. Typing is debounced through a
 * main-thread Handler, and a missing brand can be reported through ReportDialog, whose callback
 * onReportSaved builds an AddDrugRequest.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.ReportDialog
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.hideKeyboard
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.admobAdsUpdated.BannerAd
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpadapter.DPHerbalListAdapter
import com.velnorix.dimsplus.models.AddDrugRequest
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor

import kotlinx.android.synthetic.main.activity_dpsearch.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ReportDialog.OnReportSavedListener so that onReportSaved receives the fields entered
 * for a missing brand.
 */
class DPSearchActivity : AppCompatActivity(), ReportDialog.OnReportSavedListener {

    /**
     * Selected tab: 1 is brand, 2 generic, 3 indication and 4 herbal, matching cons_brand through
     * cons_herbal. Any other value falls to the else branches of searchResult and the hint and
     * text lookups. It starts at 1 and is replaced in onCreate from the intent.
     */
    var tabPosition = 1
    /**
     * Bound to the main looper, so the debounced search runs on the UI thread, where searchResult
     * touches views.
     */
    private var searchHandler = Handler(Looper.getMainLooper())
    /**
     * Reads searchQuery when it runs, not when it is posted, so a delayed run always searches the
     * latest text.
     */
    private val searchRunnable = Runnable {
        searchResult(searchQuery.trim())
    }


    /**
     * Bound from the native library that the companion loads at class initialization, so any
     * instance can call it. onReportSaved passes its result to AddDrugRequest.
     */
    private external fun publickey(): String
    companion object {
        /**
         * Holds every text the screen uses as runs of codes. Callers select a run by start and end
         * index and pass its key, so inserting or removing an entry shifts every later range used
         * across the class.
         */
        private val ENCODED_STRINGS: ShortArray = shortArrayOf(5394, 5405, 5384, 5397, 5386, 5401, 5457, 5392, 5397, 5406, 15271, 15281, 15285, 15270,
            15287, 15292, 15348, 15286, 15277, 15348, 15292, 15281, 15270, 15286, 15285, 15288, 15354, 15354, 15354,
            8356, 8370, 8374, 8357, 8372, 8383, 8439, 8373, 8366, 8439, 8382, 8377, 8371, 8382, 8372, 8374, 8355, 8382,
            8376, 8377, 8441, 8441, 8441, 16030, 16008, 16012, 16031, 16014, 16005, 16077, 16015, 16020, 16077, 16010,
            16008, 16003, 16008, 16031, 16004, 16014, 16067, 16067, 16067, 16366, 16376, 16380, 16367, 16382, 16373,
            16317, 16383, 16356, 16317, 16383, 16367, 16380, 16371, 16377, 16307, 16307, 16307, 16307, 8700, 8657, 8646,
            8662, 8661, 8664, 14736, 14775, 14781, 14768, 14778, 14776, 14765, 14768, 14774, 14775, 10858, 10824, 10819,
            10824, 10847, 10820, 10830, 12550, 12598, 12581, 12586, 12576, 13252, 13207, 13185, 13189, 13206, 13191,
            13196, 13252, 13192, 13197, 13207, 13200, 13252, 13197, 13207, 13252, 13185, 13193, 13204, 13200, 13213,
            10770, 10783, 10760, 10776, 10779, 10774, 11864, 11893, 11893, 23216, 23212, 23213, 23223, 23264, 23284,
            29955, 29954, 29976, 29983, 29956, 29977, 29970, 30004, 29979, 29956, 29976, 29954, 29983, 29954, 29956,
            29957, 15664, 15654, 15650, 15665, 15648, 15659, -15312, -15316, -15315, -15305, -15264, -15244, -13488,
            -13466, -13470, -13455, -13472, -13461, -13533, -13488, -13472, -13455, -13466, -13466, -13459, -11600,
            -11648, -11629, -11620, -11626, -11566, -11615, -11625, -11629, -11648, -11631, -11622, -11566, -11615,
            -11631, -11648, -11625, -11625, -11620, -12698, -12678, -12677, -12703, -12746, -12766, -9130, -9120, -9116,
            -9097, -9114, -9107, -9179, -9130, -9114, -9097, -9120, -9120, -9109, -3664, -3694, -3687, -3694, -3707,
            -3682, -3692, -3625, -3676, -3694, -3690, -3707, -3692, -3681, -3625, -3676, -3692, -3707, -3694, -3694,
            -3687, -10935, -10923, -10924, -10930, -10983, -10995, -8874, -8864, -8860, -8841, -8858, -8851, -8923,
            -8874, -8858, -8841, -8864, -8864, -8853, -2505, -2544, -2534, -2537, -2531, -2529, -2550, -2537, -2543,
            -2544, -2466, -2515, -2533, -2529, -2548, -2531, -2538, -2466, -2515, -2531, -2548, -2533, -2533, -2544,
            -11122, -11118, -11117, -11127, -11042, -11062, -12094, -12044, -12048, -12061, -12046, -12039, -12111,
            -12094, -12046, -12061, -12044, -12044, -12033, -13606, -13577, -13600, -13584, -13581, -13570, -13646,
            -13631, -13577, -13581, -13600, -13583, -13574, -13646, -13631, -13583, -13600, -13577, -13577, -13572,
            -1540, -1590, -1586, -1571, -1588, -1593, -1649, -1557, -1571, -1574, -1592, -1572, 8602, 8631, 8638, 8619,
            8686, 8620, 8636, 8623, 8608, 8618, 8686, 8608, 8623, 8611, 8619, 8686, 8634, 8609, 8686, 8637, 8619, 8619,
            8686, 8636, 8619, 8637, 8635, 8610, 8634, 8637, 15649, 15628, 15621, 15632, 15701, 15634, 15632, 15643,
            15632, 15623, 15644, 15638, 15701, 15643, 15636, 15640, 15632, 15701, 15617, 15642, 15701, 15622, 15632,
            15632, 15701, 15623, 15632, 15622, 15616, 15641, 15617, 15622, 14132, 14105, 14096, 14085, 14144, 14089,
            14094, 14084, 14089, 14083, 14081, 14100, 14089, 14095, 14094, 14144, 14094, 14081, 14093, 14085, 14144,
            14100, 14095, 14144, 14099, 14085, 14085, 14144, 14098, 14085, 14099, 14101, 14092, 14100, 14099, 16266,
            16299, 16356, 16310, 16289, 16311, 16305, 16296, 16304, 16311, 16356, 16290, 16299, 16305, 16298, 16288,
            13815, 13767, 13780, 13787, 13777, 13717, 13798, 13776, 13780, 13767, 13782, 13789, 13717, 13798, 13782,
            13767, 13776, 13776, 13787, 11996, 12010, 12014, 12029, 12012, 12007, 11951, 11996, 12012, 12029, 12010,
            12010, 12001, 8614, 8587, 8604, 8588, 8591, 8578, 8654, 8637, 8587, 8591, 8604, 8589, 8582, 8654, 8637,
            8589, 8604, 8587, 8587, 8576, 7837, 7866, 7856, 7869, 7863, 7861, 7840, 7869, 7867, 7866, 7924, 7815, 7857,
            7861, 7846, 7863, 7868, 7924, 7815, 7863, 7846, 7857, 7857, 7866, 9215, 9181, 9174, 9181, 9162, 9169, 9179,
            9112, 9195, 9181, 9177, 9162, 9179, 9168, 9112, 9195, 9179, 9162, 9181, 9181, 9174, 22605, 22609, 22608,
            22602, 22557, 22537, 25208, 25209, 25158, 25186, 25202, 25189, 25198, 25155, 25202, 25199, 25187, 25156,
            25186, 25205, 25210, 25214, 25187, 25133, 25143, 31090, 31047, 31044, 31077, 31050, 31055, 31045, 31053,
            -23937, -23965, -23966, -23944, -24017, -24005, -21062, -21078, -21063, -21066, -21060, -21113, -21066,
            -21063, -21067, -21059, -26667, -26665, -26660, -26665, -26688, -26661, -26671, -26643, -26660, -26669,
            -26657, -26665, -28271, -19551, -19546, -19552, -19529, -19524, -19531, -19546, -19526, -18244, -18256,
            -18254, -18257, -18242, -18255, -18266, -18304, -18255, -18242, -18254, -18246, -22050, -22057, -22070,
            -22059, -19481, -19503, -19498, -19516, -19581, -19518, -19505, -19503, -19514, -19518, -19513, -19494,
            -19581, -19518, -19513, -19513, -19514, -19513, -21312, -21257, -21278, -21251, -21280, -21274, -21290,
            -21253, -21261, -21250, -21251, -21259, -27315, -27280, -27300, -27309, -27300, -27302, -27304, -27313,
            3736, 3738, 3725, 3726, 3749, 3721, 3718, 3721, 3727, 3725, 3738, 31999, 31945, 31949, 31966, 31951, 31940,
            31884, 31999, 31951, 31966, 31945, 31945, 31938, 31186, 31202, 31217, 31230, 31220, 31152, 31171, 31221,
            31217, 31202, 31219, 31224, 31152, 31171, 31219, 31202, 31221, 31221, 31230, 30642, 30631, 30628, 30617,
            30646, 30633, 30645, 30639, 30642, 30639, 30633, 30632, 29247, 21011, 21010, 21037, 21001, 21017, 21006,
            20997, 21032, 21017, 20996, 21000, 21039, 21001, 21022, 21009, 21013, 21000, 21062, 21084, 26545, 26500,
            26503, 26534, 26505, 26508, 26502, 26510, 23538, 23535, 23550, 23542, -11694, -11693, -11704, -11687,
            -11451, -11435, -11450, -11447, -11453, -13040, -13028, -13026, -13053, -13038, -13027, -13046, -12004,
            -12005, -12003, -12022, -12031, -12024, -12005, -12025, -12740, -12760, -12747, -12745, -14720, -14704,
            -14717, -14708, -14714, -14659, -14708, -14717, -14705, -14713, -2263, -2280, -2280, -2232, -2242, -2291,
            -2278, -2277, -2303, -2297, -2298, -2222, -2232, -2214, -2234, -2213, -2234, -2209, -2232, -2284, -2232,
            -2245, -2287, -2298, -2293, -2232, -2260, -2295, -2276, -2291, -2222, -2232, -11400, -11398, -11407, -11398,
            -11411, -11402, -11396, -11456, -11407, -11394, -11406, -11398, -2473, -2452, -2455, -2452, -2451, -2443,
            -2452, -14754, -14766, -14768, -14771, -14756, -14765, -14780, -14750, -14765, -14756, -14768, -14760,
            -8314, -8205, -8248, -8243, -8248, -8247, -8239, -8248, -8314, -14176, -14084, -14176, -14132, -14150,
            -14176, -12149, -12158, -12129, -12160, -6587, -6646, -6628, -6643, -6572, -6586, -6585, 29893, 29834,
            29852, 29837, 29908, 29894, 29895, -6874, -6807, -6785, -6802, -6857, -6875, -6876, -21616, -21537, -21559,
            -21544, -21631, -21613, -21614, -7318, -7387, -7373, -7390, -7301, -7319, -7320)

        // Loads the native library that provides publickey()
        init {
            // Runs once, when the class is first initialized, so publickey() is bound before
            // onCreate runs.
            System.loadLibrary(decodeString(0, 10, 5500))
        }

        // Each string is stored as a range of ENCODED_STRINGS XOR-ed with its own key
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // The length is end minus start, so start is inclusive and end exclusive. For example,
            // decodeString(620, 621, k) yields exactly one character, and equal start and end
            // yield an empty string.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // toInt sign-extends negative entries, and the key may also be negative. toChar
                // keeps only the low 16 bits, so each entry becomes exactly one UTF-16 char.
                chars[index] = (ENCODED_STRINGS[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

    /**
     * Shared by every lookup. changeTabItemColor and onReportSaved open and close it themselves,
     * while searchResult leaves it open for the launched search and setupView closes it.
     */
    var dbAdapter: DatabaseAdapter =DatabaseAdapter(this)
    /**
     * Supplies the missing-drug button flag and the stored brand list used by setupView.
     */
    lateinit var pManager: PrefManager

    /**
     * Supplies the ads flag read by initBannerAdd and stores the search tab on exit.
     */
    lateinit var prefManager: DPPrefManager
    /**
     * Raw text last seen by the query listener. It is trimmed only when passed to searchResult, so
     * the length check in setupView counts spaces.
     */
    var searchQuery  = ""

    /**
     * Reused for every history click; only the tab entry is written, so each click overwrites the
     * previous value.
     */
    var map:HashMap<String,String>   = HashMap()

    /**
     * Assigned from getIntent() in onCreate and read there with !!.
     */
    internal var intent: Intent? = null


    /**
     * Highlights only the given tab, updates the hint and empty-state text, then refreshes results
     * for that tab. It is called from onResume with the kept tabPosition and from each tab click.
     */
    private    fun changeTabItemColor(position:Int){
        tabPosition = position


        // The premium and standard paths differ only in the highlight color and the unselected
        // icons. Typeface, text color and selected icons are the same in both.
        if(isPremiumViewEnabled(this)){
            // Resource 0 clears the background, so the unselected tabs show none.
            cons_brand.setBackgroundResource(if(position == 1) R.color.dpp_theme_color_component else 0)
            cons_generic.setBackgroundResource(if(position == 2) R.color.dpp_theme_color_component else 0)
            cons_indication.setBackgroundResource(if(position == 3) R.color.dpp_theme_color_component else 0)
            cons_herbal.setBackgroundResource(if(position == 4) R.color.dpp_theme_color_component else 0)

            tx_brand.setTypeface(if(position == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            // getColor(id, theme) exists from API 23; older devices use the one-argument form. For
            // example, position 1 gives white bold text here and the inactive color on the other
            // three labels.
            tx_brand.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 1) R.color.white else R.color.dp_inactive_text_color,null)
            else resources.getColor(if(position == 1) R.color.white else R.color.dp_inactive_text_color))

            tx_generic.setTypeface(if(position == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tx_generic.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 2) R.color.white else R.color.dp_inactive_text_color,null)
            else resources.getColor(if(position == 2) R.color.white else R.color.dp_inactive_text_color))

            tx_indication.setTypeface(if(position == 3) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tx_indication.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 3) R.color.white else R.color.dp_inactive_text_color,null)
            else resources.getColor(if(position == 3) R.color.white else R.color.dp_inactive_text_color))

            tx_herbal.setTypeface(if(position == 4) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tx_herbal.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 4) R.color.white else R.color.dp_inactive_text_color,null)
            else resources.getColor(if(position == 4) R.color.white else R.color.dp_inactive_text_color))


            // The selected tab shows its white icon so it stays visible on the highlight color.
            brand_image.setImageResource(if(position == 1) R.drawable.ic_search_by_brand_white else R.drawable.dpp_ic_search_by_brand)
            generic_image.setImageResource( if(position == 2) R.drawable.ic_generic_tab_white else R.drawable.dpp_ic_generic_tab)
            indication_image.setImageResource( if(position == 3) R.drawable.ic_investigation_white else R.drawable.dpp_ic_investigation)
            herbal_image.setImageResource( if(position == 4) R.drawable.ic_leaf_path_white else R.drawable.dpp_ic_leaf_path_theme)
        }else {
            cons_brand.setBackgroundResource(if(position == 1) R.color.tab_selected_color else 0)
            cons_generic.setBackgroundResource(if(position == 2) R.color.tab_selected_color else 0)
            cons_indication.setBackgroundResource(if(position == 3) R.color.tab_selected_color else 0)
            cons_herbal.setBackgroundResource(if(position == 4) R.color.tab_selected_color else 0)

            tx_brand.setTypeface(if(position == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tx_brand.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 1) R.color.white else R.color.dp_inactive_text_color,null) else resources.getColor(if(position == 1) R.color.white else R.color.dp_inactive_text_color))

            tx_generic.setTypeface(if(position == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tx_generic.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 2) R.color.white else R.color.dp_inactive_text_color,null) else resources.getColor(if(position == 2) R.color.white else R.color.dp_inactive_text_color))

            tx_indication.setTypeface(if(position == 3) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tx_indication.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 3) R.color.white else R.color.dp_inactive_text_color,null) else resources.getColor(if(position == 3) R.color.white else R.color.dp_inactive_text_color))

            tx_herbal.setTypeface(if(position == 4) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tx_herbal.setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(if(position == 4) R.color.white else R.color.dp_inactive_text_color,null) else resources.getColor(if(position == 4) R.color.white else R.color.dp_inactive_text_color))


            brand_image.setImageResource(if(position == 1) R.drawable.ic_search_by_brand_white else R.drawable.ic_search_by_brand_theme)
            generic_image.setImageResource( if(position == 2) R.drawable.ic_generic_tab_white else R.drawable.ic_generic_tab)
            indication_image.setImageResource( if(position == 3) R.drawable.ic_investigation_white else R.drawable.ic_investigation)
            herbal_image.setImageResource( if(position == 4) R.drawable.ic_leaf_path_white else R.drawable.ic_leaf_path_theme)
        }

        // The hint is chosen per tab; the else branch covers 4 and any out-of-range position.
        search.setQueryHint(
            when(position){
            1 -> {	decodeString(72, 91, 16285)}
            2 -> {	decodeString(52, 72, 16109) }
            3 -> {	decodeString(29, 52, 8407)}
            else -> {
                decodeString(10, 29, 15316)
            }

        }
        )

        // A tab-specific part followed by a suffix shared by all tabs.
        empty_text.text =  when(position){
            1 -> {	decodeString(114, 119, 12612)}
            2 -> {	decodeString(107, 114, 10797)}
            3 -> {	decodeString(97, 107, 14809)}
            else -> {
                decodeString(91, 97, 8628)}

        } + decodeString(119, 140, 13284)
        // This re-runs the current query under the newly selected tab, so switching tabs keeps the
        // typed text. Without a query the herbal tab gets the full herbal list below instead.
        val fullHerbalList = position == 4 && searchQuery.isBlank()
        if(!fullHerbalList) searchResult(searchQuery.trim())
        // The herbal tab without a query gets the full herbal list straight from
        // SEARCH_HERBAL_BY_KEY. The database is closed as soon as the adapter is built.
        if(fullHerbalList){
            dbAdapter.open()
            items.visibility = View.VISIBLE
            empty_icon.visibility = View.GONE
            empty_text.visibility = View.GONE

            // Built synchronously from SEARCH_HERBAL_BY_KEY before the close on the next line, so
            // the adapter gets its list while the database is still open.
            items.adapter  = DPHerbalListAdapter(this@DPSearchActivity, dbAdapter.SEARCH_HERBAL_BY_KEY(), decodeString(140, 146, 10874), decodeString(146, 149, 11801))
            dbAdapter.close()
        }

    }

    /**
     * Only non-premium users with ads enabled in DPPrefManager get a banner loaded into adView.
     */
    private fun initBannerAdd(){
        if(!isPremiumViewEnabled(this)){
            if(prefManager.getIS_ADMOB_ENABLED()) {
                CoroutineScope(Dispatchers.Main).launch {
                    BannerAd(this@DPSearchActivity, adView, view).loadAd()
                }
            }
        }


    }

    private fun initHistoryListener(){
        history.setOnClickListener {
            // Passes the current tab as a string so that DPHistory receives it through forWard.
            map[decodeString(155, 171, 30059)] = tabPosition.toString()
            forWard(this@DPSearchActivity, DPHistory(), map, false)
        }
    }

    private fun initSearchView(){
        // Expands the SearchView into its text field. Focus goes to the field only while there is
        // no query, so returning with text does not take focus.
        searchViewMaxWidth(search)
        search.onActionViewExpanded()

        if(searchQuery.isBlank()){
            search.requestFocus()
        }else {
            search.clearFocus()
        }
    }

    /**
     * Each tab logs two screen events and then switches. changeTabItemColor re-runs the kept query
     * under that tab.
     */
    private fun initTabListener(){
        cons_brand.setOnClickListener {

            Firebase.analytics.SendScreenEvent(decodeString(183, 196, -13565))
            Firebase.analytics.SendScreenEvent(decodeString(196, 215, -11534))

            changeTabItemColor(1)
        }

        cons_generic.setOnClickListener {
            Firebase.analytics.SendScreenEvent(decodeString(221, 234, -9211))
            Firebase.analytics.SendScreenEvent(decodeString(234, 255, -3593))
            changeTabItemColor(2)
        }

        cons_indication.setOnClickListener {
            Firebase.analytics.SendScreenEvent(decodeString(261, 274, -8955))
            Firebase.analytics.SendScreenEvent(decodeString(274, 298, -2434))
            changeTabItemColor(3)

        }


        cons_herbal.setOnClickListener {
            Firebase.analytics.SendScreenEvent(decodeString(304, 317, -12143))
            Firebase.analytics.SendScreenEvent(decodeString(317, 337, -13678))

            changeTabItemColor(4)
        }


    }



    private fun initToolbar(){
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar was just given the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = decodeString(337, 349, -1617)
    }

    /**
     * Dispatches a trimmed query. An empty key either loads all herbals on tab 4, or clears any
     * herbal adapter (the as? cast leaves other adapters alone) and shows the per-tab prompt. A
     * non-empty key opens the database and launches the tab's search in lifecycleScope, which
     * cancels a running search when the activity is destroyed.
     */
    private fun searchResult(key: String){


        if(key.isEmpty()){
            when(tabPosition){
                // Tab 4 lists every herbal for an empty query instead of showing the prompt, in
                // line with changeTabItemColor.
                4 -> {
                    dbAdapter.open()
                    items.visibility = View.VISIBLE
                    empty_icon.visibility = View.GONE
                    empty_text.visibility = View.GONE
                    lifecycleScope.launch {
                        searchAllHerbals(ArrayList(),this@DPSearchActivity)
                    }

                }
                else -> {
                    (items.adapter as? DPHerbalListAdapter)?.clear()
                    items.visibility = View.GONE
                    empty_icon.visibility = View.VISIBLE
                    add_drug.visibility = View.GONE
                    empty_text.visibility = View.VISIBLE
                    /* reset text when empty*/
                    if(tabPosition == 1){
                        // Tab 4 never reaches this branch, so only tabs 1 to 3 set a message here.
                        empty_text.text =  decodeString(349, 379, 8654)
                    }
                    if(tabPosition == 2){
                        empty_text.text =  decodeString(379, 411, 15733)
                    }
                    if(tabPosition == 3){
                        empty_text.text =  decodeString(411, 446, 14176)
                    }


                }
            }

        }else{

            items.visibility = View.VISIBLE
             // The not-found text is set before results arrive, so setupView only has to toggle
             // its visibility.
             empty_text.text = decodeString(446, 462, 16324)
            dbAdapter.open()
            when(tabPosition){
                1 -> {
                    // Every tab logs the same first event plus a tab-specific second one; tab 1
                    // and the else branch log the same pair.
                    Firebase.analytics.SendScreenEvent(decodeString(481, 494, 11919))


                    Firebase.analytics.SendScreenEvent(decodeString(462, 481, 13749))
                    lifecycleScope.launch {
                        searchBrandsByKey(ArrayList(),this@DPSearchActivity, key)
                    }
                }
                2 -> {
                    Firebase.analytics.SendScreenEvent(decodeString(481, 494, 11919))
                    Firebase.analytics.SendScreenEvent(decodeString(538, 559, 9144))
                    lifecycleScope.launch {
                        searchGenericsByKey(ArrayList(),this@DPSearchActivity, key)
                    }
                }
                3 -> {
                    Firebase.analytics.SendScreenEvent(decodeString(481, 494, 11919))
                    Firebase.analytics.SendScreenEvent(decodeString(514, 538, 7892))
                    lifecycleScope.launch {
                        searchIndicationsByKey(ArrayList(),this@DPSearchActivity, key)
                    }
                }
                4 -> {
                    Firebase.analytics.SendScreenEvent(decodeString(481, 494, 11919))
                    Firebase.analytics.SendScreenEvent(decodeString(494, 514, 8686))
                    lifecycleScope.launch {
                        searchHerbalsByKey(ArrayList(),this@DPSearchActivity, key)
                    }
                }
                else -> {
                    // Reached when tabPosition is outside 1 to 4, for example an intent extra of 0
                    // or 5. The brand events are logged, but the search goes to
                    // searchBrandsOnOtherTabs.
                    Firebase.analytics.SendScreenEvent(decodeString(481, 494, 11919))
                    Firebase.analytics.SendScreenEvent(decodeString(462, 481, 13749))
                    lifecycleScope.launch {
                        searchBrandsOnOtherTabs(ArrayList(),this@DPSearchActivity, key)
                    }
                }
            }

        }
    }
    private fun searchViewListen(){
        search.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener{
                // Submit searches at once without waiting for the debounce. Returning true tells
                // SearchView the event was handled.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchQuery = query!!
                    searchResult(searchQuery.trim())
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Null text is stored as empty, which searchResult treats as a cleared query.
                    searchQuery = newText ?: ""
                    // Debounce: search 300 ms after the last change
                    searchHandler.removeCallbacks(searchRunnable)
                    // Removing the callback first means that keystrokes 100 ms apart trigger a
                    // single search, 300 ms after the last key.
                    searchHandler.postDelayed(searchRunnable, 300)
                    return true
                }
            }
        )
    }
    /**
     * Sets visibility from the adapter's item count and then closes dbAdapter. With no adapter
     * set, only setHasFixedSize and the close run.
     */
    fun setupView() {
        items.setHasFixedSize(true)
        if(items.adapter != null){
            if ((items.adapter?.itemCount?: 0) > 0){
                items.visibility = View.VISIBLE
                empty_icon.visibility = View.GONE
                empty_text.visibility = View.GONE
                add_drug.visibility = View.GONE
            }else{
                items.visibility = View.GONE
                empty_icon.visibility = View.VISIBLE
                empty_text.visibility = View.VISIBLE
                val tabMessage = decodeString(565, 584, 25111) + tabPosition
                decodeString(584, 592, 31014)
                // The add-drug path needs more than one character on the brand tab: "ab"
                // qualifies, while "a" hides the button. The not-found event is logged even when
                // the button flag is off.
                if(searchQuery.length > 1 && tabPosition == 1){
                    if(pManager.getMissingDrugButton())
                        add_drug.visibility  = View.VISIBLE
                    AnalyticsFirebase.logNotFoundBrand(this, PrefManager(this), searchQuery)

                }else add_drug.visibility = View.GONE

                // The listener is replaced on every empty result and reads searchQuery at click
                // time, so it uses the text current when tapped.
                add_drug.setOnClickListener {
                    val reportMap = HashMap<String,String>()

                    reportMap[decodeString(598, 608, -21032)] = searchQuery
                    reportMap[decodeString(608, 620, -26702)] = decodeString(620, 621, -28239)
                    reportMap[decodeString(621, 629, -19502)] = ""
                    reportMap[decodeString(629, 641, -18209)] = ""
                    reportMap[decodeString(641, 645, -22088)] = decodeString(620, 621, -28239)

                    // A query already contained in the stored brand list gets a toast instead of a
                    // new report; a null or empty list always opens the dialog.
                    val filterList = pManager.getBrandList()
                    if(!filterList.isNullOrEmpty()){
                        if(filterList.contains(searchQuery)){
                            Toast.makeText(this@DPSearchActivity, decodeString(645, 663, -19549),
                                Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                        else {
                            // This activity is the ReportDialog.OnReportSavedListener, and its
                            // onReportSaved builds the request.
                            val newReport = ReportDialog(true,searchQuery)
                            newReport.show(supportFragmentManager,decodeString(663, 675, -21358))
                        }
                    }else {
                        val newReport = ReportDialog(true,searchQuery)
                        newReport.show(supportFragmentManager,decodeString(663, 675, -21358))
                    }

                }
            }
        }
        // Closes the database that searchResult opened for this search.
        dbAdapter.close()
    }

    /**
     * Premium uses fixed theme colors for the toolbar, list and main layout. Otherwise only the
     * toolbar is colored, from setToolBarColor and setToolBarTextColor.
     */
    fun initPremiumTheme(){
        if(isPremiumViewEnabled(this)){
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.dpp_theme_color ))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text ))

            items.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_background ))
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_background ))
        }
        else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Stores 1 as the search tab and hides the keyboard before backWork moves to DPHomeActivity.
     */
    override fun onBackPressed() {
        hideKeyboard(this)
        prefManager.setSEARCH_TAB_POSITION(1)
        backWork(this, DPHomeActivity(), null, true)
        super.onBackPressed()
    }

    /**
     * The preference managers are built before initBannerAdd reads the ads flag. tabPosition is
     * set here so that onResume can render it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpsearch)

        Firebase.analytics.SendScreenEvent(decodeString(694, 707, 31916))
        Firebase.analytics.SendScreenEvent(decodeString(707, 726, 31120))

        prefManager = DPPrefManager(this)
        pManager = PrefManager(this)
        changeBarColor(this)

        initToolbar()
        initPremiumTheme()
        intent = getIntent()
        val tabKey = decodeString(726, 738, 30662)
        // A missing or empty extra falls back to a one-character default. Either value goes
        // through toInt, so the extra must be decimal digits or onCreate throws
        // NumberFormatException.
        tabPosition = (if((intent!!.getStringExtra(tabKey)).isNullOrEmpty()){
            decodeString(738, 739, 29198)
        }else intent!!.getStringExtra(tabKey)).toInt()
        val tabMessage = decodeString(739, 758, 21116) + tabPosition
        decodeString(758, 766, 26597)

        initBannerAdd()
    }

    /**
     * Every menu item, including the up arrow enabled in initToolbar, takes the same exit as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard(this)
        prefManager.setSEARCH_TAB_POSITION(1)
        backWork(this, DPHomeActivity(), null, true)
        return super.onOptionsItemSelected(item)
    }



    /**
     * Runs after onCreate and on each return. The listeners are set again, replacing the earlier
     * ones, and changeTabItemColor repeats the search for the kept text.
     */
    override fun onResume() {
        super.onResume()

        initSearchView()
        searchViewListen()
        changeTabItemColor(tabPosition)
        initTabListener()
        initHistoryListener()

    }

    /**
     * Builds the missing-drug request from the fields entered in the dialog.
     */
    override fun onReportSaved(
        price: Double,
        note: String,
        brand: String,
        company: String,
        strength: String,
        from: String
    ) {

        val strengthKey = decodeString(786, 794, -11921)
        // This local map shadows the field map, so the history entry stays untouched.
        val map = java.util.HashMap<String, String>()
        dbAdapter.open()
        // The database is opened only for this count and is closed right away.
        val totalLengthOfDrug = dbAdapter.TotalLengthOfDrug()
        dbAdapter.close()

        map[decodeString(798, 808, -14622)] = brand
        map[decodeString(840, 852, -11489)] =
            decodeString(808, 840, -2200) + PrefManager(this).getBRAND_DATE()
        // Blank strength and company both fall back to the same default text.
        map[strengthKey] = strength.ifEmpty { decodeString(852, 859, -2558) }
        map[decodeString(859, 871, -14787)] = company.ifEmpty { decodeString(852, 859, -2558) }
        // Concatenates from (or its default when blank), a fixed separator and the drug count. For
        // example, from "x" with a count of 1234 gives "x" + separator + "1234".
        map[decodeString(886, 890, -12051)] =
            from.ifEmpty { decodeString(871, 880, -8282) } + decodeString(880, 886, -14208) + totalLengthOfDrug

        // The key argument comes from the native publickey().
        AddDrugRequest(this@DPSearchActivity, publickey(), map)

    }
}
