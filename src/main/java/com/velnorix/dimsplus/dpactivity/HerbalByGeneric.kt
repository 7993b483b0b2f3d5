/*
 * Shows the herbal entries tied to one generic, identified by a string extra on the launching
 * Intent, in a RecyclerView with a live search box. onCreate inflates the layout, keeps the
 * Intent, and sets up the toolbar title and colours. onResume then loads rows through
 * DatabaseAdapter, installs a DPHerbalListAdapter, wires the SearchView and runs a first search
 * with the current query. Each search reopens the database, replaces the contents of lists with
 * the filtered rows and installs a fresh adapter over them. The Intent extra keys and UI labels
 * are rebuilt at run time by decodeText from a fixed table of shorts.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dimsplus.dpadapter.DPHerbalListAdapter
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor

class HerbalByGeneric : AppCompatActivity() {

    /**
     * Holds decodeText as a private extension on HerbalByGeneric, so it can only be called with an
     * instance of this activity, although its body reads no instance state.
     */
    companion object {
        // Decodes an XOR-obfuscated string from encodedText.
        private fun HerbalByGeneric.decodeText(start: Int, end: Int, key: Int): String {
            val encodedText = shortArrayOf(
                (-17359).toShort(),
                (-17369).toShort(),
                (-17373).toShort(),
                (-17360).toShort(),
                (-17375).toShort(),
                (-17366).toShort(),
                (-17310).toShort(),
                (-17376).toShort(),
                (-17349).toShort(),
                (-17310).toShort(),
                (-17364).toShort(),
                (-17373).toShort(),
                (-17361).toShort(),
                (-17369).toShort(),
                (-17300).toShort(),
                (-17300).toShort(),
                (-17300).toShort(),
                (-18541).toShort(),
                (-18543).toShort(),
                (-18534).toShort(),
                (-18543).toShort(),
                (-18554).toShort(),
                (-18531).toShort(),
                (-18537).toShort(),
                (-18517).toShort(),
                (-18531).toShort(),
                (-18544).toShort(),
                (-22396).toShort(),
                (-22391).toShort(),
                (-22370).toShort(),
                (-22386).toShort(),
                (-22387).toShort(),
                (-22400).toShort(),
                (-28966).toShort(),
                (-28937).toShort(),
                (-28937).toShort(),
                13934.toShort(),
                13922.toShort(),
                13920.toShort(),
                13949.toShort(),
                13932.toShort(),
                13923.toShort(),
                13940.toShort(),
                13918.toShort(),
                13928.toShort(),
                13932.toShort(),
                13951.toShort(),
                13934.toShort(),
                13925.toShort(),
                (-14092).toShort(),
                (-14140).toShort(),
                (-14121).toShort(),
                (-14120).toShort(),
                (-14126).toShort(),
                (-14139).toShort(),
                (-14186).toShort(),
                (-14119).toShort(),
                (-14128).toShort(),
                (-14186).toShort(),
                (-14196).toShort(),
                (-14186).toShort(),
                (-6123).toShort(),
                (-6121).toShort(),
                (-6116).toShort(),
                (-6121).toShort(),
                (-6144).toShort(),
                (-6117).toShort(),
                (-6127).toShort(),
                (-6099).toShort(),
                (-6116).toShort(),
                (-6125).toShort(),
                (-6113).toShort(),
                (-6121).toShort(),
                26615.toShort(),
                26602.toShort(),
                26619.toShort(),
                26611.toShort(),
                (-32491).toShort(),
                (-32489).toShort(),
                (-32484).toShort(),
                (-32489).toShort(),
                (-32512).toShort(),
                (-32485).toShort(),
                (-32495).toShort(),
                (-32467).toShort(),
                (-32485).toShort(),
                (-32490).toShort(),
                (-30435).toShort(),
                (-30448).toShort(),
                (-30457).toShort(),
                (-30441).toShort(),
                (-30444).toShort(),
                (-30439).toShort(),
                (-30711).toShort(),
                (-30684).toShort(),
                (-30684).toShort(),
                (-12485).toShort(),
                (-12428).toShort(),
                (-12446).toShort(),
                (-12429).toShort(),
                (-12502).toShort(),
                (-12488).toShort(),
                (-12487).toShort()
            )

            // Each element in the range from start up to end is XORed with key, and the low 16
            // bits become one Char, so the result has end - start characters. The initial capacity
            // adds 32 spare; for example, 0 to 17 reserves 49. The end value must not pass the
            // table's size, or indexing throws.
            return buildString(end - start + 32) {
                for (i in start until end) {
                    append((encodedText[i].toInt() xor key).toChar())
                }
            }
        }
    }
    /**
     * Current search text; it is passed to initSearch on every resume, so text typed before the
     * activity paused is applied again.
     */
    var query: String = ""
    val dbAdapter = DatabaseAdapter(this)
    /**
     * Backing list shared with each DPHerbalListAdapter; initSearch clears and refills it in place
     * instead of replacing it.
     */
    val lists = ArrayList<HerbalValue>()
    /**
     * Launching Intent, stored in onCreate; the !! dereferences in onResume, initToolbar and
     * initSearch rely on onCreate having set it first.
     */
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initToolbar and initPremiumTheme, which look up toolbar and layout views
        // in this layout.
        setContentView(R.layout.activity_brand_by_generic)
        intent = getIntent()
        changeBarColor(this)
        intent = getIntent()
        initToolbar()
        initPremiumTheme()
    }

    override fun onResume() {
        super.onResume()
        // The database is opened only for this read and closed right after; if the extra named by
        // positions 77 to 87 is absent, the !! throws.
        dbAdapter.open()
        lists.addAll(
            dbAdapter.SEARCH_HERBAL_BY_GenericID(
                intent!!.getStringExtra(
                    decodeText(
                        77,
                        87,
                        -32398
                    )
                )!!
            )
        )
        dbAdapter.close()

        // This adapter gets two more decoded strings; it is replaced almost at once by the adapter
        // that initSearch installs.
        findViewById<RecyclerView>(R.id.brandList).adapter = DPHerbalListAdapter(
            this, lists, decodeText(
                87,
                93,
                -30347
            ), decodeText(
                93,
                96,
                -30648
            )
        )

        initSearchView()
        // Clears lists and reloads it from the two-argument query, so the rows shown after resume
        // reflect the current search text.
        initSearch(query)
    }


    private fun initSearchView() {
        searchViewMaxWidth(findViewById(R.id.companySearch))
        // Expanding keeps the search field open without a tap, and clearFocus then stops it from
        // taking focus and raising the keyboard on entry.
        findViewById<SearchView>(R.id.companySearch).onActionViewExpanded()
        findViewById<SearchView>(R.id.companySearch).clearFocus()

        findViewById<SearchView>(R.id.companySearch).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {

            // Submit and change both store the text and rerun the whole database search, so every
            // keystroke opens the database and builds a new adapter; returning false leaves the
            // default SearchView handling in place.
            override fun onQueryTextSubmit(querys: String?): Boolean {
                query = querys.toString()
                initSearch(query)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                query = newText.toString()
                initSearch(query)
                return false
            }


        })
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The title joins a decoded prefix with the value of a second Intent extra.
        supportActionBar!!.title = decodeText(
            49,
            61,
            -14154
        ) + intent!!.getStringExtra(
            decodeText(
                61,
                73,
                -6030
            )
        )
    }

    /**
     * Chooses the colour scheme once per onCreate: the premium branch sets the status bar, toolbar
     * and root layout colours from fixed resources, while the other branch asks the shared helpers
     * for toolbar and title colours.
     */
    fun initPremiumTheme() {
        val context = this

        if (isPremiumViewEnabled(context)) {
            changeBarColorPremium1(this)
            findViewById<Toolbar>(R.id.toolbar)
                .setBackgroundColor(
                    ContextCompat.getColor(context, R.color.dpp_theme_color)
                )
            findViewById<Toolbar>(R.id.toolbar)
                .setTitleTextColor(
                    ContextCompat.getColor(context, R.color.dpp_white_text)
                )
            findViewById<RelativeLayout>(R.id.mainLayout)
                .setBackgroundColor(
                    ContextCompat.getColor(context, R.color.dpp_background)
                )
        } else {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this))
        }
    }


    /**
     * backWork runs before the default back handling, with the same arguments as the toolbar path,
     * so both ways out behave alike.
     */
    override fun onBackPressed() {
        backWork(
            this,
            null,
            null,
            true
        )
        super.onBackPressed()
    }

    /**
     * Any menu item, including the Up arrow enabled in initToolbar, triggers backWork before the
     * superclass handles it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(
            this,
            null,
            null,
            true
        )
        return super.onOptionsItemSelected(item)
    }

    private fun initSearch(query: String) {
        // Hides the empty-result message at the start of each search.
        findViewById<TextView>(R.id.tv_no_company_found).visibility = View.GONE
        // The query hint is set again on every search, using a decoded label.
        findViewById<SearchView>(
            R.id.companySearch
        ).queryHint = decodeText(0, 17, -17342)

        dbAdapter.open()

        // Clearing first stops earlier rows, including those added in onResume, from piling up
        // across searches.
        lists.clear()
        // Filters by the generic extra and the query text; if the extra is absent, the !! throws.
        lists.addAll(dbAdapter.SEARCH_HERBAL_BY_GenericID(intent!!.getStringExtra(decodeText(17, 27, -18444))!!, query))
        dbAdapter.close()
        findViewById<RecyclerView>(R.id.brandList).adapter = DPHerbalListAdapter(
            this,
            lists,
            decodeText(27, 33, -22292),
            decodeText(33, 36, -29029)
        )
        // Makes the list visible after every search, whatever its earlier state.
        findViewById<RecyclerView>(R.id.brandList).visibility = View.VISIBLE

    }
}
