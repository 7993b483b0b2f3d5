/*
 * Builds a new prescription or edits a stored one, keeping its drugs in a staging table until the
 * save button copies them into the prescription tables. Drugs come in through a brand search
 * dialog whose result adapter calls brandClick, which opens a dialog for dose, duration and food
 * instruction. The prescribed-drug list adapter calls presDetails to edit a staged row and
 * buttonWillShow to show or hide the save button. A non-empty "patient_id" extra switches the
 * screen to edit mode, where the stored drugs are staged first and written back on save. The
 * time-based serial keys a new prescription and its staged rows, and leaving by back or the
 * toolbar calls flushGarbageDrugs.
 */
package com.velnorix.dimsplus.dpactivity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Prescription
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpactivity.prescription.DPPrescriptionDetailsActivity
import com.velnorix.dimsplus.dpadapter.DPPresMedicineSearchAdapter
import com.velnorix.dimsplus.dpadapter.DPPressMedicineListAdapter
import com.velnorix.dimsplus.dpinterfaces.EditPrescriptionInterface
import com.velnorix.dimsplus.dpinterfaces.PresInterface
import com.velnorix.dimsplus.dpinterfaces.ShowHideButton
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.checkEditText
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.getCurrentTime
import com.velnorix.dimsplus.utils.getTimeSerial
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import kotlinx.android.synthetic.main.activity_dpprescription_create.*
import kotlinx.android.synthetic.main.delete_popup.view.*
import kotlinx.android.synthetic.main.dp_dialog_add_medicine.view.*
import kotlinx.android.synthetic.main.dp_dialog_brand_search.view.*

