/*
 * Shows one saved prescription and builds a plain-text copy of it for sharing. Each onResume
 * reloads the patient map, the drug list and the first chamber from the two databases, then
 * redraws every view, so edits made on the create screen appear on return. showPrescription and
 * sharePrescription share helpers for the doctor lines, date, sex and age, drug lines and dose
 * lines. The same two prescription settings decide whether the complaints and investigations
 * appear in both.
 */
package com.velnorix.dimsplus.dpactivity.prescription

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.formatedDate
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.Chamber
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Prescription
import com.velnorix.dimsplus.dpactivity.DPPrescriptionCreate
import com.velnorix.dimsplus.dpactivity.DPPrescriptionList
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor

/**
 * One saved prescription (extra patient_id): the doctor and the first chamber as the header, the
 * patient, chief complaints and investigations (as the prescription settings show them) and the
 * drugs. It can be edited on the create screen or shared as text.
 */
class DPPrescriptionDetailsActivity : AppCompatActivity() {

    lateinit var prefManager: PrefManager
    /**
     * Both helpers are built in field initialisers with this activity as context, and are opened
     * and closed only inside loadPrescription.
     */
    var dataAdapter: DataAdapter = DataAdapter(this)
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)

    /**
     * Keys are column names such as patient_name, patient_date and patient_cc. The map stays empty
     * until loadPrescription fills it, so every read here falls back to an empty string.
     */
    private var patient: HashMap<String, String> = HashMap()
    private var drugs: ArrayList<Prescription> = ArrayList()
    /**
     * Only the first stored chamber is used. It stays null when none is stored, which blanks the
     * chamber lines, the appointment number and the chamber part of the shared text.
     */
    private var chamber: Chamber? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpprescription_details)
        SendScreenEvent(Firebase.analytics, "Prescription Details Screen")
        changeBarColor(this)
        prefManager = PrefManager(this)
        initToolbar()

        findViewById<Button>(R.id.prescription_edit).setOnClickListener {
            val map = HashMap<String, String?>()
            map["patient_id"] = intent.getStringExtra("patient_id")
            // Read from the loaded map, so it is null when no prescription was loaded.
            map["patient_date"] = patient["patient_date"]
            forWard(this, DPPrescriptionCreate(), map, true)
        }
        findViewById<Button>(R.id.prescription_share).setOnClickListener { sharePrescription() }
    }

    override fun onResume() {
        super.onResume()
        // loadPrescription must come first, because showPrescription only reads the fields it
        // fills.
        loadPrescription()
        showPrescription()
    }

    private fun loadPrescription() {
        // Without an id nothing is loaded, and the screen keeps the empty defaults from the field
        // initialisers.
        val patientId = intent.getStringExtra("patient_id") ?: return
        dataAdapter.open()
        patient = dataAdapter.get_prescription(patientId)
        drugs = dataAdapter.getPrescriptionDrug(patientId)
        dataAdapter.close()
        dbAdapter.open()
        chamber = dbAdapter.chamber.firstOrNull()
        dbAdapter.close()
    }

    /**
     * listOfNotNull drops unset preferences and the filter drops blank ones, so an empty
     * designation leaves no blank line between the others.
     */
    private fun doctorLines(): List<String> = listOfNotNull(
        prefManager.qualification, prefManager.designation, prefManager.specialty
    ).filter { it.isNotBlank() }

    /**
     * Empty when the prescription has no date; otherwise the stored date goes through
     * formatedDate.
     */
    private fun dateText(): String = patient["patient_date"]?.let { formatedDate(it) } ?: ""

    /**
     * Example: sex "Male" and age "34" give "Male, Age: 34". A blank age gives just "Male", and
     * both blank give an empty string.
     */
    private fun sexAge(): String = listOfNotNull(
        patient["patient_sex"]?.takeIf { it.isNotBlank() },
        patient["patient_age"]?.takeIf { it.isNotBlank() }?.let { "Age: $it" }
    ).joinToString(", ")

    /**
     * Example: index 0 with a null form, brand "B" and strength "500 mg" first gives "1.  B 500
     * mg". The replace then removes the doubled space, giving "1. B 500 mg", and trim removes the
     * trailing space left by a missing strength.
     */
    private fun drugLine(index: Int, drug: Prescription): String =
        "${index + 1}. ${drug.form ?: ""} ${drug.brand_name ?: ""} ${drug.strength ?: ""}".replace("  ", " ").trim()

    /**
     * Example: dose "1+0+1" and duration "7 days" give "1+0+1  |  7 days". Either one alone
     * appears without the bar, and both blank give an empty string, which the share text checks
     * before adding a line.
     */
    private fun doseLine(drug: Prescription): String = listOfNotNull(
        drug.dose?.takeIf { it.isNotBlank() },
        drug.duration?.takeIf { it.isNotBlank() }
    ).joinToString("  |  ")

    private fun showPrescription() {
        findViewById<TextView>(R.id.doctor_name).text = prefManager.name
        findViewById<TextView>(R.id.doctor_specialty).text = doctorLines().joinToString("\n")
        findViewById<TextView>(R.id.doctor_chamber).text =
            listOfNotNull(chamber?.chamber_name, chamber?.address, chamber?.time)
                .filter { it.isNotBlank() }.joinToString("\n")
        findViewById<TextView>(R.id.doctor_appointment_number).text =
            chamber?.phone?.takeIf { it.isNotBlank() }?.let { "Appointment: $it" } ?: ""

        findViewById<TextView>(R.id.prescribed_date).text = "Date: ${dateText()}"
        findViewById<TextView>(R.id.patient_name).text = "Name: ${patient["patient_name"] ?: ""}"
        findViewById<TextView>(R.id.patient_sex_age).text = sexAge()

        val cc = findViewById<TextView>(R.id.patient_cc)
        cc.text = "C/C: ${patient["patient_cc"] ?: ""}"
        // The text is always set, but it is shown only when the complaints setting is on and the
        // prescription has complaints.
        cc.visibility = if (prefManager.isCC && !patient["patient_cc"].isNullOrBlank()) View.VISIBLE else View.GONE
        val inv = findViewById<TextView>(R.id.patient_inv)
        inv.text = "Investigation: ${patient["patient_investigation"] ?: ""}"
        inv.visibility =
            if (prefManager.isINV && !patient["patient_investigation"].isNullOrBlank()) View.VISIBLE else View.GONE

        val container = findViewById<LinearLayout>(R.id.prescribed_medicine)
        // This runs on every onResume, so clearing first keeps rows from an earlier resume from
        // piling up.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        drugs.forEachIndexed { index, drug ->
            val row = inflater.inflate(R.layout.item_dpprescription_details_drug, container, false)
            row.findViewById<TextView>(R.id.pres_brand_name).text = drugLine(index, drug)
            row.findViewById<TextView>(R.id.pres_dosases).text = doseLine(drug)
            val notes = row.findViewById<TextView>(R.id.press_notes)
            notes.text = drug.notes
            notes.visibility = if (drug.notes.isNullOrBlank()) View.GONE else View.VISIBLE
            container.addView(row)
        }
    }

    private fun sharePrescription() {
        val text = StringBuilder()
        // Follows showPrescription's fields, settings and order, but drops any empty chamber
        // address or phone instead of leaving a blank line.
        text.append(prefManager.name ?: "").append("\n")
        doctorLines().forEach { text.append(it).append("\n") }
        chamber?.let {
            text.append(it.chamber_name ?: "").append("\n")
            if (!it.address.isNullOrBlank()) text.append(it.address).append("\n")
            if (!it.phone.isNullOrBlank()) text.append("Appointment: ").append(it.phone).append("\n")
        }
        text.append("\nDate: ").append(dateText()).append("\n")
        text.append("Name: ").append(patient["patient_name"] ?: "").append("\n")
        // Skipped when neither sex nor age is stored, so the text gets no empty line.
        if (sexAge().isNotEmpty()) text.append(sexAge()).append("\n")
        if (prefManager.isCC && !patient["patient_cc"].isNullOrBlank()) {
            text.append("C/C: ").append(patient["patient_cc"]).append("\n")
        }
        if (prefManager.isINV && !patient["patient_investigation"].isNullOrBlank()) {
            text.append("Investigation: ").append(patient["patient_investigation"]).append("\n")
        }
        text.append("\nRx\n")
        drugs.forEachIndexed { index, drug ->
            text.append(drugLine(index, drug)).append("\n")
            // Dose and notes lines are indented three spaces under their numbered drug line, and
            // each is left out when empty.
            if (doseLine(drug).isNotEmpty()) text.append("   ").append(doseLine(drug)).append("\n")
            if (!drug.notes.isNullOrBlank()) text.append("   ").append(drug.notes).append("\n")
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // trim removes the newline after the last line.
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim())
        startActivity(Intent.createChooser(intent, "Share prescription"))
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The setSupportActionBar call above makes supportActionBar non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Prescription"
        // The premium view uses the fixed theme colours; otherwise the colours come from the
        // shared toolbar helpers.
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    // The create screen finishes itself when it opens this one, so going back returns to the list.
    override fun onBackPressed() {
        backWork(this, DPPrescriptionList(), null, true)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the up arrow, goes back to the list the same way the back
        // button does.
        backWork(this, DPPrescriptionList(), null, true)
        return super.onOptionsItemSelected(item)
    }
}
