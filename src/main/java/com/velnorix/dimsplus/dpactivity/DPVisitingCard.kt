/*
 * Shows and edits the user's visiting card. onResume redraws it from two sources: showProfile
 * reads PrefManager, and showChambers reads chamber_info through DatabaseAdapter into chamberList
 * and rebuilds one row per chamber. Adding goes through a dialog that inserts a row and then
 * redraws. Removing asks first, deletes by id and then redraws. shareCard reuses profileLines,
 * contactLines and the last chamberList, so the shared text matches the screen.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.Chamber
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.checkEditText
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor

/**
 * The user's visiting card: the profile (PrefManager) and the chambers (chamber_info), where a
 * chamber is added or removed. A prescription needs at least one chamber, so the prescription list
 * sends the user here when there is none. The card can be shared as text.
 */
class DPVisitingCard : AppCompatActivity() {

    lateinit var prefManager: PrefManager
    /**
     * Opened and closed around each read, insert and delete instead of being held open.
     */
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    /**
     * Replaced on every showChambers call; shareCard reads it, so sharing uses the chambers as
     * last drawn.
     */
    var chamberList: ArrayList<Chamber> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpvisiting_card)
        SendScreenEvent(Firebase.analytics, "Visiting Card Screen")
        changeBarColor(this)
        // Set before onResume, which reads it through showProfile.
        prefManager = PrefManager(this)
        initToolbar()
        findViewById<Button>(R.id.chamber_ins).setOnClickListener { showAddChamberDialog() }
        findViewById<Button>(R.id.prescription_share).setOnClickListener { shareCard() }
    }

    override fun onResume() {
        super.onResume()
        // The profile may have been edited on the profile screen, so the card is read again.
        showProfile()
        showChambers()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Visiting Card"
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
     * listOfNotNull drops missing values and the filter drops blank ones. A registration number
     * that is blank or "0" is left out, while "12345" becomes "BMDC Reg. No: 12345". Both the
     * screen and the shared text use these lines.
     */
    private fun profileLines(): List<String> = listOfNotNull(
        prefManager.qualification,
        prefManager.designation,
        prefManager.specialty,
        prefManager.organization,
        prefManager.bmdc?.takeIf { it.isNotBlank() && it != "0" }?.let { "BMDC Reg. No: $it" }
    ).filter { it.isNotBlank() }

    /**
     * Each line appears only when its value is non-blank, so a card with only an email shows a
     * single "Email: ..." line.
     */
    private fun contactLines(): List<String> = listOfNotNull(
        prefManager.phone?.takeIf { it.isNotBlank() }?.let { "Phone: $it" },
        prefManager.email?.takeIf { it.isNotBlank() }?.let { "Email: $it" }
    )

    private fun showProfile() {
        findViewById<TextView>(R.id.txDoctorName).text = prefManager.name
        findViewById<TextView>(R.id.txDoctorDesignation).text = profileLines().joinToString("\n")
        findViewById<TextView>(R.id.txDoctorAddress).text = contactLines().joinToString("\n")
    }

    private fun showChambers() {
        dbAdapter.open()
        chamberList = dbAdapter.chamber
        dbAdapter.close()

        val container = findViewById<LinearLayout>(R.id.c_chamber_info)
        // Old rows are removed first, so repeated calls after an insert or a delete do not stack
        // duplicates.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (chamber in chamberList) {
            val row = inflater.inflate(R.layout.item_dpvisiting_card_chamber, container, false)
            row.findViewById<TextView>(R.id.cm_chamber_name).text = chamber.chamber_name
            row.findViewById<TextView>(R.id.cm_chamber_address).text = chamber.address
            // A blank phone or time leaves its line empty instead of showing a bare label.
            row.findViewById<TextView>(R.id.cm_chamber_appointment).text =
                if (chamber.phone.isNullOrBlank()) "" else "Appointment: ${chamber.phone}"
            row.findViewById<TextView>(R.id.cm_chamber_timing).text =
                if (chamber.time.isNullOrBlank()) "" else "Time: ${chamber.time}"
            // The click captures this row's chamber, so the dialog deletes exactly that chamber by
            // id.
            row.findViewById<TextView>(R.id.chamber_cancel).setOnClickListener { confirmDelete(chamber) }
            container.addView(row)
        }
        findViewById<TextView>(R.id.empty_text).visibility =
            if (chamberList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun confirmDelete(chamber: Chamber) {
        AlertDialog.Builder(this)
            .setMessage("Remove \"${chamber.chamber_name}\" from your chambers?")
            .setNegativeButton("No", null)
            .setPositiveButton("Yes") { _, _ ->
                dbAdapter.open()
                // After the delete, showChambers reloads from the table, so both the screen and
                // chamberList drop the row.
                dbAdapter.Delete_chamber(chamber.id)
                dbAdapter.close()
                showChambers()
            }
            .show()
    }

    private fun showAddChamberDialog() {
        val view = layoutInflater.inflate(R.layout.chamber_information, null, false)
        val etName = view.findViewById<EditText>(R.id.et_name)
        val etAddress = view.findViewById<EditText>(R.id.et_Address)
        val etPhone = view.findViewById<EditText>(R.id.et_Phone)
        val etTime = view.findViewById<EditText>(R.id.et_Time)
        etName.hint = "Chamber name"
        etAddress.hint = "Address"
        etPhone.hint = "Appointment number"
        etTime.hint = "Visiting time"
        val hints = mapOf(
            etName to view.findViewById<TextView>(R.id.chamber_hint),
            etAddress to view.findViewById<TextView>(R.id.address_hint),
            etPhone to view.findViewById<TextView>(R.id.appointment_hint),
            etTime to view.findViewById<TextView>(R.id.time_hint)
        )
        // Every error label starts hidden; Save decides which ones to show.
        hints.values.forEach { it.visibility = View.GONE }
        val dialog = AlertDialog.Builder(this).setTitle("Add Chamber").setView(view).create()
        // The save button lives in the inflated layout, not among the dialog's own buttons, so the
        // dialog stays open until this code dismisses it.
        view.findViewById<Button>(R.id.btnSave).setOnClickListener {
            var valid = true
            // The loop checks all four fields without stopping early, so every missing field shows
            // its label at once. A field counts as missing when checkEditText returns true, and
            // all four fields are required.
            for ((editText, hint) in hints) {
                val missing = checkEditText(editText)
                hint.text = "This field is required"
                hint.visibility = if (missing) View.VISIBLE else View.GONE
                if (missing) valid = false
            }
            if (!valid) return@setOnClickListener
            // The trimmed name goes into both the insert and the chamber_name preference. Each
            // save overwrites that preference, so it holds the most recently added chamber.
            val name = etName.text.toString().trim()
            dbAdapter.open()
            dbAdapter.Insert_Chamber(
                name,
                etAddress.text.toString().trim(),
                etPhone.text.toString().trim(),
                etTime.text.toString().trim()
            )
            dbAdapter.close()
            // The prescription screens read the chamber name from these preferences.
            getSharedPreferences("MIMS", Context.MODE_PRIVATE).edit().putString("chamber_name", name).apply()
            dialog.dismiss()
            showChambers()
        }
        dialog.show()
    }

    private fun shareCard() {
        // Builds the name, then the profile and contact lines, then one block per chamber after a
        // blank line, skipping blank fields. For example, name "A", phone "1" and one chamber "C"
        // with only the address "D" give "A\nPhone: 1\n\nC\nD". The final trim removes the
        // trailing newline, and also the leading one when there is no name.
        val text = StringBuilder()
        text.append(prefManager.name ?: "").append("\n")
        profileLines().forEach { text.append(it).append("\n") }
        contactLines().forEach { text.append(it).append("\n") }
        for (chamber in chamberList) {
            text.append("\n").append(chamber.chamber_name ?: "").append("\n")
            if (!chamber.address.isNullOrBlank()) text.append(chamber.address).append("\n")
            if (!chamber.phone.isNullOrBlank()) text.append("Appointment: ").append(chamber.phone).append("\n")
            if (!chamber.time.isNullOrBlank()) text.append("Time: ").append(chamber.time).append("\n")
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim())
        // createChooser asks the user for a target app each time.
        startActivity(Intent.createChooser(intent, "Share visiting card"))
    }

    /**
     * Every item finishes the screen; the only item set up here is the up arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
