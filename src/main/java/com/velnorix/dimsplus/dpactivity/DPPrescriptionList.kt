/*
 * Shows the saved prescriptions in a list and sends the user either to prescription creation or,
 * when no chamber exists, to a confirmation dialog that leads to DPVisitingCard. onCreate sets the
 * layout, logs a screen event and applies premium or regular colours. onResume rebinds the
 * toolbar, click listeners and list, then reloads chamber rows, so the data is refreshed each time
 * the screen comes back to the foreground. The create button reads chamberInfo only when tapped to
 * pick its path. Several strings are rebuilt at runtime from index slices of encodedStrings
 * through decodeString.
 */
package com.velnorix.dimsplus.dpactivity

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.Utils
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.CustomSwitch
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.Chamber
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Prescription
import com.velnorix.dimsplus.dpadapter.DPPrescriptionListAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class DPPrescriptionList : Hilt_DPPrescriptionList() {

    @Inject
    lateinit var dpPrefManager: DPPrefManager

    /**
     * Replaced on every onResume by initPrescriptionList with the rows read from dataAdapter, and
     * that new instance is handed to the list adapter.
     */
    var prescriptionList: ArrayList<Prescription> = ArrayList()
    val map: HashMap<String, String> = HashMap()
    /**
     * Chamber rows reloaded at the end of onResume; while this list is empty, the create button
     * shows the confirmation dialog instead of opening the create screen.
     */
    var chamberInfo: ArrayList<Chamber> = ArrayList()
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this@DPPrescriptionList)
    var dataAdapter: DataAdapter = DataAdapter(this@DPPrescriptionList)
    /**
     * Called from every onResume; setOnClickListener replaces any earlier listener, so repeated
     * calls still leave one handler per view.
     */
    private fun initListener() {
        findViewById<FloatingActionButton>(R.id.create_press).setOnClickListener {
            // For example, if dbAdapter.chamber returned no rows on the last resume, this branch
            // runs; once it returns at least one row, the else branch opens DPPrescriptionCreate
            // directly.
            if (chamberInfo.isEmpty()) {
                val layoutInflater: LayoutInflater = this@DPPrescriptionList.layoutInflater
                val delete_alert: View = layoutInflater.inflate(R.layout.delete_popup, null, false)
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@DPPrescriptionList)
                builder.setView(delete_alert)
                val alert: AlertDialog = builder.create()
                val alert_image: ImageView = delete_alert.findViewById<ImageView>(R.id.alert_image)
                alert_image.setImageResource(R.drawable.ic_ialert)
                val alert_title: TextView = delete_alert.findViewById<TextView>(R.id.alert_title)
                // decodeString(6, 11, 6470) builds a five-character title from entries 6 to 10.
                alert_title.text = decodeString(6, 11, 6470)
                val message: TextView = delete_alert.findViewById<TextView>(R.id.message)
                message.text = decodeString(11, 89, 10171)
                val no: TextView = delete_alert.findViewById<TextView>(R.id.no)
                no.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        alert.dismiss()
                    }
                })
                val yes: TextView = delete_alert.findViewById<TextView>(R.id.yes)
                yes.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        alert.dismiss()
                        // A new one-entry map, separate from the field of the same name, carries
                        // one key and value to DPVisitingCard through forWard.
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map.put(decodeString(95, 99, -6984), decodeString(99, 103, -2925))
                        forWard(this@DPPrescriptionList, DPVisitingCard(), map, false)
                    }
                })
                // A transparent window background lets the inflated layout's own background show
                // instead of the default dialog frame.
                val window: Window = alert.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                alert.show()
            } else {
                // Passes null extras, so the create screen is opened without arguments.
                forWard(this@DPPrescriptionList, DPPrescriptionCreate(), null, false)
            }
        }
        findViewById<CardView>(R.id.settings).setOnClickListener {
            showPrescriptionPopUp()
        }

    }

    /**
     * Runs once from onCreate after setContentView, because it looks up views; premium mode
     * recolours the toolbar, both backgrounds and the FAB, tinting the FAB through both the
     * framework and support tint setters, while regular mode only recolours the toolbar from
     * helper values.
     */
    private fun initPremiumTheme() {
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        val isPremiumViewEnabled: Boolean = isPremiumViewEnabled(this@DPPrescriptionList)
        if (isPremiumViewEnabled) {
            changeBarColorPremium1(this@DPPrescriptionList)
            toolbar.setBackgroundColor(ContextCompat.getColor(this@DPPrescriptionList, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(
                ContextCompat.getColor(this@DPPrescriptionList, R.color.dpp_white_text)
            )
            findViewById<ConstraintLayout>(R.id.mainLayout).setBackgroundColor(
                ContextCompat.getColor(
                    this@DPPrescriptionList,
                    R.color.dpp_background
                )
            )
            findViewById<CardView>(R.id.cv_mainHolder).setBackgroundColor(
                ContextCompat.getColor(
                    this@DPPrescriptionList,
                    R.color.dpp_background
                )
            )
            val componentColorList: ColorStateList = Utils.getComponentColorList(this@DPPrescriptionList)
            findViewById<FloatingActionButton>(R.id.create_press).setBackgroundTintList(
                componentColorList
            )
            findViewById<FloatingActionButton>(R.id.create_press).setSupportBackgroundTintList(
                componentColorList
            )
        } else {
            toolbar.setBackgroundColor(this@DPPrescriptionList.setToolBarColor())
            toolbar.setTitleTextColor(this@DPPrescriptionList.setToolBarTextColor())
        }
    }

    /**
     * The database is open only while rows are read; the empty-state layout and the RecyclerView
     * are shown one at a time, e.g. zero rows show ll_pres_info and hide the list, and the adapter
     * is set even when the list is empty.
     */
    private fun initPrescriptionList() {
        dataAdapter.open()
        prescriptionList = dataAdapter.prescription
        findViewById<LinearLayout>(R.id.ll_pres_info).visibility =
            if (prescriptionList.size > 0) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_presslist).visibility =
            if (prescriptionList.size > 0) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.recycler_presslist).setAdapter(
            DPPrescriptionListAdapter(
                this@DPPrescriptionList,
                prescriptionList
            )
        )
        dataAdapter.close()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        // setSupportActionBar must run first, because getSupportActionBar returns null without an
        // action bar and the !! calls below would throw.
        setSupportActionBar(toolbar)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()!!.setDisplayShowHomeEnabled(true)
        getSupportActionBar()!!.setTitle(decodeString(109, 121, -7591))
    }

    // Decodes an XOR-obfuscated string from a slice of encodedStrings.
    private fun decodeString(from: Int, to: Int, num: Int): String {
        // Output length is to - from; the entry at from + i is XORed with num and the low 16 bits
        // become the char, so decodeString(95, 99, -6984) reads the four entries 95 to 98. Callers
        // must keep from ≤ to ≤ the array size.
        val array: CharArray = CharArray(to - from)
        for (i in 0 until to - from) {
            array[i] = ((encodedStrings[from + i]).toInt() xor num).toChar()
        }
        return String(array)
    }

    /**
     * Read only through decodeString by fixed index ranges, so inserting or removing an entry
     * shifts every later string the callers expect.
     */
    private val encodedStrings: ShortArray = shortArrayOf(
        2476, 2480, 2481, 2475, 2556, 2536,
        6407, 6442, 6435, 6452, 6450, 10219,
        10199, 10206, 10202, 10184, 10206,
        10139, 10202, 10207, 10207, 10139,
        10200, 10195, 10202, 10198, 10201,
        10206, 10185, 10139, 10194, 10197,
        10205, 10196, 10185, 10198, 10202,
        10191, 10194, 10196, 10197, 10139,
        10191, 10196, 10139, 10200, 10185,
        10206, 10202, 10191, 10206, 10139,
        10187, 10185, 10206, 10184, 10200,
        10185, 10194, 10187, 10191, 10194,
        10196, 10197, 10133, 10139, 10239,
        10196, 10139, 10178, 10196, 10190,
        10139, 10199, 10194, 10192, 10206,
        10139, 10191, 10196, 10139, 10187,
        10185, 10196, 10200, 10206, 10206,
        10207, 10116, -7801, -7781, -7782,
        -7808, -7721, -7741, -6946, -6966,
        -6953, -6955, -2817, -2822, -2848,
        -2841, 891, 871, 870, 892, 811, 831,
        -7671, -7637, -7620, -7638, -7622,
        -7637, -7632, -7639, -7635, -7632,
        -7626, -7625, 6647, 6563, 6561, 6582,
        6581, 6558, 6578, 6589, 6578, 6580,
        6582, 6561, 6153, 6237, 6239, 6216,
        6219, 6240, 6220, 6211, 6220, 6218,
        6216, 6239, 12693, 12673, 12705, 12675,
        12692, 12695, 12732, 12688, 12703,
        12688, 12694, 12692, 12675, 21471,
        21501, 21482, 21500, 21484, 21501,
        21478, 21503, 21499, 21478, 21472,
        21473, 21423, 21443, 21478, 21500,
        21499, 21423, 21468, 21484, 21501,
        21482, 21482, 21473, 17104, 17101,
        17116, 17108, 27327, 27376, 27366,
        27383, 27310, 27324, 27325, -12268,
        -12197, -12211, -12196, -12283, -12265,
        -12266, -10340, -10285, -10299, -10284,
        -10355, -10337, -10338, -29142, -29083,
        -29069, -29086, -29125, -29143, -29144,
        10288, 10367, 10345, 10360, 10273, 10291,
        10290, 20975, 20962, 20971, 20988,
        20986, 20896, 20973, 20988, 20971,
        20975, 20986, 20971, 20902, 20903
    )

    /**
     * backWork starts its navigation toward DPHomeActivity before super.onBackPressed performs the
     * default back handling.
     */
    override fun onBackPressed() {
        backWork(this@DPPrescriptionList, DPHomeActivity(), null, true)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpprescription_list)
        // The analytics screen name is the 24-entry slice from index 158 to 181.
        SendScreenEvent(Firebase.analytics, decodeString(158, 182, 21391))
        changeBarColor(this@DPPrescriptionList)
        initPremiumTheme()
    }

    /**
     * Every menu item, including the up arrow enabled in initToolbar, goes back to DPHomeActivity
     * the same way as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(this@DPPrescriptionList, DPHomeActivity(), null, true)
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        initToolbar()
        initListener()
        initPrescriptionList()
        // Chambers load after the listeners are set, but the click handler reads chamberInfo only
        // when tapped, so it sees this fresh list.
        dbAdapter.open()
        chamberInfo = dbAdapter.chamber
        dbAdapter.close()
    }

    /**
     * Switch states come from PrefManager before the listeners are attached, so setting them does
     * not write back; after that each toggle is saved at once, with no confirm or cancel step.
     */
    fun showPrescriptionPopUp() {
        val prescriptionPrefManager = PrefManager(this@DPPrescriptionList)
        val layoutInflater: LayoutInflater = this@DPPrescriptionList.layoutInflater
        val dialog_layout: View = layoutInflater.inflate(R.layout.settings_popup, null, false)
        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(this@DPPrescriptionList)
        builder.setView(dialog_layout)
        val alert: androidx.appcompat.app.AlertDialog = builder.create()
        val sw_investigation: CustomSwitch =
            dialog_layout.findViewById<CustomSwitch>(R.id.sw_investigation)
        val sw_cc: CustomSwitch = dialog_layout.findViewById<CustomSwitch>(R.id.sw_cc)
        sw_investigation.isChecked = prescriptionPrefManager.isINV
        sw_cc.isChecked = prescriptionPrefManager.isCC
        sw_investigation.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                prescriptionPrefManager.setINV(isChecked)
            }
        })
        sw_cc.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                prescriptionPrefManager.setCC(isChecked)
            }
        })
        val window: Window = alert.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.show()
    }
}
