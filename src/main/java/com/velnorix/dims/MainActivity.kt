/*
 * Runs the app's main screen. On creation it builds shared helpers: an HTTP client, preference
 * managers and database adapters. It then runs a long chain of preference-driven checks, covering
 * database migration, sync scheduling, question prompts, profile and email re-checks and topic
 * subscriptions. After that it wires the bottom bar and navigation drawer to fragments and other
 * screens. Sync progress arrives as a broadcast, registered in onStart and removed in onStop; its
 * flag toggles a rotating sync icon and a stored sync-button flag. A poller started in onCreate
 * refreshes the unread notification count every five seconds. Literal strings are kept as short
 * tables and XOR-decoded on demand by the companion helpers, and dates travel as strings from
 * getCurrentTime and are compared by whole days.
 */
package com.velnorix.dims

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.Serial
import com.codestone.firebasepattern.FirebasePattern
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.muslimit.boom_boom_alert.BoomBoomAlert
import com.velnorix.common.SubscriptionUtil
import com.velnorix.common.initAppVersionSave
import com.velnorix.common.initBanners
import com.velnorix.common.scheduleWorkManagerOneTimeSyncTask
import com.velnorix.common.scheduleWorkmanagerSyncTask
import com.velnorix.dims.api.ApiCall
import com.velnorix.dims.api.RegistrationRequestBuilder
import com.velnorix.dims.db.DB_VERSION
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dims.globalsection.UpdateSection
import com.velnorix.dims.models.ProfileReUpdate
import com.velnorix.dims.models.UpdateInfoData
import com.velnorix.dims.models.addDrug
import com.velnorix.dims.models.dimsPlusSwitcherAlert
import com.velnorix.dims.models.getNotificationCount
import com.velnorix.dims.models.initDrawerMenu
import com.velnorix.dims.models.initFirebaseRemoteConfig
import com.velnorix.dims.models.onTestFirebase
import com.velnorix.dims.models.reCheckBMDC
import com.velnorix.dims.models.reCheckEmail
import com.velnorix.dims.models.reUpdateUser
import com.velnorix.dims.models.rotateAnimation_New
import com.velnorix.dims.models.saveFcm
import com.velnorix.dims.models.setFragment
import com.velnorix.dims.models.showBmdcSuccessPopup
import com.velnorix.dims.models.showQuestionOne
import com.velnorix.dims.models.showQuestionTwo
import com.velnorix.dims.models.syncButtonListener
import com.velnorix.dims.models.syncShow
import com.velnorix.dims.models.updateDistrictThanaName
import com.velnorix.dims.models.updateSpecialty
import com.velnorix.dims.models.updateUserProfile
import com.velnorix.dims.utilities.DayDifference2
import com.velnorix.dims.utilities.Utils
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.models.feedbackWork
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.getDiff
import com.velnorix.dimsplus.utils.isNetwork

import dagger.hilt.android.AndroidEntryPoint

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import me.ibrahimsn.lib.SmoothBottomBar

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

