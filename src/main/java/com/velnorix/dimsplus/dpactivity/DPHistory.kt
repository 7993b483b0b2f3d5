/*
 * Shows a four-tab history screen (brand, generic, indication, herbal) whose list is filled from
 * stored history rows of the chosen type. onCreate reads a tab number from the launch intent and
 * hands it to changeTabItemColor, which restyles the tab strip, builds the empty-state message and
 * then calls loadData. loadData opens both data sources, builds the adapter for that tab, switches
 * between the list and the empty-state views, and closes the sources again. historyPosition holds
 * the tab most recently loaded. Every user-visible or analytics string comes from decodeString
 * over one shared table in the companion object.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.talrira.dimsredesign.adapters.DPIndicationAdapter
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dimsplus.dpadapter.DPBrandAdapter
import com.velnorix.dimsplus.dpadapter.DPGenericAdapter
import com.velnorix.dimsplus.dpadapter.DPHerbalListAdapter
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

/**
 * Hilt generates Hilt_DPHistory as the real AppCompatActivity superclass, and it performs field
 * injection during super.onCreate, so prefManager is only usable after that call.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPHistory : Hilt_DPHistory() {

    @Inject
    lateinit var prefManager: DPPrefManager
    /**
     * Holds the launching intent, captured in onCreate before the tab number is read from it.
     */
    internal var intent: Intent? = null

    /**
     * Tab number, 1 to 4. It starts at 1, is overwritten from the intent in onCreate, and is
     * rewritten by every loadData call.
     */
    var historyPosition = 1
    /**
     * Both helpers are built during field initialisation with the activity as context, before
     * onCreate runs, and are opened and closed around each query in loadData.
     */
    var dataAdapter = DataAdapter(this@DPHistory)
    var getQuery: DPGETQUERY = DPGETQUERY(this)

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The title is decoded from entries 232 to 238 of the table, seven characters in all.
        supportActionBar!!.title = decodeString(232, 239, -2215)
    }

    /**
     * Picks between the premium colour set and the toolbar colours returned by the shared helpers.
     * In premium mode the list background is also recoloured, which the other branch leaves
     * untouched.
     */
    private fun initPremiumTheme() {
        if (isPremiumViewEnabled(this)) {
            // Called from onCreate after changeBarColor, so in premium mode this bar styling is
            // applied last.
            changeBarColorPremium1(this)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dpp_theme_color
                )
            )
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.dpp_white_text
                )
            )
            findViewById<RecyclerView>(R.id.items).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dpp_background
                )
            )
        } else {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this))
        }
    }

    /**
     * Each tab view sends an analytics screen event and then reloads through changeTabItemColor.
     * Because loadData sends its own event, a single tap produces two events.
     */
    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.cons_brand).setOnClickListener {
            SendScreenEvent(Firebase.analytics, decodeString(126, 146, 3907))
            changeTabItemColor(1)
        }
        findViewById<ConstraintLayout>(R.id.cons_generic).setOnClickListener {
            SendScreenEvent(Firebase.analytics, decodeString(152, 174, 9286))
            changeTabItemColor(2)
        }
        findViewById<ConstraintLayout>(R.id.cons_indication).setOnClickListener {
            SendScreenEvent(Firebase.analytics, decodeString(180, 205, 6640))
            changeTabItemColor(3)
        }
        findViewById<ConstraintLayout>(R.id.cons_herbal).setOnClickListener {
            SendScreenEvent(Firebase.analytics, decodeString(211, 232, 5293))
            changeTabItemColor(4)
        }
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and changeTabItemColor
     * both styles the tabs and loads the first list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dphistory)
        changeBarColor(this)

        intent = getIntent()
        // When the extra is absent, a fixed one-character decoded fallback is parsed instead. A
        // non-numeric value makes toInt throw NumberFormatException and stops the activity from
        // starting.
        historyPosition =
            (intent!!.getStringExtra(decodeString(349, 365, 22246))
                ?: decodeString(365, 366, 21763)).toInt()
        changeTabItemColor(historyPosition)

        // Runs after changeTabItemColor, so the toolbar and list colours set here are not undone
        // by the tab restyling.
        initPremiumTheme()
    }

    /**
     * Runs on every resume. setOnClickListener replaces the previous listener, so listeners do not
     * pile up, and the action bar is set up again each time.
     */
    override fun onResume() {
        super.onResume()

        initToolbar()
        initListener()
    }

    /**
     * Highlights exactly one tab for values 1 to 4. Any other value highlights none, takes the
     * last label branch below, and loads the brand list in loadData. For example, tab = 7 leaves
     * all four tabs unselected, builds the message from the (0, 6) label and shows brand history.
     */
    private fun changeTabItemColor(tab: Int) {
        // Both branches set the same text colours and differ only in the selected background
        // colour and the unselected icon drawables.
        if (isPremiumViewEnabled(this)) {
            // A resource id of 0 clears the background, so only the selected tab keeps a fill.
            findViewById<ConstraintLayout>(R.id.cons_brand).setBackgroundResource(if (tab == 1) R.color.dpp_theme_color_component else 0)
            findViewById<ConstraintLayout>(R.id.cons_generic).setBackgroundResource(if (tab == 2) R.color.dpp_theme_color_component else 0)
            findViewById<ConstraintLayout>(R.id.cons_indication).setBackgroundResource(if (tab == 3) R.color.dpp_theme_color_component else 0)
            findViewById<ConstraintLayout>(R.id.cons_herbal).setBackgroundResource(if (tab == 4) R.color.dpp_theme_color_component else 0)

            // From API 23 (M) the two-argument getColor is used with a null theme. Older devices
            // fall back to the one-argument form, giving the same white or inactive colour.
            findViewById<TextView>(R.id.tx_brand).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 1) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 1) R.color.white else R.color.dp_inactive_text_color)
            )
            findViewById<TextView>(R.id.tx_generic).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 2) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 2) R.color.white else R.color.dp_inactive_text_color)
            )
            findViewById<TextView>(R.id.tx_indication).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 3) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 3) R.color.white else R.color.dp_inactive_text_color)
            )
            findViewById<TextView>(R.id.tx_herbal).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 4) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 4) R.color.white else R.color.dp_inactive_text_color)
            )

            // The selected tab gets a white icon, and the others get the premium-tinted variants.
            findViewById<ImageView>(R.id.brand_image).setImageResource(if (tab == 1) R.drawable.ic_search_by_brand_white else R.drawable.dpp_ic_search_by_brand)
            findViewById<ImageView>(R.id.generic_image).setImageResource(if (tab == 2) R.drawable.ic_generic_tab_white else R.drawable.dpp_ic_generic_tab)
            findViewById<ImageView>(R.id.indication_image).setImageResource(if (tab == 3) R.drawable.ic_investigation_white else R.drawable.dpp_ic_investigation)
            findViewById<ImageView>(R.id.herbal_image).setImageResource(if (tab == 4) R.drawable.ic_leaf_path_white else R.drawable.dpp_ic_leaf_path_theme)
        } else {
            findViewById<ConstraintLayout>(R.id.cons_brand).setBackgroundResource(if (tab == 1) R.color.tab_selected_color else 0)
            findViewById<ConstraintLayout>(R.id.cons_generic).setBackgroundResource(if (tab == 2) R.color.tab_selected_color else 0)
            findViewById<ConstraintLayout>(R.id.cons_indication).setBackgroundResource(if (tab == 3) R.color.tab_selected_color else 0)
            findViewById<ConstraintLayout>(R.id.cons_herbal).setBackgroundResource(if (tab == 4) R.color.tab_selected_color else 0)

            findViewById<TextView>(R.id.tx_brand).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 1) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 1) R.color.white else R.color.dp_inactive_text_color)
            )
            findViewById<TextView>(R.id.tx_generic).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 2) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 2) R.color.white else R.color.dp_inactive_text_color)
            )
            findViewById<TextView>(R.id.tx_indication).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 3) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 3) R.color.white else R.color.dp_inactive_text_color)
            )
            findViewById<TextView>(R.id.tx_herbal).setTextColor(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                    if (tab == 4) R.color.white else R.color.dp_inactive_text_color,
                    null
                ) else resources.getColor(if (tab == 4) R.color.white else R.color.dp_inactive_text_color)
            )

            // The white icons are the same in both branches, but the unselected icons here are the
            // non-premium drawables.
            findViewById<ImageView>(R.id.brand_image).setImageResource(if (tab == 1) R.drawable.ic_search_by_brand_white else R.drawable.ic_search_by_brand_theme)
            findViewById<ImageView>(R.id.generic_image).setImageResource(if (tab == 2) R.drawable.ic_generic_tab_white else R.drawable.ic_generic_tab)
            findViewById<ImageView>(R.id.indication_image).setImageResource(if (tab == 3) R.drawable.ic_investigation_white else R.drawable.ic_investigation)
            findViewById<ImageView>(R.id.herbal_image).setImageResource(if (tab == 4) R.drawable.ic_leaf_path_white else R.drawable.ic_leaf_path_theme)
        }

        // Only the label differs per tab. The else branch covers tab 4 as well as any unexpected
        // value.
        val uComponentType: String
        if (tab == 1) uComponentType = decodeString(23, 28, 9957)
        else if (tab == 2) uComponentType = decodeString(16, 23, 2621)
        else if (tab == 3) uComponentType = decodeString(6, 16, 10924)
        else uComponentType = decodeString(0, 6, 12763)

        // The message is built as label + decoded middle (entries 28 to 63, 36 chars) + label
        // lowercased with the device locale + decoded suffix (entries 103 to 119, 17 chars). The
        // lowercase result can therefore vary with the locale.
        findViewById<TextView>(
            R.id.empty_text
        ).text = uComponentType.plus(decodeString(28, 64, 9767))
            .plus(uComponentType.lowercase(Locale.getDefault()))
            .plus(decodeString(103, 120, 11154))
        // The text is set before the list is loaded. Whether it is visible is decided at the end
        // of loadData.
        loadData(tab)
    }

    /**
     * Both sources must be open while the adapter is built, because the history selection and the
     * list lookup run inside that expression. They are closed only after the visibility check.
     */
    private fun loadData(tab: Int) {
        historyPosition = tab
        dataAdapter.open()
        getQuery.openExternal()
        historyPosition = tab

        // Each branch reads up to 10 history rows of one TypeHolder type, converts them through
        // the matching getDPHistory call, and wraps the result in that tab's adapter. Tab 2 is
        // generic, 3 indication, 4 herbal, and anything else brand.
        findViewById<RecyclerView>(R.id.items).adapter =
            if (tab == 2) {
                // Each tab logs its own decoded screen name, separate from the name logged by the
                // tab click.
                SendScreenEvent(Firebase.analytics, decodeString(316, 338, 24408))
                DPGenericAdapter(
                    this, getQuery.getDPHistoryGenericList(
                        dataAdapter.selectFromHistoryByLimit(
                            TypeHolder.GENERIC, 10
                        )
                    ), ""
                )
            } else if (tab == 3) {
                SendScreenEvent(Firebase.analytics, decodeString(291, 316, 18284))
                DPIndicationAdapter(
                    this,
                    getQuery.getDPHistoryIndicationList(
                        dataAdapter.selectFromHistoryByLimit(
                            TypeHolder.INDICATION,
                            10
                        )
                    ), ""
                )
            } else if (tab == 4) {
                SendScreenEvent(Firebase.analytics, decodeString(264, 285, 18383))
                // The herbal and brand adapters take an extra decoded argument before the empty
                // string. The generic and indication adapters take only the empty string.
                DPHerbalListAdapter(
                    this,
                    getQuery.getDPHistoryHerbalList(
                        dataAdapter.selectFromHistoryByLimit(
                            TypeHolder.HERBAL,
                            10
                        )
                    ), decodeString(285, 291, 25864), ""
                )
            } else {
                SendScreenEvent(Firebase.analytics, decodeString(244, 264, 18020))
                DPBrandAdapter(
                    this,
                    getQuery.getDPHistoryBrandList(
                        dataAdapter.selectFromHistoryByLimit(
                            TypeHolder.BRAND,
                            10
                        )
                    ),
                    decodeString(239, 244, 20016), ""
                )
            }


        // The adapter was just assigned, so itemCount is read from it. A count above zero shows
        // the list, and zero shows the animation and message instead.
        if (findViewById<RecyclerView>(R.id.items).adapter?.itemCount != null) {
            if (findViewById<RecyclerView>(
                    R.id.items
                ).adapter!!.itemCount > 0
            ) {
                // The list and the two empty-state views are always set to opposite visibilities,
                // so only one is visible at a time.
                findViewById<RecyclerView>(R.id.items).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(
                    R.id.empty_icon
                ).visibility = View.GONE
                findViewById<TextView>(R.id.empty_text).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.items).visibility = View.GONE
                findViewById<LottieAnimationView>(
                    R.id.empty_icon
                ).visibility = View.VISIBLE
                findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
            }
        }

        // Closing happens in reverse order of opening, after the adapter and visibility work is
        // done.
        getQuery.closeExternal()
        dataAdapter.close()
    }

    /**
     * goBack runs before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        goBack()
        super.onBackPressed()
    }

    /**
     * goBack runs for any selected menu item, not only the up arrow, and the default handling
     * still follows.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        goBack()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes this activity, a new DPHomeActivity instance, null and true to the shared backWork
     * helper.
     */
    private fun goBack() {
        backWork(
            this,
            DPHomeActivity(),
            null,
            true
        )
    }

    companion object {
        /**
         * One shared table holds every string the screen needs. Each call site selects a start, an
         * end and a key, and the slices are packed back to back, as with 23 to 28 followed by 28
         * to 64.
         */
        private val ENCODED_STRINGS = shortArrayOf(
            12691, 12734, 12713, 12729, 12730, 12727, 10981, 10946, 10952, 10949, 10959, 10957,
            10968, 10949, 10947, 10946, 2682, 2648, 2643, 2648, 2639, 2644, 2654, 9895, 9879, 9860, 9867, 9857, 9735,
            9807, 9806, 9812, 9811, 9800, 9813, 9822, 9735, 9803, 9806, 9812, 9811, 9735, 9806, 9812, 9735, 9794, 9802,
            9815, 9811, 9822, 9737, 9773, 9844, 9794, 9798, 9813, 9796, 9807, 9735, 9812, 9800, 9802, 9794, 9735, 12734,
            12706, 12707, 12729, 12778, 12715, 12729, 12778, 12704, 12715, 12732, 12715, 12772, 12710, 12715, 12708,
            12717, 12772, 12697, 12734, 12728, 12707, 12708, 12717, 12771, 12772, 12734, 12709, 12678, 12709, 12733,
            12719, 12728, 12681, 12715, 12729, 12719, 12770, 12771, 11233, 11186, 11252, 11232, 11261, 11263, 11186,
            11233, 11255, 11251, 11232, 11249, 11258, 11186, 11238, 11251, 11248, 5419, 5431, 5430, 5420, 5499, 5487,
            3841, 3889, 3874, 3885, 3879, 3939, 3851, 3882, 3888, 3895, 3884, 3889, 3898, 3939, 3856, 3872, 3889, 3878,
            3878, 3885, 5480, 5492, 5493, 5487, 5432, 5420, 9217, 9251, 9256, 9251, 9268, 9263, 9253, 9318, 9230, 9263,
            9269, 9266, 9257, 9268, 9279, 9318, 9237, 9253, 9268, 9251, 9251, 9256, 4446, 4418, 4419, 4441, 4366, 4378,
            6585, 6558, 6548, 6553, 6547, 6545, 6532, 6553, 6559, 6558, 6608, 6584, 6553, 6531, 6532, 6559, 6530, 6537,
            6608, 6563, 6547, 6530, 6549, 6549, 6558, 3342, 3346, 3347, 3337, 3422, 3402, 5349, 5320, 5343, 5327, 5324,
            5313, 5261, 5349, 5316, 5342, 5337, 5314, 5343, 5332, 5261, 5374, 5326, 5343, 5320, 5320, 5315, -2287,
            -2256, -2262, -2259, -2250, -2261, -2272, 20050, 20034, 20049, 20062, 20052, 17958, 17942, 17925, 17930,
            17920, 17988, 17964, 17933, 17943, 17936, 17931, 17942, 17949, 17988, 17975, 17927, 17942, 17921, 17921,
            17930, 18311, 18346, 18365, 18349, 18350, 18339, 18415, 18311, 18342, 18364, 18363, 18336, 18365, 18358,
            18415, 18332, 18348, 18365, 18346, 18346, 18337, 25952, 25965, 25978, 25962, 25961, 25956, 18213, 18178,
            18184, 18181, 18191, 18189, 18200, 18181, 18179, 18178, 18252, 18212, 18181, 18207, 18200, 18179, 18206,
            18197, 18252, 18239, 18191, 18206, 18185, 18185, 18178, 24351, 24381, 24374, 24381, 24362, 24369, 24379,
            24440, 24336, 24369, 24363, 24364, 24375, 24362, 24353, 24440, 24331, 24379, 24362, 24381, 24381, 24374,
            11396, 11398, 11409, 11410, 11449, 11413, 11418, 11413, 11411, 11409, 11398, 22158, 22159, 22165, 22162,
            22153, 22164, 22175, 22201, 22166, 22153, 22165, 22159, 22162, 22159, 22153, 22152, 21810, 19170, 19199,
            19182, 19174, -11731, -11678, -11660, -11675, -11716, -11730, -11729, 31096, 31031, 31009, 31024, 31081,
            31099, 31098, -31766, -31835, -31821, -31838, -31749, -31767, -31768
        )

        // XOR-decodes the slice [start, end) of ENCODED_STRINGS with the given key.
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // The result length is end minus start, so decodeString(365, 366, ...) yields a single
            // character and an empty range yields an empty string.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // Each short is widened to Int with its sign kept and XORed with the key, and
                // toChar keeps only the low 16 bits. This lets negative entries and negative keys,
                // such as -2215, still produce ordinary characters.
                chars[index] = (ENCODED_STRINGS[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
