/*
 * Hosts the main tabbed screen of the premium-capable build: a bottom navigation bar swaps four
 * fragments in one container, and a header shows the user, the last data sync date and a spinning
 * sync icon. Startup work runs in onCreate: database resets and migration, device registration,
 * area selection, token and version checks, sync scheduling and a refresh of generic detail
 * records. The selected tab lives in DPPrefManager.TAB_POS, so onResume can restore it. onStart
 * applies the theme, starts a ticking thread and registers a sync broadcast receiver that onStop
 * removes, and onResume starts a thread that onPause stops; that thread keeps the inbox badge up
 * to date.
 */
package com.velnorix.dimsplus.dpactivity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.muslimit.boom_boom_alert.BoomBoomAlert
import com.velnorix.common.SubscriptionUtil
import com.velnorix.common.Utils
import com.velnorix.common.getDeviceUniqueID
import com.velnorix.common.initAppVersionSave
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.common.scheduleWorkManagerOneTimeSyncTask
import com.velnorix.common.scheduleWorkmanagerSyncTask
import com.velnorix.dims.MainActivity
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dims.models.rotateAnimation_New
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dims.retrofit.models.GenericDetailsModels
import com.velnorix.dimsplus.dpfragment.DPFavoriteFragment
import com.velnorix.dimsplus.dpfragment.DPHomeFragment
import com.velnorix.dimsplus.dpfragment.DPInbox
import com.velnorix.dimsplus.dpfragment.DPMenu
import com.velnorix.dimsplus.models.checkDevicelist
import com.velnorix.dimsplus.models.dimsPlusSwitcherAlert
import com.velnorix.dimsplus.models.initFirebaseTocken
import com.velnorix.dimsplus.models.logoutUser
import com.velnorix.dimsplus.models.saveDevice
import com.velnorix.dimsplus.models.showAreaSelector
import com.velnorix.dimsplus.models.syncProperty
import com.velnorix.dimsplus.models.trialOpetion
import com.velnorix.dimsplus.models.updateThanaDistrictValue
import com.velnorix.dimsplus.models.versionCheck
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.getCurrentTime
import com.velnorix.dimsplus.utils.getDiff
import com.velnorix.dimsplus.utils.getSyncDate
import com.velnorix.dimsplus.utils.isNetwork

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@AndroidEntryPoint(AppCompatActivity::class)
class DPHomeActivity : Hilt_DPHomeActivity() {
    /**
     * Adapter for the main drug database; onCreate asks it to migrate columns when the stored
     * schema version differs from the build constant.
     */
    val dbAdapter = DatabaseAdapter(this)
    /**
     * Raised by moveBottomNavigationPosition for 300 ms so that the navigation listener drops one
     * selection made in that window.
     */
    private var isNavigationExecuted = false
    /**
     * Both set by initNotificationBadge and again after the premium theme inflates a new menu;
     * itemView is the third tab (index 2), which carries the unread badge.
     */
    lateinit var menuView: BottomNavigationMenuView
    lateinit var itemView: BottomNavigationItemView
    val dataAdapter = DataAdapter(this)
    val ndb = NotificationDatabaseAdapter(this)
    /**
     * Unread message count, first read in onCreate and then refreshed once per second by the badge
     * thread, always on the UI thread.
     */
    var count = 0
    /**
     * Badge polling thread: a new one is created on each onResume and interrupted on onPause and
     * onDestroy.
     */
    lateinit var nThread: Thread
    /**
     * Request code given to both flexible update flows, the one from checkForAppUpdate and the one
     * resumed in onResume.
     */
    private val UPDATE_REQUEST_CODE = 123
    lateinit var prefmanager: DPPrefManager
    lateinit var mimsPref: PrefManager
    lateinit var animation: Animation

