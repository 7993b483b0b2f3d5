/*
 * Lets the user edit and save profile details, first filling the form from the "MIMS" shared
 * preferences, PrefManager and the intent extras. onCreate sets things up in order: it reads the
 * stored values, binds the views, builds the occupation and specialty spinners from
 * DatabaseAdapter lists, and attaches text watchers that show or hide each field's hint label. The
 * occupation selection decides which sections are visible. For "Doctor", checkArea fills the
 * district spinner, and picking a district reloads the thana spinner; both set the name and id
 * fields that are read at save time. The save button runs a chain of checks and then
 * registrationData. That method writes the preferences, sends the update through Retrofit, writes
 * the preferences again on a "true" response and closes the screen.
 */
package com.velnorix.dims

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonObject
import com.muslimit.boom_boom_alert.BoomBoomAlert
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.SpinnerAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.IdName
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.isNetwork

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hilt's generated base class performs field injection during super.onCreate, so dpPrefManager can
 * only be read after that call in onCreate.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class EditMyProfile : Hilt_EditMyProfile() {

	lateinit var coordinatorLayout: RelativeLayout
	lateinit var prefManager: PrefManager
	/**
	 * Profile values are loaded from the "MIMS" preferences in onCreate, replaced by spinner
	 * choices and trimmed field text while the user edits and saves, and then passed as the
	 * arguments of the update request.
	 */
	internal var userid: String? = null
	internal var name: String? = null
	internal var email: String? = null
	internal var phone: String? = null
	internal var occupation: String? = null
	internal var speciality: String? = null
	internal var bmdc: String? = null
	internal var organization: String? = null
	internal var qualification: String? = null
	internal var designation: String? = null
	internal var bmdc_type: String = ""
	lateinit var medical: RadioButton
	lateinit var dental: RadioButton
	/**
	 * Filled from intent extras in onCreate and passed unchanged to MyProfile by
	 * RegistrationThreadhandler.
	 */
	var p_path: String? = null
	var investigation: String? = null
	var cc: String? = null
	/**
	 * Assigned with a non-null assertion in onCreate. onOptionsItemSelected compares it with "1"
	 * and "0" to choose where up-navigation goes.
	 */
	lateinit var visiting: String
	var customSpinnerAdapter: CustomSpinnerAdapter? = null
	/**
	 * Student details come from PrefManager rather than the "MIMS" file. They fill the student
	 * section and their hint labels in onCreate.
	 */
	var medicalCollegeName: String = ""
	var universityRegNo: String = ""
	var session: String = ""
	/**
	 * Starts at "0", follows a stored dental type when onCreate checks the radio buttons, and
	 * changes when the user taps a radio button.
	 */
	var occupationType: String = "0"
	/**
	 * Rows loaded from DatabaseAdapter. The spinner string lists are built in the same order, so a
	 * spinner position indexes these lists directly.
	 */
	var district = ArrayList<IdName>()
	var thana = ArrayList<IdName>()

	/**
	 * Set from the preferences in onCreate and replaced by spinner selections. The save handler
	 * compares the names with placeholder text, and the update request sends the ids.
	 */
	var districtName: String = ""
	var thanaName: String = ""
	var districtId: String = ""
	var thanaid: String = ""
	
	var firstTime = true

	/**
	 * The static initializer loads "native-lib" when the class is first used, before any call to
	 * the external functions declared below.
	 */
	companion object {
		init {
			System.loadLibrary("native-lib")
		}

		const val SUCCESS = 1
		private const val FAILURE = 0
	}


	/**
	 * Injected by Hilt. onCreate reads it to lock the phone field while premium is active.
	 */
	@Inject
	lateinit var dpPrefManager: DPPrefManager

	/**
	 * Shared by both designation dialogs. It starts at 1, so the first dialog preselects the
	 * second entry, and each pick becomes the preselection for whichever list opens next.
	 */
	var checkedItem = 1
	/**
	 * Built in onCreate with 90-second connect, read and write timeouts.
	 */
	private var client: OkHttpClient? = null

	private var p_id: String? = null
	private var patient_name: String? = null
	private var patient_age: String? = null
	private var patient_sex: String? = null
	private var patient_date: String? = null

	private lateinit var btnDone: Button
	private lateinit var ss2  : LinearLayout

	private lateinit var dbAdapter: DatabaseAdapter
	private lateinit var idNames: ArrayList<IdName>
	private lateinit var idNames1: ArrayList<IdName>
	private lateinit var occupationlist: java.util.ArrayList<IdName>
	private lateinit var specialtylist: java.util.ArrayList<IdName>
	private lateinit var occupationAdapter: SpinnerAdapter
	private lateinit var specialtyAdapter: SpinnerAdapter
	lateinit var spnOccupation: Spinner
	lateinit var spnSpeciality: Spinner

	private lateinit var et_name: EditText
	private lateinit var et_email: EditText
	private lateinit var et_phone: EditText
	private lateinit var et_Organization: EditText
	private lateinit var et_Qualification: EditText
	private lateinit var et_Designation: EditText
	private lateinit var et_Bmdc: EditText
	lateinit var radioGroup: RadioGroup

	/**
	 * Implemented in native-lib. The save handler appends the string it returns to BASE_URL and
	 * passes the result to registrationData.
	 */
	external fun stringupdateProfile(): String
	external fun nativeEmailCheck(): String

	internal var id: Int = 0

	/**
	 * arg1 0 restarts MainActivity with login "1". arg1 1 opens MyProfile with the patient
	 * extras this screen received. Both close this screen after stopping the progress dialog.
	 */
	internal var RegistrationThreadhandler: Handler = object : Handler() {

		override fun handleMessage(ms: Message) {
			// Called before the branch, so the progress dialog stops even when arg1 matches
			// neither case.
			stopProgressDialog(this@EditMyProfile)
			when (ms.arg1) {
				0 -> {
					val profie = Intent(this@EditMyProfile, MainActivity::class.java)
					profie.putExtra("login", "1")
					startActivity(profie)
					overridePendingTransition(R.anim.right_in, R.anim.right_out)
					finish()
				}
				1 -> {
					val tt = Intent(this@EditMyProfile, MyProfile::class.java)
					tt.putExtra("p_path", p_path)
					tt.putExtra("visiting", visiting)
					tt.putExtra("id", p_id)
					tt.putExtra("patient_name", patient_name)
					tt.putExtra("patient_age", patient_age)
					tt.putExtra("patient_sex", patient_sex)
					tt.putExtra("patient_date", patient_date)
					tt.putExtra("investigation", investigation)
					tt.putExtra("cc", cc)
					startActivity(tt)
					overridePendingTransition(R.anim.right_in, R.anim.right_out)
					finish()
				}
			}
		}
	}

	/**
	 * Stops the progress dialog on every message. arg1 0 shows a long error toast, and arg1 1 does
	 * nothing more.
	 */
	internal var GivenMailCheckThreadhandler: Handler = object : Handler() {

		override fun handleMessage(ms: Message) {

			stopProgressDialog(this@EditMyProfile)
			when (ms.arg1) {
				0 ->
					Toast.makeText(this@EditMyProfile, "Something went wrong, please come back later", Toast.LENGTH_LONG).show()
				1 -> {
				}
			}
		}
	}

	/**
	 * Scans the whole list and keeps the last index that matches. It returns 0 when nothing
	 * matches, so a spinner falls back to its first entry: for ["A","B","B"], "B" gives 2 and "C"
	 * gives 0.
	 */
	fun getPosition(array: java.util.ArrayList<String>, compareValue: String): Int {

		var position = 0
		for (i in array.indices) {
			if (array[i] == compareValue) {
				position = i
			}
		}
		return position
	}

	/**
	 * Maps a display name back to its id, keeping the last match and returning "0" when no name
	 * matches. A matching row with a null id throws because of the non-null assertion.
	 */
	private fun getDistrictId(districtList: ArrayList<IdName>, s: String): String {

		var id = "0"
		for (i in districtList.indices) {
			if (districtList.get(i).getName() == s) {
				id = districtList.get(i).getId()!!
			}
		}
		return id
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_edit_my_profile)
		// Logs the screen view to Firebase Analytics on every creation. The older tracker below
		// reports only when PrefManager has analytics turned on.
		SendScreenEvent(Firebase.analytics, "Edit My Profile Screen")

		setIntent(getIntent())
		prefManager = PrefManager(this)


		if (prefManager.isAnalyticOn) {
			// Any failure while getting or using the tracker is only printed, so the screen still
			// opens.
			try {
				val application = application as MyApplication

				val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
				mTracker!!.setScreenName("Edit Profile Information")
				mTracker.send(HitBuilders.AppViewBuilder().build())
			} catch (e: Exception) {
				e.printStackTrace()
			}

		}


		val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
		setSupportActionBar(toolbar)
		supportActionBar!!.setDisplayShowHomeEnabled(true)
		supportActionBar!!.title = "Edit Profile Information"
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		client = OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS)
			.readTimeout(90, TimeUnit.SECONDS).writeTimeout(90, TimeUnit.SECONDS).build()
		p_path = intent.getStringExtra("p_path")
		// The caller must pass a "visiting" extra; when it is missing, the non-null assertion
		// throws and the activity fails to start.
		visiting = intent.getStringExtra("visiting")!!
		p_id = intent.getStringExtra("id")
		patient_name = intent.getStringExtra("patient_name")
		patient_age = intent.getStringExtra("patient_age")
		patient_sex = intent.getStringExtra("patient_sex")
		patient_date = intent.getStringExtra("patient_date")
		investigation = intent.getStringExtra("investigation")
		cc = intent.getStringExtra("cc")
		// Every key defaults to "", so the assertions on district_name and thana_name cannot fail
		// for missing keys.
		val pref = getSharedPreferences("MIMS", Context.MODE_PRIVATE)
		if (pref != null) {
			name = pref.getString("name", "")
			occupation = pref.getString("occupation", "")
			speciality = pref.getString("speciality", "")
			email = pref.getString("email", "")
			phone = pref.getString("phone", "")
			organization = pref.getString("organization", "")
			qualification = pref.getString("qualification", "")
			designation = pref.getString("designation", "")
			bmdc = pref.getString("bmdc", "")
			districtName = pref.getString("district_name", "")!!
			thanaName = pref.getString("thana_name", "")!!
			medicalCollegeName = prefManager.STUDENT_COLLEGE_NAME
			universityRegNo = prefManager.STUDENT_REG
			session = prefManager.STUDENT_SESSION
		}


		dbAdapter = DatabaseAdapter(this)
		occupationlist = ArrayList<IdName>()
		specialtylist = ArrayList<IdName>()
		spnOccupation = findViewById(R.id.spn_occupation)
		spnSpeciality = findViewById(R.id.spn_speciality)
		coordinatorLayout = findViewById(R.id.coordinator)
		et_name = findViewById(R.id.et_name)
		et_email = findViewById(R.id.et_email)
		et_phone = findViewById(R.id.et_phone)
		et_Organization = findViewById(R.id.et_Organization)
		et_Qualification = findViewById(R.id.et_Qualification)
		et_Designation = findViewById(R.id.et_Designation)
		et_Bmdc = findViewById(R.id.et_Bmdc)
		btnDone = findViewById(R.id.btn_save)
		idNames = ArrayList<IdName>()
		ss2 = findViewById(R.id.ss2)
		radioGroup = findViewById(R.id.radio_group)

		medical = findViewById(R.id.medical)
		dental = findViewById(R.id.dental)
		// Typing into the designation field is blocked. A tap opens a choice dialog instead, and
		// the stored occupation, not the current spinner choice, decides whether the doctor list
		// is offered.
		et_Designation.isFocusable = false
		et_Designation.isCursorVisible = false

		et_Designation.setOnClickListener {
			if (prefManager.occupation == "Doctor") {
				selectDoctorDesignation()
			} else {
				selectDesignation()
			}
		}

		// While premium is active, the phone number stays visible but cannot be edited.
		if (dpPrefManager.getIS_PREMIUM_ACTIVE()) {
			et_phone.setEnabled(false)
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Both the disabled and enabled states map to the same primary color, so the radio
			// buttons keep their tint after the verified-doctor lock below disables them.
			val colorStateList = ColorStateList(
				arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)
				), intArrayOf(
					this.resources.getColor(R.color.primary),
					this.resources.getColor(R.color.primary)
				)
			)
			medical.buttonTintList = colorStateList//set the color tint list
			medical.invalidate()
			dental.buttonTintList = colorStateList//set the color tint list
			dental.invalidate()
		}
		// A stored "0", in any case, checks medical; any other value checks dental. occupationType
		// changes only for an exact "1", so a stored "" checks dental but leaves occupationType at
		// "0". A null stored value throws because of the non-null assertion.
		if (prefManager.occupationType!!.equals("0", ignoreCase = true)) {
			medical.isChecked = true
		} else {
			dental.isChecked = true
			if (prefManager.occupationType == "1") occupationType = "1"
		}
		//student
		findViewById<EditText>(R.id.medical_college_name).setText(medicalCollegeName)
		findViewById<EditText>(R.id.registration_no).setText(universityRegNo)
		findViewById<EditText>(R.id.student_session).setText(session)
		findViewById<LinearLayout>(R.id.student_view).visibility =
			if (prefManager.occupation.equals("Medical student")) View.VISIBLE else View.GONE

		// These clicks are the only other writers of occupationType. Its value is sent in the
		// update request and stored back into PrefManager.
		medical.setOnClickListener { occupationType = "0" }
		dental.setOnClickListener { occupationType = "1" }
		// Each stored value fills its field; an empty one hides that field's hint label. The
		// watchers attached below keep each label in step while the user types.
		if (!name.isNullOrEmpty()) {
			et_name.setText(name)
		} else {
			findViewById<TextView>(R.id.name_hint).visibility = View.GONE
		}
		if (!email.isNullOrEmpty()) {
			et_email.setText(email)
		} else {
			findViewById<TextView>(R.id.email_hint).visibility = View.GONE
		}

		if (!bmdc.isNullOrEmpty()) {
			et_Bmdc.setText(bmdc)
		} else {
			// An empty stored number also clears the stored occupation type. This runs after the
			// radio buttons were set above, so the buttons keep the state chosen from the old
			// value.
			prefManager.occupationType = ""
			findViewById<TextView>(R.id.bmdc_hint).visibility = View.GONE
		}

		if (!phone.isNullOrEmpty()) {
			et_phone.setText(phone)
		} else {
			findViewById<TextView>(R.id.phone_hint).visibility = View.GONE
		}

		if (!organization.isNullOrEmpty()) {
			et_Organization.setText(organization)
		} else {
			findViewById<TextView>(R.id.organization_hint).visibility = View.GONE
		}

		if (!qualification.isNullOrEmpty()) {
			et_Qualification.setText(qualification)
		} else {
			findViewById<TextView>(R.id.qualification_hint).visibility = View.GONE
		}

		if (!designation.isNullOrEmpty()) {
			et_Designation.setText(designation)
		} else {
			findViewById<TextView>(R.id.designation_hint).visibility = View.GONE
		}
		findViewById<TextView>(R.id.college_name_hint).visibility =
			if (medicalCollegeName.isEmpty()) View.GONE else View.VISIBLE
		findViewById<TextView>(R.id.registration_hint).visibility =
			if (universityRegNo.isEmpty()) View.GONE else View.VISIBLE
		findViewById<TextView>(R.id.session_hint).visibility =
			if (session.isEmpty()) View.GONE else View.VISIBLE
		// Shows the hint label only when the field has text, and marks the field once it passes 50
		// characters. The save handler enforces the same limit.
		et_Qualification.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

				findViewById<TextView>(R.id.qualification_hint).visibility =
					if (s.isEmpty()) View.GONE else View.VISIBLE
				if (et_Qualification.text.toString().length > 50) {
					et_Qualification.error = "The qualification may not be greater than 50 characters"
				}
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun afterTextChanged(s: Editable) {

			}
		})

		// The hint update happens in beforeTextChanged, where s is the text before the edit.
		// Typing a first character into an empty field therefore leaves the label hidden until the
		// next change.
		et_Bmdc.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
				findViewById<TextView>(R.id.bmdc_hint).visibility =
					if (s!!.isEmpty()) View.GONE else View.VISIBLE
			}

			override fun afterTextChanged(s: Editable?) {

			}
		})
		et_Designation.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

				findViewById<TextView>(R.id.designation_hint).visibility =
					if (s.isEmpty()) View.GONE else View.VISIBLE
				if (et_Designation.text.toString().length > 50) {
					et_Designation.error = "The designation may not be greater than 50 characters."
				}
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun afterTextChanged(s: Editable) {

			}
		})
		et_Organization.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				findViewById<TextView>(R.id.organization_hint).visibility =
					if (s.isEmpty()) View.GONE else View.VISIBLE
				// The organization limit is 60 characters, while qualification and designation
				// allow 50. The save handler uses the same three limits.
				if (et_Organization.text.toString().length > 60) {
					et_Organization.error = "The organization may not be greater than 60 characters"
				}
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun afterTextChanged(s: Editable) {
			}

		})
		// Runs once with the stored occupation, before the spinners exist. The occupation spinner
		// runs it again whenever "Doctor" is selected.
		checkArea()

		/*****************************OCCUPATION********************************/
		if (!occupation.isNullOrEmpty()) {
			// A database failure is only printed. idNames keeps the empty list assigned earlier,
			// so the loop below just adds nothing.
			try {
				dbAdapter.open()
				idNames = dbAdapter.getOccupation()
				dbAdapter.close()
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val idName: IdName
				idName = IdName("0", occupation)
				occupationlist.add(idName)

				for (i in idNames.indices) {
					if (!idNames.get(i).getName()!!.equals(occupation!!, ignoreCase = true)) {
						occupationlist.add(idNames.get(i))
					}
				}

			} catch (e: Exception) {
				e.printStackTrace()
			}


			occupationAdapter = SpinnerAdapter(applicationContext, occupationlist)
			spnOccupation.adapter = occupationAdapter
			spnOccupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
				// The spinner also reports its initial selection, so this runs once for the stored
				// occupation and sets the sections' visibility before the user touches anything.
				override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
					occupation = occupationlist.get(position).getName()
					if (occupation.equals("Doctor")) {
						checkArea()
					}

					// In this branch, Doctor shows every section except the student one. Intern
					// Doctor shows the number field but hides the radio group, district and thana.
					// Medical student shows only the student section, and every other occupation
					// hides them all.
					if (occupation == "Doctor") {

						ss2.visibility = View.VISIBLE
						findViewById<RelativeLayout>(R.id.bmdc_view).visibility = View.VISIBLE
						et_Bmdc.visibility = View.VISIBLE
						radioGroup.visibility = View.VISIBLE
						findViewById<LinearLayout>(R.id.dist_view).visibility = View.VISIBLE
						findViewById<LinearLayout>(R.id.t_view).visibility = View.VISIBLE
						findViewById<LinearLayout>(R.id.student_view).visibility = View.GONE
					} else if (occupation == "Intern Doctor") {

						ss2.visibility = View.VISIBLE
						findViewById<RelativeLayout>(R.id.bmdc_view).visibility = View.VISIBLE
						et_Bmdc.visibility = View.VISIBLE
						radioGroup.visibility = View.GONE
						findViewById<LinearLayout>(R.id.dist_view).visibility = View.GONE
						findViewById<LinearLayout>(R.id.t_view).visibility = View.GONE
						findViewById<LinearLayout>(R.id.student_view).visibility = View.GONE

					} else if (occupation == "Medical student") {

						ss2.visibility = View.GONE
						findViewById<RelativeLayout>(R.id.bmdc_view).visibility = View.GONE
						et_Bmdc.visibility = View.GONE
						radioGroup.visibility = View.GONE
						findViewById<LinearLayout>(R.id.dist_view).visibility = View.GONE
						findViewById<LinearLayout>(R.id.t_view).visibility = View.GONE
						findViewById<LinearLayout>(R.id.student_view).visibility = View.VISIBLE
					} else {

						ss2.visibility = View.GONE
						findViewById<RelativeLayout>(R.id.bmdc_view).visibility = View.GONE
						et_Bmdc.visibility = View.GONE
						radioGroup.visibility = View.GONE
						findViewById<LinearLayout>(R.id.dist_view).visibility = View.GONE
						findViewById<LinearLayout>(R.id.t_view).visibility = View.GONE
						findViewById<LinearLayout>(R.id.student_view).visibility = View.GONE
					}
				}

				override fun onNothingSelected(parent: AdapterView<*>) {

				}

			}

		} else {

			// With no stored occupation, position 0 is the "Select Occupation" placeholder. The
			// save handler rejects that name, ignoring case.
			try {
				dbAdapter.open()
				idNames = dbAdapter.getOccupation()
				dbAdapter.close()
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val idName: IdName
				idName = IdName("0", "Select Occupation")
				occupationlist.add(idName)
				for (i in idNames.indices) {
					occupationlist.add(idNames.get(i))
				}

			} catch (e: Exception) {
				e.printStackTrace()
			}


			occupationAdapter = SpinnerAdapter(applicationContext, occupationlist)
			spnOccupation.adapter = occupationAdapter
			spnOccupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
				override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
					occupation = occupationlist.get(position).getName()
					if (occupation.equals("Doctor")) {
						checkArea()
					}

					// Here Doctor and Intern Doctor share one layout and leave the district and
					// thana views alone. For Doctor, checkArea decides them; for every other
					// occupation, they keep whatever visibility checkArea set earlier.
					if (occupation == "Doctor" || occupation == "Intern Doctor") {

						ss2.visibility = View.VISIBLE
						findViewById<RelativeLayout>(R.id.bmdc_view).visibility = View.VISIBLE
						et_Bmdc.visibility = View.VISIBLE
						radioGroup.visibility = View.VISIBLE
						findViewById<LinearLayout>(R.id.student_view).visibility = View.GONE
					} else if (occupation == "Medical student") {

						ss2.visibility = View.GONE
						findViewById<RelativeLayout>(R.id.bmdc_view).visibility = View.GONE
						et_Bmdc.visibility = View.GONE
						radioGroup.visibility = View.GONE
						bmdc_type = ""
						findViewById<LinearLayout>(R.id.student_view).visibility = View.VISIBLE
					} else {

						ss2.visibility = View.GONE
						findViewById<RelativeLayout>(R.id.bmdc_view).visibility = View.GONE
						et_Bmdc.visibility = View.GONE
						radioGroup.visibility = View.GONE
						bmdc_type = ""
						findViewById<LinearLayout>(R.id.student_view).visibility = View.GONE
					}


				}

				override fun onNothingSelected(parent: AdapterView<*>) {

				}

			}

		}

		/*****************************OCCUPATION********************************/


		/*****************************SPECIALITY********************************/
		if (!speciality.isNullOrEmpty()) {

			idNames1 = ArrayList<IdName>()
			try {
				dbAdapter.open()
				idNames1 = dbAdapter.doctorSpecialty
				dbAdapter.close()
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val idName: IdName
				idName = IdName("0", speciality)
				specialtylist.add(idName)
				for (i in idNames1.indices) {
					if (!idNames1.get(i).getName()!!.equals(speciality!!, ignoreCase = true)) {
						specialtylist.add(idNames1.get(i))
					}
				}

			} catch (e: Exception) {
				e.printStackTrace()
			}

			specialtyAdapter = SpinnerAdapter(applicationContext, specialtylist)
			spnSpeciality.adapter = specialtyAdapter
			spnSpeciality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
				override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
					speciality = specialtylist.get(pos).getName()
				}

				override fun onNothingSelected(parent: AdapterView<*>) {

				}

			}
		} else {

			idNames1 = ArrayList<IdName>()
			try {
				dbAdapter.open()
				idNames1 = dbAdapter.doctorSpecialty
				dbAdapter.close()
			} catch (e: Exception) {
				e.printStackTrace()
			}

			try {
				val idName: IdName
				idName = IdName("0", "Select specialty")
				specialtylist.add(idName)
				for (i in idNames1.indices) {
					specialtylist.add(idNames1.get(i))
				}

			} catch (e: Exception) {
				e.printStackTrace()
			}
			specialtyAdapter = SpinnerAdapter(applicationContext, specialtylist)
			spnSpeciality.adapter = specialtyAdapter
			spnSpeciality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
				override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
					speciality = specialtylist.get(pos).getName()
				}

				override fun onNothingSelected(parent: AdapterView<*>) {

				}

			}
		}

		/*****************************SPECIALITY********************************/



		/*****************************Input********************************/
		et_phone.addTextChangedListener(MyTextWatcher(et_phone))
		et_name.addTextChangedListener(MyTextWatcher(et_name))
		et_email.addTextChangedListener(MyTextWatcher(et_email))

		et_phone.addTextChangedListener(object : TextWatcher {

			override fun afterTextChanged(s: Editable?) {

			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				findViewById<TextView>(R.id.phone_hint).visibility =
					if (s!!.isEmpty()) View.GONE else View.VISIBLE
			}
		})

		et_name.addTextChangedListener(object : TextWatcher {

			override fun afterTextChanged(s: Editable?) {

			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

				findViewById<TextView>(R.id.name_hint).visibility =
					if (s!!.isEmpty()) View.GONE else View.VISIBLE
			}
		})

		et_email.addTextChangedListener(object : TextWatcher {

			override fun afterTextChanged(s: Editable?) {

			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				findViewById<TextView>(R.id.email_hint).visibility =
					if (s!!.isEmpty()) View.GONE else View.VISIBLE
			}
		})
		/*****************************Input********************************/


		if (prefManager.occupation == "Doctor" && prefManager.bmdcVerifiedStatus == "1") {
			spnOccupation.setEnabled(false)
			spnOccupation.setClickable(false)
			et_Bmdc.setFocusable(false)
			et_Bmdc.setEnabled(false)
			et_Bmdc.setCursorVisible(false)
			et_Bmdc.setKeyListener(null)
			medical.isEnabled = false
			medical.isClickable = false
			dental.isEnabled = false
			dental.isClickable = false
		}


		// The checks run in order, and the first one that fails stops the save: name, phone, the
		// three length limits, the district placeholder, the thana placeholder, the occupation
		// placeholder, and, for a selected Doctor, the specialty placeholder. Only a stored
		// occupation of Doctor requires a number first. The specialty check follows the spinner
		// selection instead.
		btnDone.setOnClickListener {
			if (prefManager.occupation == "Doctor") {
				if (et_Bmdc.text.isNullOrEmpty()) {
					et_Bmdc.error = "Please enter your BMDC number"
				} else {
					if (!validateName()) {
						return@setOnClickListener
					} else if (!validatePhone()) {
						return@setOnClickListener
					} else {
						try {
							// hideSoftKeyboard already catches its own exceptions; this outer try
							// adds a second layer.
							hideSoftKeyboard()
						} catch (e: Exception) {
							e.printStackTrace()
						}
						// These returns show no message. The length errors come from the field
						// watchers attached in onCreate.
						if (et_Designation.text.toString().length > 50) {
							return@setOnClickListener
						}
						if (et_Qualification.text.toString().length > 50) {
							return@setOnClickListener
						}
						if (et_Organization.text.toString().length > 60) {
							return@setOnClickListener
						}
						// Only text exactly equal to the placeholder is rejected, so an empty
						// district or thana name still passes.
						if ((districtName == "Select District")) {
							val snackbar = Snackbar.make(
								coordinatorLayout, "You must select your District",
								Snackbar.LENGTH_LONG
							).setAction("RETRY") { }
							snackbar.setActionTextColor(Color.RED)
							snackbar.show()
						} else if ((thanaName == "Select Thana")) {
							val snackbar = Snackbar.make(
								coordinatorLayout, "You must select your Thana",
								Snackbar.LENGTH_LONG
							).setAction("RETRY") { }
							snackbar.setActionTextColor(Color.RED)
							snackbar.show()
						} else {
							// occupation comes from the preferences (default "") or from a spinner
							// entry, so it is normally non-null here.
							if (occupation!!.equals("Select Occupation", ignoreCase = true)) {
								val snackbar = Snackbar.make(
									coordinatorLayout, "You must select an occupation",
									Snackbar.LENGTH_LONG
								).setAction("RETRY") { }
								snackbar.setActionTextColor(Color.RED)
								snackbar.show()
							} else if (!occupation!!.equals("Doctor", ignoreCase = true)) {
								// trim with it <= ' ' removes spaces and control characters from
								// both ends. registrationData reads and trims these fields again
								// before sending.
								name = et_name.text.toString().trim { it <= ' ' }
								email = et_email.text.toString().trim { it <= ' ' }
								phone = et_phone.text.toString().trim { it <= ' ' }
								organization = et_Organization.text.toString().trim { it <= ' ' }
								designation = et_Designation.text.toString().trim { it <= ' ' }
								qualification = et_Qualification.text.toString().trim { it <= ' ' }
								bmdc = et_Bmdc.text.toString().trim { it <= ' ' }

								registrationData(prefManager.BASE_URL + stringupdateProfile())
							} else if (speciality!!.equals("Select specialty", ignoreCase = true)) {
								val snackbar = Snackbar.make(
									coordinatorLayout, "You must select your specialty",
									Snackbar.LENGTH_LONG
								).setAction("RETRY") { }
								snackbar.setActionTextColor(Color.RED)
								snackbar.show()
							} else {
								name = et_name.text.toString().trim { it <= ' ' }
								email = et_email.text.toString().trim { it <= ' ' }
								phone = et_phone.text.toString().trim { it <= ' ' }
								organization = et_Organization.text.toString().trim { it <= ' ' }
								designation = et_Designation.text.toString().trim { it <= ' ' }
								qualification = et_Qualification.text.toString().trim { it <= ' ' }
								bmdc = et_Bmdc.text.toString().trim { it <= ' ' }

								registrationData(prefManager.BASE_URL + stringupdateProfile())
							}
						}


					}
				}
			} else {
				// A user whose stored occupation is not Doctor goes through the same checks
				// without the number requirement or hiding the keyboard.
				if (!validateName()) {
					return@setOnClickListener
				} else if (!validatePhone()) {
					return@setOnClickListener
				} else {
					if (et_Designation.text.toString().length > 50) {
						return@setOnClickListener
					}
					if (et_Qualification.text.toString().length > 50) {
						return@setOnClickListener
					}
					if (et_Organization.text.toString().length > 60) {
						return@setOnClickListener
					}

					if ((districtName == "Select District")) {
						val snackbar = Snackbar.make(
							coordinatorLayout, "You must select your District",
							Snackbar.LENGTH_LONG
						).setAction("RETRY") { }
						snackbar.setActionTextColor(Color.RED)
						snackbar.show()
					} else if ((thanaName == "Select Thana")) {
						val snackbar = Snackbar.make(
							coordinatorLayout, "You must select your Thana",
							Snackbar.LENGTH_LONG
						).setAction("RETRY") { }
						snackbar.setActionTextColor(Color.RED)
						snackbar.show()
					} else {

						if (occupation!!.equals("Select Occupation", ignoreCase = true)) {
							val snackbar = Snackbar.make(
								coordinatorLayout, "You must select an occupation",
								Snackbar.LENGTH_LONG
							).setAction("RETRY") { }
							snackbar.setActionTextColor(Color.RED)
							snackbar.show()
						} else if (!occupation!!.equals("Doctor", ignoreCase = true)) {
							name = et_name.text.toString().trim { it <= ' ' }
							email = et_email.text.toString().trim { it <= ' ' }
							phone = et_phone.text.toString().trim { it <= ' ' }
							organization = et_Organization.text.toString().trim { it <= ' ' }
							designation = et_Designation.text.toString().trim { it <= ' ' }
							qualification = et_Qualification.text.toString().trim { it <= ' ' }
							bmdc = et_Bmdc.text.toString().trim { it <= ' ' }

							registrationData(prefManager.BASE_URL + stringupdateProfile())
						} else if (speciality!!.equals("Select specialty", ignoreCase = true)) {
							val snackbar = Snackbar.make(
								coordinatorLayout, "You must select your specialty",
								Snackbar.LENGTH_LONG
							).setAction("RETRY") { }
							snackbar.setActionTextColor(Color.RED)
							snackbar.show()
						} else {
							name = et_name.text.toString().trim { it <= ' ' }
							email = et_email.text.toString().trim { it <= ' ' }
							phone = et_phone.text.toString().trim { it <= ' ' }
							organization = et_Organization.text.toString().trim { it <= ' ' }
							designation = et_Designation.text.toString().trim { it <= ' ' }
							qualification = et_Qualification.text.toString().trim { it <= ' ' }
							bmdc = et_Bmdc.text.toString().trim { it <= ' ' }

							registrationData(prefManager.BASE_URL + stringupdateProfile())
						}

					}
				}
			}
		}


	}

	/**
	 * Fills the district spinner only when the current occupation is exactly "Doctor" and the
	 * stored phone differs from that exact string. In every other case, the district and thana
	 * rows are hidden.
	 */
	private fun checkArea() {
		dbAdapter.open()
		Log.e("dist_size", "called")
		if (occupation == "Doctor" && prefManager.phone != "01000000000") {
			initDistrictProperty()
		} else {
			findViewById<LinearLayout>(R.id.dist_view).visibility = View.GONE
			findViewById<LinearLayout>(R.id.t_view).visibility = View.GONE
		}
		dbAdapter.close()
	}

	/**
	 * The names are added in the same order as the rows in district, so a spinner position indexes
	 * both lists. The stored DISTRICT_NAME is preselected through getPosition, which falls back to
	 * 0. Any exception is swallowed, which leaves the spinner as it was.
	 */
	private fun initDistrictProperty() {
		try {
			dbAdapter.open()
			district = dbAdapter.getDpDistrict()!!

			val districtString = ArrayList<String>()
			for (name in district) {
				districtString.add(name.getName()!!)
			}
			findViewById<Spinner>(R.id.spnDistrict).adapter =
				ArrayAdapter(
					this,
					R.layout.dp_spinner_item, R.id.spinnerTextChosse, districtString
				)

			if (!prefManager.DISTRICT_NAME.isNullOrEmpty()) {
				findViewById<Spinner>(R.id.spnDistrict).setSelection(
					getPosition(districtString, prefManager.DISTRICT_NAME)
				)
			}

			findViewById<Spinner>(R.id.spnDistrict).onItemSelectedListener =
				object : AdapterView.OnItemSelectedListener {
					override fun onItemSelected(
						parent: AdapterView<*>?, view: View?, position: Int, id: Long
					) {
						// A district selection sets the district id and name used at save, then
						// reloads the thana list for that district.
						districtId = district[position].getId()!!
						districtName = district[position].getName()!!
						// Passes the name rather than the row, so initThanaProperty looks the id
						// up again through getDistrictId. If two districts share a name, the last
						// one wins.
						initThanaProperty(districtString[position])
					}

					override fun onNothingSelected(parent: AdapterView<*>?) {

					}

				}


			dbAdapter.close()
		} catch (e: Exception) {

		}
	}


	/**
	 * Loads the thanas of the district whose name matches and fills the thana spinner in row
	 * order. Each selection sets thanaName and thanaid for the save.
	 */
	private fun initThanaProperty(districtName: String) {
		try {
			dbAdapter.open()
			thana = dbAdapter.getDpThana(getDistrictId(district, districtName))!!

			val thanaString = ArrayList<String>()
			for (name in thana) {
				thanaString.add(name.getName()!!)
			}
			findViewById<Spinner>(R.id.spnThana).adapter =
				ArrayAdapter(
					this,
					R.layout.dp_spinner_item, R.id.spinnerTextChosse, thanaString
				)

			findViewById<Spinner>(R.id.spnThana).onItemSelectedListener =
				object : AdapterView.OnItemSelectedListener {
					override fun onItemSelected(
						parent: AdapterView<*>?, view: View?, position: Int, id: Long
					) {
						thanaName = thana[position].getName()!!
						thanaid = thana[position].getId()!!
					}

					override fun onNothingSelected(parent: AdapterView<*>?) {

					}

				}

			// The listener is attached before the stored THANA_NAME is preselected. A name that is
			// not in this district's list falls back to position 0.
			if (!prefManager.THANA_NAME.isNullOrEmpty()) {
				findViewById<Spinner>(R.id.spnThana).setSelection(
					getPosition(thanaString, prefManager.THANA_NAME)
				)
			}
			dbAdapter.close()
		} catch (e: Exception) {

		}
	}


	/**
	 * The save button is hidden and the progress view is shown until the callbacks or the error
	 * paths below restore them. The regURL argument is not read in this method.
	 */
	private fun registrationData(regURL: String) {

		btnDone.visibility = View.GONE
		findViewById<SpinKitView>(R.id.progress).visibility = View.VISIBLE

		val pref = getSharedPreferences("MIMS", Context.MODE_PRIVATE)

		userid = pref.getString("userid", "")
		name = et_name.text.toString().trim { it <= ' ' }
		email = et_email.text.toString().trim { it <= ' ' }
		phone = et_phone.text.toString().trim { it <= ' ' }
		organization = et_Organization.text.toString().trim { it <= ' ' }
		designation = et_Designation.text.toString().trim { it <= ' ' }
		qualification = et_Qualification.text.toString().trim { it <= ' ' }
		bmdc = et_Bmdc.text.toString().trim { it <= ' ' }


		// Must run before the preferences below are rewritten, because it compares the stored
		// occupation with the new selection. A change clears IS_QUESTION_ANSWERED.
		if (prefManager.occupation != occupation) {
			prefManager.IS_QUESTION_ANSWERED = false
		}

		// The edits are saved locally before the request, so the device keeps them even offline or
		// when the request fails. In those cases IS_PROFILE_SAVE is set to false.
		val e = pref.edit()
		e.putBoolean("register", true)
		e.putString("name", name)
		e.putString("email", email)
		e.putString("phone", phone)
		e.putString("occupation", occupation)
		e.putString("speciality", speciality)
		e.putString("organization", organization)
		e.putString("qualification", qualification)
		e.putString("designation", designation)
		e.putString("bmdc", bmdc)
		e.putString("thana_name", thanaName)
		e.putString("district_name", districtName)
		e.apply()
		//save student details
		prefManager.STUDENT_COLLEGE_NAME = findViewById<EditText>(R.id.medical_college_name).text.toString()
		prefManager.STUDENT_REG = findViewById<EditText>(R.id.registration_no).text.toString()
		prefManager.STUDENT_SESSION = findViewById<EditText>(R.id.student_session).text.toString()
		prefManager.occupationType = occupationType


		try {
			// The non-null assertions on the token and fields run synchronously inside this try. A
			// null value therefore ends in the catch below, which restores the button and shows
			// the "Server Busy" toast.
			if (isNetwork(this)) {
				val apiInterface = RetrofitClient.instance(prefManager.BASE_URL)
				var token = prefManager.TOKEN_P
				apiInterface.updateProfile(
					token!!,
					userid!!,
					name!!,
					email!!,
					phone!!,
					occupation!!,
					speciality!!,
					organization!!,
					bmdc!!,
					qualification!!,
					designation!!,
					occupationType,
					thanaid,
					districtId
				)


					.enqueue(object : Callback<JsonObject?> {
						// On network failure, the button is restored and the profile is marked as
						// not saved; no message is shown.
						override fun onFailure(call: Call<JsonObject?>, t: Throwable) {

							btnDone.visibility = View.VISIBLE
							findViewById<SpinKitView>(R.id.progress).visibility = View.GONE
							prefManager.IS_PROFILE_SAVE = false
						}


						// Retrofit delivers this callback on the main thread after
						// registrationData has returned, so the outer try does not cover
						// exceptions thrown here.
						override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {

							btnDone.visibility = View.VISIBLE
							findViewById<SpinKitView>(R.id.progress).visibility = View.GONE

							// Only HTTP 200 is parsed. Any other code just restores the button.
							if (response.code() == 200) {

								// Student details are sent on any 200 response, before the success
								// flag is read.
								if (occupation == "Medical student") {
									sendStudentDetails(findViewById<EditText>(R.id.medical_college_name).text.toString(), findViewById<EditText>(R.id.registration_no).text.toString(), findViewById<EditText>(R.id.student_session).text.toString())
								}
								val result = response.body()
								if (result != null) {
									val jsonrootObject = JSONObject(result.toString())
									val success = jsonrootObject.getString("success")
									if (success == "true") {
										// The server value is kept only for a selected Doctor, and
										// the text "null" becomes "0". For example, a Doctor with
										// "1" stores "1", and any other occupation stores "0".
										val bmdcVerify = if (occupation == "Doctor" && jsonrootObject.getString("bmdc_verified") != "null") jsonrootObject.getString("bmdc_verified") else "0"
										prefManager.bmdcVerifiedStatus = bmdcVerify
										val emailVerified = jsonrootObject.getString("email_verified")

										prefManager.emailUpdateStatus = emailVerified

										// The local profile is written again after the server
										// accepts it. commit writes synchronously, which completes
										// before finish below.
										val pref = this@EditMyProfile.getSharedPreferences("MIMS", Context.MODE_PRIVATE)
										val e = pref.edit()
										e.putBoolean("register", true)
										e.putString("name", name)
										e.putString("email", email)
										e.putString("phone", phone)
										e.putString("occupation", occupation)
										e.putString("speciality", speciality)
										e.putString("organization", organization)
										e.putString("qualification", qualification)
										e.putString("designation", designation)
										e.putString("bmdc", bmdc)
										e.putString("thana_name", thanaName)
										e.putString("district_name", districtName)
										e.commit()
										prefManager.STUDENT_COLLEGE_NAME = findViewById<EditText>(R.id.medical_college_name).text.toString()
										prefManager.STUDENT_REG = findViewById<EditText>(R.id.registration_no).text.toString()
										prefManager.STUDENT_SESSION = findViewById<EditText>(R.id.student_session).text.toString()
										prefManager.occupationType = occupationType
										prefManager.IS_PROFILE_SAVE = true

										// finish closes this screen without starting another one,
										// so the user returns to the previous screen.
										this@EditMyProfile.runOnUiThread {
											try {
												finish()
											} catch (e: Exception) {
												e.printStackTrace()
											}
										}

									} else if (success == "false") {

										this@EditMyProfile.runOnUiThread {
											try {
												val jObj = jsonrootObject.getJSONObject("message")
												val keys = jsonrootObject.keys()

												var message = ""
												Log.e("mess", "" + keys)

												if (jObj.has("qualification")) {
													val count = jObj.getJSONArray("qualification").length()
													var i = 0
													while (i < count) {
														message += jObj.getJSONArray("qualification").getString(i)
														i++
													}
												}
												if (jObj.has("designation")) {
													val count = jObj.getJSONArray("designation").length()
													var i = 0
													while (i < count) {
														message += if (message.equals("", ignoreCase = true)) jObj.getJSONArray("designation").getString(i) else "\n" + jObj.getJSONArray("designation").getString(i)
														i++
													}
												}
												if (jObj.has("organization")) {
													val count = jObj.getJSONArray("organization").length()
													var i = 0
													while (i < count) {
														message += if (message.equals("", ignoreCase = true)) jObj.getJSONArray("organization").getString(i) else "\n" + jObj.getJSONArray("organization").getString(i)
														i++
													}
												}
												if (jObj.has("bmdc")) {
													val count = jObj.getJSONArray("bmdc").length()
													var i = 0
													while (i < count) {
														message += if (message.equals("", ignoreCase = true)) jObj.getJSONArray("bmdc").getString(i) else "\n" + jObj.getJSONArray("bmdc").getString(i)
														i++
													}
												}
												// BoomBoomAlert exposes its cancel button and dialog
												// statically, so OK dismisses the dialog that
												// customAlert just built.
												val boom = BoomBoomAlert(this@EditMyProfile)
												boom.customAlert(BoomBoomAlert.TYPE_ALERT, "Error", message, "", "OK")
												BoomBoomAlert.cancelButton.setOnClickListener { BoomBoomAlert.messageDialog.dismiss() }

											} catch (e: JSONException) {
												e.printStackTrace()
											}


										}
									}

								}

							}
						}

					})

			} else {
				prefManager.IS_PROFILE_SAVE = false
				btnDone.visibility = View.VISIBLE
				findViewById<SpinKitView>(R.id.progress).visibility = View.GONE

			}
		} catch (e: Exception) {
			btnDone.visibility = View.VISIBLE
			findViewById<SpinKitView>(R.id.progress).visibility = View.GONE
			Toast.makeText(this, "Server Busy! Please try again later", Toast.LENGTH_SHORT).show()
		}


	}

	/**
	 * Posts the student details with the PAUTH token, the stored user id and occupation, and two
	 * empty strings. Both callbacks are empty, so the result is ignored; the toast appears only if
	 * building the call throws.
	 */
	fun sendStudentDetails(collegeName: String, regNo: String, session: String) {
		try {
			val apiInterface = RetrofitClient.instance(prefManager.BASE_URL)
			var token = prefManager.PAUTH
			apiInterface.saveOccupationDoctor(
				token,
				prefManager.userId!!,
				"",
				"",
				prefManager.occupation!!, collegeName, regNo, session
			).enqueue(object : Callback<JsonObject> {
				override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
				}

				override fun onFailure(call: Call<JsonObject>, t: Throwable) {
				}
			})
		} catch (e: Exception) {
			Toast.makeText(this, "Server Busy! Please try again later", Toast.LENGTH_SHORT).show()
		}
	}

	/**
	 * Returns true only when the text parses as an Int. For example, "123" is true, while "12a",
	 * null and "3000000000" (beyond the Int range) are false.
	 */
	fun isInteger(s: String?): Boolean {
		return try {
			val isInteger = Integer.parseInt(s!!)
			Log.e("value", "" + isInteger)
			true
		} catch (e: Exception) {
			false
		}
	}


	/**
	 * The keyboard is forced visible only when the view actually took focus.
	 */
	private fun requestFocus(view: View) {
		if (view.requestFocus()) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
		}
	}

	/**
	 * Accepts 4 to 20 characters of untrimmed text, with no check on the characters themselves:
	 * "123" fails and "0123" passes. The raw text is stored in phone on every call, including
	 * calls from the watcher.
	 */
	private fun validatePhone(): Boolean {
		val s = et_phone.text.toString()
		phone = s
		if (s.isEmpty() || s.length < 4 || s.length > 20) {
			et_phone.error = "Enter your valid phone number"
			requestFocus(et_phone)
			return false
		}

		return true
	}

	/**
	 * Needs at least 3 characters and counts spaces, so "  a" passes.
	 */
	private fun validateName(): Boolean {
		val s = et_name.text.toString()
		name = s
		if (s.isEmpty() || s.length < 3) {
			et_name.error = "At least 3 characters"
			requestFocus(et_name)
			return false
		}

		return true
	}

	/**
	 * Called from the email field's watcher. The save handler's check chain does not include it.
	 */
	private fun validateEmail(): Boolean {
		val s = et_email.text.toString()
		email = s
		if (s.isEmpty() || !isValidEmail(s)) {
			et_email.error = "Enter a valid email address"
			requestFocus(et_email)
			return false
		}

		return true
	}

	/**
	 * When nothing has focus, the currentFocus assertion throws, and the catch below only prints
	 * it.
	 */
	private fun hideSoftKeyboard() {
		try {
			val inputMethodManager =
				applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			inputMethodManager.hideSoftInputFromWindow(
				currentFocus!!.windowToken,
				0
			)
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	/**
	 * The back key closes the screen directly and does not use the visiting-based routing of the
	 * toolbar home button.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish()
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	/**
	 * For visiting "1", a "from" extra of "sa", in any case, opens ShareApp; a missing extra
	 * compares as false and opens MainActivity. "0" only finishes. Any other value does nothing
	 * but still returns false.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			if (visiting == "1") {
				if (intent.getStringExtra("from").equals("sa", ignoreCase = true)) {
					startActivity(Intent(this, ShareApp::class.java))
					overridePendingTransition(R.anim.right_in, R.anim.right_out)
					finish()
				} else {
					startActivity(Intent(this, MainActivity::class.java))
					overridePendingTransition(R.anim.right_in, R.anim.right_out)
					finish()
				}

			} else if (visiting == "0") {
				finish()
			}
			return false
		}
		return super.onOptionsItemSelected(item)
	}


	/**
	 * TextUtils.isEmpty treats both null and "" as invalid before the platform email pattern is
	 * applied.
	 */
	private fun isValidEmail(email: String?): Boolean {
		return if (TextUtils.isEmpty(email)) {
			false
		} else Patterns.EMAIL_ADDRESS.matcher(email).matches()
	}

	/**
	 * Runs a validator by view id after each edit, so one class serves the name, email and phone
	 * fields; other ids are ignored.
	 */
	inner class MyTextWatcher(private val view: View) : TextWatcher {

		override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

		override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

		override fun afterTextChanged(editable: Editable) {
			when (view.id) {
				R.id.et_name -> validateName()
				R.id.et_email -> validateEmail()
				R.id.et_phone -> validatePhone()
			}
		}
	}

	/**
	 * Reuses recycled row views. The dropdown uses row_name and the closed spinner uses
	 * row_name_3, and both show the item's name in spinnerTextChosse.
	 */
	inner class CustomSpinnerAdapter(
		context: Context,
		resource: Int,
		textViewResourceId: Int,
		objects: ArrayList<IdName>
	) : ArrayAdapter<IdName>(context, resource, textViewResourceId, objects) {
		var lists: ArrayList<IdName> = objects

		override fun getDropDownView(position: Int, convrtView: View?, parent: ViewGroup): View {
			var convertView = convrtView
			if (convertView == null) {
				val inflater = context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
				convertView = inflater.inflate(R.layout.row_name, parent, false)
			}

			val spinnerTextChosse = convertView!!.findViewById<TextView>(R.id.spinnerTextChosse)
			spinnerTextChosse.text = lists.get(position).getName()


			return convertView
		}

		override fun getView(position: Int, convrtView: View?, parent: ViewGroup): View {
			var convertView = convrtView
			if (convertView == null) {
				val inflater = context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
				convertView = inflater.inflate(R.layout.row_name_3, parent, false)
			}

			val spinnerTextChosse = convertView!!.findViewById<TextView>(R.id.spinnerTextChosse)
			spinnerTextChosse.text = lists.get(position).getName()



			return convertView
		}

	}

	/**
	 * Preselects checkedItem and stores the tapped index back into it. The chosen text is placed
	 * in the designation field, which fires that field's hint and length watcher.
	 */
	fun selectDesignation() {
		Log.d("occupation", "Selecting normal Designation")
		val mItems = resources.getStringArray(R.array.designations)

		val mBuilder = AlertDialog.Builder(this)
		mBuilder.setTitle("Choose an occupation")
		mBuilder.setSingleChoiceItems(mItems, checkedItem) { dialog, which ->
			checkedItem = which
			et_Designation.setText(mItems[which])
			dialog.dismiss()

			Log.d("tag", """occupationId is -> ${mItems[checkedItem]} """)
		}
		val mDialog = mBuilder.create()
		mDialog.show()
	}

	/**
	 * Same flow with the doctor designation array. It shares checkedItem with selectDesignation,
	 * so an index chosen in one list is preselected in the other.
	 */
	fun selectDoctorDesignation() {
		Log.d("occupation", "Selecting doctor Designation")
		val mItems = resources.getStringArray(R.array.doctors_designations)

		val mBuilder = AlertDialog.Builder(this)
		mBuilder.setTitle("Choose an occupation")
		mBuilder.setSingleChoiceItems(mItems, checkedItem) { dialog, which ->
			checkedItem = which
			et_Designation.setText(mItems[which])
			dialog.dismiss()

			Log.d("tag", """occupationId is -> ${mItems[checkedItem]} """)
		}
		val mDialog = mBuilder.create()
		mDialog.show()
	}
}
