/*
 * Shows the brands stored in the local database for the generic whose id arrives in the launching
 * intent, and lets the user narrow them by company. onCreate keeps the intent, then sets up the
 * toolbar, the theme and the sponsored content. onResume wires the company SearchView and loads
 * the full list while companyQuery is empty. Each keystroke, or a company picked from
 * DPCompanyAdapter through companyPosition, reloads the list with showBrandByCompany. Every lookup
 * opens the shared dbAdapter and closes it afterwards, and all intent keys and fixed texts are
 * rebuilt at runtime by decode.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.IdName
import com.velnorix.dims.db.Sponsor
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpadapter.DPBrandAdapter
import com.velnorix.dimsplus.dpadapter.DPCompanyAdapter
import com.velnorix.dimsplus.dpdatabase.DPBrandList
import com.velnorix.dimsplus.dpinterfaces.ShowBrandByCompany
import com.velnorix.dimsplus.models.showSponsored
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * The Hilt-generated base class injects prefManager during super.onCreate. Implementing
 * ShowBrandByCompany lets DPCompanyAdapter hand a chosen company back through companyPosition.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class BrandByGenericActivity : Hilt_BrandByGenericActivity(), ShowBrandByCompany {
    /**
     * Set only in onCreate from getIntent(). Every helper reads it with !!, so none of them may
     * run before that assignment.
     */
    internal var intent: Intent? = null

    @Inject
    lateinit var prefManager: DPPrefManager

    /**
     * Holds the latest search text. When it is non-empty, onResume skips reloading the full list,
     * so the filtered results stay on screen.
     */
    var companyQuery: String? = ""

    /**
     * Replaced as a whole by each query and handed straight to a new DPBrandAdapter, so no adapter
     * keeps a list that is later changed.
     */
    var blist = ArrayList<DPBrandList>()

    var companyArray: ArrayList<IdName> = ArrayList<IdName>()


    /**
     * Shared by every query method. Each one opens it before reading and closes it afterwards, so
     * lookups must not overlap.
     */
    val dbAdapter = DatabaseAdapter(this)

    /**
     * onActionViewExpanded shows the field already open, and clearFocus keeps the keyboard hidden
     * until it is tapped. Both listeners return false, so SearchView's default handling still runs
     * after each database query.
     */
    private fun initComanySearchView() {
        val searchView = findViewById<SearchView>(R.id.companySearch)
        searchViewMaxWidth(searchView)
        findViewById<SearchView>(R.id.companySearch).onActionViewExpanded()
        findViewById<SearchView>(R.id.companySearch).clearFocus()
        findViewById<SearchView>(R.id.companySearch).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                companyQuery = query
                showBrandByCompany(query!!)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                companyQuery = newText
                showBrandByCompany(newText!!)
                return false
            }
        })
    }

    /**
     * With an empty or null name, this hides the company card and falls back to the full generic
     * list. Otherwise it lists the matching companies; with zero matches the card still shows,
     * with only tv_no_company_found visible.
     */
    private fun initCompanySearch(companyName: String?) {
        if (companyName.isNullOrEmpty()) {
            findViewById<CardView>(R.id.company_lisview).setVisibility(View.GONE)
            showBrandByGeneric()
        } else {
            dbAdapter.open()
            val genericId = intent!!.getStringExtra(decode(13, 23, 8880))!!
            companyArray = dbAdapter.getCompanyName(genericId, companyName)
            findViewById<CardView>(R.id.company_lisview).setVisibility(
                if (companyArray.size > 0)
                    View.VISIBLE
                else View.GONE
            )
            findViewById<CardView>(R.id.cardView).setVisibility(
                if (companyArray.size > 0)
                    View.VISIBLE
                else
                    View.VISIBLE
            )
            findViewById<RecyclerView>(R.id.company_list).adapter =
                DPCompanyAdapter(this@BrandByGenericActivity, companyArray, this)
            dbAdapter.close()
            if (companyArray.size > 0) {
                findViewById<TextView>(R.id.tv_no_company_found).setVisibility(View.GONE)
            } else {
                findViewById<CardView>(R.id.company_lisview).setVisibility(
                    View.VISIBLE
                )
                findViewById<TextView>(R.id.tv_no_company_found).setVisibility(
                    View.VISIBLE
                )
            }
        }
    }

    /**
     * Runs only when the generic has at least one drug. The brand and company names come from a
     * randomly chosen drug that shares the first drug's brand_id, so they can differ between
     * launches.
     */
    private fun initSponsored() {
        val genericId = intent!!.getStringExtra(decode(23, 33, 30620))!!
        decode(33, 47, 30407) + genericId
        decode(47, 50, 28124)
        val sponsorAll = ArrayList<Sponsor>()
        val sponsordList = ArrayList<Sponsor>()

        dbAdapter.open()
        val dlist = dbAdapter.getDrugsByGenricId(genericId)
        if (dlist.isNotEmpty()) {
            val brandId = dlist[0].brand_id
            val brandSponsor = dbAdapter.SearchDrugsByBrandId(brandId!!.toInt()).random()
            val genericSponsor = dbAdapter.getSponsorDrugsForGeneric(genericId)
            val brandName = brandSponsor.brand_name!!
            val companyName = brandSponsor.company_name!!
            showSponsored(this, genericSponsor, dbAdapter, brandName, companyName)
        }
        dbAdapter.close()
    }

    /**
     * The up arrow enabled here is handled by onOptionsItemSelected. The title joins a decoded
     * prefix with a text extra from the intent.
     */
    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "${decode(50, 62, -6039)}${intent!!.getStringExtra(decode(62, 74, -7344))}"
    }

    /**
     * Queries by the intent's generic id together with companyName. An empty result reveals
     * only_details_view, which offers the generic's detail screen instead of brands.
     */
    private fun showBrandByCompany(companyName: String?) {
        dbAdapter.open()
        val genericId = intent!!.getStringExtra(decode(74, 84, -24952))!!
        blist = dbAdapter.getDrugsByBrandAndCompanyDP(genericId, companyName)
        decode(84, 98, -28327) + blist.size
        decode(98, 101, -32242)
        findViewById<LinearLayout>(R.id.only_details_view).setVisibility(
            if (blist.size == 0)
                View.VISIBLE
            else View.GONE
        )
        // A new listener replaces the previous one on each call. It copies two intent extras into
        // the bundle under their own keys before logging and forwarding.
        findViewById<LinearLayout>(R.id.only_details_view).setOnClickListener(View.OnClickListener {
            val bundle = HashMap<String, String>()
            val TAG = decode(111, 123, 12824)
            val genericId = intent!!.getStringExtra(TAG)!!
            bundle.put(TAG, genericId)
            val TAG_NAME = decode(123, 133, 10171)
            val genericName = intent!!.getStringExtra(TAG_NAME)!!
            bundle.put(TAG_NAME, genericName)
            // Adds one fixed key/value pair that the generic-only listener in showBrandByGeneric
            // leaves out.
            bundle.put(decode(133, 137, 902), decode(137, 146, 9382))
            AnalyticsFirebase.logNLB(this, PrefManager(this),
                    intent!!.getStringExtra(TAG)!!)

            forWard(this, DPGenericDetailsActivity(), bundle, false)
        })

        // companyName.toString() turns a null name into the text "null", while showBrandByGeneric
        // passes an empty string here.
        findViewById<RecyclerView>(R.id.brandList).adapter =
            DPBrandAdapter(
                this@BrandByGenericActivity,
                blist,
                intent!!.getStringExtra(decode(101, 105, -22015))!!,
                companyName.toString()
            )
        findViewById<RecyclerView>(R.id.brandList).setHasFixedSize(true)
        dbAdapter.close()
    }

    /**
     * Exceptions from the query or from a missing extra are caught and printed, leaving the
     * current views as they were.
     */
    private fun showBrandByGeneric() {
        val TAG = decode(150, 160, 18642)
        val TAG_BRAND_NAME = decode(146, 150, 22260)
        decode(160, 163, 20757)
        try {
            dbAdapter.open()
            // The key TAG is decoded once and reused for both the lookup and the adapter's extras.
            decode(163, 177, 24371) + intent!!.getStringExtra(TAG)!!
            blist = dbAdapter.getDrugsByGenricIdDP(intent!!.getStringExtra(TAG)!!)
            findViewById<LinearLayout>(R.id.only_details_view).setVisibility(
                if (blist.size == 0)
                    View.VISIBLE
                else View.GONE
            )
            findViewById<CardView>(R.id.cardView).setVisibility(
                if (blist.size > 0)
                    View.VISIBLE
                else View.VISIBLE
            )
            findViewById<LinearLayout>(R.id.only_details_view).setOnClickListener(View.OnClickListener {
                val bundle = HashMap<String, String>()
                // This TAG shadows the outer one and is decoded again from a different slice of
                // ENCODED_STRINGS.
                val TAG = decode(197, 209, -24531)
                val genericId = intent!!.getStringExtra(TAG)!!
                bundle.put(TAG, genericId)
                val TAG_NAME = decode(209, 219, -24803)
                val genericName = intent!!.getStringExtra(TAG_NAME)!!
                bundle.put(TAG_NAME, genericName)

                AnalyticsFirebase.logNLB(this, PrefManager(this),
                        intent!!.getStringExtra(TAG)!!)

                forWard(this, DPGenericDetailsActivity(), bundle, false)
            })
            decode(177, 191, 24062) + intent!!.getStringExtra(TAG_BRAND_NAME)
            findViewById<RecyclerView>(R.id.brandList).adapter =
                DPBrandAdapter(this, blist, intent!!.getStringExtra(TAG_BRAND_NAME)!!, "")
            findViewById<RecyclerView>(R.id.brandList).setHasFixedSize(true)
            dbAdapter.close()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * setQuery with submit set to false does not fire onQueryTextSubmit. Hiding company_lisview
     * closes the company card before the brand list reloads for that name.
     */
    override fun companyPosition(companyName: String) {
        findViewById<SearchView>(R.id.companySearch).setQuery(companyName, false)
        findViewById<CardView>(R.id.company_lisview).setVisibility(View.GONE)
        showBrandByCompany(companyName)
    }

    /**
     * A premium view takes its toolbar and background colors from fixed resources. Otherwise only
     * the toolbar follows the setToolBarColor and setToolBarTextColor helpers.
     */
    fun initPremiumTheme() {
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this,R.color.dpp_theme_color))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this,R.color.dpp_white_text))
            findViewById<RelativeLayout>(R.id.mainLayout).setBackgroundColor(ContextCompat.getColor(this,R.color.dpp_background))
        } else {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this))
        }
    }

    override fun onBackPressed() {
        // backWork runs before the default back handling finishes the activity.
        backWork(this, null, null, true)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before any findViewById call. intent is then assigned before
        // initToolbar and initSponsored read it.
        setContentView(R.layout.activity_brand_by_generic)
        SendScreenEvent(Firebase.analytics, decode(241, 260, 29023))
        changeBarColor(this)
        intent = getIntent()
        initToolbar()
        initPremiumTheme()
        initSponsored()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the up arrow, runs backWork and then the default handling.
        backWork(this, null, null, true)
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered again on each resume, replacing the earlier one.
        initComanySearchView()
        when {
            companyQuery.isNullOrEmpty() -> {
                findViewById<CardView>(R.id.company_lisview).setVisibility(View.GONE)
                showBrandByGeneric()
            }
        }
    }

    companion object {
        /**
         * Stores intent keys, the title prefix, the screen event name and other fixed texts as
         * shorts. Each caller selects one slice with start and end and unmasks it with its own
         * key, so new entries need matching offsets.
         */
        private val ENCODED_STRINGS = shortArrayOf(370, 382, 380, 353, 368, 383, 360, 322, 372, 368, 355, 370, 377, 8919, 8917, 8926, 8917,
            8898, 8921, 8915, 8943, 8921, 8916, 30715, 30713, 30706, 30713, 30702, 30709, 30719, 30659, 30709, 30712,
            30336, 30370, 30377, 30370, 30389, 30382, 30372, 30439, 30350, 30371, 30439, 30442, 30457, 30439, 28072,
            28093, 28091, -6101, -6117, -6136, -6137, -6131, -6118, -6071, -6138, -6129, -6071, -6061, -6071, -7369,
            -7371, -7362, -7371, -7390, -7367, -7373, -7409, -7362, -7375, -7363, -7371, -24849, -24851, -24858, -24851,
            -24838, -24863, -24853, -24873, -24863, -24852, -28357, -28363, -28368, -28374, -28371, -28295, -28374,
            -28368, -28381, -28356, -28295, -28300, -28313, -28295, -32134, -32145, -32151, -21899, -21896, -21903,
            -21916, 10847, 10819, 10818, 10840, 10767, 10779, 12927, 12925, 12918, 12925, 12906, 12913, 12923, 12871,
            12918, 12921, 12917, 12925, 10204, 10206, 10197, 10206, 10185, 10194, 10200, 10212, 10194, 10207, 992, 1012,
            1001, 1003, 9428, 9355, 9409, 9411, 9416, 9411, 9428, 9423, 9413, 22144, 22157, 22148, 22161, 18613, 18615,
            18620, 18615, 18592, 18619, 18609, 18573, 18619, 18614, 20833, 20852, 20850, 24436, 24406, 24413, 24406,
            24385, 24410, 24400, 24339, 24410, 24407, 24339, 24350, 24333, 24339, 23964, 23954, 23959, 23949, 23946,
            24030, 23949, 23959, 23940, 23963, 24030, 24019, 24000, 24030, -25358, -25362, -25361, -25355, -25438,
            -25418, -24502, -24504, -24509, -24504, -24481, -24508, -24498, -24462, -24509, -24500, -24512, -24504,
            -24710, -24712, -24717, -24712, -24721, -24716, -24706, -24766, -24716, -24711, 28350, 28338, 28336, 28333,
            28348, 28339, 28324, 28307, 28348, 28336, 28344, 2580, 2582, 2561, 2562, 2601, 2565, 2570, 2565, 2563, 2561,
            2582, 28940, 28982, 28978, 28975, 28979, 28986, 29055, 28957, 28973, 28990, 28977, 28987, 29055, 28940,
            28988, 28973, 28986, 28986, 28977, 17396, 17385, 17400, 17392, 27324, 27379, 27365, 27380, 27309, 27327,
            27326, 15823, 15744, 15766, 15751, 15838, 15820, 15821, -21354, -21287, -21297, -21282, -21369, -21355,
            -21356)

        // Rebuilds the string stored in ENCODED_STRINGS[start, end) by XOR-ing each element with key.
        private fun decode(start: Int, end: Int, key: Int): String {
            // The output length is end - start; for example, decode(133, 137, 902) yields four
            // characters.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // toInt sign-extends negative shorts, which is why negative values are paired with
                // negative keys. toChar then keeps the low 16 bits of the XOR result.
                chars[index] = (ENCODED_STRINGS[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
