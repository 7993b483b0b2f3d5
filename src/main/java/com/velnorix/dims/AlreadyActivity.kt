/*
 * Handles phone-number login: the number is checked locally, sent to a login endpoint, and a
 * successful reply is copied into two preference stores before the user is forwarded to the next
 * screen. Control runs from onCreate to initViews, then from the verify button through
 * validatePhone and loginCheck to continueLoginCheck. loginCheck does the network call on an IO
 * coroutine and posts all UI work back to the main looper. The 200 branch there assigns body
 * before calling continueLoginCheck, which reads it. isActivityRunning stops the timed
 * auto-forward from firing after the user has already tapped through. The companion object builds
 * an X509TrustManager from certificate files.
 */
package com.velnorix.dims

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.github.ybq.android.spinkit.SpinKitView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.muslimit.boom_boom_alert.BoomBoomAlert
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.modelClass.LoginResponseModel.LoginResponseModel
import com.velnorix.dims.databinding.ActivityAlreadyBinding
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dims.utilities.Network
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.DayDiffByStartEndDate
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.getCurrentTime
import com.velnorix.refactor_code.core.utils.CPPUtils
import com.velnorix.refactor_code.core.utils.helperfunction.RemoteConfig
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AlreadyActivity : AppCompatActivity() {
    private var _binding: ActivityAlreadyBinding? = null
    private val prefManager: PrefManager by inject()
    private val dpPrefManager : DPPrefManager by inject()
    /**
     * Non-null view of _binding, valid only between inflation in onCreate and onDestroy; reading
     * it before or after that window throws a NullPointerException, including from callbacks that
     * run after the activity is destroyed.
     */
    private val binding: ActivityAlreadyBinding
        get() = _binding!!
    /**
     * Read from the "MIMS" preferences in initViews; when true, the screen forwards straight to
     * MainActivity.
     */
    private var register: Boolean? = null
    private var spinKit: SpinKitView? = null
    internal var status: Int? = null
    /**
     * Text shown in the failure dialogs. It keeps this default until a 200 reply with success
     * other than "true" replaces it with the server's message, and later dialogs in the same
     * session reuse that value.
     */
    internal var message = "wrong number"
    private var optView: View? = null
    /**
     * lateinit, so continueLoginCheck must run only after the 200 branch of loginCheck assigns it,
     * or it throws UninitializedPropertyAccessException.
     */
    private lateinit var body: LoginResponseModel
    /**
     * Set false when the success button is tapped or the activity is destroyed, so the 2-second
     * delayed callback in continueLoginCheck does not start a second navigation.
     */
    private var isActivityRunning = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeBarColor(this)
        _binding = ActivityAlreadyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val ab = supportActionBar
        // supportActionBar is non-null only after setSupportActionBar above, which is why that
        // call must come first.
        ab!!.setDisplayHomeAsUpEnabled(true)
        ab.setDisplayShowHomeEnabled(true)
        ab.title = "Phone Verify "
        SendScreenEvent(Firebase.analytics, "LoginScreen")

        RemoteConfig.initFirebaseRemoteConfig(prefManager, dpPrefManager)
        initViews()
    }

    /**
     * Attaches the live phone validator, raises the keyboard, sends already-registered users to
     * MainActivity, and wires both buttons.
     */
    private fun initViews() {
        spinKit = findViewById(R.id.spin_kit)

        binding.etPhone.addTextChangedListener(MyTextWatcher(binding.etPhone))
        binding.etPhone.requestFocus()
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideSoftKeyboard
        // does before the login request is sent.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        val pfs = this.getSharedPreferences("MIMS", MODE_PRIVATE)
        if (pfs != null) {
            register = pfs.getBoolean("register", false)
            // finish() only schedules the close, so the rest of initViews still runs on this
            // activity even after it redirects.
            if (register!!) {
                startActivity(Intent(this@AlreadyActivity, MainActivity::class.java))
                this@AlreadyActivity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                this@AlreadyActivity.finish()
            }
        }
        optView = layoutInflater.inflate(R.layout.otp_view, null, false)

        // The network check runs before validation. A valid number then swaps the button for the
        // spinner, so the user cannot send a second request while one is in flight. Each failure
        // path later swaps them back.
        binding.btnVerify.setOnClickListener {
            if (Network.isNetwork(this)) {
                if (!validatePhone()) {
                    return@setOnClickListener
                }
                spinKit!!.visibility = View.VISIBLE
                binding.btnVerify.visibility = View.GONE
                hideSoftKeyboard()
                loginCheck()

            } else {
                // The "Connect" button of this dialog opens the wireless settings. Its listener is
                // set on the static button view right after construction, so it binds to the
                // dialog just created.
                ShowAlert(
                    this@AlreadyActivity,
                    ShowAlert.TYPE_INTERNET_FAIL,
                    "Connection fail!!",
                    "Dear user, we did not detect any internet connection from your device. Please connect internet to verify your account. Thank you for using DIMS",
                    "Connect",
                    "",
                    "login",
                    this
                )
                ShowAlert.successButtonView.setOnClickListener {
                    ShowAlert.messageDialog.dismiss()
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }


        }

        // Switches to registration and finishes this screen, so back navigation from there does
        // not return here.
        binding.button2.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
            this.overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
        }
    }

    /**
     * Sends the entered number with CPPUtils.pAuthToken to the server at DP_BASEURL. The outer try
     * catches only exceptions thrown while launching the coroutine; failures of the call itself
     * are caught by the inner try.
     */
    private fun loginCheck() {
        Log.d("BaseUrl",dpPrefManager.DP_BASEURL)
        try {
            // The scope is created on the spot and is not tied to the activity lifecycle, so the
            // posted result can arrive after onDestroy.
            CoroutineScope(Dispatchers.IO).launch {
                // If the call throws, the UI is restored and the error reported on the main
                // thread, then return@launch ends the coroutine so res is never used unset.
                val res = try {
                    RetrofitClient.instance(dpPrefManager.DP_BASEURL).loginProcess(
                        CPPUtils.pAuthToken,
                        binding.etPhone.text.toString(),
                    )
                } catch (ex: Exception) {
                    Handler(Looper.getMainLooper()).post {
                        spinKit!!.visibility = View.GONE
                        binding.btnVerify.visibility = View.VISIBLE
                        reportLoginException(ex)
                    }
                    return@launch
                }

                // Views and dialogs may be touched only on the main thread, so the whole response
                // is handled inside this posted block.
                Handler(Looper.getMainLooper()).post() {

                    Log.d("login", "login response code -> ${res.code()} :: ${res.message()}")
                    // isSuccessful is true for codes 200 to 299. Any other code goes to the else
                    // branch below, which reports the code and offers a retry dialog.
                    if (res.isSuccessful) {
                        when (res.code()) {
                            429 -> {

                                val retyDelay = res.headers()["retry-after"]
                                retryLoginCheck(retyDelay!!)

                                AnalyticsFirebase.exception(
                                    this@AlreadyActivity,
                                    prefManager,
                                    "LoginException",
                                    "${res.code()} | ${res.message()}"
                                )

                            }
                            // Only a present body whose success field equals the string "true"
                            // leads to continueLoginCheck. Any other value shows the server's
                            // message instead.
                            200 -> {
                                Log.e("login_response", "${res.body()}")
                                res.body()?.let {
                                    // Stored in the field because continueLoginCheck reads every
                                    // profile and subscription value from body.
                                    body = it
                                    if (body.success == "true") {
                                        Log.d("login", "success true")
                                        continueLoginCheck()


                                    } else {
                                        try {
                                            message = res.body()!!.message
                                            val boomBoomAlert = BoomBoomAlert(this@AlreadyActivity)
                                            boomBoomAlert.customAlert(
                                                BoomBoomAlert.TYPE_FAILURE, "Fail!!",
                                                if (message != "Connection failed! Please try again later") message else "Connection failed! Please try again later",
                                                "Retry", "", "login"
                                            )
                                            // Retry only dismisses the dialog and brings back the
                                            // verify button; the user must tap verify again to
                                            // send a new request.
                                            BoomBoomAlert.successButton.setOnClickListener {
                                                BoomBoomAlert.messageDialog.dismiss()
                                                spinKit!!.visibility = View.GONE
                                                binding.btnVerify.visibility = View.VISIBLE
                                            }
                                        } catch (ex: Exception) {

                                        }
                                    }

                                }

                            }
                            500 -> {

                                AnalyticsFirebase.exception(
                                    this@AlreadyActivity,
                                    prefManager,
                                    "LoginException",
                                    "${res.code()} | ${res.message()}"
                                )

                                ShowAlert(
                                    this@AlreadyActivity,
                                    ShowAlert.TYPE_FAILURE,
                                    "Fail!!",
                                    if (message != "Connection failed! Please try again later") "Dear user, you entered $message" else "Connection failed! Please try again later",
                                    "Retry",
                                    "",
                                    "login",
                                    this@AlreadyActivity
                                )
                                ShowAlert.successButtonView.setOnClickListener {
                                    ShowAlert.messageDialog.dismiss()
                                    spinKit!!.visibility = View.GONE
                                    binding.btnVerify.visibility = View.VISIBLE
                                }
                            }
                            else -> {

                                AnalyticsFirebase.exception(
                                    this@AlreadyActivity,
                                    prefManager,
                                    "LoginException",
                                    "${res.code()} | ${res.message()}"
                                )

                                ShowAlert(
                                    this@AlreadyActivity,
                                    ShowAlert.TYPE_FAILURE,
                                    "Fail!!",
                                    if (message != "Connection failed! Please try again later") "Dear user, you entered $message" else "Connection failed! Please try again later",
                                    "Retry",
                                    "",
                                    "login",
                                    this@AlreadyActivity
                                )
                                ShowAlert.successButtonView.setOnClickListener {
                                    ShowAlert.messageDialog.dismiss()
                                    spinKit!!.visibility = View.GONE
                                    binding.btnVerify.visibility = View.VISIBLE
                                }
                            }
                        }

                    } else {

                        // Logs the HTTP code and message to analytics under "LoginException"
                        // before showing the failure dialog.
                        AnalyticsFirebase.exception(
                            this@AlreadyActivity,
                            prefManager,
                            "LoginException",
                            "${res.code()} | ${res.message()}"
                        )

                        ShowAlert(
                            this@AlreadyActivity,
                            ShowAlert.TYPE_FAILURE,
                            "Fail!!",
                            if (message != "Connection failed! Please try again later") "Dear user, you entered $message" else "Connection failed! Please try again later",
                            "Retry",
                            "",
                            "login",
                            this@AlreadyActivity
                        )
                        // As in the other failure branches, dismissing the dialog restores the
                        // verify button and hides the spinner.
                        ShowAlert.successButtonView.setOnClickListener {
                            ShowAlert.messageDialog.dismiss()
                            spinKit!!.visibility = View.GONE
                            binding.btnVerify.visibility = View.VISIBLE
                        }

                    }

                }
            }
        } catch (ex: Exception) {
            reportLoginException(ex)
        }
    }

    /**
     * Shows a short toast and logs the exception message to analytics under "LoginException". It
     * is called on the main thread from the inner catch in loginCheck and from its outer catch.
     */
    private fun reportLoginException(ex: Exception) {
        Toast.makeText(this@AlreadyActivity, "Server Busy! Please try again later", Toast.LENGTH_SHORT).show()
        ex.printStackTrace()

        AnalyticsFirebase.exception(
            this@AlreadyActivity,
            prefManager,
            "LoginException",
            "${ex.message}"
        )
    }

    // Retries the login after the number of seconds given by the server
    private fun retryLoginCheck(retryAfterSeconds: String) {
        // The header value is read as whole seconds and turned into milliseconds, for example "5"
        // gives a 5000 ms delay before loginCheck runs again. A value that is not an integer makes
        // toInt throw NumberFormatException.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            Log.e("res", "I am calling registration data 1 after $retryAfterSeconds sec")
            loginCheck()


        }, retryAfterSeconds.toInt() * 1000.toLong())
    }



    /**
     * Checks the phone field again after each edit, so the error shows while typing. Views with
     * any id other than et_phone are ignored.
     */
    inner class MyTextWatcher(val view: View) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun afterTextChanged(editable: Editable) {


            when (view.getId()) {
                R.id.et_phone -> validatePhone()

            }
        }
    }


    /**
     * Clearing the flag stops any pending auto-forward. Clearing _binding means later binding
     * reads throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActivityRunning = false
        _binding = null
    }

    /**
     * The soft input mode is changed only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            this.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    /**
     * Accepts text from 8 to 20 characters inclusive, for example "1234567" (7) fails and
     * "12345678" (8) passes. The isEmpty test is already covered by the length check, and the
     * characters themselves are not checked. On failure it sets the field error and focuses it.
     */
    private fun validatePhone(): Boolean {
        if (binding.etPhone.text.toString().isEmpty() || binding.etPhone.text.toString().length < 8 || binding.etPhone.text.toString().length > 20) {
            binding.etPhone.error = "Enter your valid phone number"
            requestFocus(binding.etPhone)
            return false
        }

        return true
    }


    private fun hideSoftKeyboard() {
        try {
            val ims =
                applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus!! throws when no view has focus. The catch only prints it, so the login
            // still goes ahead.
            ims.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * After the default back handling, it also opens RegisterActivity with the extra "last" set to
     * true and finishes this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this@AlreadyActivity, RegisterActivity::class.java)
        intent.putExtra("last", true)
        startActivity(intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {


                val intent = Intent(this@AlreadyActivity, RegisterActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing RegisterActivity in the task and
                // removes the activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()

                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Builds a key store from the certificate files, then a trust manager that trusts exactly
         * those certificates.
         */
        @Throws(NoSuchAlgorithmException::class, KeyStoreException::class, IOException::class, CertificateException::class)
        fun load(serverCerts: List<File>): X509TrustManager =
            trustManagerForKeyStore(keyStoreForCerts(serverCerts))

        @Throws(NoSuchAlgorithmException::class, KeyStoreException::class)
        fun trustManagerForKeyStore(ks: KeyStore): X509TrustManager {
            // Uses the platform's default trust algorithm. The first manager is cast to
            // X509TrustManager, so a ClassCastException is thrown if it is of another type.
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(ks)
            return tmf.trustManagers[0] as X509TrustManager
        }


        @Throws(CertificateException::class, KeyStoreException::class, IOException::class, NoSuchAlgorithmException::class)
        fun keyStoreForCerts(serverCerts: List<File>): KeyStore {
            // Each file must hold one X.509 certificate. A file that cannot be parsed throws
            // CertificateException, and an empty list yields an empty key store.
            val certificateFactory = CertificateFactory.getInstance("X.509")
            return KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                // load(null) creates an empty in-memory store; entries cannot be added until a
                // store is loaded.
                load(null)
                // Aliases come from list positions, "cacrt.0", "cacrt.1" and so on, so they are
                // unique. use closes each stream even if parsing fails.
                for ((index, certificate) in serverCerts.withIndex()) {
                    certificate.inputStream().use {
                        setCertificateEntry(
                            "cacrt.$index",
                            certificateFactory.generateCertificate(it) as X509Certificate
                        )
                    }
                }
            }
        }


    }


    /**
     * Copies the profile from body into prefManager, sets the Plus flag, and sets the premium and
     * trial flags in dpPrefManager, then shows the success dialog and forwards. Must run on the
     * main thread after body is set.
     */
    fun continueLoginCheck(){
        prefManager.LOGIN_DATE = getCurrentTime()
        prefManager.IS_REG_COMPLETE = true
        prefManager.REGISTER = true
        prefManager.name = body.name
        prefManager.userId = body.userid.toString()
        prefManager.email = body.email
        prefManager.phone = body.phone
        prefManager.occupation = body.occupation
        prefManager.organization = body.organization
        prefManager.specialty = body.specialty
        prefManager.designation = if(body.designation.toString()==null) "" else body.designation.toString()
        // toString on a null field gives the text "null", so these checks store a default in its
        // place, for example a null bmdc_type stores "0" and a null bmdc stores "".
        prefManager.occupationType = if (body.bmdc_type.toString()=="null" ) "0" else body.bmdc_type.toString()
        prefManager.bmdc =  if (body.bmdc.toString() == "null") "" else body.bmdc
        prefManager.qualification = body.qualification.toString()
        prefManager.bmdcVerifiedStatus=if (body.bmdc_verified.toString()=="null") "0" else body.bmdc_verified.toString()
        prefManager.emailUpdateStatus = if (body.email_verified.toString()=="null") "0" else body.email_verified.toString()
        // A null district or thana id becomes 0. Any other value must parse as an integer, or
        // toInt throws NumberFormatException.
        val dID: Int = if (body.district_id.toString()=="null") 0 else body.district_id.toString().toInt()
        prefManager.DISTRICT_ID = dID
        val tID: Int = if (body.thana_id.toString()=="null") 0 else body.thana_id.toString().toInt()
        prefManager.THANA_ID = tID
        Log.e("login", "${prefManager.occupation} and ${prefManager.bmdcVerifiedStatus}")
        // Plus needs an exact match on both values, so occupation "doctor" in lower case, or a
        // status of "0", sets IS_PLUS to false.
        if (prefManager.occupation == "Doctor" && prefManager.bmdcVerifiedStatus == "1") {
            dpPrefManager.IS_PLUS = true

        } else {
            dpPrefManager.IS_PLUS = false
        }

        Log.d("login", "success true2 :: is Plus -> ${dpPrefManager.IS_PLUS} :: bmdc status -> ${prefManager.bmdcVerifiedStatus}")
        Log.e("login", "${dpPrefManager.IS_PLUS}")
        Log.d("login", "I am in plus condition")
        // Both trial and premium must be present in the reply; is_active() is compared with 1
        // below.
        val trialData = body.trial
        val premiumData = body.premium
        val is_premium = premiumData.is_active()
        val is_trial = trialData.is_active()
        // With active premium, the dates from the reply are saved, and the remaining days are
        // computed from the end date against the server's current_time.
        if (is_premium == 1) {
            dpPrefManager.PREMIUM_ACTIVE_DATE = "${premiumData.premium_started_at}"
            dpPrefManager.PREMIUM_END_DATE = "${premiumData.premium_ends_at}"
            // String templates turn a null value into the text "null", so the emptiness check
            // below catches only empty strings, not missing dates.
            val current_date = "${body.premium.current_time}"
            val expireDays =
                DayDiffByStartEndDate("${body.premium.premium_ends_at}", current_date)
            dpPrefManager.PREMIUM_REMAINING_DAYS = expireDays.toString()
            if (dpPrefManager.PREMIUM_ACTIVE_DATE.isNullOrEmpty() == false && dpPrefManager.PREMIUM_END_DATE.isNullOrEmpty() == false) {
                // A result of -1 marks premium expired, while 0 still counts as active. Either way
                // the trial is marked ended.
                if (expireDays < 0) {
                    dpPrefManager.IS_PREMIUM_ACTIVE = false
                    dpPrefManager.IS_PREMIUM_EXPIRED = true
                    dpPrefManager.IS_TRIAL_ACTIVE = false
                    dpPrefManager.IS_TRIAL_EXPIRED = true
                } else {
                    dpPrefManager.IS_PREMIUM_ACTIVE = true
                    dpPrefManager.IS_PREMIUM_EXPIRED = false
                    dpPrefManager.IS_TRIAL_ACTIVE = false
                    dpPrefManager.IS_TRIAL_EXPIRED = true
                    dpPrefManager.IS_PREMIUM_READY_TO_USE = true
                    dpPrefManager.IS_CLASSIC_READY_TO_USE = false
                }
            }

        } else {
            // Premium is not active. Dates kept from an earlier login mark it as expired and
            // switch to classic mode; without stored dates both premium flags are cleared.
            if (dpPrefManager.PREMIUM_ACTIVE_DATE.length > 0 && dpPrefManager.PREMIUM_END_DATE.length > 0) {
                dpPrefManager.IS_PREMIUM_ACTIVE = false
                dpPrefManager.IS_PREMIUM_EXPIRED = true
                dpPrefManager.IS_TRIAL_ACTIVE = false
                dpPrefManager.IS_TRIAL_EXPIRED = true
                dpPrefManager.IS_PREMIUM_READY_TO_USE = false
                dpPrefManager.IS_CLASSIC_READY_TO_USE = true
            }else{
                dpPrefManager.IS_PREMIUM_ACTIVE = false
                dpPrefManager.IS_PREMIUM_EXPIRED = false
            }
        }

        // The trial is checked only when no premium start date has ever been stored, so any former
        // premium user skips the trial logic.
        if (dpPrefManager.PREMIUM_ACTIVE_DATE == "") {
            Log.d("login", "checking trial in login")
            // With an active trial, its dates and remaining days are stored in the same way as
            // premium.
            if (is_trial == 1) {
                Log.d("login", "checking trial in login -> isTraila active ==1")
                dpPrefManager.TRIAL_ACTIVE_DATE = "${trialData.trial_started_at}"
                dpPrefManager.TRIAL_END_DATE = "${trialData.trial_ends_at}"
                val current_date = "${body.trial.current_time}"
                val trialRemainingDay =
                    DayDiffByStartEndDate("${body.trial.trial_ends_at}", current_date)
                dpPrefManager.TRIAL_REMAINING_DAYS = trialRemainingDay.toString()
                if (dpPrefManager.TRIAL_ACTIVE_DATE.length > 0 && dpPrefManager.TRIAL_END_DATE.length > 0) {
                    Log.d("trail", "Trail  Active")
                    // The trial limit is stricter than premium: 0 remaining days already counts as
                    // expired, while premium needs a negative value.
                    if (trialRemainingDay < 1) {
                        dpPrefManager.IS_TRIAL_ACTIVE = false
                        dpPrefManager.IS_TRIAL_EXPIRED = true
                    } else {
                        dpPrefManager.IS_TRIAL_ACTIVE = true
                        dpPrefManager.IS_TRIAL_EXPIRED = false
                        dpPrefManager.IS_PREMIUM_READY_TO_USE = true
                        dpPrefManager.IS_CLASSIC_READY_TO_USE = false
                    }
                }


            } else {
                Log.d("login", "checking trial in login -> isTraila active ==0")
                // Trial is not active. Dates stored before mark it expired; with no dates it is
                // neither active nor expired.
                if (dpPrefManager.TRIAL_ACTIVE_DATE.length > 0 && dpPrefManager.TRIAL_END_DATE.length > 0) {
                    Log.d(
                        "login",
                        "checking trial in login -> isTraila active ==0 -> active date -> ${dpPrefManager.TRIAL_ACTIVE_DATE} :: end date ${dpPrefManager.TRIAL_END_DATE}"
                    )
                    dpPrefManager.IS_TRIAL_ACTIVE = false
                    dpPrefManager.IS_TRIAL_EXPIRED = true
                }else{
                    Log.d("login", "checking trial in login -> isTraila active ==0 -> not found-- active anmd end date found")
                    dpPrefManager.IS_TRIAL_ACTIVE = false
                    dpPrefManager.IS_TRIAL_EXPIRED = false
                }
            }
        }

        Log.d("login", "is plus -> ${dpPrefManager.IS_PLUS} :: trile -> ${dpPrefManager.IS_TRIAL_ACTIVE} :: texpired -> ${dpPrefManager.IS_TRIAL_EXPIRED} :: premium ${dpPrefManager.IS_PREMIUM_ACTIVE} :: premium expired -> ${dpPrefManager.IS_PREMIUM_EXPIRED}")
        // Any one of Plus, active trial or active premium routes to SplashActivity; otherwise the
        // user goes to MainActivity.
        if (dpPrefManager.IS_PLUS == true || dpPrefManager.IS_TRIAL_ACTIVE==true || dpPrefManager.IS_PREMIUM_ACTIVE==true) {
            Log.d("login", " should plus :: is plus -> ${dpPrefManager.IS_PLUS} :: trile -> ${dpPrefManager.IS_TRIAL_ACTIVE} :: premium ${dpPrefManager.IS_PREMIUM_ACTIVE}")

            // The dialog is shown only while the activity is not closing, since this code runs
            // from a callback posted after the network reply.
            if (!isFinishing && !isDestroyed) {
                val boomBoomAlert = BoomBoomAlert(this@AlreadyActivity)
                boomBoomAlert.customAlert(
                    ShowAlert.TYPE_SUCCESS, "Success!!",
                    "Dear " + prefManager.name + ",\nWe recognized you successfully. Thank you for using DIMS",
                    "Start DIMS", "", "login"
                )
                // A tap clears isActivityRunning first, so the 2-second timer below sees it and
                // does nothing.
                BoomBoomAlert.successButton.setOnClickListener {

                    isActivityRunning = false
                    BoomBoomAlert.messageDialog.dismiss()

                    forWard(this@AlreadyActivity, SplashActivity(), null, true)

                }

                // Without a tap, the dialog closes and the user is forwarded after 2000 ms, as
                // long as the activity is still running.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    if (!isFinishing && !isDestroyed && isActivityRunning) {
                        BoomBoomAlert.messageDialog.dismiss()
                        forWard(this@AlreadyActivity, SplashActivity(), null, true)
                    }
                }, 2000)
            }
        } else {
            Log.d("login", " should not plus ::: is plus -> ${dpPrefManager.IS_PLUS} :: trile -> ${dpPrefManager.IS_TRIAL_ACTIVE} :: premium ${dpPrefManager.IS_PREMIUM_ACTIVE}")
            if (!isFinishing && !isDestroyed) {
                val boomBoomAlert = BoomBoomAlert(this@AlreadyActivity)
                boomBoomAlert.customAlert(
                    ShowAlert.TYPE_SUCCESS, "Success!!",
                    "Dear " + prefManager.name + ",\nWe recognized you successfully. Thank you for using DIMS",
                    "Start DIMS", "", "login"
                )
                // The MainActivity path stamps three dates with the current time before
                // forwarding, on a tap or on the timer. The SplashActivity path sets only
                // LOGIN_DATE, at the start of the method.
                BoomBoomAlert.successButton.setOnClickListener {

                    prefManager.LOGIN_DATE = getCurrentTime()
                    prefManager.EMAIL_LAST_CHECKED_DATE = getCurrentTime()
                    prefManager.LAST_BMDC_CHEKED = getCurrentTime()
                    isActivityRunning = false
                    BoomBoomAlert.messageDialog.dismiss()

                    forWard(this@AlreadyActivity, MainActivity(), null, true)

                }
                // Same 2000 ms fallback as the other path, guarded by isActivityRunning so a tap
                // and the timer do not both forward.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    if (!isFinishing && !isDestroyed && isActivityRunning) {
                        BoomBoomAlert.messageDialog.dismiss()
                        prefManager.LOGIN_DATE = getCurrentTime()
                        prefManager.EMAIL_LAST_CHECKED_DATE = getCurrentTime()
                        prefManager.LAST_BMDC_CHEKED = getCurrentTime()
                        forWard(this@AlreadyActivity, MainActivity(), null, true)
                    }
                }, 2000)
            }
        }
    }

}