    /**
     * Tracks background sync state sent with the SYNC_STATUS_ACTION broadcast. It is registered
     * only between onStart and onStop, so broadcasts sent while the screen is stopped are missed;
     * onResume makes up for this by reading dbUpdateStatus.
     */
    private val syncStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra or a null intent counts as not syncing, so the spinner is stopped.
            val isSyncing = intent?.getBooleanExtra("isSyncing", false) ?: false
            Log.d("Start broadcast", "Broadcast received with isSyncing: $isSyncing")
            if (isSyncing) {
                startAnimation()
                PrefManager(applicationContext).isSyncButtonPress = true
            }
            else {
                // stopAnimation runs before the flag is cleared on the next line, so its alert
                // check still sees the isSyncButtonPress value written when the sync started.
                stopAnimation()
                PrefManager(applicationContext).isSyncButtonPress = false
            }
        }
    }
    /**
     * Native functions resolved from the library loaded in init; their results are passed on
     * unchanged to saveDevice, showAreaSelector, versionCheck and initFirebaseTocken.
     */
    external fun pauth(): String
    external fun publickey(): String

    init {
        // Runs when the activity is constructed, before any call to pauth or publickey; if the
        // library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError and the
        // activity is never created.
        System.loadLibrary("native-lib")
    }

    fun shouldPremiumExpireBackButtonShow() {
        // Only the boolean from the callback is used: it shows or hides the icon that offers a
        // switch back to the classic version once premium has expired.
        SubscriptionUtil.shouldUserSwitchToClassic(this) { show, data ->
            if (show) {
                findViewById<android.widget.ImageView>(R.id.ivPremiumExpireSwitch).visibility = android.view.View.VISIBLE
            } else {
                findViewById<android.widget.ImageView>(R.id.ivPremiumExpireSwitch).visibility = android.view.View.GONE
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both preference holders are created before super.onCreate, because every later step in
        // this method reads them.
        prefmanager = DPPrefManager(this)
        mimsPref = PrefManager(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dphome)

        // The notification database stays open across both hard resets and the unread count read,
        // and is then closed.
        ndb.open()
        initImageHardReset()
        Utils.initHerbalGenericHardReset(this)
        count = ndb.unreadMessageCount
        ndb.close()

        checkForAppUpdate()

        // The next review date is written inside showInAppReview itself, so the prompt is asked
        // for at most once per date that passes.
        if (MainActivity.isReviewDatePassed(PrefManager(this).nextReviewShowDate)) {
            showInAppReview(this)
        }

        if(mimsPref.IN_DB_VERSION !=  com.velnorix.dims.db.DB_VERSION){
            dbAdapter.updateColumn(mimsPref.IN_DB_VERSION, com.velnorix.dims.db.DB_VERSION)
        }
        loadGenDetails()
        Log.d("device","device id is ${getDeviceUniqueID(this)}")
        Log.d("lifecycle", "DPHOME ACTIVITY OPENED")

        // In the premium view the device is registered once; after IS_DEVICE_SAVED is set, later
        // launches check the device list instead.
        if(com.velnorix.common.isPremiumViewEnabled(this)){
            if (!prefmanager.IS_DEVICE_SAVED) {
                saveDevice(this, pauth()) {}
            } else {
                checkDevicelist(this)
            }
        }

        // initProperties has to run before initNotificationBadge, initBottomNavigation and
        // moveBottomNavigationPosition, because all of them read the lateinit bottomNavigationView
        // and would throw UninitializedPropertyAccessException without it.
        initProperties()
        // Order matters: initStatus runs after initClaimPremiumView and sets the tv_claimPremium
        // visibility again, so its choice is the one that stays.
        initClaimPremiumView()
        initStatus()

        findViewById<android.widget.ImageView>(R.id.ivPremiumExpireSwitch).setOnClickListener {
            com.velnorix.common.SubscriptionUtil.showPremiumExpiredSwitchClassicDialog(this, this) {
            }
        }

        Log.d("tag", "classic ready -> ${prefmanager.IS_CLASSIC_READY_TO_USE} :: premium ready -> ${prefmanager.IS_PREMIUM_READY_TO_USE} : preActive -> ${prefmanager.IS_PREMIUM_ACTIVE} :: tActive -> ${prefmanager.IS_TRIAL_ACTIVE}")
        shouldPremiumExpireBackButtonShow()
        Log.d("premium", "isPlus -> ${prefmanager.IS_PLUS} :: isPremium Expired -> ${prefmanager.IS_PREMIUM_EXPIRED} :: tria;l expired -> ${prefmanager.IS_TRIAL_EXPIRED}")
        if (!prefmanager.IS_PLUS && !isPremiumViewEnabled(this)) dimsPlusSwitcherAlert(this)

        syncProperty(this, this)

        val lastDateDB = mimsPref.BRAND_LAST_DATE
        findViewById<TextView>(R.id.database_update_date).text = "Data updated on : ${getSyncDate(lastDateDB)}"

        // A district id of 0 means no area is chosen yet, so the selector is shown. A non-zero id
        // with an empty name has the thana and district names filled in from that id.
        if (mimsPref.DISTRICT_ID == 0)
            showAreaSelector(this, pauth())
        if ((mimsPref.DISTRICT_NAME.isNullOrEmpty() && mimsPref.DISTRICT_ID != 0))
            updateThanaDistrictValue(this)

        initFirebaseTocken(this, publickey())

        versionCheck(this, pauth())

        // The first sync is scheduled as a one-time task. After it completes, the periodic task is
        // scheduled only when getDiff of the login date is at least 1.
        if(!mimsPref.IS_FIRST_SYNC_COMPLETED) scheduleWorkManagerOneTimeSyncTask(this)
        else if (getDiff(mimsPref.LOGIN_DATE) >= 1) scheduleWorkmanagerSyncTask(this)

        initNotificationBadge()

        initAppVersionSave(this)

        // The listener is installed before the stored tab is restored, so that restoration runs
        // through it.
        initBottomNavigation()
        moveBottomNavigationPosition(prefmanager.TAB_POS)
    }



    private fun initNotificationBadge(){
        // The first child of the bottom navigation view is its menu view, and child 2 of that is
        // the inbox item, where the badge is attached.
        menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView

        itemView = menuView.getChildAt(2) as BottomNavigationItemView
    }

    private fun initStatus(){
        findViewById<TextView>(R.id.tv_user_name).text = mimsPref.name
        // A single space replaces an empty or null specialty, so the text view still keeps a line
        // of height.
        findViewById<TextView>(R.id.tv_user_profession).text = if (mimsPref.specialty.isNullOrEmpty()) " " else mimsPref.specialty
        // An expired trial in the premium view swaps the claim-premium link for a logout link. In
        // every other case the claim link is shown, whatever initClaimPremiumView decided before.
        if (com.velnorix.common.isPremiumViewEnabled(this) && prefmanager.IS_TRIAL_EXPIRED) {
            findViewById<TextView>(R.id.logout_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_claimPremium).visibility = View.GONE
            findViewById<TextView>(R.id.logout_text).setOnClickListener { logoutUser(this)}
        } else {
            findViewById<TextView>(R.id.logout_text).visibility = View.GONE
            findViewById<TextView>(R.id.tv_claimPremium).visibility = View.VISIBLE
        }
    }

    private fun initClaimPremiumView(){
        findViewById<TextView>(R.id.tv_claimPremium).setOnClickListener{
            SSLTransactionHelper.initClaimPremium(this, this)
        }
        // The claim link is hidden only while premium is active and the switch status is either
        // empty or the stated wish to go back to premium; any other status shows it.
        if (prefmanager.IS_PREMIUM_ACTIVE && (prefmanager.PREMIUM_VERSION_SWITCH_STATUS == "" || prefmanager.PREMIUM_VERSION_SWITCH_STATUS == "user_want_to_get_back_to_premium_version")) findViewById<TextView>(R.id.tv_claimPremium).visibility = View.GONE
        else {
            findViewById<TextView>(R.id.tv_claimPremium).visibility = View.VISIBLE
            if (prefmanager.IS_TRIAL_ACTIVE && prefmanager.PREMIUM_VERSION_SWITCH_STATUS != "") {
                if (prefmanager.PREMIUM_VERSION_SWITCH_STATUS == "user_want_to_get_back_to_premium_version") {
                }
            }
        }
    }

    /**
     * Refreshes the generic detail table from the server when getDiff of GEN_CALL_DATE is non-zero
     * and a network is present. GEN_CALL_DATE must not be null, because the !! throws otherwise.
     */
    fun loadGenDetails(){
        val genCall_date = prefmanager.GEN_CALL_DATE
        if(getDiff(genCall_date!!) != 0){
            if(isNetwork(this)){
                @SuppressLint("StaticFieldLeak")
                open class Connect: AsyncTask<String, Void, Void?>(){
                    override fun doInBackground(vararg params: String?): Void? {
                        try{
                            // The background task only enqueues the call; Retrofit delivers
                            // onResponse and onFailure through its callback executor, which on
                            // Android is the main thread.
                            RetrofitClient
                                .instance(prefmanager.GENERIC_DETAILS_LINK!!)
                                .genericDetails().enqueue(object : Callback<Array<GenericDetailsModels>>{
                                    override fun onResponse(
                                        call: Call<Array<GenericDetailsModels>>,
                                        response: Response<Array<GenericDetailsModels>>
                                    ) {
                                        Log.e("response", response.code().toString() + " and " + response.body().toString())
                                        // Only a 200 response with a non-null body replaces the
                                        // stored rows; any other outcome leaves the old table and
                                        // the old GEN_CALL_DATE, so the next onCreate tries again.
                                        if(response.code() == 200){
                                            val models: Array<GenericDetailsModels>? = response.body()
                                            if(models != null){
                                                Log.e("response", models.size.toString())
                                                // Each successful response deletes every earlier row
                                                // before inserting, so the table mirrors the latest
                                                // response rather than growing.
                                                dataAdapter.DELETE_GEN_ALL()
                                                for(i in models){
                                                    val values = ContentValues()

                                                    Log.e("GEN_D",  i.generic_id.toString())
                                                    values.put("generic_id", i.generic_id.toString())
                                                    values.put("title", i.title.toString())
                                                    values.put("content", i.content.toString())
                                                    values.put("button", i.button.toString())
                                                    values.put("link", i.link.toString())
                                                    // Builds a comma-separated list with a trailing
                                                    // comma that is cut off below; for example,
                                                    // specialty ids 3 and 7 give "3,7," and are stored
                                                    // as "3,7".
                                                    var spIndex = ""
                                                    for(j in i.specialty_index){
                                                        Log.e("sp index", j.toString())
                                                        spIndex = "$spIndex${j},"
                                                    }
                                                    var distIndex = ""
                                                    for(dii in i.district_index.indices){
                                                        distIndex = "$distIndex${i.district_index[dii]},"
                                                    }
                                                    Log.e("values is -> ", "${i.specialty_index.size} ${spIndex} and another ${i.district_index} -> ${distIndex}")

                                                    // An empty index array is stored as an empty string;
                                                    // without the size check, substring would be called
                                                    // with end index -1 and throw.
                                                    values.put("spIndex", (if (i.specialty_index.size == 0) "" else spIndex.substring(0, spIndex.length-1)))
                                                    values.put("distIndex", (if (i.district_index.size == 0) "" else distIndex.substring(0, distIndex.length-1)))
                                                    values.put("expire_date", i.expiry_date )
                                                    dataAdapter.INSERT_GEN_DETAILS(values)
                                                }
                                                // The timestamp is recorded only after every row is
                                                // inserted, which marks the refresh as done.
                                                prefmanager.GEN_CALL_DATE = getCurrentTime()
                                            }
                                        }
                                    }

                                    override fun onFailure(call: Call<Array<GenericDetailsModels>>, t: Throwable) {
                                    }
                                })
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                        return null
                    }

                }

                Connect().execute()
            }
        }
    }


    /**
     * Exceptions are swallowed so that a badge thread that was never created cannot stop the pause
     * from reaching super.onPause.
     */
    override fun onPause() {
        try{
            stopThread()
        }catch (e: Exception){}
        super.onPause()
    }

    override fun onDestroy() {
        try{
            stopThread()
        }catch (e: Exception){}
        super.onDestroy()
    }


    /**
     * Deletes every notification whose date has a getDiff of 0 or more; a null date throws at the
     * !!. The database is reopened and closed around each delete, and closed once more after the
     * loop.
     */
    fun deleteNotification(){
        ndb.open()
        val notiDate = ndb.allNotificationDate
        for(i in notiDate.indices){
            val date = getDiff(notiDate[i].date!!)
            if(date >= 0){
                ndb.open()
                ndb.deleteNotification(notiDate[i].date.toString())
                ndb.close()
            }
        }
        ndb.close()
    }

    private fun checkForAppUpdate() {
        // A new manager is created on each call through appUpdateManager().
        val appUpdateManager = appUpdateManager()
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // The flexible flow starts only when an update is available and the flexible
                    // type is allowed for it; an exception while starting the flow is printed and
                    // otherwise ignored.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        UPDATE_REQUEST_CODE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun showInAppReview(activity: Activity) {

        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        // The next review date is stored before the request, so a failed or cancelled request
        // still waits until that date.
        PrefManager(this).nextReviewShowDate = MainActivity.getNextReviewDate()
        val request = manager.requestReviewFlow()
        // On success the review card is launched with the returned info; on failure only the error
        // code is read, and a failed cast to ReviewException is caught.
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { flowTask ->
                    flowTask.addOnCanceledListener {  }
                }
            } else {
                try {
                    val reviewErrorCode = (request.exception as ReviewException).errorCode
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    fun stopThread(){
        // Throws UninitializedPropertyAccessException if notificationThread has never run; onPause
        // and onDestroy catch it.
        nThread.interrupt()
    }

    // Polls the unread message count every second and updates the inbox badge
    fun notificationThread(){
        nThread = object : Thread(){
            override fun run() {
                try {
                    while(!this.isInterrupted){
                        // An interrupt during the sleep ends the loop through the catch below.
                        sleep(1000)

                        runOnUiThread {

                            // The database is read on the UI thread inside runOnUiThread, so count
                            // and the badge views are touched only from that thread.
                            ndb.open()
                            count = ndb.unreadMessageCount
                            ndb.close()
                            // Inflated with menuView as parent only to get layout params;
                            // attachToRoot is false, so it is added by hand below.
                            val notificationDetails = layoutInflater.inflate(R.layout.notification_badge, menuView, false)

                            if(count > 0){
                                notificationDetails.findViewById<TextView>(R.id.badge).text = count.toString()
                                // The badge of the last pass (child index 2) is replaced, not added to.
                                itemView.removeView(itemView.getChildAt(2))
                                itemView.addView(notificationDetails)
                            }else{
                                // With no unread messages the previous badge is simply removed and
                                // nothing new is added.
                                itemView.removeView(itemView.getChildAt(2))
                            }
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            override fun interrupt() {
                super.interrupt()
            }
        }
        nThread.start()
    }

    // Function to start the animation
    private fun startAnimation() {
        Log.d("Sync Animation", "Start")
        // A new rotation animation is built on each start, and the old one is replaced on the same
        // sync_view.
        animation = rotateAnimation_New(this@DPHomeActivity)
        val imageView = findViewById<ImageView>(R.id.sync_view)
        imageView.startAnimation(animation)
    }

    // Function to stop the animation
    private fun stopAnimation() {
        Log.d("Sync Animation", "Stop")
        // Clearing the animation, cancelling any view property animation and setting rotation to 0
        // together leave the icon upright whichever way it was turning.
        findViewById<ImageView>(R.id.sync_view).clearAnimation()
        findViewById<ImageView>(R.id.sync_view).animate().cancel()
        findViewById<ImageView>(R.id.sync_view).rotation = 0f

        // A sync error is cleared once it is seen. isAlertShowStatus is set only when the error
        // date differs from getCurrentTime, the sync was started with the button, and no alert has
        // been marked yet.
        if (mimsPref.isDatabaseSyncError) {
            mimsPref.isDatabaseSyncError = false
            if (getCurrentTime() != mimsPref.databaseSyncErrorDate && mimsPref.isSyncButtonPress && !mimsPref.isAlertShowStatus) {
                mimsPref.isAlertShowStatus = true
            }
        }

    }

    fun startThreding(){
        // A new ticking thread is made on each onStart and interrupted in onStop; it wakes every
        // 1500 ms, and an interrupt during sleep ends it through the InterruptedException catch.
        tickThread = object : Thread(){
            override fun run() {
                try {
                    while(!this.isInterrupted){
                        sleep(1500)
                        runOnUiThread {
                        }
                    }
                }catch (e: InterruptedException){
                }
            }

            override fun interrupt() {
                super.interrupt()
            }
        }
        if(!tickThread.isAlive) {
            try {
                tickThread.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Assigned in startThreding, which runs from onStart, so onStop can interrupt it.
     */
    lateinit var tickThread: Thread

    //region Set up views
    lateinit var bottomNavigationView: BottomNavigationView

    private fun initProperties() {
        // Must be bound before any other method here reads bottomNavigationView.
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
    }
    //endregion

    //region MoveBottomNavigation Position
    private fun moveBottomNavigationPosition(position: Int) {
        // Maps the stored tab position to a menu item and fragment: 1 is home, 2 favourites, 3
        // inbox, 4 more. Any other value, such as 0, falls back to home without explicitly
        // checking the item.
        Log.d("lifecycle", "move started :: tab position -> $position ")
        val moveNavId = when(position){
            1 -> {
                Log.d("lifecycle", "home selected")
                bottomNavigationView.menu.findItem(R.id.dp_home).setChecked(true)
                R.id.dp_home
            }
            2 -> {
                Log.d("lifecycle", "fav selected")
                bottomNavigationView.menu.findItem(R.id.dp_favorite).setChecked(true)
                R.id.dp_favorite
            }
            3 -> {
                Log.d("lifecycle", "inbox selected")
                bottomNavigationView.menu.findItem(R.id.dp_inbox).setChecked(true)
                R.id.dp_inbox
            }
            4 -> {
                Log.d("lifecycle", "more selected")
                bottomNavigationView.menu.findItem(R.id.dp_more).setChecked(true)
                R.id.dp_more
            }

            else -> {
                R.id.dp_home
            }
        }

        bottomNavigationView.setSelectedItemId(moveNavId)
        // Same mapping as above, written in a different order; a position of 1 or any unknown
        // value loads DPHomeFragment.
        loadFragment(when(position){
            4 -> DPMenu()
            2 -> DPFavoriteFragment()
            3 -> DPInbox()
            else -> DPHomeFragment()
        })

        // The flag is raised after the selection and load above. During the next 300 ms the first
        // listener call sees it, clears it and returns false, so that selection is neither loaded
        // nor marked.
        isNavigationExecuted = true
        CoroutineScope(Dispatchers.Main).launch {
            delay(300L)
            isNavigationExecuted = false
        }

        // Only the more tab (4) shows the menu header; every other position shows the normal
        // header.
        if (position == 4) {
            findViewById<ConstraintLayout>(R.id.top_clNormal).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.top_clMenu).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.top_clNormal).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.top_clMenu).visibility = View.GONE
        }
        Log.d("lifecycle", "move ended ")
    }
    //endregion

    //region Initialize BottomNavigation
    private fun initBottomNavigation() {
        Log.d("lifecycle", "navigation item selected inited")

        // A null tint list keeps the icons' own colours instead of a tinted single colour.
        bottomNavigationView.itemIconTintList = null
        bottomNavigationView.isSelected = true

        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            if (!isNavigationExecuted) {
                Log.d("lifecycle", "navigation item selected ${item.itemId} :: isNavSelected -> $isNavigationExecuted")
                when (item.itemId) {
                    R.id.dp_home -> {
                        // Each branch stores its tab position first, so onResume and a recreated
                        // activity go back to the same tab.
                        prefmanager.TAB_POS = 1
                        loadFragment(DPHomeFragment())
                        findViewById<ConstraintLayout>(R.id.top_clNormal).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.top_clMenu).visibility = View.GONE
                        true
                    }

                    R.id.dp_favorite -> {
                        prefmanager.TAB_POS = 2
                        loadFragment(DPFavoriteFragment())
                        findViewById<ConstraintLayout>(R.id.top_clNormal).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.top_clMenu).visibility = View.GONE
                        true
                    }

                    R.id.dp_inbox -> {
                        prefmanager.TAB_POS = 3
                        // Opening the inbox calls updateShowStatus and removes the current badge
                        // at child index 2; the polling thread redraws the badge on its next tick
                        // from whatever unread count the database then gives.
                        ndb.open()
                        ndb.updateShowStatus()
                        ndb.close()
                        itemView.removeView(itemView.getChildAt(2))
                        loadFragment(DPInbox())
                        findViewById<ConstraintLayout>(R.id.top_clNormal).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.top_clMenu).visibility = View.GONE
                        true
                    }

                    R.id.dp_more -> {
                        prefmanager.TAB_POS = 4
                        loadFragment(DPMenu())
                        findViewById<ConstraintLayout>(R.id.top_clNormal).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.top_clMenu).visibility = View.VISIBLE
                        true
                    }

                    else -> {
                        // Returning false leaves unknown items unselected.
                        false
                    }
                }
            } else {
                // Clears the guard here as well, so only one selection inside the 300 ms window is
                // dropped.
                isNavigationExecuted = false
                false
            }
        }
        Log.d("lifecycle", "before navigation item selected inited end")
    }

    //endregion

    //region Load Fragment
    private fun loadFragment(fragment: Fragment) {
        Log.d("lifecycle", "load Fragment Called $fragment")
        // The commit is skipped while finishing or after the state is saved, because commit()
        // throws IllegalStateException once the fragment manager's state has been saved.
        if (isFinishing.not() && supportFragmentManager.isStateSaved.not()) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frame_container, fragment)
            // Each tab switch is pushed onto the back stack.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed by returning true, and a quit dialog with the launcher icon and
        // app name is shown instead of the default back handling; any error while showing it is
        // printed and the key is still consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            try{
                val boomAlert = BoomBoomAlert(this)
                val appname = resources.getString(R.string.app_orginal_name)
                boomAlert.quitMessage(R.mipmap.ic_launcher, appname )

            }catch (e: Exception){
                e.printStackTrace()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    //endregion

    private fun initImageHardReset(){
        Log.d("hardReset", "image hard reset inited")

        val prefManager = PrefManager(this)
        // Runs once per install state: the plus-ad rows are deleted, PLUS_ADD_DATE is reset to a
        // fixed early date and the flag is set, so later launches only log.
        if(!prefManager.IS_IMAGE_HARDRESET){
            val da = DataAdapter(this)
            da.open()
            da.deleteAllPlusAdd()
            da.close()

            prefManager.PLUS_ADD_DATE = "2000-01-01"
            prefManager.IS_IMAGE_HARDRESET = true

            Log.d("hardReset", "image hard reset done")
        } else {
            Log.d("hardReset", "later : image hard reset inited")
        }
    }

    /**
     * Puts the fragment into the container with an isPremiumDialogShown argument of 1, replacing
     * any arguments it already had, and adds the change to the back stack.
     */
    fun goToDpMenuFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle().apply {
            putInt("isPremiumDialogShown", 1)
        }
        fragment.arguments = bundle
        transaction.replace(R.id.frame_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Applies the premium or the classic theme to the home activity.
     */
    private fun initPremiumTheme() {
        if (isPremiumViewEnabled(this)) {
            // Set premium theme
            changeBarColorPremium1(this)
            findViewById<ConstraintLayout>(R.id.cl_main).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            findViewById<BottomNavigationView>(R.id.bottom_navigation_view).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            findViewById<TextView>(R.id.textView12).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<TextView>(R.id.tv_user_name).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<TextView>(R.id.tv_user_profession).setTextColor(ContextCompat.getColor(this, R.color.dpp_white1_text))
            findViewById<TextView>(R.id.database_update_date).setTextColor(ContextCompat.getColor(this, R.color.dpp_white1_text))
            findViewById<TextView>(R.id.textView14).setTextColor(ContextCompat.getColor(this, R.color.dpp_white1_text))
            findViewById<TextView>(R.id.trial).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<ImageView>(R.id.sync_view).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dpp_ic_dp_sync))
            bottomNavigationView.itemTextColor = Utils.getColorList()
            // The menu is cleared and inflated again from the premium menu resource, which
            // replaces the item views that menuView and itemView pointed to.
            bottomNavigationView.menu.clear()
            bottomNavigationView.inflateMenu(R.menu.dpp_menue_bottom_navigation)
            bottomNavigationView.itemIconTintList = null
            findViewById<android.widget.ImageView>(R.id.ivPremiumStateIcon).visibility = android.view.View.VISIBLE
            // Margins are in pixels, because setMargins takes raw pixel values: 5 here against 30
            // for the classic theme.
            setDIMSTitleMargins(findViewById<TextView>(R.id.textView12), 5, 0, 0, 0)

            // Launched on the main dispatcher, so it runs after the current main-thread work. It
            // picks up the new menu and inbox item views and reselects the stored tab with the
            // same 1 to 4 mapping used in moveBottomNavigationPosition.
            CoroutineScope(Dispatchers.Main).launch {
                this@DPHomeActivity.menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
                this@DPHomeActivity.itemView = this@DPHomeActivity.menuView.getChildAt(2) as BottomNavigationItemView

                val moveNavId = when (prefmanager.TAB_POS) {
                    1 -> R.id.dp_home
                    2 -> R.id.dp_favorite
                    3 -> R.id.dp_inbox
                    4 -> R.id.dp_more
                    else -> R.id.dp_home
                }
                bottomNavigationView.setSelectedItemId(moveNavId)
            }
            findViewById<android.widget.ImageView>(R.id.user_icon).setImageResource(R.drawable.dims_premium_logo)
        } else {
            // Set classic theme
            changeBarColor(this)
            setDIMSTitleMargins(findViewById<TextView>(R.id.textView12), 30, 0, 0, 0)
            findViewById<ConstraintLayout>(R.id.cl_main).setBackgroundColor(ContextCompat.getColor(this, R.color.primary_plus_))
            findViewById<BottomNavigationView>(R.id.bottom_navigation_view).setBackgroundColor(ContextCompat.getColor(this, R.color.primary_plus_))
            findViewById<TextView>(R.id.textView12).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<TextView>(R.id.tv_user_name).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<TextView>(R.id.tv_user_profession).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<TextView>(R.id.database_update_date).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<TextView>(R.id.textView14).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<ImageView>(R.id.sync_view).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dpp_ic_dp_sync))
            bottomNavigationView.itemTextColor = Utils.getColorList()
            // The classic theme keeps the existing menu and tints its icons, unlike the premium
            // branch, which clears the tint.
            bottomNavigationView.itemIconTintList = Utils.getPlusColorList(this)
        }
    }

    fun setDIMSTitleMargins(v: android.view.View, left: Int, top: Int, right: Int, bottom: Int) {
        // Accepts a View and applies new margin values to its LayoutParams.
        val params = v.layoutParams
        // Views whose params do not support margins are left unchanged.
        if (params is android.view.ViewGroup.MarginLayoutParams) {
            params.setMargins(left, top, right, bottom)
            v.requestLayout()
        }
    }

    override fun onResume() {
        // Trial state is handled before the tab is restored and the badge thread starts.
        trialOpetion(this, prefmanager)
        appUpdateManager().appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager().startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    UPDATE_REQUEST_CODE
                )
            }
        }

        // Restores the stored tab, then rebinds the badge views to whichever menu the theme set up
        // in onStart, and only then starts the polling thread that uses them.
        moveBottomNavigationPosition(prefmanager.TAB_POS)
        initNotificationBadge()
        notificationThread()
        super.onResume()
        // Brings the spinner in line with the stored dbUpdateStatus, since sync broadcasts sent
        // while the receiver was unregistered were missed.
        if (mimsPref.dbUpdateStatus) startAnimation() else stopAnimation()
    }

    override fun onStart() {
        super.onStart()
        // The theme is applied on each start, because premium status can change while the activity
        // is stopped.
        initPremiumTheme()
        startThreding()
        val filter = IntentFilter("SYNC_STATUS_ACTION")

        // From API 33 on, a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending it this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(syncStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(syncStatusReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged here instead of crashing.
            unregisterReceiver(syncStatusReceiver)
            Log.d("BroadcastReceiver", "Receiver unregistered successfully")
        } catch (e: IllegalArgumentException) {
            Log.e("BroadcastReceiver", "Receiver was not registered: ${e.message}")
        }
        // tickThread is lateinit, and the catch covers the case where it was never assigned.
        try{
            tickThread.interrupt()
        }catch (e: Exception){e.printStackTrace()}
    }



    /**
     * Builds a new AppUpdateManager for this activity on each call; checkForAppUpdate and onResume
     * each get their own.
     */
    private fun appUpdateManager(): AppUpdateManager = AppUpdateManagerFactory.create(this)


}
