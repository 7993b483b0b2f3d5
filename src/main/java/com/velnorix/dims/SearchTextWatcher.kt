/*
 * Runs a live drug search: each edit of the watched field queries brands by name, fills the list
 * with matches and makes each row open a dialog for dose, food instruction and duration. When Done
 * is pressed, the chosen drug is inserted as a prescription row keyed by the prescription id or
 * the patient id, and the host activity relaunches itself with the patient fields as intent extras
 * before finishing. The watcher holds no state beyond its constructor arguments. It reads and
 * writes fields of the DrugByPrescription instance and its companion (searchKey, notes, duration).
 * Intent keys and the short-query message come from decodeString over the companion's table.
 */
package com.velnorix.dims

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.utils.widget.ImageFilterView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The host activity is passed as prescription and serves as Context, layout inflater, database
 * owner and relaunch target. dosageOptions and foodInstruction feed the two dropdown buttons in
 * the dose dialog unchanged.
 */
class SearchTextWatcher internal constructor(
    private val etSearch: EditText,
    private val prescription: DrugByPrescription,
    private val listView: ListView,
    private val tvNoResult: TextView,
    private val dosageOptions: List<String>,
    private val foodInstruction: List<String>
) : TextWatcher {
    /**
     * Only this callback does work; every keystroke reruns the whole search and rebuilds the
     * adapter and click listener from scratch.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The query is stored in the companion, not in this watcher, so it is shared by every
        // DrugByPrescription instance and outlives this watcher.
        DrugByPrescription.searchKey = s.toString()
        // A query needs at least two characters to run. With "a" (length 1) or an empty field, the
        // else branch at the end hides the list and shows the message instead.
        if (DrugByPrescription.searchKey!!.length > 1) {
            if (!DrugByPrescription.searchKey!!.equals("", ignoreCase = true)) {
                // The activity's typeface tp is applied to the search field once a real query
                // starts.
                etSearch.typeface = prescription.tp
                // dbAdapter is opened only around the brand query and closed right after, so the
                // list's click handler does not depend on this connection.
                prescription.dbAdapter!!.open()
                try {
                    // If SearchDrugsByBrand throws, the trace is printed and druglit keeps
                    // whatever it held from the previous keystroke or from the activity.
                    prescription.druglit = prescription.dbAdapter!!.SearchDrugsByBrand(
                        DrugByPrescription.searchKey!!
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                prescription.dbAdapter!!.close()
                // Any match shows the list and hides the no-result label. An empty result goes to
                // the else branch, which does the reverse.
                if (prescription.druglit!!.size > 0) {
                    listView.visibility = View.VISIBLE
                    tvNoResult.visibility = View.GONE
                    // A new CustomBrandAdapter is built on each keystroke over the current
                    // druglit, with brand_list rows and tvName as the text view.
                    prescription.prescriptionAdapter = prescription.CustomBrandAdapter(
                        prescription,
                        R.layout.brand_list,
                        R.id.tvName,
                        prescription.druglit!!
                    )
                    listView.adapter = prescription.prescriptionAdapter

                    prescription.dbAdapter!!.close()
                    // position is resolved against prescription.druglit only when Done is pressed,
                    // so that list must still be the one the tapped row was drawn from. The two
                    // getDeviceType() branches build the same dialog and differ only in that the
                    // true branch also hides add_drug_label after finishing.
                    listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                        if (prescription.getDeviceType()) {
                            // Inflated with a null parent because the view becomes the content of
                            // an AlertDialog, which supplies its own container.
                            val promptViewDurationInput =
                                prescription.layoutInflater
                                    .inflate(R.layout.prescription_drug_druetion, null)
                            // etdays holds the count that is prefixed to the spinner's unit when
                            // the duration string is built on Done.
                            val etdays = promptViewDurationInput.findViewById<View>(
                                R.id.etdays
                            ) as EditText
                            val btnDoneDialog = promptViewDurationInput.findViewById<View>(
                                R.id.btnDone
                            ) as Button
                            val spDuration = promptViewDurationInput.findViewById<View>(
                                R.id.spDuration
                            ) as Spinner
                            // The dose and food fields can be typed freely or filled from the
                            // dropdowns.
                            val doseEditText = promptViewDurationInput.findViewById<View>(
                                R.id.dose_edittext
                            ) as EditText
                            val ddButton = promptViewDurationInput.findViewById<View>(
                                R.id.dose_dropdown_button
                            ) as ImageFilterView
                            val foodEditText = promptViewDurationInput.findViewById<View>(
                                R.id.food_edittext
                            ) as EditText
                            val foodddButton = promptViewDurationInput.findViewById<View>(
                                R.id.food_dropdown_button
                            ) as ImageFilterView
                            // The dialog is built on the activity itself, so it shares the
                            // activity's lifetime and theme.
                            val alertDialogBuilderUserInput = AlertDialog.Builder(
                                prescription
                            )
                            alertDialogBuilderUserInput.setIcon(R.mipmap.ic_launcher)
                            alertDialogBuilderUserInput
                                .setView(promptViewDurationInput)
                            // Create the AlertDialog
                            prescription.dialog1 = alertDialogBuilderUserInput.create()
                            // Configure OnClickListener for the dropdown button
                            ddButton.setOnClickListener(View.OnClickListener { v: View? ->
                                prescription.showDropdownMenu(
                                    doseEditText,
                                    dosageOptions
                                )
                            })
                            // Same pattern for food: the chosen instruction lands in foodEditText,
                            // which later becomes DrugByPrescription.notes.
                            foodddButton.setOnClickListener(View.OnClickListener { v: View? ->
                                prescription.showDropdownMenu(
                                    foodEditText,
                                    foodInstruction
                                )
                            })
                            // The selection is copied into the shared prescription.drug_duration
                            // field instead of a local, because the Done handler reads that field.
                            // If the spinner never fires, the field keeps its earlier value.
                            spDuration.onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        arg0: AdapterView<*>,
                                        arg1: View,
                                        arg2: Int,
                                        arg3: Long
                                    ) {
                                        prescription.drug_duration =
                                            spDuration.selectedItem.toString()
                                    }

                                    // With no selection, drug_duration is left unchanged.
                                    override fun onNothingSelected(arg0: AdapterView<*>) {
                                    }
                                }

                            // Order on Done: remember the typed dose and food text, read the
                            // tapped drug, build notes and duration, insert through adapter,
                            // reload pre_drug, then relaunch the activity and close the dialog.
                            btnDoneDialog.setOnClickListener {
                                // The dose is captured once here and passed unchanged to the
                                // insert, even when it is empty.
                                val dose = doseEditText.text.toString()
                                // Only non-empty entries are saved through prefManager, so blank
                                // input never adds an empty option to later dropdowns.
                                if(doseEditText.text.toString().isNotEmpty()){
                                    prescription.prefManager.addDosage(doseEditText.text.toString())
                                }
                                if(foodEditText.text.toString().isNotEmpty()){
                                    prescription.prefManager.addFoodInstruction(foodEditText.text.toString())
                                }
                                CoroutineScope(Dispatchers.IO).launch {
                                    delay(500)
                                }
                                // The drug fields are read before the insert. Each is
                                // force-unwrapped in the insert call, so a null brand_id,
                                // brand_name, generic_name, form or strength throws there.
                                val brand_id = prescription.druglit!![position].brand_id
                                val brand_name = prescription.druglit!![position].brand_name
                                val generic_name = prescription.druglit!![position].generic_name
                                val form = prescription.druglit!![position].form
                                val strength = prescription.druglit!![position].strength
                                // The food instruction text is stored as the drug's notes in the
                                // companion, shared across instances.
                                DrugByPrescription.notes = foodEditText.text.toString()
                                // If the selected unit equals the fixed decoded value, it is
                                // stored alone. Otherwise the day count is prefixed with a space:
                                // etdays "7" and selection S give "7 S", and an empty etdays gives
                                // " S".
                                DrugByPrescription.duration = if (prescription.drug_duration == decodeString(452, 461, -23648)) {
                                    prescription.drug_duration
                                } else {
                                    etdays.text
                                        .toString() + " " + prescription.drug_duration
                                }
                                prescription.adapter!!.open()
                                // A non-empty prescription id keys the row. Otherwise patient_id
                                // is turned into text by string concatenation, so patient_id 12
                                // gives "12" and a null patient_id gives "null".
                                if (prescription.id != null && prescription.id!!.isNotEmpty()) {
                                    prescription.adapter!!.Insert_Prescription_drug(
                                        brand_id!!,
                                        brand_name!!,
                                        generic_name!!,
                                        form!!,
                                        strength!!,
                                        dose,
                                        DrugByPrescription.duration!!,
                                        DrugByPrescription.notes!!,
                                        prescription.id!!
                                    )

                                    // pre_drug is reloaded with the same key just used for the
                                    // insert, so it includes the new row.
                                    prescription.pre_drug =
                                        prescription.adapter!!.getPrescriptionDrug(
                                            prescription.id!!
                                        )
                                } else {
                                    // Same insert as above, differing only in the owner key.
                                    prescription.adapter!!.Insert_Prescription_drug(
                                        brand_id!!,
                                        brand_name!!,
                                        generic_name!!,
                                        form!!,
                                        strength!!,
                                        dose,
                                        DrugByPrescription.duration!!,
                                        DrugByPrescription.notes!!,
                                        "" + prescription.patient_id
                                    )

                                    prescription.pre_drug =
                                        prescription.adapter!!.getPrescriptionDrug(
                                            "" + prescription.patient_id
                                        )
                                }

                                // adapter is closed before the relaunch. It is a separate helper
                                // from dbAdapter, which served the search.
                                prescription.adapter!!.close()
                                // The intent targets DrugByPrescription itself, so the screen
                                // restarts with the patient fields carried over in extras.
                                val intent = Intent(prescription, DrugByPrescription::class.java)
                                // etPatient, etAge, cc and investigation are force-unwrapped, so
                                // each of those views must have been bound by the activity before
                                // Done is pressed.
                                intent.putExtra(decodeString(461, 473, -27575), prescription.etPatient!!.text.toString())
                                intent.putExtra(decodeString(473, 484, -26819), prescription.etAge!!.text.toString())
                                intent.putExtra(decodeString(484, 495, -27829), prescription.patient_sex)
                                intent.putExtra(decodeString(495, 497, -24103), prescription.cc!!.text.toString())
                                intent.putExtra(
                                    decodeString(497, 510, -27651),
                                    prescription.investigation!!.text.toString()
                                )
                                // The id is passed as it stands and may be null or empty, which
                                // sends the new instance back to the patient_id key above.
                                intent.putExtra(decodeString(510, 512, -27020), prescription.id)
                                intent.putExtra(decodeString(512, 524, -27770), prescription.patient_date)
                                CoroutineScope(Dispatchers.IO).launch {
                                    delay(500)
                                }

                                // startActivity comes before finish so the new instance is queued
                                // before this one is torn down.
                                prescription.startActivity(intent)
                                prescription.finish()
                                // This runs after finish() but still on the live activity, so the
                                // view lookup succeeds. Only this branch hides the label.
                                prescription.findViewById<TextView>(R.id.add_drug_label).visibility = View.GONE
                                prescription.dialog1.dismiss()
                            }
                            // create() has already run, so the dialog window is expected to exist
                            // here.
                            // A transparent window background lets the inflated layout's own
                            // background act as the visible frame of the dialog.
                            prescription.dialog1.window!!.setBackgroundDrawable(
                                ColorDrawable(Color.TRANSPARENT)
                            )
                            // show() must follow create() and the background change; the separate
                            // dialog held in prescription.dialog is then dismissed, leaving only
                            // the dose dialog open.
                            prescription.dialog1.show()
                            prescription.dialog.dismiss()
                        } else {
                            // Same dialog setup as the branch above, for a false getDeviceType().
                            val promptViewDurationInput =
                                prescription.layoutInflater
                                    .inflate(R.layout.prescription_drug_druetion, null)
                            val etdays = promptViewDurationInput.findViewById<View>(
                                R.id.etdays
                            ) as EditText
                            val btnDoneDialog = promptViewDurationInput.findViewById<View>(
                                R.id.btnDone
                            ) as Button
                            val spDuration = promptViewDurationInput.findViewById<View>(
                                R.id.spDuration
                            ) as Spinner
                            val doseEditText = promptViewDurationInput.findViewById<View>(
                                R.id.dose_edittext
                            ) as EditText
                            val ddButton = promptViewDurationInput.findViewById<View>(
                                R.id.dose_dropdown_button
                            ) as ImageFilterView
                            val foodEditText = promptViewDurationInput.findViewById<View>(
                                R.id.food_edittext
                            ) as EditText
                            val foodddButton = promptViewDurationInput.findViewById<View>(
                                R.id.food_dropdown_button
                            ) as ImageFilterView
                            val alertDialogBuilderUserInput = AlertDialog.Builder(
                                prescription
                            )
                            alertDialogBuilderUserInput.setIcon(R.mipmap.ic_launcher)
                            alertDialogBuilderUserInput
                                .setView(promptViewDurationInput)
                            // Create the AlertDialog
                            prescription.dialog1 = alertDialogBuilderUserInput.create()
                            // Configure OnClickListener for the dropdown button
                            ddButton.setOnClickListener(View.OnClickListener { v: View? ->
                                prescription.showDropdownMenu(
                                    doseEditText,
                                    dosageOptions
                                )
                            })
                            foodddButton.setOnClickListener(View.OnClickListener { v: View? ->
                                prescription.showDropdownMenu(
                                    foodEditText,
                                    foodInstruction
                                )
                            })
                            // As above, the selected unit is written into
                            // prescription.drug_duration for the Done handler.
                            spDuration.onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        arg0: AdapterView<*>,
                                        arg1: View,
                                        arg2: Int,
                                        arg3: Long
                                    ) {
                                        prescription.drug_duration =
                                            spDuration.selectedItem.toString()
                                    }

                                    override fun onNothingSelected(arg0: AdapterView<*>) {
                                    }
                                }

                            // Same Done sequence as the other branch, except that add_drug_label
                            // is not hidden afterwards.
                            btnDoneDialog.setOnClickListener {
                                val dose = doseEditText.text.toString()
                                if(doseEditText.text.toString().isNotEmpty()){
                                    prescription.prefManager.addDosage(doseEditText.text.toString())
                                }
                                if(foodEditText.text.toString().isNotEmpty()){
                                    prescription.prefManager.addFoodInstruction(foodEditText.text.toString())
                                }
                                CoroutineScope(Dispatchers.IO).launch {
                                    delay(500)
                                }
                                val brand_id = prescription.druglit!![position].brand_id
                                val brand_name = prescription.druglit!![position].brand_name
                                val generic_name = prescription.druglit!![position].generic_name
                                val form = prescription.druglit!![position].form
                                val strength = prescription.druglit!![position].strength
                                DrugByPrescription.notes = foodEditText.text.toString()
                                // Same duration rule as above, compared against this branch's own
                                // decoded constant: the unit alone on a match, otherwise "count
                                // unit".
                                if (prescription.drug_duration == decodeString(648, 657, -29655)) {
                                    DrugByPrescription.duration = prescription.drug_duration
                                } else {

                                    DrugByPrescription.duration = etdays.text
                                        .toString() + " " + prescription.drug_duration
                                }
                                prescription.adapter!!.open()
                                // A non-empty prescription id is the owner key, otherwise the text
                                // form of patient_id.
                                if (prescription.id != null && prescription.id!!.isNotEmpty()) {
                                    prescription.adapter!!.Insert_Prescription_drug(
                                        brand_id!!,
                                        brand_name!!,
                                        generic_name!!,
                                        form!!,
                                        strength!!,
                                        dose,
                                        DrugByPrescription.duration!!,
                                        DrugByPrescription.notes!!,
                                        prescription.id!!
                                    )

                                    prescription.pre_drug =
                                        prescription.adapter!!.getPrescriptionDrug(
                                            prescription.id!!
                                        )
                                } else {

                                    prescription.adapter!!.Insert_Prescription_drug(
                                        brand_id!!,
                                        brand_name!!,
                                        generic_name!!,
                                        form!!,
                                        strength!!,
                                        dose,
                                        DrugByPrescription.duration!!,
                                        DrugByPrescription.notes!!,
                                        "" + prescription.patient_id
                                    )

                                    prescription.pre_drug =
                                        prescription.adapter!!.getPrescriptionDrug(
                                            "" + prescription.patient_id
                                        )
                                }

                                // adapter is closed before the activity relaunches with the same
                                // set of extras as the other branch.
                                prescription.adapter!!.close()
                                val intent = Intent(prescription, DrugByPrescription::class.java)
                                intent.putExtra(decodeString(657, 669, -28424), prescription.etPatient!!.text.toString())
                                intent.putExtra(decodeString(669, 680, -30121), prescription.etAge!!.text.toString())
                                intent.putExtra(decodeString(680, 691, -31790), prescription.patient_sex)
                                intent.putExtra(decodeString(691, 693, -23052), prescription.cc!!.text.toString())
                                intent.putExtra(
                                    decodeString(693, 706, -28483),
                                    prescription.investigation!!.text.toString()
                                )
                                intent.putExtra(decodeString(706, 708, -24552), prescription.id)
                                intent.putExtra(decodeString(708, 720, -23836), prescription.patient_date)
                                CoroutineScope(Dispatchers.IO).launch {
                                    delay(500)
                                }
                                // The restarted activity reads the extras. This instance finishes
                                // and then dismisses its own dialog.
                                prescription.startActivity(intent)
                                prescription.finish()
                                prescription.dialog1.dismiss()
                            }
                            // The dialog window exists after create(), and the transparent
                            // background shows the layout's own frame.
                            prescription.dialog1.window!!.setBackgroundDrawable(
                                ColorDrawable(Color.TRANSPARENT)
                            )

                            // The dose dialog replaces the one held in prescription.dialog.
                            prescription.dialog1.show()
                            prescription.dialog.dismiss()
                        }
                    }
                } else {
                    // The query ran but matched nothing, so the label replaces the list.
                    tvNoResult.visibility = View.VISIBLE

                    listView.visibility = View.GONE
                }
            }
        } else {
            // For a query shorter than two characters, no database call is made, and the label
            // shows a fixed decoded message instead of results.
            tvNoResult.visibility = View.VISIBLE
            tvNoResult.text = decodeString(723, 757, -30768)
            listView.visibility = View.GONE
        }
    }

    /**
     * No-op; required by TextWatcher.
     */
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    /**
     * No-op; the search is driven only by onTextChanged.
     */
    override fun afterTextChanged(s: Editable) {}

    companion object {
        /**
         * Each decodeString call reads its own contiguous slice of this table, from offset up to
         * but not including the second argument, with its own key. Changing any entry or slice
         * boundary changes the text of every call that uses that range.
         */
        private val encodedChars = shortArrayOf(
            -17563, -17543, -17544, -17566, -17611, -17631, -16561, -16625, -16636, -16616, -16630, -16628, -16626, -16604, -16613, -16609, -16638, -16636, -16635, -16616, -20998, -21064, -21071, -21071, -21062, -21097, -21072, -21075, -21078, -21076, -21077, -21059, -21078, -21065, -21071, -21072, -22241, -22254, -22262, -22244, -22266, -22265, -22214, -22243, -22251, -22241, -22254, -22265, -22250, -22271, -27183, -27172, -27179, -27198, -27196, -27263, -27234, -27181, -27198, -27179, -27183, -27196, -27179, -27240, -27239, -20061, -20040, -20063, -20063, -19987, -20050, -20052, -20061, -20061, -20062, -20039, -19987, -20049, -20056, -19987, -20050, -20052, -20034, -20039, -19987, -20039, -20062, -19987, -20061, -20062, -20061, -20000, -20061, -20040, -20063, -20063, -19987, -20039, -20044, -20035, -20056, -19987, -20052, -20061, -20055, -20033, -20062, -20060, -20055, -19997, -20038, -20060, -20055, -20054, -20056, -20039, -19997, -20066, -20035, -20060, -20061, -20061, -20056, -20033, -27858, -27851, -27860, -27860, -27808, -27869, -27871, -27858, -27858, -27857, -27852, -27808, -27870, -27867, -27808, -27869, -27871, -27853, -27852, -27808, -27852, -27857, -27808, -27858, -27857, -27858, -27795, -27858, -27851, -27860, -27860, -27808, -27852, -27847, -27856, -27867, -27808, -27871, -27858, -27868, -27854, -27857, -27863, -27868, -27794, -27849, -27863, -27868, -27865, -27867, -27852, -27794, -27902, -27851, -27852, -27852, -27857, -27858, -27642, -27619, -27644, -27644, -27576, -27637, -27639, -27642, -27642, -27641, -27620, -27576, -27638, -27635, -27576, -27637, -27639, -27621, -27620, -27576, -27620, -27641, -27576, -27642, -27641, -27642, -27579, -27642, -27619, -27644, -27644, -27576, -27620, -27631, -27624, -27635, -27576, -27639, -27642, -27636, -27622, -27641, -27647, -27636, -27632, -27578, -27637, -27641, -27642, -27621, -27620, -27622, -27639, -27647, -27642, -27620, -27644, -27639, -27631, -27641, -27619, -27620, -27578, -27619, -27620, -27647, -27644, -27621, -27578, -27617, -27647, -27636, -27633, -27635, -27620, -27578, -27615, -27643, -27639, -27633, -27635, -27602, -27647, -27644, -27620, -27635, -27622, -27586, -27647, -27635, -27617, -21828, -21849, -21826, -21826, -21774, -21839, -21837, -21828, -21828, -21827, -21850, -21774, -21840, -21833, -21774, -21839, -21837, -21855, -21850, -21774, -21850, -21827, -21774, -21828, -21827, -21828, -21761, -21828, -21849, -21826, -21826, -21774, -21850, -21845, -21854, -21833, -21774, -21837, -21828, -21834, -21856, -21827, -21829, -21834, -21764, -21851, -21829, -21834, -21835, -21833, -21850, -21764, -21865, -21834, -21829, -21850, -21882, -21833, -21846, -21850, -30361, -30341, -30342, -30368, -30409, -30429, -26321, -26257, -26268, -26248, -26258, -26273, -26258, -26253, -26241, -28485, -28421, -28432, -28436, -28418, -28424, -28422, -28464, -28433, -28437, -28426, -28432, -28431, -28436, -23328, -23300, -23299, -23321, -23376, -23388, -28012, -27946, -27937, -27937, -27948, -27932, -27947, -27960, -27964, -23410, -23348, -23355, -23355, -23346, -23325, -23356, -23335, -23330, -23336, -23329, -23351, -23330, -23357, -23355, -23356, -29701, -29765, -29776, -29780, -29766, -29813, -29766, -29785, -29781, -28199, -28219, -28220, -28194, -28279, -28259, -27368, -27302, -27309, -27309, -27304, -27288, -27303, -27324, -27320, -22789, -22854, -22869, -22853, -22850, -22874, -22868, -27110, -27073, -27073, -27013, -27105, -27095, -27090, -27076, -32345, -32382, -32382, -32314, -32350, -32364, -32365, -32383, -32314, -32348, -32365, -32366, -32366, -32375, -32376, -32314, -32331, -32377, -32368, -32381, -23581, -23601, -23602, -23596, -23607, -23602, -23595, -23611, -23597, -27591, -27608, -27587, -27616, -27604, -27609, -27587, -27626, -27609, -27608, -27612, -27604, -26803, -26788, -26807, -26796, -26792, -26797, -26807, -26782, -26788, -26790, -26792, -27845, -27862, -27841, -27870, -27858, -27867, -27841, -27884, -27848, -27858, -27853, -24134, -24134, -27756, -27757, -27765, -27752, -27762, -27767, -27756, -27750, -27748, -27767, -27756, -27758, -27757, -27107, -27120, -27658, -27673, -27662, -27665, -27677, -27672, -27662, -27687, -27678, -27673, -27662, -27677, -28123, -28103, -28104, -28126, -28043, -28063, -30010, -30074, -30067, -30063, -30073, -30026, -30073, -30054, -30058, -30187, -30123, -30114, -30142, -30128, -30122, -30124, -30082, -30143, -30139, -30120, -30114, -30113, -30142, -27918, -27922, -27921, -27915, -27998, -27978, -32291, -32353, -32362, -32362, -32355, -32339, -32356, -32383, -32371, -31290, -31356, -31347, -31347, -31354, -31317, -31348, -31343, -31338, -31344, -31337, -31359, -31338, -31349, -31347, -31348, -25556, -25492, -25497, -25477, -25491, -25508, -25491, -25488, -25476, -23635, -23631, -23632, -23638, -23555, -23575, -22533, -22599, -22608, -22608, -22597, -22645, -22598, -22617, -22613, -31783, -31848, -31863, -31847, -31844, -31868, -31858, -29034, -29005, -29005, -28937, -29037, -29019, -29022, -29008, -30819, -30792, -30792, -30724, -30824, -30802, -30807, -30789, -30724, -30818, -30807, -30808, -30808, -30797, -30798, -30724, -30833, -30787, -30806, -30791, -30724, -30791, -30800, -30801, -30791, -29590, -29626, -29625, -29603, -29632, -29625, -29604, -29620, -29606, -28536, -28519, -28532, -28527, -28515, -28522, -28532, -28505, -28522, -28519, -28523, -28515, -30169, -30154, -30173, -30146, -30158, -30151, -30173, -30200, -30154, -30160, -30158, -31838, -31821, -31834, -31813, -31817, -31812, -31834, -31859, -31839, -31817, -31830, -23145, -23145, -28460, -28461, -28469, -28456, -28466, -28471, -28460, -28454, -28452, -28471, -28460, -28462, -28461, -24463, -24452, -23916, -23931, -23920, -23923, -23935, -23926, -23920, -23877, -23936, -23931, -23920, -23935, -32533, 5160, -32385, -30848, -30788, -30795, -30799, -30813, -30795, -30736, -30809, -30814, -30791, -30812, -30795, -30736, -30787, -30791, -30786, -30791, -30787, -30811, -30787, -30736, -30812, -30809, -30785, -30736, -30797, -30792, -30799, -30814, -30799, -30797, -30812, -30795, -30814
        )

        // Decodes the XOR-obfuscated characters in [offset, length) of encodedChars with the given key.
        private fun decodeString(offset: Int, length: Int, key: Int): String {
            // The second parameter is an exclusive end index, not a length. For example,
            // decodeString(495, 497, k) returns a 2-character string built from entries 495 and
            // 496.
            val output = CharArray(length - offset)
            // Each entry is widened to Int, XORed with the key and narrowed back to a 16-bit Char,
            // so a key only matters in its low 16 bits.
            for (i in offset until length) output[i - offset] = (encodedChars[i].toInt().xor(key)).toChar()
            // A new String is built from the array on every call; nothing is cached, so repeated
            // calls decode again.
            return String(output)
        }
    }
}