/**
 * The Hilt base class injects `dppPrefManager` during super.onCreate, so that field can be read
 * only after the first line of onCreate. The class is also the drawer's item listener, registered
 * on the navigation view at the end of onCreate.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code that onResume passes with the flexible update flow.
     */
    private val UPDATE_REQUEST_CODE = 123
    /**
     * SUCCESS and FAILURE are the `what` values GcmData posts to GCMRegistrationThreadhandler;
     * only SUCCESS changes any state.
     */
    private val SUCCESS = 1
    private var FAILURE = 0
    /**
     * Replaced by a fresh rotation each time startAnimation runs; being lateinit, it cannot be
     * read before the first startAnimation.
     */
    lateinit var animation: Animation
    /**
     * Built in initConnection. GcmData dereferences it with `!!`, so a registration call must come
     * after initConnection.
     */
    private var client: OkHttpClient? = null
    /**
     * Holds the unread notification total. onCreate seeds it from getNotificationCount, and the
     * poller overwrites it on the UI thread only when the unread count is nonzero.
     */
    internal var count: Int = 0
    /**
     * Last whole-day difference computed by show; a parse failure there returns whatever value was
     * stored before.
     */
    private var day: Int = 0
    lateinit var dbAdapter: DataAdapter
    lateinit var dd: Dialog
    private var dialog: AlertDialog? = null
    /**
     * Injected premium and trial state, read by initSwitchPremiumMenu, initClaimPremiumStatus and
     * the switchPremium drawer item.
     */
    @Inject
    lateinit var dppPrefManager: DPPrefManager
    /**
     * Assigned in showSyncError before the dialog is shown, so its retry listener always finds it
     * set.
     */
    lateinit var errorMessageDialog: Dialog
    /**
     * Set by initFontawesome, which onCreate calls before assigning it as the typeface of the
     * rotating sync view.
     */
    lateinit var fontawesom: Typeface
    /**
     * Same name as the Activity's intent property; inside this class `intent` means this field, so
     * onCreate copies getIntent() into it explicitly.
     */
    internal var intent: Intent? = null
    /**
     * Set in initConnection; initFirebaseAnalytic uses it with `!!`, so it depends on that earlier
     * call.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    var myVersion = 0
    /**
     * Created in initConnection and shared by the poller, deleteNotification and the fourth
     * bottom-bar tab, each of which opens and closes it around its own work.
     */
    private var notificationDatabaseAdapter: NotificationDatabaseAdapter? = null
    /**
     * Assigned in initConnection from a named private preferences file; onCreate reads the user id
     * from it later in the same method.
     */
    lateinit var pref: SharedPreferences
    /**
     * First created at the start of onCreate, then replaced by a new instance in initConnection.
     * onResume recreates it if it is null.
     */
    private var prefManager: PrefManager? = null
    lateinit var prefs: SharedPreferences
    private var res: Resources? = null
    lateinit var serial: Serial
    private var syncText: String? = null
    /**
     * A new thread is built and started on every onStart and interrupted on every onStop.
     */
    lateinit var tickerThread: Thread
    /**
     * Started once from onCreate and interrupted in onDestroy or stopNotificationThread; onStop
     * leaves it running.
     */
    lateinit var notificationPoller: Thread
    var versionCode: Int = 0
    private var regComplete: Boolean? = false
    /**
     * Constructed during field initialization, before onCreate, with the activity as its context.
     * It is used later by the banner cleanup and the column migration.
     */
    private var dataAdapter: DatabaseAdapter = DatabaseAdapter(this)
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * activity is the main thread.
     */
    internal var handler: Handler = Handler()
    /**
     * Receives results posted from GcmData's background thread. Being bound to the main looper,
     * handleMessage runs on the UI thread. A SUCCESS message writes a true flag into a named
     * private preferences file; any other `what` is ignored.
     */
    internal var GCMRegistrationThreadhandler: Handler = object : Handler() {
        // Only two slices of this table are read: [3,7) for the preferences file name and [7,18)
        // for the key. Each slice decodes to as many characters as it has entries, four and eleven
        // here.
        private val handlerStrings = shortArrayOf(28704, 28734, 28714, 29052, 29041, 29045, 29035, 18583, 18560,
            18562, 18609, 18570, 18614, 18560, 18583, 18579, 18560, 18583)

        override fun handleMessage(msg: Message) {
            if (msg.what == SUCCESS) {
                val editor: SharedPreferences.Editor =
                    getSharedPreferences(decode(handlerStrings, 3, 7, 28984), Context.MODE_PRIVATE).edit()
                editor.putBoolean(decode(handlerStrings, 7, 18, 18661), true)
                // commit writes synchronously on the UI thread, and its boolean result is not
                // checked.
                editor.commit()
            }
        }
    }
    /**
     * Registered in onStart for SYNC_STATUS_ACTION and removed in onStop, so sync updates reach
     * the screen only while it is started. Missed changes are caught up from stored state in
     * onResume.
     */
    private val syncStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The receiver reads the slices [0,9) as the extra's key, and [9,44) and [44,59) as
        // message text.
        private val receiverStrings = shortArrayOf(22007, 21997, 21965, 21991, 22000, 22013, 22007, 22000, 22009,
            31744, 31792, 31789, 31779, 31782, 31777, 31779, 31793, 31798, 31842, 31792, 31783, 31777, 31783, 31787,
            31796, 31783, 31782, 31842, 31797, 31787, 31798, 31786, 31842, 31787, 31793, 31761, 31803, 31788, 31777,
            31787, 31788, 31781, 31864, 31842, 31516, 31547, 31534, 31549, 31547, 31599, 31533, 31549, 31520, 31534,
            31531, 31532, 31534, 31548, 31547, 29380, 29397, 29397, 29385, 29388, 29382, 29380, 29393, 29388, 29386,
            29387, 29414, 29386, 29387, 29393, 29376, 29405, 29393)

        // A null intent or an absent extra both give false, which stops the animation and clears
        // the sync-button flag.
        override fun onReceive(context: Context?, intent: Intent?) {
            val syncStatus: Boolean =
                intent?.getBooleanExtra(decode(receiverStrings, 0, 9, 21918), false) ?: false
            startAnimationBasedOnSyncStatus(syncStatus)
        }
        // onReceive runs on the main thread by default for a receiver registered without a
        // handler, which makes the view changes in startAnimation and stopAnimation legal here.
        // The animation is switched before the flag is stored, so stopAnimation still sees the
        // previous button-press value when deciding whether to show the sync error.
        private fun startAnimationBasedOnSyncStatus(syncStatus: Boolean) {
            val message = decode(receiverStrings, 9, 44, 31810) + syncStatus
            decode(receiverStrings, 44, 59, 31567)
            if (syncStatus) {
                startAnimation()
            } else {
                stopAnimation()
            }
            updateSyncButtonPressState(syncStatus)
        }
        // Each call builds a fresh PrefManager on the application context. The net effect equals
        // setSyncButtonPress(syncStatus).
        private fun updateSyncButtonPressState(syncStatus: Boolean) {
            if (syncStatus) {
                PrefManager(applicationContext).setSyncButtonPress(true)
            } else {
                PrefManager(applicationContext).setSyncButtonPress(false)
            }
        }
    }

    /**
     * Posts the stored user id and GCM id to gcmURL on an AsyncTask thread and classifies the
     * reply. A digit-only body means "retry after that many seconds". The decoded failure token,
     * an IOException or a JSONException posts FAILURE. Otherwise the body is parsed as JSON and
     * its status field is compared with the success and failure tokens, and a status matching
     * neither posts nothing. `client`, `prefManager` and the user id must be non-null before
     * calling. Example: a body of "30" skips JSON parsing and schedules another attempt after
     * 30,000 ms.
     */
    private fun GcmData(gcmURL: String) {
        object : AsyncTask<String, Void, Void>() {
            /**
             * Slices read: [0,5) failure token, [11,18) JSON field name, [18,22) success token.
             */
            private val requestStrings = shortArrayOf(-22650, -22655, -22644, -22637, -22651, -17549, -17566,
                -17551, -17566, -17554, -17552, -17638, -17636, -17654, -17654, -17652, -17638, -17638, -26466,
                -26472, -26465, -26481)

            override fun doInBackground(vararg params: String): Void? {
                val failureResponse = decode(requestStrings, 0, 5, -22560)
                try {
                    val response = ApiCall.POST(
                        client!!,
                        params[0],
                        RegistrationRequestBuilder.GcmBody(prefManager!!.getUserId()!!, prefManager!!.getGCMID())
                    )
                    // The integer test comes first, so a digit-only body never reaches JSONObject;
                    // that order keeps retry hints out of JSON parsing.
                    if (!isInteger(response) && response != failureResponse) {
                        val status = JSONObject(response).getString(decode(requestStrings, 11, 18, -17559))
                        // Exact, case-sensitive string comparisons against the decoded tokens.
                        if (status == decode(requestStrings, 18, 22, -26390)) {
                            GCMRegistrationThreadhandler.sendEmptyMessage(SUCCESS)
                        } else if (status == failureResponse) {
                            GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                        }
                    } else if (isInteger(response)) {
                        // The retry goes through the main looper because GcmData starts a new
                        // AsyncTask, and execute has to be called from the UI thread.
                        retryGCMData(gcmURL, response)
                    } else {
                        GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                    }
                } catch (e: IOException) {
                    GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    GCMRegistrationThreadhandler.sendEmptyMessage(FAILURE)
                }
                return null
            }
        }.execute(gcmURL)
    }

    /**
     * Casts the application to MyApplication and asserts the app tracker is non-null. It then sets
     * a decoded screen name and sends one app-view hit; onCreate calls it once per creation.
     */
    fun sendTracker() {
        val tracker: Tracker =
            (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
        tracker.setScreenName(decode(2510, 2520, -30277))
        tracker.send(HitBuilders.AppViewBuilder().build())
    }

    private fun appUpdateManager(): AppUpdateManager? {
        return null
    }

    private fun checkForAppUpdate() {
    }

    private fun onAppUpdateCheckFailure(exception: Exception) {
        decode(16, 39, -20634) + exception.localizedMessage
        decode(39, 45, -22558)
    }

    private external fun checkemail(): String?

    private fun getFacebookPageURL(mContext: Context): String? {
        // Probes for a decoded package name and uses the lookup only as an installed-check; the
        // version code it reads is discarded. If the package is found it returns a fixed decoded
        // address; on any exception it returns an empty string, which the drawer handler still
        // passes to Uri.parse.
        val packageManager = mContext.packageManager
        return try {
            val versionCode = packageManager.getPackageInfo(decode(45, 64, -3816), 0).versionCode
            decode(64, 89, -6339)
        } catch (e: Exception) {
            ""
        }

    }

    private fun globalTopicSubscription() {
        // Subscribes to one decoded global topic. The completion runs on success and on failure
        // alike: it builds and discards a status string, writes IS_TOPIC false and then sets the
        // analytics user properties. This is the last link of the chain started by
        // topicSubsCription.
        FirebaseMessaging.getInstance().subscribeToTopic(decode(89, 95, -14315)).addOnCompleteListener { task: Task<Void> ->
                StringBuilder().append(decode(105, 134, 1543))
                    .append(if (task.isSuccessful) decode(134, 141, 9739) else decode(141, 146, 8586)).toString()
                decode(146, 151, 13923)
                prefManager?.setIS_TOPIC(false)
                propertySubscription()

            }
    }

    private fun initClaimPremiumStatus(){
        // Only hides the claim item when premium is active and never sets it visible, so otherwise
        // the menu's own default applies. It needs nav_view inflated and `dppPrefManager`
        // injected.
        if (dppPrefManager.getIS_PREMIUM_ACTIVE()){
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.claimPremium).isVisible =
                false
        }
    }
    /**
     * One-time seeding of predefined ads: existing green ads are deleted, the predefined set is
     * inserted, and only then is the flag stored. If a database step throws, the flag stays false
     * and the whole sequence runs again on the next launch.
     */
    private fun initPreDefinedAdvertisement(){
        val mimsPrefManager = PrefManager(this@MainActivity)
        if (!mimsPrefManager.getIS_PREDEFINED_ADS_INSERTED()){
            val databaseAdapter = DatabaseAdapter(this@MainActivity)
            databaseAdapter.open()
            databaseAdapter.deleteAllGreenAdds()
            databaseAdapter.InsertPreDefinedAds()
            databaseAdapter.close()
            mimsPrefManager.setIS_PREDEFINED_ADS_INSERTED(true)
        }
    }

    private fun initSwitchPremiumMenu() {
        // Makes the switch item visible only when a trial is active and the stored switch status
        // equals a decoded value. It never hides the item.
        val menuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.switchPremium)
        if (dppPrefManager.getIS_TRIAL_ACTIVE() && dppPrefManager.getPREMIUM_VERSION_SWITCH_STATUS() == decode(357, 396, 4709)) {
            menuItem.isVisible = true
        }
    }

    /**
     * Runs for every instance at construction, ahead of onCreate. System.loadLibrary ignores
     * repeat calls for an already-loaded library name, so later instances do not load it again.
     */
    init {
        // Loads the native library that implements the external functions of this class.
        System.loadLibrary(decode(4, 14, 9316))
    }


    /**
     * These native declarations are bound to the library loaded above. A call whose symbol the
     * library does not export throws UnsatisfiedLinkError.
     */
    private external fun nativeBmdcCheck(): String?

    private external fun nativeEmailCheck(): String?

    private external fun nativeFCM(): String?

    external fun nativeUpdateBmdc(): String?

    private external fun nativeUpdatemail(): String?

    private external fun oldRegistrationUrl(): String?


    private fun notificationThread() {
        // Each pass sleeps five seconds, then posts a UI-thread task that opens the adapter and
        // reads the unread count. Only a nonzero count is copied into `count`. An interrupt during
        // sleep lands in the inner catch, which re-sets the interrupt flag so the while test ends
        // the loop. Because that test sits at the top, one more UI read is still posted after the
        // interrupt.
        notificationPoller = object : Thread() {
            override fun run() {
                try {
                    while (!isInterrupted) {
                        try {
                            sleep(5000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (e is InterruptedException) {
                                interrupt()
                            }
                        }
                        runOnUiThread {
                            try {
                                notificationDatabaseAdapter!!.open()
                                // The count is queried twice, once for the zero test and again for
                                // the assignment, and the adapter is closed only inside this
                                // nonzero branch.
                                if (notificationDatabaseAdapter!!.getUnreadMessageCount() != 0) {
                                    try {
                                        count =
                                            notificationDatabaseAdapter!!.getUnreadMessageCount()
                                        notificationDatabaseAdapter!!.close()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        notificationPoller.start()
    }

    private fun propertySubscription() {
        // The same district test appears twice, nested. With a null prefManager the safe call
        // yields null, and null != "" is true, so the block is entered.
        if (prefManager?.getDISTRICT_NAME() != "") {
            if (prefManager?.getDISTRICT_NAME() != "") {
                val analytics = Firebase.analytics
                analytics.setUserProperty(decode(408, 416, 31960), prefManager?.getDISTRICT_NAME())
                analytics.setUserProperty(decode(416, 421, 28597), prefManager?.getTHANA_NAME())
                // The status property gets one of two decoded labels, depending on whether the
                // verified status equals a one-character decoded value. The district, thana and
                // specialty properties copy stored values directly.
                val bmdcStatus = if (prefManager?.getBmdcVerifiedStatus() == decode(421, 422, 32025))
                    decode(422, 432, 30332) else decode(432, 440, 32761)
                analytics.setUserProperty(decode(440, 444, 26181), bmdcStatus)
                analytics.setUserProperty(decode(444, 454, 27774), prefManager?.getSpecialty())
            }
        }
    }

    private fun show(time: String): Int {
        try {
            // Both dates are parsed with the same decoded pattern as the date strings from
            // getCurrentTime, so the two strings must share that format.
            val format = SimpleDateFormat(decode(464, 474, -16217))
            val currentDate = format.parse(getCurrentTime())!!
            val givenDate = format.parse(time)!!
            // Milliseconds divided by 3,600,000 give whole hours, and dividing by 24 then gives
            // whole days, truncated toward zero. Example: 53 hours ahead gives 2; 30 hours behind
            // gives -1.
            day = ((givenDate.time - currentDate.time) / 3600000).toInt() / 24
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return day
    }

    private fun showInAppReview(activity: Activity) {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The toolbar becomes the action bar here, before the drawer toggle near the end of
        // onCreate attaches to it.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        decode(1243, 1247, 30438)
        decode(1247, 1267, 28084)

        // Created first because nearly every step below reads preferences; initConnection later
        // swaps in a new instance over the same stored values.
        prefManager = PrefManager(this@MainActivity)
        checkForAppUpdate()
        // Compares the stored next-show timestamp, in epoch milliseconds, with the current time.
        if (isReviewDatePassed(prefManager!!.getNextReviewShowDate())) {
            showInAppReview(this@MainActivity)
        }
        Utils.getOccupationIDFromOccupationName(this@MainActivity)

        com.velnorix.common.Utils.initHerbalGenericHardReset(this@MainActivity)

        // `occu` and `questionString` are decoded occupation values that the stored occupation is
        // compared against, case-sensitively here and case-insensitively in the re-check block
        // further down.
        var occu: String = decode(1267, 1294, 22499)
        decode(1294, 1302, 25016)
        var questionString: String = decode(1302, 1308, 30870)

        // For each of the two occupations, an unanswered user sees the matching question only when
        // getDiff reports more than two days since ASK_DATE. Example: a value of 3 shows the
        // question; a value of 2 does nothing. No other occupation gets a question.
        if (prefManager!!.getOccupation() == occu && !prefManager!!.getIS_QUESTION_ANSWERED()) {
            if (getDiff(prefManager!!.getASK_DATE()) > 2) {
                decode(1308, 1338, 27211)
                showQuestionOne(this@MainActivity, this)
            } else {
                decode(1338, 1372, 32365)
            }
        } else if (prefManager!!.getOccupation() == questionString && !prefManager!!.getIS_QUESTION_ANSWERED()) {

            if (getDiff(prefManager!!.getASK_DATE()) > 2) {
                decode(1372, 1398, 28687)
                showQuestionTwo(this@MainActivity)
            } else {
                decode(1398, 1423, 29737)
            }
        }
        intent = getIntent()

        // Must come before the analytics, token and poller steps and before the read of `pref`
        // below, since it creates the objects they dereference.
        initConnection()

        sendTracker()

        // Loads the typeface that is assigned to the sync view further down; reversing these steps
        // would read an uninitialized lateinit.
        initFontawesome()

        initFirebaseTocken()

        initFirebaseAnalytic()

        initFirebaseRemoteConfig(this@MainActivity)

        // The poller starts here, once per creation, and stops only in onDestroy or
        // stopNotificationThread.
        notificationThread()

        onTestFirebase(this@MainActivity)

        initPreDefinedAdvertisement()

        // Before the first full sync completes, a one-time sync is scheduled. Afterwards the
        // periodic task is scheduled only when getDiff of LOGIN_DATE is at least one day.
        if (!prefManager!!.getIS_FIRST_SYNC_COMPLETED()) {
            scheduleWorkManagerOneTimeSyncTask(this@MainActivity)
        } else {
            if (getDiff(prefManager!!.getLOGIN_DATE()) >= 1) {
                scheduleWorkmanagerSyncTask(this@MainActivity)
            }
        }
        // Both menu adjustments need the navigation view from setContentView and the injected
        // premium preferences.
        initSwitchPremiumMenu()

        initClaimPremiumStatus()

        initAppVersionSave(this@MainActivity)

        initBanners(this@MainActivity)

        val bmdcPrefix = decode(1423, 1444, 22359)
        bmdcPrefix + this.prefManager?.getBmdcVerifiedStatus()
        decode(1444, 1448, 27952)
        bmdcPrefix + this.prefManager!!.getBmdc()

        // A one-character decoded value that serves both as the verified-status match and as the
        // default for the user id read below.
        val statusValue = decode(1448, 1449, 26576)
        // The success popup is limited to users of the `questionString` occupation with a
        // non-empty status. It is shown at most once every 30 days and only when the status equals
        // `statusValue`.
        if (!this.prefManager!!.getBmdcVerifiedStatus().isNullOrEmpty()) {
            if (this.prefManager!!.getOccupation() == questionString) {
                val currentTime = System.currentTimeMillis()
                // 30*24*60*60 is 2,592,000 as an Int; multiplying by 1000L moves the product into
                // Long, 2,592,000,000 ms, which is above Int.MAX_VALUE of 2,147,483,647.
                val thirtyDays = 30 * 24 * 60 * 60 * 1000L
                if (currentTime - this.prefManager!!.getLastBmdcUnverifiedDialogShownTime() >= thirtyDays) {
                    if (this.prefManager!!.getBmdcVerifiedStatus() == statusValue) {
                        showBmdcSuccessPopup(
                            this,
                            this.prefManager!!.getBmdcVerifiedStatus() == decode(1449, 1450, 21950)
                        )
                        // The timestamp is stored right after the popup is shown, which starts the
                        // next 30-day window.
                        this.prefManager!!.setLastBmdcUnverifiedDialogShownTime(System.currentTimeMillis())
                    }
                }
            }
        }

        // When the user id update flag is set, the stored id is parsed as an Int, so it must be
        // numeric. reUpdateUser runs only for ids strictly between 1940909 and 2600000. Example:
        // 2000000 qualifies, while 1940909 itself does not.
        if (this.prefManager!!.getUserIdUpdateStatus()) {
            val userIdKey = decode(1450, 1456, 28639)
            if (pref.getString(userIdKey, statusValue)!!.toInt() > 1940909 && pref.getString(userIdKey, statusValue)!!.toInt() < 2600000
            ) {
                reUpdateUser(this)
            }
        }
        // The banner cleanup uses `dataAdapter`, which was constructed with the activity before
        // onCreate.
        if (prefManager!!.getBANNER_DELL_STATUS()) {
            val globalSection = UpdateSection()
            globalSection.DELL_BANNER(prefManager!!, dataAdapter)
        }
        // Migrates columns from the stored version to DB_VERSION, then records the new version and
        // resets both generic dates to one decoded date string. If updateColumn throws, nothing is
        // recorded and the migration repeats on the next launch.
        if (prefManager!!.getIN_DB_VERSION() != DB_VERSION) {
            dataAdapter.updateColumn(prefManager!!.getIN_DB_VERSION(), DB_VERSION)
            prefManager?.setIN_DB_VERSION(DB_VERSION)
            val genericDate = decode(1456, 1466, 25936)
            prefManager?.setGENERIC_IND_DATE(genericDate)
            prefManager?.setGENERIC_THE_DATE(genericDate)
        }

        initDrawerMenu(this@MainActivity, this)

        // The stored show status becomes true only when more than 30 days have passed since the
        // stored email-update date. That date must be non-null because of the `!!`.
        prefManager!!.setEmailUpdateShowingStatus(
            getDiff(prefManager!!.getEmailUpdateShow()!!) > 30
        )

        findViewById<TextView>(R.id.txSync2).typeface = fontawesom
        decode(1466, 1469, 32177)
        decode(1469, 1489, 28492)
        syncShow(this@MainActivity)

        // Replaces the stored sync-button date with today's date string whenever the two differ.
        if (prefManager!!.getSyncButtonPressedDate() != getCurrentTime()
        ) {
            prefManager!!.setSyncButtonPressedDate(getCurrentTime())
        }

        // The version check runs only when getDiff reports at least seven days since
        // VERSION_CHECK_DATE.
        if (getDiff(prefManager!!.getVERSION_CHECK_DATE()) >= 7) {
            UpdateInfoData(this@MainActivity)
        }
        updateDistrictThanaName(this@MainActivity)

        // addDrug needs a network connection and the stored drug-add flag; the `!!` requires that
        // flag to be non-null.
        if (isNetwork(this@MainActivity) && prefManager?.getDRUG_ADD_STATUS()!!) {
            addDrug(this@MainActivity)
        }

        ProfileReUpdate().profileReUpdate(this@MainActivity)
        syncText = prefManager?.getSYNC_TEXT()
        findViewById<TextView>(R.id.txSync).setOnClickListener { view: View? ->
            syncButtonListener(this@MainActivity)
        }

        // Gives `count` its first value; the poller refreshes it afterwards.
        count = getNotificationCount(this@MainActivity)
        decode(1489, 1496, 27787) + count
        decode(1496, 1501, 25872)

        // For the `questionString` occupation, while the specialty prompt has not been shown,
        // updateSpecialty runs when the stored specialty matches one of three decoded values or is
        // empty. Two of the decoded matches ignore case and one is exact; any other specialty
        // leaves things as they are.
        if (prefManager!!.getOccupation() == questionString) {
            if (!prefManager!!.isSpecialtyShowStatus()) {
                if (prefManager!!.getSpecialty()!!
                        .equals(other = decode(1501, 1518, 30115), ignoreCase = true)
                ) {
                    updateSpecialty(this@MainActivity)
                } else if (prefManager!!.getSpecialty()!! == decode(1518, 1545, 26567)) {
                    updateSpecialty(this@MainActivity)
                } else if (prefManager!!.getSpecialty()!!
                        .equals(other = decode(1545, 1549, 28632), ignoreCase = true)) {
                    updateSpecialty(this@MainActivity)
                } else if (prefManager!!.getSpecialty()!!
                        .equals(other = "", ignoreCase = true)) {
                    updateSpecialty(this@MainActivity)
                }
            }
        }

        // Pushes the profile once the specialty prompt has been shown but the update is not yet
        // recorded, and only when online.
        if (isNetwork(this@MainActivity) && prefManager!!.isSpecialtyShowStatus()) {
            if (!prefManager!!.isSpecialtyUpdateStatus()) {
                updateUserProfile(this@MainActivity, null)
            }
        }

        // Also called from onResume, where the bottom-bar listener is attached again for the same
        // stored page.
        initFragmentView()

        // Whole days since the last email check; the email re-check below compares it with 30.
        val emailVerifyUpdate =
            getDiff(prefManager!!.getEMAIL_LAST_CHECKED_DATE())
        val separator = decode(1549, 1554, 26119)
        "$emailVerifyUpdate$separator${prefManager!!.getEMAIL_LAST_CHECKED_DATE()}"
        decode(1554, 1559, 32563)
        decode(1559, 1565, 30928)

        // BMDC and Email Recheck Start When All Condition Satisfied
        if (prefManager!!.getOccupation()
                .equals(occu, ignoreCase = true)
            || prefManager!!.getOccupation()
                .equals(questionString, ignoreCase = true)
        ) {
            // For either occupation, compared here ignoring case, an answered user gets at most
            // one re-check per launch. The email re-check takes precedence when the district is
            // set, more than 30 days have passed and IS_SHOWD_FIRST is true. Otherwise a BMDC
            // re-check runs when online and more than 30 days have passed since the last BMDC
            // check, but only for the exact `questionString` occupation.
            if (prefManager!!.getIS_QUESTION_ANSWERED()) {
                decode(1585, 1603, 25371)
                if (prefManager!!.getDISTRICT_NAME().isNotEmpty() && emailVerifyUpdate > 30 && prefManager!!.getIS_SHOWD_FIRST()) {
                    reCheckEmail(this@MainActivity, null, null, false)
                } else if (isNetwork(this@MainActivity) && DayDifference2.getDayDifference(prefManager!!.getLAST_BMDC_CHEKED()) > 30) {

                    if (prefManager!!.getOccupation() == questionString)
                        reCheckBMDC(this@MainActivity)
                }
            }
        } else if (prefManager!!.getDISTRICT_NAME().isNotEmpty()) {
            // Other occupations with a district become eligible once more than five days have
            // passed since login. The first time, the flag is stored before the re-check, so that
            // first prompt happens only once even if the re-check fails. After that, a re-check
            // runs whenever the last check is over 30 days old.
            if (getDiff(prefManager!!.getLOGIN_DATE()) > 5
            ) {
                "${decode(1565, 1575, 25776)}${prefManager!!.getLOGIN_DATE()}${decode(1575, 1585, 29255)}${getDiff(
                    prefManager!!.getLOGIN_DATE()
                )}$separator${prefManager!!.getEMAIL_LAST_CHECKED_DATE()}"
                if (!prefManager!!.getIS_SHOWD_FIRST()) {
                    prefManager!!.setIS_SHOWD_FIRST(true)
                    reCheckEmail(this@MainActivity, null, null, false)
                } else if (getDiff(prefManager!!.getEMAIL_LAST_CHECKED_DATE()) > 30) {
                    reCheckEmail(this@MainActivity, null, null, false)
                }
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        // setDrawerListener replaces any earlier drawer listener with this toggle, and syncState
        // matches the toolbar icon to the drawer's current open state.
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.setDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        navigationView.setNavigationItemSelectedListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Interrupts the notification poller, clears the process-wide running flag, and stores page 1
     * as home. The next initFragmentView then opens the first page and selects bottom-bar index 0.
     */
    override fun onDestroy() {
        notificationPoller.interrupt()
        isAppRunning = false
        prefManager?.setHomePageNo(1)
        super.onDestroy()
    }


    /**
     * Consumes the back key's down event and shows a quit prompt from BoomBoomAlert instead of
     * passing the event to super. Every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val boomBoomAlert = BoomBoomAlert(this)
            val str = this.resources.getString(R.string.app_orginal_name)
            boomBoomAlert.quitMessage(R.mipmap.ic_launcher, str)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // `allData` is the action for the intents that open outside addresses, and `partName` is
        // the boolean extra added to the internal screens opened below.
        val allData: String = decode(1830, 1856, 17459)
        val partName: String = decode(1856, 1860, 30967)

        // Every branch, including ids with no case here, ends by closing the drawer and returning
        // true, which marks the item as handled.
        when (id) {
            R.id.aboutus -> {
                val aboutIntent = Intent(this, AboutUsActivity::class.java)
                aboutIntent.putExtra(partName, true)
                startActivity(aboutIntent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }

            R.id.claimPremium -> SSLTransactionHelper.initClaimPremium(this@MainActivity, this)

            R.id.facebook -> {
                // When the decoded package is installed, the address comes from the page-URL
                // helper; otherwise a fixed decoded address is opened. In both paths, any failure
                // to start an activity is caught and only logged.
                if (isAppInstalled(applicationContext, decode(2163, 2182, 28835))) {
                    try {
                        val facebookIntent = Intent(allData)
                        facebookIntent.data = Uri.parse(getFacebookPageURL(this))
                        startActivity(facebookIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        startActivity(Intent(allData, Uri.parse(decode(2182, 2205, 17103))))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            R.id.feedback -> {
                feedbackWork(this@MainActivity)
            }

            R.id.history -> {
                startActivity(Intent(this, History::class.java))
            }

            R.id.jobs -> {
                // Clears the stored new-job count before opening the jobs screen, so the count is
                // already reset when that screen starts.
                val adapter = DataAdapter(this)
                adapter.open()
                adapter.DELETE_NEW_JOB_COUNT()
                adapter.close()
                val jobsIntent = Intent(this, DrugByJob::class.java)
                jobsIntent.putExtra(partName, true)
                startActivity(jobsIntent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }

            R.id.myVisitingCard -> {
                val cardIntent = Intent(this, ShareApp::class.java)
                cardIntent.putExtra(partName, true)
                startActivity(cardIntent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }

            R.id.profile -> {
                val profileIntent = Intent(this, MyProfile::class.java)
                profileIntent.putExtra(partName, true)
                // Besides the `partName` flag, the profile screen receives one decoded key with a
                // one-character decoded value.
                profileIntent.putExtra(decode(2138, 2144, 17395), decode(2144, 2145, 28066))
                startActivity(profileIntent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }

            R.id.rateus -> {
                try {
                    // If no activity can take the store link, a decoded message is shown as a
                    // short toast.
                    startActivity(Intent(allData, Uri.parse(decode(2079, 2113, 25899))))
                } catch (e: Exception) {
                    Toast.makeText(this, decode(2113, 2138, 32462), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }

            R.id.share -> {
                // Builds a send intent with a decoded type and two decoded extras, then shows it
                // through a chooser with a decoded title.
                val shareIntent = Intent(decode(1900, 1926, 25886))
                shareIntent.type = decode(1926, 1936, 26218)
                shareIntent.putExtra(decode(1936, 1964, 24802), decode(1964, 1982, 17735))
                shareIntent.putExtra(decode(1982, 2007, 29400), decode(2007, 2067, 29873))
                startActivity(Intent.createChooser(shareIntent, decode(2067, 2079, 27353)))
            }

            R.id.switchPremium -> {
                // The callback receives the user's choice. On true, the switch status is stored,
                // decoded from all 40 entries of switchStatusStrings, and the app moves to
                // DPHomeActivity.
                SubscriptionUtil.showSwitchPremiumDialog(this@MainActivity, decode(1860, 1900, 26002))
                {
                    if (it) {
                        dppPrefManager.setPREMIUM_VERSION_SWITCH_STATUS(decode(switchStatusStrings, 0, 40, 25325))
                        forWard(this@MainActivity, DPHomeActivity(), null, true)
                    }
                }
            }
        }

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restores state that may have changed while the screen was stopped. The switcher alert is
     * shown when the verified status matches a one-character value and the occupation equals
     * either of two decoded values; both branches make the same call. The fragment is then
     * reapplied, and the sync icon is set from the stored database-update flag, since the receiver
     * was unregistered and may have missed broadcasts.
     */
    override fun onResume() {
        super.onResume()
        decode(2287, 2290, -31488)
        decode(2290, 2306, -25141)
        // onCreate normally sets this already; the null check guards entry paths where it is still
        // missing.
        if (prefManager == null){
            prefManager = PrefManager(this)
        }
        if (prefManager!!.getBmdcVerifiedStatus() == decode(2306, 2307, -28970)) {
            if (prefManager!!.getOccupation() == decode(2307, 2313, -31034)
            ) {
                dimsPlusSwitcherAlert(this)
            } else if (prefManager!!.getOccupation() == decode(2313, 2326, -26491)
            ) {
                dimsPlusSwitcherAlert(this)
            }
        }
        initFragmentView()
        appUpdateManager()?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager()?.startUpdateFlowForResult(
                    appUpdateInfo, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE
                )
            }
        }

        if (prefManager!!.getDbUpdateStatus()) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }


    /**
     * Starts a fresh ticker thread and registers the sync receiver; onStop undoes both, so each
     * start/stop cycle pairs one thread and one registration.
     */
    override fun onStart() {
        super.onStart()
        decode(2326, 2329, -17008)
        decode(2329, 2344, -29273)
        startThreding()
        val filter = IntentFilter(SYNC_STATUS_ACTION)
        // The flagged overload exists from API 33. RECEIVER_NOT_EXPORTED stops broadcasts from
        // other apps from reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(syncStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(syncStatusReceiver, filter)
        }


    }

    override fun onStop() {
        decode(2362, 2379, -29271)
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; here that is caught and only turned into a discarded message.
        try {
            unregisterReceiver(syncStatusReceiver)
            decode(2379, 2413, -29122)
        } catch (e: IllegalArgumentException) {
            decode(2413, 2442, -30735) + e.message
        }
        stopThreads()
    }

    fun retryGCMData(gcmURL: String, msg: String?) {
        // msg must be non-null and numeric and is read as seconds. Example: "15" gives a delay of
        // 15,000 ms. The product is computed as an Int before toLong, so values above 2,147,483
        // seconds wrap.
        Handler(Looper.getMainLooper()).postDelayed({ GcmData(gcmURL) }, (msg!!.toInt() * 1000).toLong())
    }

    /**
     * Shows the rotating view with a newly built animation and hides the tappable sync text;
     * stopAnimation reverses this swap. Callers are the sync receiver and onResume.
     */
    private fun startAnimation() {
        decode(548, 562, 24966)
        decode(562, 567, 22047)
        findViewById<TextView>(R.id.txSync2).visibility = View.VISIBLE
        animation = rotateAnimation_New(this@MainActivity)
        findViewById<TextView>(R.id.txSync2).startAnimation(animation)
        findViewById<TextView>(R.id.txSync).visibility = View.GONE
    }

    private fun startThreding() {
        // Posts an empty task to the UI thread every 1.5 seconds until interrupted. An interrupt
        // during sleep throws InterruptedException out of the loop, and the outer catch ends the
        // thread quietly.
        tickerThread = object : Thread() {
            override fun run() {
                try {
                    while (!isInterrupted) {
                        sleep(1500)
                        runOnUiThread {
                        }
                    }
                } catch (e: InterruptedException) {
                }
            }
        }
        tickerThread.start()
    }

    /**
     * Clears both the view animation and any property animator before swapping the views back;
     * the line then shows the date of the last sync.
     */
    private fun stopAnimation() {
        decode(567, 581, 7770)
        decode(581, 585, 4172)
        findViewById<TextView>(R.id.txSync2).clearAnimation()
        findViewById<TextView>(R.id.txSync2).animate().cancel()
        findViewById<TextView>(R.id.txSync2).visibility = View.GONE
        findViewById<TextView>(R.id.txSync).visibility = View.VISIBLE
        syncShow(this@MainActivity)
        // The error flag is cleared at once, so each stored error is considered once. The dialog
        // appears only if today's date string differs from the stored error date, the user pressed
        // sync, and no error alert is already marked as showing.
        if (prefManager!!.isDatabaseSyncError()) {
            prefManager!!.setDatabaseSyncError(false)
            if (getCurrentTime() !=
                prefManager!!.getDatabaseSyncErrorDate() && prefManager!!.isSyncButtonPress() &&
                !prefManager!!.isAlertShowStatus()
            ) {
                // The showing flag is set before the dialog opens; only its retry button clears
                // it.
                prefManager!!.setAlertShowStatus(true)
                showSyncError()
            }
        }
    }

    /**
     * `tickerThread` is lateinit, so interrupting before `startThreding` throws. That exception is
     * caught and only logged.
     */
    private fun stopThreads() {
        try {
            tickerThread.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes every stored notification whose date is today or earlier, by the day difference from
     * that date to now. An entry whose date fails to parse is skipped. getDaysDifference
     * truncates, so a date 10 hours in the future gives 0 and is also deleted.
     */
    fun deleteNotification() {
        notificationDatabaseAdapter!!.open()
        val allNotificationDate = notificationDatabaseAdapter!!.allNotificationDate
        val len: Int = allNotificationDate.size
        for (i in 0 until len) {
            allNotificationDate[i].date!! + decode(730, 749, 13089)
            decode(749, 753, 14790)
            val date = allNotificationDate[i].date
            // Uses its own decoded pattern for both the stored date and today's string from
            // getCurrentTime.
            val simpleDateFormat = SimpleDateFormat(decode(753, 763, 15845))
            try {
                val currentDate = simpleDateFormat.parse(getCurrentTime())
                if (getDaysDifference(simpleDateFormat.parse(date), currentDate) >= 0) {
                    notificationDatabaseAdapter!!.deleteNotification(date!!)
                }
            } catch (e2: ParseException) {
                e2.printStackTrace()
            }

        }
        notificationDatabaseAdapter!!.close()
    }

    /**
     * Creates the shared helpers that later steps dereference. The HTTP client waits up to 90
     * seconds each to connect, read and write. A new PrefManager replaces the one onCreate made.
     */
    fun initConnection() {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@MainActivity)
        this.client = OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS).readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS).build()
        this.prefManager = PrefManager(this@MainActivity)

        this.res = this@MainActivity.resources
        this.dbAdapter = DataAdapter(this@MainActivity)

        this.notificationDatabaseAdapter = NotificationDatabaseAdapter(this@MainActivity)
        this.serial = Serial()
        var sharedPreferences = getSharedPreferences(decode(843, 847, -21256), Context.MODE_PRIVATE)
        this.pref = sharedPreferences
    }

    /**
     * Sets one decoded user property and logs two events, the first named by the companion's `val`
     * and the second by a decoded name, each with its own decoded key-value bundle.
     */
    fun initFirebaseAnalytic() {
        mFirebaseAnalytics!!.setUserProperty(decode(897, 906, 2359), decode(906, 912, 6023))
        val firebaseBundle = Bundle()
        firebaseBundle.putString(decode(912, 916, 3830), decode(916, 920, 3590))
        firebaseBundle.putString(decode(920, 927, 14877), decode(927, 933, 6353))
        firebaseBundle.putString(decode(933, 945, 2970), decode(945, 949, 15882))
        mFirebaseAnalytics!!.logEvent(`val`, firebaseBundle)
        val logEventBundle = Bundle()
        logEventBundle.putString(decode(949, 960, 3174), decode(960, 970, 3356))
        mFirebaseAnalytics!!.logEvent(decode(970, 976, 4890), logEventBundle)
    }

    fun initFirebaseTocken() {
        try {
            // Token retrieval is asynchronous. A failed task returns silently; a successful one
            // stores the token and sends it to the server only when online and not yet saved. The
            // try covers only registering the listener, not the callback.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }
                val currentToken = task.result
                decode(251, 258, -10978) + currentToken
                decode(258, 267, -15615)
                prefManager!!.setFirebaseToken(currentToken)
                if (isNetwork(this@MainActivity) && !prefManager!!.getIS_FIREBASE_TOKEN_SAVE()) {
                    saveFcm(this@MainActivity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs at once, without waiting for the token, and starts the topic chain only while
        // IS_TOPIC is false.
        if (!prefManager!!.getIS_TOPIC()) {
            topicSubsCription()
        }
    }

    fun initFontawesome() {
        val createFromAsset = Typeface.createFromAsset(assets, decode(976, 1005, 1768))
        fontawesom = createFromAsset
    }

    fun initFragmentView() {
        // Home page numbers run from 1 to 4, while bottom-bar indexes run from 0 to 3. Example: a
        // stored page 3 opens page 3 and selects index 2. The stored page must be non-null because
        // of the `!!`.
        setFragment(this@MainActivity, this@MainActivity, prefManager?.getHomePageNo()!!)
        decode(1055, 1070, -26678) + prefManager?.getHomePageNo()
        decode(1070, 1090, -29326)

        findViewById<SmoothBottomBar>(R.id.bottomBar).setActiveItem(prefManager?.getHomePageNo()!! - 1)

        // Set up item selection listener
        findViewById<SmoothBottomBar>(R.id.bottomBar).onItemSelected = { selectedItemIndex ->
            when (selectedItemIndex) {
                0 -> setFragment(this@MainActivity, this@MainActivity, 1)
                1 -> {
                    setFragment(this@MainActivity, this@MainActivity, 2)
                    prefManager!!.setFAB_TAB(0)
                }
                2 -> setFragment(this@MainActivity, this@MainActivity, 3)
                3 -> {
                    try {
                        notificationDatabaseAdapter!!.open()
                        notificationDatabaseAdapter!!.updateShowStatus()
                        notificationDatabaseAdapter!!.close()
                        prefManager!!.setHomePageNo(3)
                        setFragment(this@MainActivity, this@MainActivity, 4)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> setFragment(this@MainActivity, this@MainActivity, 1)
            }
        }
    }

    /**
     * True only when the whole string parses as an Int. Example: "007" gives true, while "12.5", "
     * 5", a value beyond the Int range and null all give false; null reaches the catch through the
     * `!!`.
     */
    fun isInteger(msg: String?): Boolean {
        return try {
            val parsed = msg!!.toInt()
            decode(1090, 1095, -5181)
            true
        } catch (e: Exception) {
            false
        }

    }

    /**
     * An open drawer is closed first; otherwise default back handling runs.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The window background is transparent, so only the inflated layout's own shape shows. The
     * retry button stores today's date as the error date, which suppresses the dialog for the rest
     * of that day, and then clears the showing flag. Dismissing the dialog any other way leaves
     * that flag set.
     */
    fun showSyncError() {
        val view = layoutInflater.inflate(R.layout.database_sync_error_message, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        view.findViewById<TextView>(R.id.retry_sync).setOnClickListener {
            prefManager!!.setDatabaseSyncErrorDate(getCurrentTime())
            prefManager!!.setAlertShowStatus(false)
            errorMessageDialog.dismiss()
        }
        errorMessageDialog = builder.create()
        errorMessageDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        errorMessageDialog.show()
    }

    /**
     * `notificationPoller` is lateinit and set in onCreate, so this call is valid only after
     * onCreate has run.
     */
    fun stopNotificationThread() {
        notificationPoller.interrupt()
    }

    external fun stringAdd(): String?

    external fun stringRegistration(): String?

    external fun stringVersionUrl(): String?

    external fun stringgcmURL(): String?

    external fun stringsaveURL(): String?

    external fun stringupdateProfile(): String?

    external fun stringupdateURL(): String?

    fun topicSubsCription() {
        // When the stored email contains a decoded substring, compared case-sensitively, one extra
        // topic is subscribed independently. The occupation topic's completion then subscribes the
        // specialty topic, whose completion calls globalTopicSubscription, which finishes with the
        // analytics properties. Each link runs whether or not the previous one succeeded. Email,
        // occupation and specialty must all be non-null.
        if (prefManager!!.getEmail()!!
                .contains(decode(2639, 2648, -32000), false)) {
            FirebaseMessaging.getInstance().subscribeToTopic(decode(2648, 2662, -26023)).addOnCompleteListener { task ->
                    val sb2 = StringBuilder()
                    sb2.append(decode(595, 617, -10422))
                    sb2.append(prefManager?.getOccupation()).append(' ')
                    sb2.append(
                        if (task.isSuccessful) decode(617, 624, -12241) else decode(624, 629, -295)).toString()
                    decode(629, 634, -14292)
                }
        }

        FirebaseMessaging.getInstance().subscribeToTopic(FirebasePattern().getOccupationPattern(prefManager!!.getOccupation()!!))
            .addOnCompleteListener { task ->
                StringBuilder().append(decode(644, 666, -15557))
                    .append(FirebasePattern().getOccupationPattern(prefManager!!.getOccupation()!!)).append(' ')
                    .append(
                        if (task.isSuccessful) decode(666, 673, -14193) else decode(673, 678, -136)
                    ).toString()
                decode(678, 683, -12613)
                FirebaseMessaging.getInstance().subscribeToTopic(FirebasePattern().getSpecialtyPattern(prefManager?.getSpecialty()!!))
                    .addOnCompleteListener { specialtyTask ->
                        StringBuilder().append(decode(694, 713, -2084))
                            .append(prefManager?.getSpecialty()).append(' ')
                            .append(if (specialtyTask.isSuccessful) decode(713, 720, -2148) else decode(720, 725, -15893)
                            ).toString()
                        decode(725, 730, -8579)
                        globalTopicSubscription()
                    }
            }
    }

    /**
     * Holds the string tables, the decoders, date helpers that work on the shared string format,
     * and a process-wide running flag.
     */
    companion object {
        /**
         * The single table behind the three-argument decode. Callers choose a half-open slice
         * [from, to) and a key, and each slice is an independent string.
         */
        private val encodedStrings = shortArrayOf(3439, 3400, 3402, 3394, 9226, 9221, 9232, 9229, 9234, 9217, 9289, 9224, 9229, 9222,
            -23044, -23071, -20731, -20722, -20733, -20731, -20723, -20704, -20727, -20716, -20697, -20714, -20714,
            -20685, -20714, -20734, -20729, -20718, -20733, -20666, -20736, -20729, -20721, -20726, -20666, -22634,
            -22653, -22651, -22621, -22638, -22638, -3717, -3721, -3723, -3786, -3714, -3719, -3717, -3715, -3718,
            -3721, -3721, -3725, -3786, -3725, -3719, -3732, -3719, -3722, -3719, -6309, -6305, -6393, -6382, -6382,
            -6323, -6308, -6310, -6312, -6382, -6385, -6389, -6385, -6389, -6385, -6386, -6395, -6389, -6386, -6396,
            -6387, -6396, -6392, -6396, -6391, -14222, -14215, -14214, -14217, -14220, -14215, 16261, 16281, 16280,
            16258, 16341, 16321, 306, 295, 309, 301, 1619, 1640, 1655, 1646, 1636, 1575, 1652, 1650, 1637, 1652, 1636,
            1653, 1646, 1655, 1651, 1646, 1640, 1641, 1575, 1640, 1633, 1575, 1632, 1643, 1640, 1637, 1638, 1643, 1575,
            9848, 9854, 9832, 9832, 9838, 9848, 9848, 8684, 8683, 8675, 8678, 8686, 13879, 13868, 13875, 13866, 13856,
            -7364, -7385, -7362, -7362, -7310, -7375, -7373, -7364, -7364, -7363, -7386, -7310, -7376, -7369, -7310,
            -7375, -7373, -7391, -7386, -7310, -7386, -7363, -7310, -7364, -7363, -7364, -7297, -7364, -7385, -7362,
            -7362, -7310, -7386, -7381, -7390, -7369, -7310, -7375, -7363, -7361, -7300, -7371, -7363, -7363, -7371,
            -7362, -7369, -7300, -7373, -7364, -7370, -7392, -7363, -7365, -7370, -7300, -7361, -7373, -7386, -7369,
            -7392, -7365, -7373, -7362, -7300, -7364, -7373, -7388, -7365, -7371, -7373, -7386, -7365, -7363, -7364,
            -7300, -7396, -7373, -7388, -7365, -7371, -7373, -7386, -7365, -7363, -7364, -7420, -7365, -7369, -7387,
            -8982, -8970, -8969, -8979, -9030, -9042, -14074, -14061, -14079, -14055, -10920, -10915, -10925, -10946,
            -10957, -10976, -10946, -15545, -15518, -15508, -15583, -15499, -15506, -15510, -15516, -15505, 7949, 7958,
            7951, 7951, 8003, 7936, 7938, 7949, 7949, 7948, 7959, 8003, 7937, 7942, 8003, 7936, 7938, 7952, 7959, 8003,
            7959, 7948, 8003, 7949, 7948, 7949, 8014, 7949, 7958, 7951, 7951, 8003, 7959, 7962, 7955, 7942, 8003, 7936,
            7948, 7950, 8013, 7940, 7948, 7948, 7940, 7951, 7942, 8013, 7938, 7949, 7943, 7953, 7948, 7946, 7943, 8013,
            7950, 7938, 7959, 7942, 7953, 7946, 7938, 7951, 8013, 7949, 7938, 7957, 7946, 7940, 7938, 7959, 7946, 7948,
            7949, 8013, 7981, 7938, 7957, 7946, 7940, 7938, 7959, 7946, 7948, 7949, 7989, 7946, 7942, 7956, 4624, 4630,
            4608, 4631, 4666, 4626, 4612, 4619, 4625, 4666, 4625, 4618, 4666, 4610, 4608, 4625, 4666, 4615, 4612, 4614,
            4622, 4666, 4625, 4618, 4666, 4619, 4618, 4631, 4616, 4612, 4617, 4666, 4627, 4608, 4631, 4630, 4620, 4618,
            4619, 2543, 2547, 2546, 2536, 2495, 2475, -13650, -13646, -13645, -13655, -13570, -13590, 31932, 31921,
            31915, 31916, 31914, 31921, 31931, 31916, 28609, 28637, 28628, 28635, 28628, 32041, 30217, 30226, 30218,
            30233, 30222, 30229, 30234, 30229, 30233, 30232, 32655, 32668, 32651, 32656, 32671, 32656, 32668, 32669,
            26151, 26152, 26145, 26150, 27661, 27662, 27675, 27677, 27671, 27679, 27666, 27671, 27658, 27655, -22639,
            -22643, -22644, -22634, -22591, -22571, -16531, -16580, -16581, -16603, -16162, -16162, -16162, -16162,
            -16246, -16150, -16150, -16246, -16189, -16189, 12220, 12214, 12213, 12205, 12174, 12219, 12201, 12209,
            16365, 16376, 16382, 16344, 16361, 16361, 10393, 10414, 10429, 10402, 10414, 10428, 10475, 10413, 10407,
            10404, 10428, 10475, 10408, 10404, 10406, 10427, 10407, 10414, 10431, 10414, 10415, 10475, 10424, 10430,
            10408, 10408, 10414, 10424, 10424, 10413, 10430, 10407, 10407, 10418, 4375, 4384, 4403, 4396, 4384, 4402,
            4453, 4387, 4393, 4394, 4402, 4453, 4387, 4388, 4396, 4393, 4384, 4385, 4479, 4453, -26870, -26858, -26857,
            -26867, -26790, -26802, 25045, 25087, 25064, 25061, 24998, 25031, 25064, 25071, 25067, 25063, 25074, 25071,
            25065, 25064, 22092, 22123, 22142, 22125, 22123, 7689, 7715, 7732, 7737, 7802, 7707, 7732, 7731, 7735, 7739,
            7726, 7731, 7733, 7732, 4127, 4152, 4131, 4156, -15002, -14982, -14981, -15007, -15050, -15070, -1809,
            -1798, -1816, -1808, -10466, -10459, -10438, -10461, -10455, -10390, -10439, -10433, -10456, -10439, -10455,
            -10440, -10461, -10438, -10434, -10461, -10459, -10460, -10390, -10459, -10452, -10390, -12196, -12198,
            -12212, -12212, -12214, -12196, -12196, -321, -328, -336, -331, -323, -14216, -14237, -14212, -14235,
            -14225, -9298, -9294, -9293, -9303, -9218, -9238, -13087, -13068, -13082, -13058, -15505, -15532, -15541,
            -15534, -15528, -15589, -15544, -15538, -15527, -15544, -15528, -15543, -15534, -15541, -15537, -15534,
            -15532, -15531, -15589, -15532, -15523, -15589, -14084, -14086, -14100, -14100, -14102, -14084, -14084,
            -226, -231, -239, -236, -228, -12561, -12556, -12565, -12558, -12552, -3836, -3816, -3815, -3837, -3756,
            -3776, -8568, -8547, -8561, -8553, -8498, -2168, -2125, -2132, -2123, -2113, -2052, -2129, -2135, -2114,
            -2129, -2113, -2130, -2123, -2114, -2119, -2052, -2136, -2125, -2052, -2065, -2071, -2049, -2049, -2055,
            -2065, -2065, -15987, -15990, -15998, -15993, -15985, -8663, -8686, -8691, -8684, -8674, 13085, 13068,
            13135, 13134, 13141, 13128, 13127, 13128, 13122, 13120, 13141, 13128, 13134, 13135, 13057, 13125, 13120,
            13141, 13124, 14722, 14735, 14731, 14741, 15772, 15772, 15772, 15772, 15816, 15784, 15784, 15816, 15745,
            15745, -28803, -28814, -28811, -28815, -28803, -28824, -28811, -28813, -28814, 13639, 13633, 13666, 13639,
            13634, 13651, 13655, 13638, 13649, 3995, 3995, 16822, 16802, 16802, 16770, 16800, 16823, 16820, 16799,
            16819, 16828, 16819, 16821, 16823, 16800, -10318, -10331, -10331, -10312, -10331, -10342, -10318, -10332,
            -10332, -10314, -10320, -10318, -10349, -10306, -10314, -10309, -10312, -10320, -26989, -26982, -26981,
            -27007, -26988, -27006, -26992, -27002, -26982, -26984, 5545, 5547, 5564, 5567, 28272, 28274, 28261, 28262,
            28275, 8950, 8928, 8951, 8940, 8932, 8937, 19267, 3323, 3261, -21323, -21327, -21323, -21333, -20524,
            -20522, -20537, -20512, -20517, -20526, -20543, -20522, -20521, -20509, -20543, -20522, -20523, -20522,
            -20543, -20522, -20515, -20528, -20522, -20544, -20581, -20591, -20482, -20486, -20482, -20512, -20591,
            -20577, -20589, -20496, -20516, -20515, -20537, -20522, -20533, -20537, -20579, -20482, -20484, -20489,
            -20490, -20500, -20509, -20511, -20486, -20507, -20494, -20505, -20490, -20582, 2419, 2430, 2426, 2404,
            2408, 2402, 2404, 2418, 2405, 6071, 6071, 6070, 6071, 6070, 6071, 3728, 3716, 3737, 3739, 3691, 3687, 3695,
            3688, 14969, 14968, 14953, 14972, 14964, 14961, 14958, 6329, 6324, 6333, 6333, 6334, 6397, 3065, 3061, 3060,
            3054, 3071, 3060, 3054, 3013, 3054, 3043, 3050, 3071, 15998, 15983, 15986, 15998, 3093, 3075, 3079, 3092,
            3077, 3086, 3129, 3090, 3075, 3092, 3083, 3410, 3453, 3436, 3453, 3376, 3439, 3445, 3440, 3440, 3429, 4969,
            4991, 4987, 4968, 4985, 4978, 1678, 1671, 1670, 1692, 1691, 1735, 1678, 1671, 1670, 1692, 1673, 1695, 1677,
            1691, 1671, 1669, 1677, 1733, 1695, 1677, 1674, 1678, 1671, 1670, 1692, 1734, 1692, 1692, 1678, 11441,
            11424, 11447, 11443, 11430, 11447, 11412, 11424, 11453, 11455, 11411, 11425, 11425, 11447, 11430, 11514,
            11443, 11425, 11425, 11447, 11430, 11425, 11518, 11506, 3316, 11444, 11453, 11452, 11430, 11443, 11429,
            11447, 11425, 11453, 11455, 11447, 11519, 11429, 11447, 11440, 11444, 11453, 11452, 11430, 11516, 11430,
            11430, 11444, 11504, 11515, -26717, -26716, -26717, -26690, -26740, -26696, -26709, -26707, -26713, -26705,
            -26716, -26690, -26646, -26649, -26646, -29434, -29421, -29419, -29395, -29413, -29412, -29413, -29434,
            -29388, -29440, -29421, -29419, -29409, -29417, -29412, -29434, -29404, -29413, -29417, -29435, -5195,
            -5214, -5201, -5194, -5210, -6258, -6251, -6260, -6260, -6208, -6269, -6271, -6258, -6258, -6257, -6252,
            -6208, -6270, -6267, -6208, -6269, -6271, -6253, -6252, -6208, -6252, -6257, -6208, -6258, -6257, -6258,
            -6195, -6258, -6251, -6260, -6260, -6208, -6252, -6247, -6256, -6267, -6208, -6271, -6258, -6268, -6254,
            -6257, -6263, -6268, -6248, -6194, -6268, -6254, -6271, -6249, -6267, -6254, -6260, -6271, -6247, -6257,
            -6251, -6252, -6194, -6249, -6263, -6268, -6265, -6267, -6252, -6194, -6236, -6254, -6271, -6249, -6267,
            -6254, -6228, -6271, -6247, -6257, -6251, -6252, 21586, 21577, 21584, 21584, 21532, 21599, 21597, 21586,
            21586, 21587, 21576, 21532, 21598, 21593, 21532, 21599, 21597, 21583, 21576, 21532, 21576, 21587, 21532,
            21586, 21587, 21586, 21521, 21586, 21577, 21584, 21584, 21532, 21576, 21573, 21580, 21593, 21532, 21597,
            21586, 21592, 21582, 21587, 21589, 21592, 21572, 21522, 21597, 21580, 21580, 21599, 21587, 21585, 21580,
            21597, 21576, 21522, 21579, 21589, 21592, 21595, 21593, 21576, 21522, 21608, 21587, 21587, 21584, 21598,
            21597, 21582, 30389, 30399, 30376, 30373, 28153, 28117, 28125, 28122, 28052, 28149, 28119, 28096, 28125,
            28098, 28125, 28096, 28109, 28052, 28151, 28117, 28120, 28120, 28113, 28112, 22451, 22411, 22402, 22417,
            22414, 22402, 22400, 22406, 22422, 22423, 22410, 22400, 22402, 22415, 22467, 22419, 22417, 22412, 22405,
            22406, 22416, 22416, 22410, 22412, 22413, 22402, 22415, 25033, 25037, 25053, 25035, 25036, 25041, 25047,
            25046, 30930, 30969, 30965, 30946, 30969, 30948, 27195, 27171, 27178, 27193, 27174, 27178, 27176, 27170,
            27192, 27199, 27243, 27249, 27249, 27243, 27172, 27168, 27243, 27249, 27249, 27243, 27178, 27192, 27243,
            27183, 27178, 27199, 27182, 27243, 27253, 27257, 32285, 32261, 32268, 32287, 32256, 32268, 32270, 32260,
            32286, 32281, 32333, 32343, 32333, 32259, 32258, 32281, 32333, 32258, 32262, 32333, 32343, 32343, 32333,
            32268, 32286, 32333, 32265, 32268, 32281, 32264, 32333, 32337, 32333, 32351, 28719, 28779, 28768, 28780,
            28795, 28768, 28797, 28719, 28725, 28725, 28768, 28772, 28719, 28725, 28725, 28719, 28782, 28796, 28719,
            28779, 28782, 28795, 28778, 28719, 28721, 28733, 29773, 29766, 29770, 29789, 29766, 29787, 29705, 29715,
            29705, 29766, 29762, 29705, 29715, 29715, 29705, 29768, 29786, 29705, 29773, 29768, 29789, 29772, 29705,
            29719, 29723, 22293, 22291, 22298, 22292, 22391, 22305, 22326, 22309, 22334, 22321, 22334, 22324, 22326,
            22307, 22334, 22328, 22329, 22391, 22394, 22377, 22391, 27986, 27997, 27988, 27987, 26592, 21903, 28586,
            28588, 28602, 28589, 28598, 28603, 25954, 25952, 25954, 25952, 25981, 25952, 25961, 25981, 25954, 25959,
            32197, 32208, 32214, 28417, 28461, 28453, 28450, 28524, 28429, 28463, 28472, 28453, 28474, 28453, 28472,
            28469, 28524, 28463, 28461, 28448, 28448, 28457, 28456, 27848, 27876, 27902, 27877, 27903, 27825, 27819,
            25971, 25983, 25957, 25982, 25956, 30192, 30150, 30159, 30150, 30144, 30167, 30083, 30192, 30163, 30150,
            30144, 30154, 30146, 30159, 30154, 30167, 30170, 26602, 26602, 26602, 26602, 26599, 26516, 26530, 26539,
            26530, 26532, 26547, 26599, 26516, 26551, 26530, 26532, 26542, 26534, 26539, 26547, 26558, 26602, 26602,
            26602, 26602, 26602, 26602, 28598, 28589, 28596, 28596, 26151, 26214, 26217, 26211, 26151, 32598, 32606,
            32594, 32602, 32607, 30877, 30897, 30905, 30910, 30865, 30899, 25817, 25822, 25744, 25795, 25813, 25811,
            25823, 25822, 25812, 25744, 29287, 29222, 29225, 29219, 29287, 29219, 29230, 29217, 29217, 29287, 25458,
            25461, 25403, 25469, 25458, 25449, 25448, 25455, 25403, 25464, 25460, 25461, 25471, 25458, 25455, 25458,
            25460, 25461, 20977, 20970, 20979, 20979, 20927, 20988, 20990, 20977, 20977, 20976, 20971, 20927, 20989,
            20986, 20927, 20988, 20990, 20972, 20971, 20927, 20971, 20976, 20927, 20977, 20976, 20977, 20914, 20977,
            20970, 20979, 20979, 20927, 20971, 20966, 20975, 20986, 20927, 20990, 20977, 20987, 20973, 20976, 20982,
            20987, 20967, 20913, 20987, 20973, 20990, 20968, 20986, 20973, 20979, 20990, 20966, 20976, 20970, 20971,
            20913, 20968, 20982, 20987, 20984, 20986, 20971, 20913, 20955, 20973, 20990, 20968, 20986, 20973, 20947,
            20990, 20966, 20976, 20970, 20971, 28597, 28590, 28599, 28599, 28667, 28600, 28602, 28597, 28597, 28596,
            28591, 28667, 28601, 28606, 28667, 28600, 28602, 28584, 28591, 28667, 28591, 28596, 28667, 28597, 28596,
            28597, 28662, 28597, 28590, 28599, 28599, 28667, 28591, 28578, 28587, 28606, 28667, 28600, 28596, 28598,
            28661, 28604, 28596, 28596, 28604, 28599, 28606, 28661, 28602, 28597, 28607, 28585, 28596, 28594, 28607,
            28661, 28598, 28602, 28591, 28606, 28585, 28594, 28602, 28599, 28661, 28597, 28602, 28589, 28594, 28604,
            28602, 28591, 28594, 28596, 28597, 28661, 28565, 28602, 28589, 28594, 28604, 28602, 28591, 28594, 28596,
            28597, 28557, 28594, 28606, 28588, 10717, 10709, 10718, 10693, -3471, -3486, -3471, -3462, -3488, -12043,
            -12062, -12044, -12056, -12046, -12043, -12060, -12062, -12044, -12119, -12064, -12062, -12045, -12076,
            -12045, -12043, -12050, -12055, -12064, -12113, -12075, -12119, -12044, -12045, -12043, -12050, -12055,
            -12064, -12119, -12058, -12041, -12041, -12072, -12056, -12043, -12064, -12050, -12055, -12058, -12053,
            -12072, -12055, -12058, -12054, -12062, -12114, 28409, 28388, 28405, 28413, 17490, 17501, 17495, 17473,
            17500, 17498, 17495, 17437, 17498, 17501, 17479, 17494, 17501, 17479, 17437, 17490, 17488, 17479, 17498,
            17500, 17501, 17437, 17509, 17530, 17526, 17508, 30875, 30870, 30852, 30851, 26087, 26081, 26103, 26080,
            26061, 26085, 26099, 26108, 26086, 26061, 26086, 26109, 26061, 26101, 26103, 26086, 26061, 26096, 26099,
            26097, 26105, 26061, 26086, 26109, 26061, 26082, 26080, 26103, 26111, 26107, 26087, 26111, 26061, 26084,
            26103, 26080, 26081, 26107, 26109, 26108, 25983, 25968, 25978, 25964, 25969, 25975, 25978, 25904, 25975,
            25968, 25962, 25979, 25968, 25962, 25904, 25983, 25981, 25962, 25975, 25969, 25968, 25904, 25933, 25947,
            25936, 25946, 26142, 26127, 26130, 26142, 26181, 26138, 26118, 26123, 26115, 26116, 24707, 24716, 24710,
            24720, 24717, 24715, 24710, 24780, 24715, 24716, 24726, 24711, 24716, 24726, 24780, 24711, 24730, 24726,
            24720, 24707, 24780, 24753, 24759, 24736, 24744, 24743, 24737, 24758, 17667, 17678, 17674, 17684, 17767,
            17699, 17704, 17712, 17705, 17707, 17704, 17702, 17699, 17767, 17707, 17710, 17705, 17708, 29369, 29366,
            29372, 29354, 29367, 29361, 29372, 29430, 29361, 29366, 29356, 29373, 29366, 29356, 29430, 29373, 29344,
            29356, 29354, 29369, 29430, 29324, 29341, 29312, 29324, 29913, 29893, 29893, 29889, 29890, 29835, 29854,
            29854, 29889, 29917, 29904, 29896, 29855, 29910, 29918, 29918, 29910, 29917, 29908, 29855, 29906, 29918,
            29916, 29854, 29890, 29893, 29918, 29891, 29908, 29854, 29904, 29889, 29889, 29890, 29854, 29909, 29908,
            29893, 29904, 29912, 29917, 29890, 29838, 29912, 29909, 29836, 29906, 29918, 29916, 29855, 29893, 29894,
            29910, 29907, 29909, 29855, 29909, 29912, 29916, 29890, 27274, 27313, 27320, 27307, 27312, 27319, 27326,
            27385, 27293, 27280, 27284, 27274, 25926, 25930, 25945, 25920, 25934, 25951, 25873, 25860, 25860, 25935,
            25934, 25951, 25930, 25922, 25927, 25944, 25876, 25922, 25935, 25878, 25928, 25924, 25926, 25861, 25951,
            25948, 25932, 25929, 25935, 25861, 25935, 25922, 25926, 25944, 32393, 32417, 32417, 32425, 32418, 32427,
            32494, 32446, 32418, 32431, 32439, 32494, 32416, 32417, 32442, 32494, 32423, 32416, 32445, 32442, 32431,
            32418, 32418, 32427, 32426, 17283, 17324, 17283, 17298, 17287, 17307, 28050, 26134, 26119, 26119, 26139,
            26142, 26132, 26134, 26115, 26142, 26136, 26137, 26164, 26136, 26137, 26115, 26130, 26127, 26115, 28864,
            28876, 28878, 28813, 28869, 28866, 28864, 28870, 28865, 28876, 28876, 28872, 28813, 28872, 28866, 28887,
            28866, 28877, 28866, 17063, 17083, 17083, 17087, 17084, 17141, 17120, 17120, 17083, 17121, 17058, 17066,
            17120, 17085, 17070, 17062, 17078, 17070, 17057, 17058, 17056, 17067, 17084, 26763, 26768, 26761, 26761,
            26821, 26758, 26756, 26763, 26763, 26762, 26769, 26821, 26759, 26752, 26821, 26758, 26756, 26774, 26769,
            26821, 26769, 26762, 26821, 26763, 26762, 26763, 26824, 26763, 26768, 26761, 26761, 26821, 26769, 26780,
            26773, 26752, 26821, 26756, 26763, 26753, 26775, 26762, 26764, 26753, 26781, 26827, 26753, 26775, 26756,
            26770, 26752, 26775, 26761, 26756, 26780, 26762, 26768, 26769, 26827, 26770, 26764, 26753, 26754, 26752,
            26769, 26827, 26785, 26775, 26756, 26770, 26752, 26775, 26793, 26756, 26780, 26762, 26768, 26769, 17587,
            17582, 17599, 17591, -31372, -31391, -31385, -25180, -25179, -25109, -25159, -25170, -25160, -25154, -25178,
            -25170, -25109, -25176, -25174, -25177, -25177, -25170, -25169, -28953, -31102, -31063, -31067, -31054,
            -31063, -31052, -26420, -26389, -26383, -26400, -26377, -26389, -26459, -26431, -26390, -26394, -26383,
            -26390, -26377, -16924, -16911, -16905, -29240, -29239, -29305, -29228, -29229, -29242, -29227, -29229,
            -29305, -29244, -29242, -29237, -29237, -29246, -29245, -32139, -32129, -32152, -32155, -32135, -32139,
            -32142, -32153, -32142, -32141, -32139, -32135, -32153, -32155, -32142, -32145, -32151, -32152, -29205,
            -29221, -29242, -29240, -29235, -29238, -29240, -29222, -29219, -29189, -29236, -29238, -29236, -29248,
            -29217, -29236, -29221, -29076, -29093, -29091, -29093, -29097, -29112, -29093, -29108, -29154, -29109,
            -29104, -29108, -29093, -29095, -29097, -29107, -29110, -29093, -29108, -29093, -29094, -29154, -29107,
            -29109, -29091, -29091, -29093, -29107, -29107, -29096, -29109, -29102, -29102, -29113, -30813, -30828,
            -30830, -30828, -30824, -30841, -30828, -30845, -30767, -30842, -30832, -30846, -30767, -30817, -30818,
            -30843, -30767, -30845, -30828, -30826, -30824, -30846, -30843, -30828, -30845, -30828, -30827, -30773,
            -30767, -20146, -20151, -20137, -28287, -28262, -28285, -28285, -28209, -28276, -28274, -28287, -28287,
            -28288, -28261, -28209, -28275, -28278, -28209, -28276, -28274, -28260, -28261, -28209, -28261, -28288,
            -28209, -28287, -28288, -28287, -28222, -28287, -28262, -28285, -28285, -28209, -28261, -28266, -28257,
            -28278, -28209, -28276, -28288, -28286, -28223, -28261, -28264, -28280, -28275, -28277, -28223, -28277,
            -28282, -28286, -28260, -28223, -28254, -28266, -28242, -28257, -28257, -28285, -28282, -28276, -28274,
            -28261, -28282, -28288, -28287, -30221, -30252, -30250, -30242, -30232, -30248, -30263, -30242, -30242,
            -30251, 27649, 27726, 27736, 27721, 27664, 27650, 27651, -8175, -8098, -8120, -8103, -8192, -8174, -8173,
            9624, 9687, 9665, 9680, 9609, 9627, 9626, -19901, -19956, -19942, -19957, -19886, -19904, -19903, 20167,
            20104, 20126, 20111, 20182, 20164, 20165, 4316, 4243, 4229, 4244, 4301, 4319, 4318, 1473, 1422, 1432, 1417,
            1488, 1474, 1475, 9951, 9872, 9862, 9879, 9934, 9948, 9949, -13061, -13132, -13150, -13133, -13078, -13064,
            -13063, 28656, 28607, 28585, 28600, 28641, 28659, 28658, 19590, 19657, 19679, 19662, 19607, 19589, 19588,
            -3927, -3866, -3856, -3871, -3912, -3926, -3925, 12712, 12775, 12785, 12768, 12729, 12715, 12714, -30090,
            -30085, -30109, -30091, -30097, -30098, -30125, -30092, -30084, -30090, -30085, -30098, -30081, -30104,
            -22725, -22730, -22721, -22744, -22738, -22668, -22727, -22744, -22721, -22725, -22738, -22721, -22670,
            -22669, -31895, -31884, -31891, -31899, -31900, -31895, -31901, -31883, -31885, -26064, -26067, -26060,
            -26052, -26051, -26064, -26054, -26068, -26070, -26106, -26067, -26052, -26056, -26060)

        /**
         * Read by getCurrentTime, slices [0,10) and [10,22), and by infoUpdate_alart, slice
         * [48,58).
         */
        private val companionStrings = shortArrayOf(28438, 28438, 28438, 28438, 28482, 28450, 28450, 28482, 28427,
            28427, 25693, 25675, 25676, 25676, 25691, 25680, 25674, 25697, 25674, 25687, 25683, 25691, 16567, 16574,
            16547, 16572, 16560, 16549, 16549, 16564, 16565, 16533, 16560, 16549, 16564, -21811, -21809, -21794,
            -21789, -21820, -21799, -21794, -21813, -21820, -21815, -21809, -21886, -21885, -17384, -17384, -17384,
            -17384, -17332, -17364, -17364, -17332, -17403, -17403, -18351, -18349, -18405, -18349, -18342, -18361,
            -18344, -18348, -18367, -18403, -18346, -18405, -18367, -18340, -18344, -18352, -18404, -17308, -17304,
            -17303, -17293, -17310, -17281, -17293, -23529, -23546, -23548, -23540, -23546, -23552, -23550, -23511,
            -23546, -23542, -23550)

        /**
         * Decoded as a whole, all 40 entries, by the switchPremium handler.
         */
        private val switchStatusStrings = shortArrayOf(25240, 25246, 25224, 25247, 25266, 25242, 25228, 25219,
            25241, 25266, 25241, 25218, 25266, 25226, 25224, 25241, 25266, 25231, 25228, 25230, 25222, 25266, 25241,
            25218, 25266, 25245, 25247, 25224, 25216, 25220, 25240, 25216, 25266, 25243, 25224, 25247, 25246, 25220,
            25218, 25219)

        /**
         * True from the moment the class is initialized. onDestroy sets it to false, and nothing
         * in this class sets it back.
         */
        var isAppRunning = true

        /**
         * Backticks allow the Kotlin keyword `val` as a name; it holds the name of the first event
         * logged in initFirebaseAnalytic.
         */
        internal val `val`: String = decode(0, 4, 3367)

        /** The action of the sync-status broadcast that the sync line listens for (see onStart). */
        val SYNC_STATUS_ACTION: String = decode(2344, 2362, -32218)

        /**
         * Runs once when MainActivity is initialized, before any instance. It lets compat widgets
         * load vector drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Shorthand that reads from `encodedStrings`.
         */
        private fun decode(from: Int, to: Int, key: Int): String = decode(encodedStrings, from, to, key)

        // XOR-decodes the characters from..to of the given table with the key.
        private fun decode(table: ShortArray, from: Int, to: Int, key: Int): String {
            // The result has to - from characters, with `to` exclusive, so equal bounds give an
            // empty string. Bounds outside the table throw ArrayIndexOutOfBoundsException, and
            // from greater than to makes CharArray throw.
            val chars = CharArray(to - from)
            for (index in 0 until to - from) {
                // toInt sign-extends negative entries, and toChar keeps only the low 16 bits of
                // the XOR, so negative tables pair with negative keys. Example: entry 100 with key
                // 5 gives character code 97.
                chars[index] = (table[from + index].toInt() xor key).toChar()
            }
            return String(chars)
        }

        fun getCurrentTime(): String {
            val calendar = Calendar.getInstance()
            // The decoded pattern is formatted in the default locale and time zone. Callers
            // compare these strings for equality, as with the sync dates, and parse them back in
            // show and deleteNotification.
            val currentTime = SimpleDateFormat(decode(companionStrings, 0, 10, 28527)).format(calendar.time)
            decode(companionStrings, 10, 22, 25662)
            return currentTime
        }

        fun getDaysDifference(fromDate: Date?, toDate: Date?): Int {
            // Whole days from fromDate to toDate, truncated toward zero; a null on either side
            // gives 0. Example: 36 hours gives 1, and -10 hours gives 0.
            return if (fromDate != null && toDate != null) ((toDate.time - fromDate.time) / 86400000).toInt() else 0
        }

        fun getNextReviewDate(): Long {
            // Returns the moment ten calendar days from now, in epoch milliseconds; adding to
            // DAY_OF_MONTH rolls over into later months as needed.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, 10)
            return calendar.timeInMillis
        }

        fun infoUpdate_alart(): String {
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat(decode(companionStrings, 48, 58, -17311))
            // Adding six months clamps a day that the target month lacks to that month's last day.
            calendar.add(Calendar.MONTH, 6)
            return format.format(calendar.time)
        }

        fun isAppInstalled(context: Context, packageName: String): Boolean {
            return try {
                // Only NameNotFoundException counts as "not installed"; any other exception from
                // the lookup propagates to the caller.
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun isReviewDatePassed(reviewDate: Long): Boolean {
            // Strictly greater: a stored time equal to now gives false, while a stored 0 always
            // gives true.
            return Calendar.getInstance().timeInMillis > reviewDate
        }
    }

}
