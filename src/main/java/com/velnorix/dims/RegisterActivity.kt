/*
 * Collects a new user's profile, checks it and registers it with the server before letting the
 * user into the app. onCreate either sends an already registered user straight on or builds the
 * form, filling the occupation spinner from the local database. A tap on the register button runs
 * validate and, only when it passes, hides the button and calls register, which posts on an IO
 * thread and handles the reply on the main thread. The button stays hidden while the request runs,
 * so a second tap cannot send it twice; it comes back only on failure.
 */
package com.velnorix.dims

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonObject
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dims.utilities.Network
import com.velnorix.dimsplus.utils.getCurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Registration: the profile is posted to api/registration; on success it is kept in PrefManager, the "register" and
 * registration-complete flags are set (AlreadyActivity and WelcomeSlide read them) and the home opens. A user who
 * already has an account goes to AlreadyActivity, the phone login.
 */
class RegisterActivity : AppCompatActivity() {
    /**
     * Koin supplies the process-wide PrefManager that MyApplication registers.
     */
    private val prefManager: PrefManager by inject()

    private lateinit var etName: EditText
    private lateinit var etEmail: EditText
    private lateinit var etPhone: EditText
    private lateinit var etOrganization: EditText
    private lateinit var etBmdc: EditText
    private lateinit var spnOccupation: Spinner
    private lateinit var btnReg: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A registered user passes on to the home, as from the login (the splash sends every classic start here).
        if (prefManager.REGISTER && prefManager.IS_REG_COMPLETE) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            // The return stops the rest of onCreate from inflating a layout in an Activity that is
            // already finishing.
            return
        }
        setContentView(R.layout.activity_register)
        SendScreenEvent(Firebase.analytics, "RegisterActivity")

        etName = findViewById(R.id.et_name)
        etEmail = findViewById(R.id.et_email)
        etPhone = findViewById(R.id.et_phone)
        etOrganization = findViewById(R.id.et_Organization)
        etBmdc = findViewById(R.id.et_Bmdc)
        spnOccupation = findViewById(R.id.spnOccupation)
        btnReg = findViewById(R.id.btnReg)

        val db = DatabaseAdapter(this)
        // The occupation list is read once and the database is closed before the form is used; an
        // empty table leaves the spinner empty, which validate then rejects.
        db.open()
        val occupations = db.occupation.map { it.name }
        db.close()
        spnOccupation.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, occupations)

        btnReg.setOnClickListener {
            if (validate()) {
                btnReg.visibility = View.GONE
                register()
            }
        }
        findViewById<TextView>(R.id.already_text).setOnClickListener {
            startActivity(Intent(this, AlreadyActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            // finish removes this screen, so Back from the login does not return here.
            finish()
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its message on a field;
     * email, organization and bmdc are not checked.
     */
    private fun validate(): Boolean {
        if (etName.text.isBlank()) {
            etName.error = "Enter your name"
            return false
        }
        // The same length rule as the phone login
        if (etPhone.text.length < 8 || etPhone.text.length > 20) {
            etPhone.error = "Enter your valid phone number"
            return false
        }
        if (spnOccupation.selectedItem == null) {
            etName.error = "Select your occupation"
            return false
        }
        // The network is checked last, so field errors still show when offline.
        if (!Network.isNetwork(this)) {
            etPhone.error = getString(R.string.no_internet_text)
            return false
        }
        return true
    }

    private fun register() {
        val name = etName.text.toString().trim()
        val email = etEmail.text.toString().trim()
        val phone = etPhone.text.toString().trim()
        // validate has already rejected a null selection, so selectedItem is set here.
        val occupation = spnOccupation.selectedItem.toString()
        val organization = etOrganization.text.toString().trim()
        val bmdc = etBmdc.text.toString().trim()
        // lifecycleScope drops the reply handling if the Activity is destroyed, so no preferences
        // are written after the screen is gone.
        lifecycleScope.launch {
            val body: JsonObject? = withContext(Dispatchers.IO) {
                try {
                    // execute blocks this IO thread for the call; a network error or any other
                    // thrown exception becomes a null body and is handled as a failure.
                    RetrofitClient.instance(prefManager.BASE_URL).registrationProcess(
                        prefManager.PAUTH.toString(), name, email, phone, occupation, "", organization, bmdc, "0"
                    ).execute().body()
                } catch (e: Exception) {
                    Log.e("register", e.toString())
                    null
                }
            }
            // Only a "success" field equal to the string "true" counts; a missing body, a missing
            // field or any other value goes to the error branch.
            if (body?.get("success")?.asString == "true") {
                prefManager.name = name
                prefManager.email = email
                prefManager.phone = phone
                prefManager.occupation = occupation
                prefManager.organization = organization
                prefManager.bmdc = bmdc
                // An absent userid stores null.
                prefManager.userId = body.get("userid")?.asString
                prefManager.LOGIN_DATE = getCurrentTime()
                // Both flags are set so that the check at the top of onCreate sends this user
                // straight to the home next time.
                prefManager.IS_REG_COMPLETE = true
                prefManager.REGISTER = true
                startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                finish()
            } else {
                btnReg.visibility = View.VISIBLE
                // The server's own message is shown when it sends one; otherwise the built-in
                // error text is shown.
                etPhone.error = body?.get("message")?.asString ?: getString(R.string.server_register_error)
            }
        }
    }
}
