/*
 * Keeps a user's district, thana and specialty in PrefManager in step with the local database, and
 * asks the user for them through dialogs when they are missing. updateDistrictThanaName is the
 * entry point. From the stored occupation, ids and names it either resolves ids from saved names
 * (updateAreaInBackground), shows the district/thana picker (initiatePopupWindow), or refreshes
 * names from saved ids. Each function opens DatabaseAdapter only around its own queries and closes
 * it afterwards. The dialogs save their choices to PrefManager before handing off to uploadProfile
 * or updateUserProfile.
 */
package com.velnorix.dims.models

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.IdName
import com.velnorix.dimsplus.utils.getDiff
import com.velnorix.dimsplus.utils.isNetwork


/**
 * Builds one full turn about the view's own centre (pivot 0.5 of width and height), lasting 1500
 * ms, repeated without end at constant speed.
 */
fun rotateAnimation_New(context: Context): Animation {
    var rotate = RotateAnimation(
        0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    )
    rotate.duration = 1500
    rotate.repeatCount = Animation.INFINITE
    rotate.interpolator = LinearInterpolator()
    return rotate

}
/**
 * Does nothing when the occupation is pharmaceutical professional or medical student and the
 * question is not yet answered. For example, occupation "Doctor" with district id 0 and saved
 * thana name "X" goes to updateAreaInBackground; with an empty thana name it opens the picker.
 */
fun updateDistrictThanaName(activity: Activity) {
    val prefManager = PrefManager(activity)
    val db = DatabaseAdapter(activity)
    if (!(prefManager.getOccupation().equals(
            "Pharmaceutical professional",
            ignoreCase = true
        ) && !prefManager.getIS_QUESTION_ANSWERED())
        && !(prefManager.getOccupation().equals("Medical student", ignoreCase = true)
                && !prefManager.getIS_QUESTION_ANSWERED())
        ) {
            // Only doctors with no district id (0) reach the lookup or the picker, and this
            // occupation test ignores case.
            if (prefManager.getDISTRICT_ID() == 0 && prefManager.getOccupation().equals(
                    "Doctor",
                    ignoreCase = true
                ) && !prefManager.getUserId().equals("2876001")) {
                    // A saved thana name with no district id means the names exist but the ids do
                    // not, so the ids are derived from the names instead of asking the user.
                    if (prefManager.getTHANA_NAME().isNotEmpty()) {
                            updateAreaInBackground(activity)
                        } else {
                            initiatePopupWindow(activity)
                        }
                } else {
                    // This test is case-sensitive, unlike the one above, so "doctor" in lowercase
                    // with a district id set gets no name refresh.
                    if(prefManager.getOccupation() == "Doctor" && !prefManager.getUserId().equals("2876001")){
                        db.open()
                        // Any exception, including a null name hitting !!, is swallowed. If the
                        // district lookup succeeds but the thana lookup fails, only the district
                        // name is updated.
                        try{
                            Log.e("dis&tha",prefManager.getDISTRICT_ID().toString()+" and "+prefManager.getTHANA_ID().toString())
                            prefManager.setDISTRICT_NAME(db.getDistrictName(prefManager.getDISTRICT_ID().toString())!!)
                            prefManager.setTHANA_NAME(db.getThanaName(prefManager.getTHANA_ID().toString())!!)
                        }
                        catch (e: Exception){}
                        // Reached whether or not the lookups threw, because the catch swallows the
                        // exception.
                        db.close()
                        Log.e(
                            "val",
                            prefManager.getOccupation() + " " + prefManager.getIS_QUESTION_ANSWERED() + " " + getDiff(
                                prefManager.getASK_DATE()
                            )
                        )
                    }

                }
        }
}
/**
 * Reverse of the refresh above: it turns the saved names into ids. If a result is not numeric,
 * toInt throws, the trace is printed, and analytics and upload are skipped. A district id saved
 * before a thana failure stays saved.
 */
