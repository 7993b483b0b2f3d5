/*
 * Shows the texts of one generic read from the local database. onCreate loads the first drug
 * detail row and the therapeutic class strings for generic_id, then closes the database.
 * showDetails then inflates one titled section per non-blank text. When generic_id is missing or
 * no row is found, only the empty text shows.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The texts of one generic (extras generic_id, generic_name), for a generic that has no brand to
 * open: indication, doses, administration, contraindications, side effects, precautions,
 * pregnancy, mode of action, interaction and its therapeutic classes.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPGenericDetailsActivity : Hilt_DPGenericDetailsActivity() {

    @Inject
    lateinit var prefManager: DPPrefManager

    /**
     * Opened and closed around the two queries in onCreate.
     */
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpgeneric_details)
        SendScreenEvent(Firebase.analytics, "Generic Details Screen")
        changeBarColor(this)

        val genericId = intent.getStringExtra("generic_id")
        val genericName = intent.getStringExtra("generic_name")
        initToolbar(genericName)
        // Set before any lookup, so the extra's name shows even when no details are found.
        findViewById<TextView>(R.id.tv_generic_name).text = genericName

        var details: Drugs? = null
        var classes: List<String> = emptyList()
        // Without generic_id no query runs, details stays null and showDetails shows only the
        // empty text.
        if (genericId != null) {
            dbAdapter.open()
            // Only the first detail row is used; an empty result gives null.
            details = dbAdapter.getDrugsDetailsByGenericId(genericId).firstOrNull()
            classes = dbAdapter.getTherapeuticClassByGenericId(genericId)
            dbAdapter.close()
        }
        showDetails(details, classes)
    }

    private fun showDetails(drug: Drugs?, classes: List<String>) {
        val container = findViewById<LinearLayout>(R.id.details_container)
        // Clearing first keeps sections from doubling if showDetails runs again on the same
        // container.
        container.removeAllViews()
        if (drug == null) {
            findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
            return
        }
        findViewById<TextView>(R.id.empty_text).visibility = View.GONE
        // Joins the non-blank pregnancy parts with line breaks, e.g. name C, a blank description
        // and note Avoid give C then Avoid on two lines.
        val pregnancy = listOfNotNull(drug.pregnancy_name, drug.pregnancy_description, drug.pregnancy_category_note)
            .filter { it.isNotBlank() }.joinToString("\n")
        // Section order here is display order. The class entry uses only the first class string,
        // trims trailing commas and adds a space after each remaining comma, e.g. A,B, becomes A,
        // B.
        val sections = listOf(
            "Indication" to drug.indication,
            "Therapeutic Class" to classes.firstOrNull()?.trimEnd(',')?.replace(",", ", "),
            "Adult Dose" to drug.adult_dose,
            "Child Dose" to drug.child_dose,
            "Renal Dose" to drug.renal_dose,
            "Administration" to drug.administration,
            "Contraindication" to drug.contra_indication,
            "Side Effect" to drug.side_effect,
            "Precaution & Warning" to drug.precaution,
            "Pregnancy & Lactation" to pregnancy,
            "Mode of Action" to drug.mode_of_action,
            "Interaction" to drug.interaction
        )
        val inflater = LayoutInflater.from(this)
        for ((title, value) in sections) {
            // Null or blank texts are skipped, so a generic with only an indication shows a single
            // section.
            if (value.isNullOrBlank()) continue
            // Inflated with the container as parent but not attached, so addView below adds it
            // exactly once.
            val row = inflater.inflate(R.layout.item_dpgeneric_details_section, container, false)
            row.findViewById<TextView>(R.id.section_title).text = title
            // Html.fromHtml renders any tags in the stored text as formatting.
            row.findViewById<TextView>(R.id.section_content).text = Html.fromHtml(value)
            container.addView(row)
        }
    }

    private fun initToolbar(title: String?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = title ?: "Generic Details"
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    /**
     * Any menu item, including the home arrow, closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
