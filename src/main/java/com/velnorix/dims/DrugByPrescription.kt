/*
 * Edits one prescription through DataAdapter, which holds both the prescription rows and the drugs
 * attached to them. The brand search dialog hands its text to SearchTextWatcher, together with the
 * stored dosage and food instruction lists. onCreate fixes the working id first, either the one
 * passed in or the next free number, and loads that id's drugs; save and leave later use that same
 * id. Every DataAdapter use is bracketed by open and close. Save inserts or updates the patient
 * row and returns to PrescriptionList; leaving a new prescription unsaved removes its drugs.
 */
package com.velnorix.dims

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velnorix.dims.adapter.DrugAdapter
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.Prescription
import com.velnorix.dimsplus.dpactivity.DPPrescriptionList
import com.velnorix.dimsplus.models.activateTrial
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.getCurrentTime
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Creates or edits a prescription: the patient's data and the drugs, which are searched by brand
 * in a dialog that SearchTextWatcher drives. Each drug picked there is stored at once under the
 * prescription's id (or, for a new one, the id it will get), and this screen is started again with
 * the typed patient data as extras. Save writes the patient row. PrescriptionList starts it empty;
 * PrescriptionDetails starts it with the prescription's id, patient_name, patient_age,
 * patient_sex, patient_date, investigation and cc.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DrugByPrescription : Hilt_DrugByPrescription() {

    @Inject
    lateinit var dpPrefManager: DPPrefManager

    lateinit var prefManager: PrefManager
    var tp: Typeface? = null
    var dbAdapter: DatabaseAdapter? = null
    var adapter: DataAdapter? = null
    var druglit: ArrayList<Drugs>? = null
    var prescriptionAdapter: CustomBrandAdapter? = null
    /**
     * Holds the drugs already stored under the working id. It is read once in onCreate, and
     * nothing here reloads it while the screen stays open.
     */
    var pre_drug: ArrayList<Prescription>? = null

    /** The brand search dialog. */
    lateinit var dialog: AlertDialog

    /** The dose / duration dialog that SearchTextWatcher opens for a picked brand. */
    lateinit var dialog1: AlertDialog
    var drug_duration = ""

    /** The id of the prescription being edited; null or empty for a new one. */
    var id: String? = null

    /** The id a new prescription gets: one above the highest stored. */
    var patient_id = 0
    var patient_sex: String? = null
    var patient_date: String? = null
    var etPatient: EditText? = null
    var etAge: EditText? = null
    var cc: EditText? = null
    var investigation: EditText? = null
    /**
     * Set by save before finishing, so leave never flushes the drugs of a prescription that was
     * just written.
     */
    private var saved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_prescription)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Prescription"
        prefManager = PrefManager(this)
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        dbAdapter = DatabaseAdapter(this)
        adapter = DataAdapter(this)
        etPatient = findViewById(R.id.etPatient)
        etAge = findViewById(R.id.etAge)
        cc = findViewById(R.id.cc)
        investigation = findViewById(R.id.investigation)

        // A missing id extra and an empty one both mean a new prescription, since every branch
        // below tests isNullOrEmpty.
        id = intent.getStringExtra("id")
        etPatient!!.setText(intent.getStringExtra("patient_name") ?: "")
        etAge!!.setText(intent.getStringExtra("patient_age") ?: "")
        cc!!.setText(intent.getStringExtra("cc") ?: "")
        investigation!!.setText(intent.getStringExtra("investigation") ?: "")
        // The defaults apply only when the extra is absent: a missing sex becomes Male, and a
        // missing date becomes the current time.
        patient_sex = intent.getStringExtra("patient_sex") ?: "Male"
        patient_date = intent.getStringExtra("patient_date") ?: getCurrentTime()
        val rbMale = findViewById<RadioButton>(R.id.rb_male)
        val rbFemale = findViewById<RadioButton>(R.id.rb_female)
        // Anything other than exactly Female, including a lower-case value, checks Male.
        if (patient_sex == "Female") rbFemale.isChecked = true else rbMale.isChecked = true
        // Only the button that becomes checked writes patient_sex, so the other button unchecking
        // never overwrites it.
        rbMale.setOnCheckedChangeListener { _, isChecked -> if (isChecked) patient_sex = "Male" }
        rbFemale.setOnCheckedChangeListener { _, isChecked -> if (isChecked) patient_sex = "Female" }

        adapter!!.open()
        if (id.isNullOrEmpty()) {
            // Ids that are not whole numbers are skipped. Stored ids 3, 7 and x give 8; with no
            // stored prescriptions the result is 1.
            patient_id = (adapter!!.prescription.mapNotNull { it.id?.toIntOrNull() }.maxOrNull() ?: 0) + 1
        }
        // For a new prescription the number is turned into its string form, for example 8 becomes
        // "8", the same key that save and leave use.
        pre_drug = adapter!!.getPrescriptionDrug(if (id.isNullOrEmpty()) "" + patient_id else id!!)
        adapter!!.close()
        // The list is given pre_drug itself, so it shows the rows read above and no later
        // additions until the screen is rebuilt.
        findViewById<ListView>(R.id.listView).adapter = DrugAdapter(this, pre_drug!!)
        findViewById<TextView>(R.id.add_drug_label).visibility = if (pre_drug!!.isEmpty()) View.VISIBLE else View.GONE

        findViewById<Button>(R.id.btnAddDrug).setOnClickListener { showSearchDialog() }
        findViewById<Button>(R.id.btnSave).setOnClickListener { save() }
        findViewById<Button>(R.id.btnPremium).setOnClickListener { offerPremium() }
    }

    private fun showSearchDialog() {
        val view = layoutInflater.inflate(R.layout.prescription_drug_list, null)
        val etSearch = view.findViewById<EditText>(R.id.etSearch)
        val listView = view.findViewById<ListView>(R.id.listView)
        val tvNoResult = view.findViewById<TextView>(R.id.tvNoResult)
        // The watcher gets the search field, this activity, the result list and the no-result
        // label. It also gets the two stored lists, which are read once when the dialog opens.
        etSearch.addTextChangedListener(
            SearchTextWatcher(
                etSearch, this, listView, tvNoResult,
                prefManager.getDosageList(), prefManager.getFoodInstructionList()
            )
        )
        dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * The premium prescriptions (DPPrescriptionList) behind the premium dialog: premium opens them
     * when the server has it active; a trial is first asked of the server, whose answer
     * DrugByPrescriptionDialogCallback takes.
     */
    private fun offerPremium() {
        // The callback acts only when isSubscribed is true; a declined dialog does nothing.
        SSLTransactionHelper.showPremiumDialog(this) { isSubscribed, purchaseType ->
            if (isSubscribed && purchaseType == SSLTransactionHelper.PURCHASE_TYPE_TRIAL) {
                // A trial is not opened here: activateTrial asks the server, and the callback,
                // which holds this activity, takes the answer.
                activateTrial(this, DrugByPrescriptionDialogCallback(this))
            } else if (isSubscribed) {
                SSLTransactionHelper.startNavigatingToPremium(this, DPPrescriptionList(), this, purchaseType)
            }
        }
    }

    /**
     * Only the name is validated, so age, complaint and investigation may be empty. The trimmed
     * check refuses a name of blanks only, while the name itself is stored untrimmed.
     */
    private fun save() {
        if (etPatient!!.text.toString().trim().isEmpty()) {
            etPatient!!.error = "Enter patient name"
            return
        }
        adapter!!.open()
        if (id.isNullOrEmpty()) {
            // Inserts under the id computed in onCreate, the same one the drugs for this screen
            // were read under.
            adapter!!.Insert_Prescription(
                "" + patient_id, etPatient!!.text.toString(), etAge!!.text.toString(), patient_sex,
                patient_date, investigation!!.text.toString(), cc!!.text.toString()
            )
        } else {
            // Updates the row of the id that was passed in; the stored date is the one received,
            // not a new time.
            adapter!!.Update_Prescription(
                id, etPatient!!.text.toString(), etAge!!.text.toString(), patient_sex,
                patient_date, investigation!!.text.toString(), cc!!.text.toString()
            )
        }
        adapter!!.close()
        saved = true
        // CLEAR_TOP removes screens above an existing PrescriptionList and brings it to the front;
        // when there is none, a new list is started.
        startActivity(Intent(this, PrescriptionList::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    /** Leaving a new prescription unsaved drops the drugs already stored for it. */
    private fun leave() {
        // Only an unsaved new prescription is flushed; the drug rows of an existing prescription
        // are left as they are.
        if (!saved && id.isNullOrEmpty()) {
            adapter!!.open()
            adapter!!.FLUSH_ALL_PRESCRIPTION("" + patient_id)
            adapter!!.close()
        }
        finish()
    }

    /**
     * Back does not call super, so leave's own finish is the only way out and the flush check
     * always runs first.
     */
    override fun onBackPressed() {
        leave()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            leave()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** True on a phone-sized screen, false on a tablet. */
    fun getDeviceType(): Boolean = resources.configuration.smallestScreenWidthDp < 600

    /** Offers [options] under [editText]; picking one replaces the field's text. */
    fun showDropdownMenu(editText: EditText, options: List<String>) {
        val popup = PopupMenu(this, editText)
        for (item in options) {
            popup.menu.add(item)
        }
        popup.setOnMenuItemClickListener { item ->
            editText.setText(item.title)
            // Returning true marks the click handled, so the popup takes no further action.
            true
        }
        popup.show()
    }

    /** The brand search results: name, strength, form, generic, company and price of each. */
    inner class CustomBrandAdapter(
        context: Context,
        resource: Int,
        textViewResourceId: Int,
        var lists: ArrayList<Drugs>
    ) : ArrayAdapter<Drugs>(context, resource, textViewResourceId, lists) {
        /**
         * ArrayAdapter keeps its layout id private, so a copy is kept here for inflating rows.
         */
        private val resource = resource

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled rows are reused, but every text and both hidden views are set each time, so
            // values from an earlier row never show.
            val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
            val drug = lists[position]
            view.findViewById<TextView>(R.id.tvName).text = drug.brand_name
            view.findViewById<TextView>(R.id.tvStrength).text = drug.strength
            view.findViewById<TextView>(R.id.tvForm).text = drug.form
            view.findViewById<TextView>(R.id.tvGeneric).text = drug.generic_name
            view.findViewById<TextView>(R.id.tvCompany).text = drug.company_name
            view.findViewById<TextView>(R.id.tvPrice).text = drug.price
            view.findViewById<View>(R.id.natural_text).visibility = View.GONE
            view.findViewById<View>(R.id.type_icon).visibility = View.GONE
            return view
        }
    }

    /**
     * Process-wide values shared by every instance; nothing in this class sets or clears them, so
     * they keep whatever was last stored.
     */
    companion object {
        var searchKey: String? = null
        var notes: String? = null
        var duration: String? = null
    }
}