fun updateAreaInBackground(activity: Activity) {
    try{
        val db = DatabaseAdapter(activity)
        val prefManager = PrefManager(activity)
        db.open()
        prefManager.setDISTRICT_ID(db.DISTRICT_NAME(prefManager.getDISTRICT_NAME()).toInt())
        prefManager.setTHANA_ID(db.THANA_NAME(prefManager.getTHANA_NAME()).toInt())
        db.close()
        //analytics
        var analytics = Firebase.analytics
        analytics.setUserProperty("district",prefManager.getDISTRICT_NAME())
        analytics.setUserProperty("thana",prefManager.getTHANA_NAME())
        analytics.setUserProperty("speciality",prefManager.getSpecialty())
        // No dialog is open on this path, so both dialog arguments are null.
        uploadProfile(activity, null, null)
    }catch(e:java.lang.Exception){
        e.printStackTrace()
    }
}
/**
 * Non-cancelable dialog that lists specialties from the database and saves the chosen one.
 */
fun updateSpecialty(activity: Activity){
    val prefManager = PrefManager(activity)
    val db = DatabaseAdapter(activity)
    // Declared before the listener so the click handler can capture it; it is assigned below,
    // before any click can happen.
    lateinit var alertDialog: AlertDialog
    val view: View
    view = LayoutInflater.from(activity).inflate(R.layout.update_specialty_dialog, null, false)
    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
    builder.setView(view)
    builder.setCancelable(false)
    alertDialog = builder.create()

    val specialties: ArrayList<IdName> = ArrayList()
    val items: MutableList<String> = ArrayList<String>()
    // This prompt row sits at index 0, ahead of the database rows. The Done handler rejects a
    // selection by comparing against this exact text.
    specialties.add(IdName("0", "Select Speciality"))
    db.open()
    val rs: ArrayList<IdName> = db.doctorSpecialty
    for (specialty: IdName in rs) {
        specialties.add(IdName(specialty.id, specialty.name))
    }
    db.close()
    for (name: IdName in specialties) {
        // Throws if any specialty row has a null name, before the dialog is shown.
        val specialtyName: String = name.name!!
        items.add(specialtyName)
    }
    val adapter = ArrayAdapter<String>(
        activity, R.layout.row_name_reg, R.id.tvName,
        items
    )
    adapter.setDropDownViewResource(R.layout.dropdown_view_resorce2)
    val spnSpecialty = view.findViewById<Spinner>(R.id.specialty_spinner)
    val btnDone = view.findViewById<TextView>(R.id.update)
    val error_text = view.findViewById<TextView>(R.id.profile_error)
    val progressBar = view.findViewById<ProgressBar>(R.id.specialty_progress)
    spnSpecialty.setAdapter(adapter)
    spnSpecialty.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {}
        override fun onNothingSelected(adapterView: AdapterView<*>) {}


    }
    // Without a network the click does nothing: no error appears and the button stays. Otherwise
    // the button is hidden to block repeat taps, and the specialty is saved before
    // updateUserProfile receives the dialog.
    btnDone.setOnClickListener { v: View? ->
        if (spnSpecialty.selectedItem.toString() == "Select Speciality") {
            error_text.visibility = View.VISIBLE
        } else if (spnSpecialty.selectedItem.toString() == "") {
            error_text.visibility = View.VISIBLE
        } else {
            if (isNetwork(activity)) {
                progressBar.visibility = View.VISIBLE
                btnDone.visibility = View.GONE
                prefManager.setSpecialtyShowStatus(true)
                prefManager.setSpecialty(spnSpecialty.selectedItem.toString())
                updateUserProfile(activity, alertDialog)

            }
        }
    }
    // A transparent window background leaves only the inflated layout visible.
    val window: Window? = alertDialog.getWindow()
    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertDialog.setCancelable(false)
    alertDialog.show()
}
/**
 * Non-cancelable picker for district and thana. The listeners save ids as the user selects, and
 * Done saves the names and uploads.
 */
