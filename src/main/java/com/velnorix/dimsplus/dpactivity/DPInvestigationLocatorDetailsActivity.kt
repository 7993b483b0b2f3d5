/*
 * Lists the organizations that offer one investigation. onCreate takes the name and id extras and
 * titles the toolbar with the name. It runs one joined query through getOrganizations and hands
 * the rows to DPInvestigationDetailsAdapter; when nothing comes back, the empty text replaces the
 * list. The database is opened and closed inside the query, so nothing stays open while the screen
 * shows.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DataHelper
import com.velnorix.dims.db.OrganizationDataHolder
import com.velnorix.dimsplus.dpadapter.DPInvestigationDetailsAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * One investigation (extras name and id): the organizations where it is available
 * (i_available joined to i_organization), with phone and address.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPInvestigationLocatorDetailsActivity : Hilt_DPInvestigationLocatorDetailsActivity() {

    @Inject
    lateinit var prefManager: DPPrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpinvestigation_locator_details)
        SendScreenEvent(Firebase.analytics, "Investigation Locator Details Screen")
        changeBarColor(this)

        val name = intent.getStringExtra("name")
        val id = intent.getStringExtra("id")
        initToolbar(name)
        findViewById<TextView>(R.id.investigation_name).text = name

        // A missing id skips the query and gives an empty list, so the screen shows the empty text
        // instead of failing.
        val organizations = if (id == null) ArrayList() else getOrganizations(id)
        val recyclerView = findViewById<RecyclerView>(R.id.inv_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached even when the list is empty; only the visibility below decides
        // what the user sees.
        recyclerView.adapter = DPInvestigationDetailsAdapter(this, organizations)
        val empty = organizations.isEmpty()
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.empty_text).visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** The organizations that have the investigation [investigationId], by name. */
    private fun getOrganizations(investigationId: String): ArrayList<OrganizationDataHolder> {
        val list = ArrayList<OrganizationDataHolder>()
        val helper = DataHelper(this)
        val db = helper.readableDatabase
        val o = DataHelper.INVESTIGATION_ORGANIZATION
        val a = DataHelper.INVESTIGATION_AVAIBALITY
        // The join yields one row per matching availability row, so DISTINCT folds repeats. For
        // example, two availability rows that link the same organization to this investigation
        // come back as one organization. The id goes in as a bound argument, not into the SQL
        // text.
        val c = db.rawQuery(
            "SELECT DISTINCT $o.${DataHelper.ID}, $o.${DataHelper.NAME}, $o.${DataHelper.PHONE}, $o.${DataHelper.ADDRESS}" +
                    " FROM $o INNER JOIN $a ON $a.${DataHelper.ORGANIZATION_ID} = $o.${DataHelper.ID}" +
                    " WHERE $a.${DataHelper.INVESTIGATION_ID} = ? ORDER BY $o.${DataHelper.NAME}",
            arrayOf(investigationId)
        )
        while (c.moveToNext()) {
            // Column indexes follow the SELECT order (0 id, 1 name, 2 phone, 3 address) and are
            // passed to the holder in that order.
            list.add(OrganizationDataHolder(c.getString(0), c.getString(1), c.getString(2), c.getString(3)))
        }
        // The cursor is closed before the helper, after every row has been copied into the list.
        c.close()
        helper.close()
        return list
    }

    private fun initToolbar(title: String?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = title ?: "Investigation Locator"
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
     * Every selected item finishes the screen; no options menu is created here, so that item is
     * the up arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