class DPPrescriptionCreate : AppCompatActivity(), PresInterface, EditPrescriptionInterface,
    ShowHideButton {
    // Opened and closed around each drug catalogue query, both the brand text search and the
    // lookup by brand id.
    lateinit var dbAdapter: DatabaseAdapter
    // Reads and writes the prescription, prescription drug and staging tables; each block here
    // opens it and closes it again.
    lateinit var dataAdapter: DataAdapter
    // Built anew each time the add-medicine link is tapped; brandClick dismisses it, so it must
    // exist before a search result is tapped.
    lateinit var medicineAddDialog: Dialog
    // Shared by the add dialog and the edit dialog; whichever was built last is the one their
    // buttons dismiss.
    lateinit var pressDetailsAddDialog: Dialog
    lateinit var prefmanager: DPPrefManager
    // Supplies and stores the dosage and food instruction suggestion lists used by both drug
    // dialogs.
    lateinit var mimsPref: PrefManager
    // Filled from getIntent in onResume; its "patient_id" extra decides between create and edit
    // mode in every branch below.
    internal var intent: Intent? = null
    // Time-based id of a new prescription; its staged drugs carry it as patient_id, and the save
    // stores the prescription and opens the details screen under it.
    var serial: String = getTimeSerial()
        private set
    // 1 means male and 2 female; the save writes "Male" for 1 and "Female" for any other value.
    var selectedGender = 1
    // Whether the saved drugs of an edited prescription stand in the staging table. A recreated
    // screen finds them there already.
    private var staged = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the screen is being recreated, so the earlier instance already
        // staged the drug rows and they must not be copied a second time.
        staged = savedInstanceState != null
        // Keeps the same serial across recreation, so staged rows of a new prescription still
        // match the id the save will use.
        savedInstanceState?.getString("serial")?.let { serial = it }
        setContentView(R.layout.activity_dpprescription_create)
        SendScreenEvent(Firebase.analytics, "Prescription Create Screen")
        changeBarColor(this)
        mimsPref = PrefManager(this)
        prefmanager = DPPrefManager(this)
        initPremiumTheme()
        Log.e("serial",serial)
    }

    // Pairs with onCreate: without it a recreated screen would get a fresh serial that its staged
    // rows do not carry.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("serial", serial)
    }

    override fun onResume() {
        super.onResume()
        // Setup runs on every resume, not once: adapters, toolbar and listeners are rebuilt, and
        // in edit mode the form fields are filled again from the stored prescription.
        initDatabase()
        intent = getIntent();
        initToolbar()
        initListener()
        initValues()

    }

    private fun initValues() {

        // A non-empty "patient_id" extra means edit mode. This runs on every onResume, so it also
        // runs again when a dialog or another screen returns here. The saved drugs of this
        // prescription are copied into the staging (garbage) table once, so that edits work on the
        // staged rows and a resume keeps them.
        if (intent!!.getStringExtra("patient_id").isNullOrEmpty().not()) {
            dataAdapter.open()
            // Every column is forced non-null, so a stored drug row with a null field throws here
            // instead of being staged.
            if (!staged) dataAdapter.getPrescriptionDrug(intent!!.getStringExtra("patient_id")).forEach {
                dataAdapter.insertGarbagePrescriptionDrug(
                    it.brand_id!!,
                    it.brand_name!!,
                    it.generic_name!!,
                    it.form!!,
                    it.strength!!,
                    it.dose!!,
                    it.duration!!,
                    it.notes!!,
                    it.patient_id!!
                )

            }
            staged = true
            dataAdapter.close()

            dataAdapter.open()
            // Reads the stored row as a map keyed by column name; name, complaint and
            // investigation go through toString, so a missing key shows as the text "null".
            val patient = dataAdapter.get_prescription(intent!!.getStringExtra("patient_id")!!)
            et_patient_name.setText(patient["patient_name"].toString())
            et_patient_age.setText(patient["patient_age"])
            // Any sex value other than "Male", including a missing one, selects female.
            if (patient["patient_sex"] == "Male"){
                selectedGender = 1
                rg_gender.findViewById<RadioButton>(R.id.rb_male).isChecked = true
            }else {
                selectedGender = 2
                rg_gender.findViewById<RadioButton>(R.id.rb_female).isChecked = true
            }
            et_cc.setText(patient["patient_cc"].toString())
            et_investigation.setText(patient["patient_investigation"].toString())
            dataAdapter.close()
            // Shows the staged rows, which now include the copied drugs.
            initPrescribedBrandList()

            // Edit mode shows the button labelled Update even before any drug changes.
            save_button.visibility= View.VISIBLE
            save_button.text = "Update"
        }
    }


    private fun initDatabase() {
        dbAdapter = DatabaseAdapter(this)
        dataAdapter = DataAdapter(this)
    }

    private fun initListener() {

        tv_add_medicine.setOnClickListener {
            initMedicineAddDialog()
        }
        // Both listeners set the gender only on becoming checked; the unchecked callback leaves
        // the value the other button set.
        rb_male.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedGender = 1
            }
            Log.d("tag", "Selected Gender -> $selectedGender")
        }
        rb_female.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedGender = 2
            }
            Log.d("tag","Selected Gender -> $selectedGender")
        }
        save_button.setOnClickListener {
            // When checkEditText returns true the field gets an error and the save stops; the name
            // is checked before the age, so at most one error appears per tap.
            if (checkEditText(et_patient_name)) {
                et_patient_name.error = "Enter patient name"
                return@setOnClickListener
            }
            if (checkEditText(et_patient_age)) {
                et_patient_age.error = "Enter patient age"
                return@setOnClickListener
            }
            if (intent!!.getStringExtra("patient_id").isNullOrEmpty()) {
                //save
                dataAdapter.open()
                // A new prescription is stored under serial and dated with the current time; the
                // update branch keeps the date from the "patient_date" extra.
                dataAdapter.Insert_Prescription(
                    serial,
                    et_patient_name.text.toString(),
                    et_patient_age.text.toString(),
                    if (selectedGender == 1) "Male" else "Female",
                    getCurrentTime(),
                    et_investigation.text.toString(),
                    et_cc.text.toString()
                )
                dbAdapter.open()
                dbAdapter.chamber
                dbAdapter.close()

                // Each staged row is copied with its own patient_id, which for a new prescription
                // is this serial.
                dataAdapter.getGetGarbageDrug().forEach {
                    dataAdapter.open()
                    dataAdapter.Insert_Prescription_drug(
                        it.brand_id!!,
                        it.brand_name!!,
                        it.generic_name!!,
                        it.form!!,
                        it.strength!!,
                        it.dose!!,
                        it.duration!!,
                        it.notes!!,
                        it.patient_id!!
                    )
                    dataAdapter.close()
                }
                dataAdapter.open()
                val map: MutableMap<String, String> = hashMapOf()
                map["patient_id"] = serial
               // The staging table is flushed only after every row has been copied.
               dataAdapter.flushGarbageDrugs()
                dataAdapter.close()
                forWard(this, DPPrescriptionDetailsActivity(), map, true)
            } else {
                //update
                dataAdapter.open()
                dataAdapter.Update_Prescription(
                    intent!!.getStringExtra("patient_id")!!,
                    et_patient_name.text.toString(),
                    et_patient_age.text.toString(),
                    if (selectedGender == 1) "Male" else "Female",
                    intent!!.getStringExtra("patient_date")!!,
                    et_investigation.text.toString(),
                    et_cc.text.toString()
                )
                // Called with the prescription id before the staged rows, which started as copies
                // of the stored drugs, are inserted again, so the stored set is replaced by the
                // staged one.
                dataAdapter.FLUSH_ALL_PRESCRIPTION(intent!!.getStringExtra("patient_id")!!)
                dataAdapter.getGetGarbageDrug().forEach {
                    dataAdapter.open()
                    dataAdapter.Insert_Prescription_drug(
                        it.brand_id!!,
                        it.brand_name!!,
                        it.generic_name!!,
                        it.form!!,
                        it.strength!!,
                        it.dose!!,
                        it.duration!!,
                        it.notes!!,
                        it.patient_id!!
                    )
                    dataAdapter.close()
                }
                dataAdapter.flushGarbageDrugs()
                dataAdapter.close()
                // As after a save, the details screen shows the stored prescription.
                forWard(this, DPPrescriptionDetailsActivity(), mapOf("patient_id" to intent!!.getStringExtra("patient_id")), true)
            }
            // Runs after either branch has started the details screen; the chamber name falls back
            // to an empty string when the "MIMS" preferences lack it.
            var sharedPref = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
            var chamber: String? = sharedPref.getString("chamber_name", "")
            Log.d("prescription","Chamber Name -> $chamber")
            AnalyticsFirebase.logMiniPrescription(this, mimsPref, et_patient_name.text.toString(),et_patient_age.text.toString(),getCurrentTime(),chamber!!)


        }
    }

    private fun initMedicineAddDialog() {
        val view: View = layoutInflater.inflate(R.layout.dp_dialog_brand_search, null, false)

        val searchView: SearchView = view.searchview
        val prescription_recycler = view.pres_recycler


        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        // Widens the search box, expands it and focuses it so typing can start at once.
        searchView.searchViewMaxWidth()
        searchView.onActionViewExpanded()
        searchView.requestFocus()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Each change runs a new brand search and builds a new adapter; an empty query hides
            // the list but still runs the search.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText!!.isEmpty()) {
                    prescription_recycler.visibility = View.GONE
                } else {
                    prescription_recycler.visibility = View.VISIBLE
                }
                dbAdapter.open()
                val brandDrugs = dbAdapter.SearchDrugsByBrand(newText)
                // Passing this activity as the callback is what routes a tapped result to
                // brandClick.
                prescription_recycler.adapter = DPPresMedicineSearchAdapter(
                    this@DPPrescriptionCreate,
                    brandDrugs,
                    this@DPPrescriptionCreate,
                    "pres"
                )
                prescription_recycler.setHasFixedSize(true);
                dbAdapter.close()
                return true
            }
        })

        medicineAddDialog = builder.create()
        medicineAddDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A freshly built dialog is not yet showing, so this check passes every time.
        if (medicineAddDialog.isShowing.not()) {
            medicineAddDialog.show()
        }
    }


    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        supportActionBar!!.title = "Create prescription"

    }

    override fun onBackPressed() {

        // Flushes the staged drugs so the next visit to this screen starts with an empty list.
        dataAdapter.flushGarbageDrugs()
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Every toolbar item, the up arrow included, flushes the staged drugs and closes the
        // screen.
        dataAdapter.flushGarbageDrugs()
        finish()

        return super.onOptionsItemSelected(item)
    }

    override fun brandClick(brandId: Int) {
        // The search dialog closes first, so only the detail dialog stays on screen.
        medicineAddDialog.dismiss()
        showPressDetailsAddDialog(brandId)
    }

    // Collects dose, duration and food instruction for one brand and stages it for the current
    // prescription.
    fun showPressDetailsAddDialog(brand_id: Int) {

        val view: View = layoutInflater.inflate(R.layout.dp_dialog_add_medicine, null, false)

        val builder = AlertDialog.Builder(this)
        builder.setView(view)


        // Extract Dosage List
        val dosageItems = mimsPref.getDosageList()
        // Both lists are read once when the dialog opens, so suggestions added while it is open
        // appear only in the next dialog.
        val foodInstructionItems = mimsPref.getFoodInstructionList()
        view.dose_dropdown_button.setOnClickListener {
            showDropdownMenu(view.dose_edittext, dosageItems)
        }
        view.food_dropdown_button.setOnClickListener {
            showDropdownMenu(view.food_edittext, foodInstructionItems)
        }
        // "Continues" hides the number field, since a continuing course has no length.
        view.duration_days.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                selectedView: View?,
                i: Int,
                l: Long
            ) {

                view.et_duration.isVisible =
                    (view.duration_days.selectedItem.toString() != "Continues")
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        view.done.setOnClickListener {

            dbAdapter.open()
            // The brand is looked up again by id and the first match supplies name, generic name,
            // form and strength; an empty result throws at index 0.
            val brandDrugs = dbAdapter.SearchDrugsByBrandId(brand_id)
            dbAdapter.close()
            // A brand already staged is replaced only after confirmation; "no" closes both dialogs
            // and keeps the old row.
            if (dataAdapter.checkGarbagePrescription(brand_id.toString())) {
                val viewDialog: View =
                    layoutInflater.inflate(R.layout.delete_popup, null, false)
                val deleteDialogBuilder = AlertDialog.Builder(this)
                deleteDialogBuilder.setView(viewDialog)
                val deleteDialog = deleteDialogBuilder.create()
                viewDialog.alert_image.setImageResource(R.drawable.ic_ialert)
                viewDialog.alert_title.text = "Alert"
                viewDialog.message.text = "Duplicate brand found. Would you like to replace it?"

                viewDialog.no.setOnClickListener {
                    deleteDialog.dismiss()
                    pressDetailsAddDialog.dismiss()
                }
                viewDialog.yes.setOnClickListener {

                    // Non-empty dose and food entries are kept as suggestions for later dialogs.
                    if (view.food_edittext.text.toString().length > 0){
                        mimsPref.addFoodInstruction(view.food_edittext.text.toString())
                    }
                    if (view.dose_edittext.text.toString().length > 0){
                        mimsPref.addDosage(view.dose_edittext.text.toString())
                    }
                    // Delete then insert, so this path leaves the brand at most once in the
                    // staging table.
                    dataAdapter.deleteGarbagePresDrugByBrand(brand_id.toString())
                    // Duration is stored as "number: unit", for example 5 with "Days" gives "5:
                    // Days", while "Continues" is stored as is; the food placeholder text becomes
                    // a single space; patient_id is serial in create mode and the extra in edit
                    // mode.
                    dataAdapter.insertGarbagePrescriptionDrug(
                        brand_id.toString(),
                        brandDrugs[0].brand_name.toString(),
                        brandDrugs[0].generic_name.toString(),
                        brandDrugs[0].form.toString(),
                        brandDrugs[0].strength.toString(),
                        view.dose_edittext.text.toString(),
                        if (view.duration_days.selectedItem.toString() == "Continues") view.duration_days.selectedItem.toString() else view.et_duration.text.toString() + ": " + view.duration_days.selectedItem,
                        if (view.food_edittext.text.toString() == "Select food instruction") " " else view.food_edittext.text.toString(),
                        if (intent!!.getStringExtra("patient_id")
                                .isNullOrBlank()
                        ) serial else intent!!.getStringExtra("patient_id")!!
                    )
                    // Staging a drug shows the save button even before the list adapter reports
                    // its size.
                    save_button.visibility = View.VISIBLE
                    initPrescribedBrandList()
                    pressDetailsAddDialog.dismiss()
                    deleteDialog.dismiss()
                }

                deleteDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                deleteDialog.show()
            } else {
                // Same row as the replace path; this path does not add the entered dose and food
                // text to the suggestion lists.
                dataAdapter.insertGarbagePrescriptionDrug(
                    brand_id.toString(),
                    brandDrugs[0].brand_name.toString(),
                    brandDrugs[0].generic_name.toString(),
                    brandDrugs[0].form.toString(),
                    brandDrugs[0].strength.toString(),
                    view.dose_edittext.text.toString(),
                    if (view.duration_days.selectedItem.toString() == "Continues") view.duration_days.selectedItem.toString() else view.et_duration.text.toString() + ": " + view.duration_days.selectedItem,
                    if (view.food_edittext.text.toString() == "Select food instruction") " " else view.food_edittext.text.toString(),
                    if (intent!!.getStringExtra("patient_id")
                            .isNullOrBlank()
                    ) serial else intent!!.getStringExtra("patient_id")!!
                )
                save_button.visibility = View.VISIBLE
                initPrescribedBrandList()
                pressDetailsAddDialog.dismiss()
            }

        }
        view.cancel.setOnClickListener {
            pressDetailsAddDialog.dismiss()
        }
        pressDetailsAddDialog = builder.create()
        pressDetailsAddDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (pressDetailsAddDialog.isShowing.not()) {
            pressDetailsAddDialog.show()
        }

    }

    private fun showDropdownMenu(editText: EditText, options : List<String>) {
        // Anchored to the text field, so the choices open beside it; picking one replaces its text
        // and returning true marks the click handled.
        val popup = PopupMenu(this, editText)
        for (item in options) {
            popup.menu.add(item)
        }
        popup.setOnMenuItemClickListener { item ->
            editText.setText(item.title)
            true
        }
        popup.show()
    }

    private fun initPrescribedBrandList() {

        // Rebuilt from the staging table after every change; this activity is passed as both
        // callbacks, so a row can open presDetails and the list can report its count to
        // buttonWillShow.
        pres_medicines.adapter =
            DPPressMedicineListAdapter(
                this,
                dataAdapter.getGetGarbageDrug(),
                this,
                this,
                true
            )

        // Posting waits until the new list is laid out, so scrolling to the bottom brings the
        // newest row into view.
        press_scroll.post(Runnable {
            press_scroll.fullScroll(View.FOCUS_DOWN)
        })

    }

    private fun initPremiumTheme() {
        val toolbar: Toolbar = findViewById(R.id.toolbar);
        val isPremiumViewEnabled = isPremiumViewEnabled(this)
        // Premium view uses fixed theme colours and also recolours the main layout; otherwise the
        // toolbar takes the colours the utilities return.
        if (isPremiumViewEnabled) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text));
            findViewById<LinearLayout>(R.id.ll_main).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dpp_background
                )
            )
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this));
            toolbar.setTitleTextColor(setToolBarTextColor(this));
        }

    }

    // Edits one staged row in place, found by its id, filling the dialog from its current values.
    override fun presDetails(prescription: Prescription) {
        val view: View = layoutInflater.inflate(R.layout.dp_dialog_add_medicine, null, false)

        val builder = AlertDialog.Builder(this)
        builder.setView(view)

        // Extract Dosage List
        val dosageItems = mimsPref.getDosageList()
        val foodInstructionItems = mimsPref.getFoodInstructionList()
        view.dose_dropdown_button.setOnClickListener {
            showDropdownMenu(view.dose_edittext, dosageItems)
        }
        view.food_dropdown_button.setOnClickListener {
            showDropdownMenu(view.food_edittext, foodInstructionItems)
        }
        view.dose_edittext.setText(prescription.dose)
        view.food_edittext.setText(prescription.notes)
        // Strips the unit to leave the number: "5: Days" becomes "5", "Continues" becomes an empty
        // field.
        try {
            view.et_duration.setText(
              prescription.duration
                        ?.replace(": Days", "")
                        ?.replace(": Months", "")
                        ?.replace("Continues", "")
            )
        } catch (e: Exception) {
            view.et_duration.setText("")
        }
        // "5: Days" gives "Days"; "Continues" has no ": ", so substringAfter returns it whole and
        // it matches the "Continues" entry; with no match the spinner keeps its first item.
        val unit = prescription.duration?.substringAfter(": ")
        for (i in 0 until view.duration_days.count) {
            if (view.duration_days.getItemAtPosition(i).toString() == unit) view.duration_days.setSelection(i)
        }
        view.done.setOnClickListener {
            if (view.food_edittext.text.toString().length > 0){
                mimsPref.addFoodInstruction(view.food_edittext.text.toString())
            }
            if (view.dose_edittext.text.toString().length > 0){
                mimsPref.addDosage(view.dose_edittext.text.toString())
            }
            // Only dose, duration and notes change, built the same way as in the add dialog; brand
            // fields and patient_id stay as staged.
            dataAdapter.updateGarbagePrescriptionDrug(
                prescription.id,
                view.dose_edittext.text.toString(),
                if (view.duration_days.selectedItem.toString() == "Continues") view.duration_days.selectedItem.toString() else view.et_duration.text.toString() + ": " + view.duration_days.selectedItem,
                if (view.food_edittext.text.toString() == "Select food instruction") " " else view.food_edittext.text.toString()
            )
            initPrescribedBrandList()
            // Dismisses through the shared field, which this method set when it built the dialog.
            pressDetailsAddDialog.dismiss()
        }
        view.cancel.setOnClickListener {
            pressDetailsAddDialog.dismiss()
        }
        pressDetailsAddDialog = builder.create()
        pressDetailsAddDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (pressDetailsAddDialog.isShowing.not()) {
            pressDetailsAddDialog.show()
        }

    }

    override fun buttonWillShow(size: Int) {
        // The list adapter reports its row count; zero hides the save button, including the Update
        // button in edit mode.
        save_button.visibility = if (size > 0) View.VISIBLE else View.GONE

    }

}