fun initiatePopupWindow(activity: Activity) {
    val prefManager = PrefManager(activity)
    val db = DatabaseAdapter(activity)
    lateinit var alertDialog: AlertDialog
    val view: View
    view = LayoutInflater.from(activity).inflate(R.layout.profile_update_popup, null, false)
    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
    builder.setView(view)
    builder.setCancelable(false)
    alertDialog = builder.create()
    db.open()
    // No prompt row is added here, so validation depends on the database list containing rows
    // whose names match the prompt texts checked on Done.
    val region_data: ArrayList<IdName> = db.dpDistrict
    // Stays null until a district with a non-zero id is chosen; the thana listener checks for
    // that.
    var thana_data: ArrayList<IdName>? = null
    val items: MutableList<String> = ArrayList<String>()
    val items2: MutableList<String> = ArrayList<String>()
    db.close()
    for (name: IdName in region_data) {
        val district_name: String = name.name!!
        items.add(district_name)
    }
    val adapter = ArrayAdapter<String>(
        activity, R.layout.row_name_reg, R.id.tvName,
        items
    )
    adapter.setDropDownViewResource(R.layout.dropdown_view_resorce2)
    val spnDist = view.findViewById<Spinner>(R.id.spnDist)
    val spnThana = view.findViewById<Spinner>(R.id.spnThana)
    val linearLayout = view.findViewById<LinearLayout>(R.id.thana)
    val btnDone = view.findViewById<TextView>(R.id.btnDone)
    val error_text = view.findViewById<TextView>(R.id.error_text)
    spnDist.setAdapter(adapter)
    spnDist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
            // will receive us new position 'i' here
            prefManager.setDISTRICT_ID(region_data[i].id!!.toInt())
            if (region_data[i].id == "0") {
                linearLayout.visibility = View.GONE
            } else {
                linearLayout.visibility = View.VISIBLE
                // Thanas are reloaded for each district change, and a fresh adapter replaces the
                // spinner's previous one.
                db.open()
                thana_data =
                    db.getDpThana(prefManager.getDISTRICT_ID().toString())
                db.close()
                // keep the spinner entries aligned with the thanas of the selected district
                items2.clear()
                for (thana: IdName in thana_data!!) {
                    val upazila_name: String = thana.name!!
                    items2.add(upazila_name)
                }
                //setting adapter of upazila
                val adapter2 = ArrayAdapter<String>(
                    activity, R.layout.row_name_reg, R.id.tvName,
                    items2
                )
                adapter2.setDropDownViewResource(R.layout.dropdown_view_resorce2)
                spnThana.adapter = adapter2
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }
    val onItemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                // Position indexes thana_data, which lines up with the spinner because items2 was
                // built from that same list in order. A row with id "0" leaves the previously
                // saved thana id in place.
                if (thana_data != null && !thana_data!!.isEmpty()) {
                    if (thana_data!![position].id != "0") {
                        prefManager.setTHANA_ID(thana_data!![position].id!!.toInt())
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    spnThana.onItemSelectedListener = onItemSelectedListener
    // Validation compares the displayed text. For example, a chosen district with the thana prompt
    // still selected shows "Please select your thana name".
    btnDone.setOnClickListener { v: View? ->
        if (spnDist.selectedItem.toString() == "----- Select District -------") {
            error_text.visibility = View.VISIBLE
            error_text.text = "Please select your district name"
        } else if (spnThana.selectedItem == "----- Select thana ------") {
            error_text.visibility = View.VISIBLE
            error_text.text = "Please select your thana name"
        } else {
            view.findViewById<ProgressBar>(R.id.progress).visibility =
                View.VISIBLE
            btnDone.visibility = View.GONE
            error_text.visibility = View.GONE

            // Only the names are saved here; the ids were already saved by the spinner listeners.
            prefManager.setDISTRICT_NAME(spnDist.selectedItem.toString())
            prefManager.setTHANA_NAME(spnThana.selectedItem.toString())
            if (prefManager.getDISTRICT_NAME() != "" && prefManager.getDISTRICT_NAME() != "") {
                //analytics
                var analytics = Firebase.analytics
                analytics.setUserProperty("district",prefManager.getDISTRICT_NAME())
                analytics.setUserProperty("thana",prefManager.getTHANA_NAME())
                analytics.setUserProperty("speciality",prefManager.getSpecialty())
                Log.e("profile", "updated")
            }
            // Unlike updateAreaInBackground, this passes the open dialog and its root view.
            uploadProfile(activity, alertDialog, view)
        }
    }
    // A transparent window background leaves only the inflated layout visible.
    val window: Window? = alertDialog.getWindow()
    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertDialog.show()
}
