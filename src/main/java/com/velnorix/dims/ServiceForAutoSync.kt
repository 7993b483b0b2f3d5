/*
 * Keeps the app's local catalogue, job, herbal, advertisement and premium content tables in step
 * with a remote API by pulling deletes, inserts and updates for each table and writing them
 * through DatabaseAdapter or DataAdapter. An intent reaches onHandleIntent, which, when there is
 * network, asks for a session key in getKey. serilizeCall then claims the running flag and picks
 * where the chain begins: at the top for a pending full sync, or at the first table whose stored
 * date has aged past its limit. Each table keeps its own page number and since-date in
 * mimsPrefManager, and these persist between runs. Every wait, retry and next page goes through
 * retryAfter, which posts to the main looper or, when there is no network, ends the sync and
 * clears its flags. The companion flag chainActive and the prefs' running status together stop a
 * second chain from starting, and let onDestroy release the status only when no chain is in
 * flight.
 */
package com.velnorix.dims

import android.annotation.SuppressLint
import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.contentValuesOf

import com.velnorix.common.getDeviceUniqueID
import com.velnorix.common.isPremiumViewEnabled

import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DataHelper
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dims.notification_utils.ShowNotification
import com.velnorix.dims.retrofit.IS_PREMIUM
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dims.utilities.createDir
import com.velnorix.dims.utilities.getLargestPage
import com.velnorix.dimsplus.models.flushData
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.getCurrentTime
import com.velnorix.dimsplus.utils.getDiff
import com.velnorix.dimsplus.utils.isNetwork

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Response

/**
 * Runs one catalog sync as a chain of steps. Each step is an AsyncTask that makes one blocking
 * Retrofit request for a single page. While pages remain, a step bumps its saved page and
 * re-queues itself through retryAfter with its own position code. After its last page it stamps
 * its date, resets its page to 1 and starts the next step directly. The full order is
 * genericRestriction, company, generic, indication, pregnancy, system, therapitic, sponsored,
 * advertisement or plus advertisement (then, with the premium view on and the device saved, the
 * premium content steps), generic indication, generic therapitic, job, job category,
 * specialty, herbal brand, herbal generic and brand. brandData ends the chain and clears the sync
 * flags.
 */
class ServiceForAutoSync : IntentService("ServiceForAutoSync") {
    /**
     * Tag for the Log lines of the chain's steps. The two advertisement steps log under their own
     * tags ("banner", "plusadv", "insert", "add_res" and "file_utils") rather than under this one.
     */
    private val TAG = "SYNC"
    /**
     * Assigned in init. It is opened before each page's writes and closed after them by every
     * catalogue step from company to brand, including the advertisement step. The restriction
     * step, the plus advertisement step and the premium steps use dataAdapter instead.
     */
    lateinit var dbAdapter : DatabaseAdapter
    lateinit var notificationDatabaseAdapter : NotificationDatabaseAdapter
    /**
     * Set by getKey from the key response's private value, just before serilizeCall runs. The
     * catalogue steps and the plus advertisement step send it with every page request. The premium
     * steps send the device id instead and never read it.
     */
    lateinit var success_key: String
    /**
     * Opened and closed around each page's writes by the restriction step, the plus advertisement
     * step and the premium content steps, the same way dbAdapter is used by the other steps.
     */
    lateinit var dataAdapter: DataAdapter
    /**
     * Holds the sync flags and, for every table, a page number and a since-date that the steps
     * read and write. It is assigned in onCreate, so the init block, which runs earlier, cannot
     * use it.
     */
    lateinit var mimsPrefManager: PrefManager
    /**
     * Supplies the plus flag that chooses between the two advertisement variants, the device-saved
     * flag that gates the premium steps, and the base URL that the premium steps send their
     * requests to.
     */
    lateinit var dpPrefManager : DPPrefManager

    private var occupationID = ""

    companion object {
        // True from when serilizeCall starts a chain until that chain ends. Shared by all
        // instances, since the chain keeps running after the service that started it is gone.
        @Volatile private var chainActive = false
    }

    /**
     * Runs during construction, before onCreate. Loading native-lib sits outside the try, so if
     * the library cannot be loaded, constructing the service throws. publickey needs the library
     * to be loaded before its first call, and loading it here ensures that.
     */
    init {
        System.loadLibrary("native-lib")
        try {
            // Replaces the thread policy of the thread that builds the service (the main thread,
            // for a service) with one that permits every operation, so strict-mode checks no
            // longer report that thread's disk or network use.
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            // If any adapter constructor throws, the catch only prints it, and the adapters that
            // were not yet assigned stay unset. The first step that touches one of them then
            // throws UninitializedPropertyAccessException from inside its task.
            dbAdapter  = DatabaseAdapter(this)
            notificationDatabaseAdapter = NotificationDatabaseAdapter(this)
            dataAdapter = DataAdapter(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Native method from the library loaded in init. getKey sends its return value, together with
     * the user id, when asking the server for the session key.
     */
    private external fun publickey():String

    fun getOccupationID() : String {
        return occupationID
    }

    fun setOccupationID(occupationID : String) {
        this.occupationID = occupationID
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time. getKey only queues an
     * AsyncTask and returns, so the service can stop and be destroyed while the key request and
     * the whole chain are still running.
     */
    override fun onHandleIntent(intent: Intent?) {
        Log.e(TAG, "Handle")

        // Network is checked once here. Without it nothing is queued and no sync flag changes.
        // Later checks happen in retryAfter each time a retry or next page is scheduled.
        if (isNetwork(this)) {
            getKey()
        }
    }


    /**
     * Fetches the session key on an AsyncTask. After a 200 with success, serilizeCall runs on that
     * same background thread and queues the chain's first step from there. A 429 or any other
     * status comes back here through position 0, which reads the user id and calls publickey
     * again.
     */
    @SuppressLint("StaticFieldLeak")
    private fun getKey(){
        Log.e(TAG, "get key")
        val task = object : AsyncTask<String, Void, Void>() {
            override fun doInBackground(vararg params: String?): Void? {
                // Every exception in this body ends in the empty catch and schedules no retry.
                // That includes a null user id, malformed JSON, or
                // anything thrown by serilizeCall.
                try {
                    // IS_PREMIUM is evaluated again on every attempt, so each retry chooses its
                    // client from the current values of both pref managers.
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.getKey(publickey(), mimsPrefManager.getUserId()!!)
                    // execute blocks this background thread until a response arrives. This request
                    // is not wrapped in sendOrRetry, so an IOException here lands in the empty
                    // catch below and nothing is scheduled again.
                    val response = call.execute()
                    Log.e(TAG, response.code().toString())
                    when(response.code()){
                        200 -> {
                            // A null body throws at the !! and is swallowed by the catch.
                            val body = response.body()!!
                            // Gson also reads a JSON boolean true as "true", so either form
                            // passes. Any other value retries the key after 10 seconds.
                            if(body.getSuccess()=="true"){
                                // Stored on this instance. Every step and every retry callback
                                // posted later runs against this same instance, so all of them
                                // keep sending this key until getKey runs again.
                                success_key = body.getPrivate()
                                // Runs on the AsyncTask thread, so the first step's task.execute
                                // is called from this background thread, not from the main thread.
                                serilizeCall()
                            }else{
                                // A response whose success is anything but true waits a fixed 10
                                // seconds. If the network is gone by then, retryAfter instead sets
                                // the database sync error, clears the flags and sends the end
                                // broadcast, even though no chain was started.
                                retryAfter("10", 0)
                            }
                        }
                        429 -> {
                            // retryAfter waits the header's whole seconds, or 10 without them.
                            retryAfter(response.headers()["retry-after"], 0)
                        }
                        else -> {
                            // Every other status, 5xx and 401 alike, retries the key after 10
                            // seconds. No retry count is kept, so this repeats for as long as
                            // there is network and the server answers this way.
                            retryAfter("10", 0)
                        }
                    }
                }catch (e: Exception){ }
                // The task produces no result. Everything it changes goes through the fields, the
                // prefs and the next task it queues.
                return null
            }
        }
        // execute queues the task on AsyncTask's shared serial executor. A key request made while
        // a chain's page task is running therefore waits for that task's doInBackground to return.
        task.execute()
    }

    /**
     * Decides whether a chain starts and where. When the running flag is already set, nothing runs
     * after flushData, so an intent that arrives during a sync adds no second chain. Otherwise
     * both branches stamp LAST_SYNC_DATE and claim the flag before they call the first step.
     */
    @SuppressLint("StaticFieldLeak")
    fun serilizeCall(){
        // Runs first on every call, whether or not a chain is then started.
        flushData(mimsPrefManager)

        // A pending full sync (getSync is "1") starts from the first step whatever the table ages
        // are. The running flag blocks a second chain. It is cleared after brandData's last page,
        // by retryAfter when there is no network, below when no table is stale, and in onDestroy
        // when no chain is active.
        if (mimsPrefManager.getSync() == "1" && !mimsPrefManager.isSyncRunningStatus()) {
            // LAST_SYNC_DATE records when a chain began, not when it finished or whether it
            // finished.
            mimsPrefManager.setLAST_SYNC_DATE(getCurrentTime())
            mimsPrefManager.setSyncRunningStatus(true)
            // Set before the first step is queued. onDestroy for this instance can come as soon as
            // onHandleIntent returns, and it must then leave the running status alone.
            chainActive = true

            // A full sync always starts at the restriction step and walks the whole chain,
            // whatever the stored dates say. Each step still resumes from any page it saved
            // earlier.
            genericRestriction()
        } else if(!mimsPrefManager.isSyncRunningStatus()){
                // The flag is claimed before any staleness is known, so the final else further
                // down has to release it again when no table qualifies.
                mimsPrefManager.setLAST_SYNC_DATE(getCurrentTime())
                mimsPrefManager.setSyncRunningStatus(true)
                chainActive = true

                // The checks run top to bottom and the first stale table wins. The chain then runs
                // from that step to its end, so tables earlier in chain order are skipped this
                // time even if they are stale. Example: with job category and company both stale,
                // the run is jobCatData, specialty, herbal brand, herbal generic and brand, and
                // company waits for a later call. Limits are strict: a getDiff of 3 for job
                // category does not start it, but 4 does.
                if(getDiff(mimsPrefManager.getJOB_CATEGORY_DATE()!!).toInt() > 3 ){
                    jobCatData()
                }else if(getDiff(mimsPrefManager.getJOB_DATE()!!).toInt() > 3 ){
                    jobData()
                }else if(getDiff(mimsPrefManager.getSELECTED_RESTICTION()!!).toInt() > 7 ){
                    // SELECTED_RESTICTION is both the date checked here and the since-date the
                    // restriction step sends. The step overwrites it with the finish time only
                    // after its last page.
                    genericRestriction()
                }else if(getDiff(mimsPrefManager.getCOMPANY_DATE()!!).toInt() > 10 ){
                    companyData()
                }else if(getDiff(mimsPrefManager.getGENERIC_DATE()!!).toInt() > 10 ) {
                    genericData()
                } else if(getDiff(mimsPrefManager.getBRAND_DATE()!!).toInt() > 10 ) {
                    // Brand is the last step of the chain, so a stale brand that reaches this
                    // branch runs brandData alone and then ends the sync.
                    brandData()
                } else if(getDiff(mimsPrefManager.getTHERAPITIC_DATE()!!).toInt() > 15 ) {
                    // Starting at therapitic runs therapitic, sponsored, one advertisement variant
                    // and everything after it, but not the steps before therapitic.
                    therapiticData()
                } else if(getDiff(mimsPrefManager.getSPONSORED_DATE()!!).toInt() > 15 ) {
                    sponsoredData()
                } else if(getDiff(mimsPrefManager.getADVERTISEMENT_DATE()!!).toInt() > 15 ) {
                    // Both advertisement variants continue with genericIndicationData, the plus variant
                    // through the premium content steps first when they run. Position 9 in retryAfter
                    // always means the non-plus variant.
                    if (dpPrefManager.getIS_PLUS()) {
                        plusAdvertisementData()
                    } else {
                        advertisementData()
                    }
                } else if(getDiff(mimsPrefManager.getGENERIC_THE_DATE()!!).toInt() > 15 ) {
                    // Starting here runs generic therapitic, job, job category, specialty, herbal
                    // brand, herbal generic and brand.
                    genericTherapiticData()
                } else if(getDiff(mimsPrefManager.getHERBAL_BRAND_DATE()!!).toInt() > 15 ){
                    herbalData()
                } else if(getDiff(mimsPrefManager.getHERBAL_GENERIC_DATE()!!).toInt() > 15 ) {
                    herbalGeneric()
                } else if(getDiff(mimsPrefManager.getINDICATION_DATE()!!).toInt() > 20 ) {
                    // Indication sits early in the chain, so starting here refreshes nearly every
                    // table: everything from pregnancy onward follows it.
                    indicationData()
                } else if(getDiff(mimsPrefManager.getGENERIC_IND_DATE()!!).toInt() > 20 ) {
                    genericIndicationData()
                } else if(getDiff(mimsPrefManager.getPREGNANCY_DATE()!!).toInt() > 30 ) {
                    pregnancyData()
                } else if(getDiff(mimsPrefManager.getSPECIALTY_DATE()!!).toInt() > 30 ) {
                // Starting at specialty runs only specialty, herbal brand, herbal generic and
                // brand.
                specialtyData()
            } else if(getDiff(mimsPrefManager.getSYSTEM_DATE()!!).toInt() > 45 ) {
                // System is the last check and has the longest limit. Starting here runs system,
                // therapitic and everything after it.
                systemData()
            } else {
                // Nothing is stale, so no step runs and the sync ends here.
                chainActive = false
                mimsPrefManager.setSyncRunningStatus(false)
                sendSyncEnded()
            }
        }
    }

    /** Tells the home's sync line (MainActivity's receiver) that the sync has ended. */
    private fun sendSyncEnded() = sendBroadcast(Intent(MainActivity.SYNC_STATUS_ACTION).setPackage(packageName))

    /**
     * Position 1 and the head of the chain. Unlike the other catalogue steps, it writes through
     * dataAdapter. Each run of its task reads the page, key and since-date afresh, so a retry asks
     * for whatever page was last saved.
     */
    @SuppressLint("StaticFieldLeak")
    private fun genericRestriction(){
        Log.e(TAG, "generic res")
        // This try only guards creating and queuing the task. Exceptions raised later inside
        // doInBackground are not caught by it, and the same holds for every step below; only a
        // request that fails (IOException) goes through sendOrRetry to retryAfter, which ends the
        // sync without network.
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    // SELECTED_RESTICTION_PAGE is read when the task runs, not when it was queued.
                    // A page that was bumped before the retry was posted is the page sent here.
                    val call = api.genericRestiction(mimsPrefManager.getSELECTED_RESTICTION_PAGE().toString(), success_key,mimsPrefManager.getSELECTED_RESTICTION()!!,"500")
                    // When the request fails with an IOException, sendOrRetry has already
                    // scheduled position 1 again. The elvis return then leaves this task without
                    // touching the database or the page.
                    val response = sendOrRetry(1) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                // Insert, update and delete each carry their own pagination. A
                                // missing meta or pagination gives a null total, which the !! in
                                // the page check below turns into a NullPointerException.
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                // Within a page, deletes run first, then inserts, then updates. If
                                // a key appears in both the delete and insert lists of one page,
                                // the row is therefore present at the end.
                                dataAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dataAdapter.DELETE_BMDC_RESTICTION(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        dataAdapter.INSERT_BMDC_RESTICTION(item.getId(),item.getGeneric_id())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dataAdapter.UPDATE_BMDC_RESTICTION(item.getId(),item.getGeneric_id())
                                    }
                                }
                                dataAdapter.close()
                                // Example: if getLargestPage gives 3, pages 1, 2 and 3 each bump
                                // the page, and page 4 is also requested. That fourth response
                                // finds 4 > 3 and finishes the step. If all three totals give 0,
                                // page 1 already finishes it.
                                if(mimsPrefManager.getSELECTED_RESTICTION_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setSELECTED_RESTICTION_PAGE(mimsPrefManager.getSELECTED_RESTICTION_PAGE()+1)
                                    // "0" posts position 1 to the main looper at once rather than
                                    // looping inside this task. Each page therefore runs as a new
                                    // task, after this one has returned.
                                    retryAfter("0", 1)
                                }else{
                                    mimsPrefManager.setSELECTED_RESTICTION_PAGE(1)
                                    // The date is stamped only after the last page, so every page
                                    // of one run is asked for with the same since-date. A run cut
                                    // off midway keeps the old date and its saved page.
                                    mimsPrefManager.setSELECTED_RESTICTION(getCurrentTime())
                                    // Called from this background thread. The next step's
                                    // task.execute lands on the same serial executor and starts
                                    // only after this doInBackground returns.
                                    companyData()
                                }
                            }
                        }
                        429->{
                            // OkHttp's header lookup ignores case, so a header sent as Retry-After
                            // is found under this name.
                            retryAfter(response.headers()["retry-after"], 1)
                        }
                        else -> {
                            // No retry count is kept. A server that keeps answering with an
                            // unexpected status is retried every 10 seconds for as long as the
                            // device has network.
                            retryAfter("10", 1)
                        }
                    }
                    return null
                }
            }
            // Queues the task; the surrounding try sees only failures in building and queuing it.
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 2. Deletes send key1 to the 2 method, inserts go to the plain method and updates to
     * the 1 method, each with the company's id, name and order as strings. The same plain, 1 and 2
     * naming for insert, update and delete holds in every step below whose methods begin
     * Update_T_.
     */
    @SuppressLint("StaticFieldLeak")
    private fun companyData(){
        Log.e(TAG, "company")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    // The since-date is COMPANY_DATE, which serilizeCall also compares against 10
                    // when choosing where to start.
                    val call = api.company(mimsPrefManager.getCOMPANY_PAGE().toString(), success_key,mimsPrefManager.getCOMPANY_DATE()!!,"500")
                    val response = sendOrRetry(2) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                // dbAdapter is opened only after the totals are read, so a body
                                // without insert, update or delete sections fails before any
                                // database work starts.
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Update_T_COMPANY_NAME2(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        dbAdapter.Update_T_COMPANY_NAME(item.getCompany_id().toString(),item.getCompany_name(),item.getCompany_order().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_T_COMPANY_NAME1(item.getCompany_id().toString(),item.getCompany_name(),item.getCompany_order().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getCOMPANY_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setCOMPANY_PAGE(mimsPrefManager.getCOMPANY_PAGE()+1)
                                    retryAfter("0", 2)
                                }else{
                                    // Here the date is stamped before the page is reset, the
                                    // reverse of the restriction step. Both are written before the
                                    // next step is called, so the order makes no difference to it.
                                    mimsPrefManager.setCOMPANY_DATE(getCurrentTime())
                                    mimsPrefManager.setCOMPANY_PAGE(1)
                                    genericData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 2)
                        }
                        else -> {
                            retryAfter("10", 2)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 3. Each insert or update passes 14 values: the generic id, its name and 12 text
     * fields from precaution to administration, all turned to strings.
     */
    @SuppressLint("StaticFieldLeak")
    private fun genericData(){
        Log.e(TAG, "generic")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    // GENERIC_DATE doubles as the since-date here and as the value that
                    // serilizeCall checks against 10.
                    val call = api.generic(mimsPrefManager.getGENERIC_PAGE().toString(), success_key,mimsPrefManager.getGENERIC_DATE()!!,"500")
                    val response = sendOrRetry(3) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Update_T_DRUG_GENERIC2(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // The insert and update calls pass the same arguments in
                                        // the same order. Only the method that receives them
                                        // differs.
                                        dbAdapter.Update_T_DRUG_GENERIC(item.getGeneric_id().toString(),item.getGeneric_name().toString(), item.getPrecaution().toString(),item.getIndication().toString(), item.getContra_indication().toString(),item.getSide_effect().toString()
                                            ,item.getPregnancy_category_id().toString(),item.getMode_of_action().toString(), item.getInteraction().toString(),item.getPregnancy_category_note().toString(), item.getAdult_dose().toString(),item.getChild_dose().toString()
                                            ,item.getRenal_dose().toString(),item.getAdministration().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_T_DRUG_GENERIC1(item.getGeneric_id().toString(),item.getGeneric_name().toString(), item.getPrecaution().toString(),item.getIndication().toString(), item.getContra_indication().toString(),item.getSide_effect().toString()
                                            ,item.getPregnancy_category_id().toString(),item.getMode_of_action().toString(), item.getInteraction().toString(),item.getPregnancy_category_note().toString(), item.getAdult_dose().toString(),item.getChild_dose().toString()
                                            ,item.getRenal_dose().toString(),item.getAdministration().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getGENERIC_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setGENERIC_PAGE(mimsPrefManager.getGENERIC_PAGE()+1)
                                    retryAfter("0", 3)
                                }else{
                                    mimsPrefManager.setGENERIC_DATE(getCurrentTime())
                                    mimsPrefManager.setGENERIC_PAGE(1)
                                    // Continues with indicationData on the serial executor after
                                    // this task ends.
                                    indicationData()
                                }
                            }
                        }
                        429->{
                           retryAfter(response.headers()["retry-after"], 3)
                        }
                        else -> {
                            // Logged only in this step's fallback branch; the retry that follows
                            // is the same as in the other steps.
                            Log.d(TAG, "generic else part")
                            retryAfter("10", 3)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 4. Rows carry an id and a name. Deletes go by key1 through Update_T_INDICATION2.
     */
    @SuppressLint("StaticFieldLeak")
    private fun indicationData(){
        Log.e(TAG, "indication data")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.indication(mimsPrefManager.getINDICATION_PAGE().toString(), success_key,mimsPrefManager.getINDICATION_DATE()!!,"500")
                    val response = sendOrRetry(4) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Update_T_INDICATION2(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // The id is turned to a string for the adapter, while the
                                        // name is passed as it is.
                                        dbAdapter.Update_T_INDICATION(item.getId().toString(),item.getName())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_T_INDICATION1(item.getId().toString(),item.getName())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getINDICATION_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setINDICATION_PAGE(mimsPrefManager.getINDICATION_PAGE()+1)
                                    retryAfter("0", 4)
                                }else{
                                    mimsPrefManager.setINDICATION_DATE(getCurrentTime())
                                    mimsPrefManager.setINDICATION_PAGE(1)
                                    // Pregnancy follows, so a chain started at indication
                                    // continues through pregnancy and system to the end.
                                    pregnancyData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 4)
                        }
                        else -> {
                            retryAfter("10", 4)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 5. Rows carry an id, a name and a description.
     */
    @SuppressLint("StaticFieldLeak")
    private fun pregnancyData(){
        Log.e(TAG, "pregnancy")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.pregnancy(mimsPrefManager.getPREGNANCY_PAGE().toString(), success_key,mimsPrefManager.getPREGNANCY_DATE()!!,"500")
                    val response = sendOrRetry(5) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                // This step reads meta and pagination with plain calls and no safe
                                // calls. A missing section throws a NullPointerException here
                                // instead of giving a null total.
                                val total1 = body.getInsert().getMeta().getPagination().getTotal_pages()
                                val total2 = body.getUpdate().getMeta().getPagination().getTotal_pages()
                                val total3 = body.getDelete().getMeta().getPagination().getTotal_pages()
                                dbAdapter.open()
                                // The lists are iterated without null checks. A null delete,
                                // insert or update list throws before the database is closed,
                                // unlike in the steps that test each list first.
                                for(item in body.getDelete().getData()){
                                    dbAdapter.Update_T_PREGNANCY_CATEGORY2(item.getKey1())
                                }
                                for(item in body.getInsert().getData()){
                                    dbAdapter.Update_T_PREGNANCY_CATEGORY(item.getId().toString(),item.getName(), item.getDescription())
                                }
                                for(item in body.getUpdate().getData()){
                                    dbAdapter.Update_T_PREGNANCY_CATEGORY1(item.getId().toString(),item.getName(), item.getDescription())
                                }
                                dbAdapter.close()
                                // The totals are already non-null here, so no !! is needed before
                                // getLargestPage.
                                if(mimsPrefManager.getPREGNANCY_PAGE() <= getLargestPage(total1, total2, total3)){
                                    mimsPrefManager.setPREGNANCY_PAGE(mimsPrefManager.getPREGNANCY_PAGE()+1)
                                    retryAfter("0", 5)
                                }else{
                                    mimsPrefManager.setPREGNANCY_DATE(getCurrentTime())
                                    mimsPrefManager.setPREGNANCY_PAGE(1)
                                    systemData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 5)
                        }
                        else -> {
                            retryAfter("10", 5)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 6. Rows carry an id, a name and a parent id.
     */
    @SuppressLint("StaticFieldLeak")
    private fun systemData(){
        // The start log shows the page this step is about to request, which helps to trace how far
        // a paged run got.
        Log.e(TAG, "system -> ${mimsPrefManager.getSYSTEM_PAGE()}")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.system(mimsPrefManager.getSYSTEM_PAGE().toString(), success_key,mimsPrefManager.getSYSTEM_DATE()!!,"500")
                    val response = sendOrRetry(6) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Update_T_SYSTEMIC2(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // The parent id is turned to a string along with the id,
                                        // and the name is passed as it is.
                                        dbAdapter.Update_T_SYSTEMIC(item.getId().toString(),item.getName(), item.getParent_id().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_T_SYSTEMIC1(item.getId().toString(),item.getName(), item.getParent_id().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getSYSTEM_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setSYSTEM_PAGE(mimsPrefManager.getSYSTEM_PAGE()+1)
                                    retryAfter("0", 6)
                                }else{
                                    mimsPrefManager.setSYSTEM_DATE(getCurrentTime())
                                    mimsPrefManager.setSYSTEM_PAGE(1)
                                    // Therapitic follows, then sponsored and the advertisement
                                    // variants.
                                    therapiticData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 6)
                        }
                        else -> {
                            retryAfter("10", 6)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 7. Rows carry an id, a name and a systemic class id. Like pregnancy, it reads meta,
     * pagination and the lists without null checks.
     */
    @SuppressLint("StaticFieldLeak")
    private fun therapiticData(){
        Log.e(TAG, "therapitic")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.therapitic(mimsPrefManager.getTHERAPITIC_PAGE().toString(), success_key,mimsPrefManager.getTHERAPITIC_DATE()!!,"500")
                    val response = sendOrRetry(7) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta().getPagination().getTotal_pages()
                                val total2 = body.getUpdate().getMeta().getPagination().getTotal_pages()
                                val total3 = body.getDelete().getMeta().getPagination().getTotal_pages()
                                dbAdapter.open()
                                for(item in body.getDelete().getData()){
                                    // Deletes here pass key2 where every other step passes key1.
                                    dbAdapter.Update_T_THERAPITIC2(item.getKey2())
                                }
                                for(item in body.getInsert().getData()){
                                    dbAdapter.Update_T_THERAPITIC(item.getId().toString(),item.getName(), item.getSystemic_class_id().toString())
                                }
                                for(item in body.getUpdate().getData()){
                                    dbAdapter.Update_T_THERAPITIC1(item.getId().toString(),item.getName(), item.getSystemic_class_id().toString())
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getTHERAPITIC_PAGE() <= getLargestPage(total1, total2, total3)){
                                    mimsPrefManager.setTHERAPITIC_PAGE(mimsPrefManager.getTHERAPITIC_PAGE()+1)
                                    retryAfter("0", 7)
                                }else{
                                    mimsPrefManager.setTHERAPITIC_DATE(getCurrentTime())
                                    mimsPrefManager.setTHERAPITIC_PAGE(1)
                                    // sponsoredData is next; it is the step that chooses between
                                    // the two advertisement variants.
                                    sponsoredData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 7)
                        }
                        else -> {
                            retryAfter("10", 7)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 8. Rows pair a brand id with a generic id, both sent as strings.
     */
    @SuppressLint("StaticFieldLeak")
    private fun sponsoredData(){
        Log.e(TAG, "sponsored")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.sponsored(mimsPrefManager.getSPONSORED_PAGE().toString(), success_key,mimsPrefManager.getSPONSORED_DATE()!!,"500")
                    val response = sendOrRetry(8) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Update_T_SPONSORED_BRAND2(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // Insert and update send only the brand id and generic id.
                                        dbAdapter.Update_T_SPONSORED_BRAND(item.getBrand_id().toString(), item.getGeneric_id().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_T_SPONSORED_BRAND1(item.getBrand_id().toString(), item.getGeneric_id().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getSPONSORED_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setSPONSORED_PAGE(mimsPrefManager.getSPONSORED_PAGE()+1)
                                    retryAfter("0", 8)
                                }else{
                                    mimsPrefManager.setSPONSORED_DATE(getCurrentTime())
                                    mimsPrefManager.setSPONSORED_PAGE(1)
                                    // The plus flag is read when this step finishes, not when the
                                    // chain started. A change made during the run decides which
                                    // variant runs.
                                    if (dpPrefManager.getIS_PLUS()) {
                                        plusAdvertisementData()
                                    } else {
                                        advertisementData()
                                    }
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 8)
                        }
                        else -> {
                            retryAfter("10", 8)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 9, the non-plus banner step. For each listed item whose occupation list lets it
     * through, it starts an image save on a new IO coroutine and writes the banner row, which
     * holds the derived .png name and the three density URLs, without waiting for that save.
     */
    @SuppressLint("StaticFieldLeak")
    private fun advertisementData() {
        Log.e(TAG, "advertisement")

        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager, dpPrefManager))
                    val call = api.advertisement(
                        mimsPrefManager.getADVERTISEMENT_PAGE().toString(),
                        success_key,
                        mimsPrefManager.getADVERTISEMENT_DATE()!!,
                        "500"
                    )
                    // Position 9 is used for every retry and next page of this step.
                    val response = sendOrRetry(9) { call.execute() } ?: return null
                    Log.d(
                        "banner",
                        "banner returnned -> ${response.code()} -${IS_PREMIUM(mimsPrefManager, dpPrefManager)}"
                    )
                    when (response.code()) {
                        200 -> {
                            // A null body is handled by the check below, which only logs.
                            val body = response.body()
                            if (body != null) {
                                Log.d("banner", "banner body not null")
                                val total1 =
                                    body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 =
                                    body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 =
                                    body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                // Opened before the delete loop and closed only after both the
                                // insert and update loops have run.
                                dbAdapter.open()
                                if (body.getDelete().getData() != null) {
                                    for (item in body.getDelete().getData()!!) {
                                        // GET_ADD is called with the same key right before the row
                                        // delete, and its result is not kept.
                                        dbAdapter.GET_ADD(item.getKey1())
                                        dbAdapter.Update_T_ADVIRTISE2(item.getKey1())
                                    }
                                }
                                // Logs the whole body as text, which can be large on a full page.
                                Log.e("add_res", response.body().toString())
                                if (body.getInsert().getData() != null) {
                                    for (item in body.getInsert().getData()!!) {
                                        Log.d("banner", "Inserting Banner")
                                        // Occupation filter, worked cases: null or empty list
                                        // inserts; ["0"] inserts; ["3"] inserts only if the user's
                                        // occupation id is "3"; [2, 5] inserts for "5" and skips
                                        // for "7". In a list of two or more, "0" has no special
                                        // meaning.
                                        var shouldInsert = false
                                        if (item.getOccupation() != null && item.getOccupation()
                                                .isNotEmpty()
                                        ) {
                                            if (item.getOccupation().size == 1) {
                                                // toString lets numeric and text entries compare the
                                                // same way, and equals with true ignores case.
                                                if (item.getOccupation()[0].toString() != "0") {
                                                    shouldInsert = item.getOccupation()[0]
                                                        .toString()
                                                        .equals(mimsPrefManager.getOccupationID(), true)
                                                } else {
                                                    /*
                                                    If user has not select any occupation, we will try to add it
                                                     */
                                                    shouldInsert = true
                                                }
                                            } else {
                                                shouldInsert = item.getOccupation()
                                                    .any { it.toString().equals(mimsPrefManager.getOccupationID(), true) }
                                            }
                                        } else {
                                            /*
                                            If occupation is null, we will try to show it
                                             */
                                            shouldInsert = true
                                        }
                                        // Evaluated before shouldInsert is checked, so a null
                                        // XHDPI throws here even for an item the filter would
                                        // skip, and the throw leaves doInBackground.
                                        val name: String = item.getXHDPI()!!
                                            .substring(item.getXHDPI()!!.lastIndexOf("/") + 1)
                                        // Example: an XHDPI ending in "/ads/promo.v2.jpg" gives
                                        // "promo.v2.jpg", then "promo" (the text before the first
                                        // dot), then "promo.png".
                                        val name1 = name.split(".")[0] + ".png"
                                        if (shouldInsert) {
                                            Log.e("insert", "insert body-> ${body.getInsert().getData()}")
                                            Log.e("banner", name1)
                                            try {
                                                Log.d("file_utils", "Trying to insert data")
                                                // A new CoroutineScope on Dispatchers.IO is made per
                                                // item, and nothing cancels it. Exceptions thrown
                                                // inside the coroutine do not reach this try, and
                                                // the row below is written without waiting for the
                                                // save.
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    saveAdvertisementInsert(this@ServiceForAutoSync, name1, item)
                                                }
                                                // MDPI, HDPI and the URL are passed as they are, so
                                                // nulls reach the adapter. The update path below
                                                // applies !! to the same values.
                                                dbAdapter.Update_T_ADVIRTISE(
                                                    item.getCompany_id().toString(),
                                                    item.getGeneric_id().toString(),
                                                    name1,
                                                    item.getType().toString(),
                                                    item.getMDPI(),
                                                    item.getHDPI(),
                                                    item.getXHDPI(),
                                                    item.getUrl(),
                                                    item.getAds_id().toString()
                                                )
                                            } catch (e: java.lang.Exception) {
                                                // A failing item is only logged; the loop goes on to
                                                // the next inserted item.
                                                Log.d("banner", "Exception in banner saving -> ${e.message}")
                                            }
                                        }
                                    }
                                }


                                // Updates use the same filter. A banner whose occupation no longer
                                // matches is neither updated nor deleted here, so its older row
                                // stays.
                                if (body.getUpdate().getData() != null) {
                                    for (item in body.getUpdate().getData()!!) {
                                        var shouldInsert = false
                                        if (item.getOccupation() != null && item.getOccupation()
                                                .isNotEmpty()
                                        ) {
                                            if (item.getOccupation().size == 1) {
                                                if (item.getOccupation()[0].toString() != "0") {
                                                    shouldInsert = item.getOccupation()[0]
                                                        .toString()
                                                        .equals(mimsPrefManager.getOccupationID(), true)
                                                } else {
                                                    /*
                                                    If user has not select any occupation, we will try to add it
                                                     */
                                                    shouldInsert = true
                                                }
                                            } else {
                                                shouldInsert = item.getOccupation()
                                                    .any { it.toString().equals(mimsPrefManager.getOccupationID(), true) }
                                            }
                                        } else {
                                            /*
                                            If occupation is null, we will try to show it
                                             */
                                            shouldInsert = true
                                        }
                                        // As on the insert path, a null XHDPI throws here before
                                        // the filter result is used.
                                        val name: String = item.getXHDPI()!!
                                            .substring(item.getXHDPI()!!.lastIndexOf("/") + 1)
                                        val name1 = name.split(".")[0] + ".png"

                                        if (shouldInsert) {
                                            try {
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    saveAdvertisementUpdate(this@ServiceForAutoSync, name1, item)
                                                }
                                                // The !! on MDPI, HDPI and the URL throw inside this
                                                // try, so a null there skips the update silently,
                                                // through the empty catch.
                                                dbAdapter.Update_T_ADVIRTISE1(
                                                    item.getCompany_id().toString(),
                                                    item.getGeneric_id().toString(),
                                                    name1,
                                                    item.getType().toString(),
                                                    item.getMDPI()!!,
                                                    item.getHDPI()!!,
                                                    item.getXHDPI(),
                                                    item.getUrl()!!,
                                                    item.getAds_id().toString()
                                                )
                                            } catch (e: java.lang.Exception) {

                                            }
                                        }
                                    }
                                }
                                dbAdapter.close()
                                // The page check runs only after the whole page, with both loops,
                                // has been written.
                                if (mimsPrefManager.getADVERTISEMENT_PAGE() <= getLargestPage(
                                        total1!!,
                                        total2!!,
                                        total3!!
                                    )
                                ) {
                                    mimsPrefManager.setADVERTISEMENT_PAGE(
                                        mimsPrefManager.getADVERTISEMENT_PAGE() + 1
                                    )
                                    retryAfter("0", 9)
                                } else {
                                    mimsPrefManager.setADVERTISEMENT_DATE(getCurrentTime())
                                    mimsPrefManager.setADVERTISEMENT_PAGE(1)
                                    // Leads to genericIndicationData directly. Only the plus
                                    // variant can run the premium steps before it.
                                    genericIndicationData()
                                }
                            } else {
                                Log.d("banner", "banner body null")
                            }
                        }
                        429 -> {
                            retryAfter(response.headers()["retry-after"], 9)
                        }
                        else -> {
                            retryAfter("10", 9)
                        }
                    }
                    return null
                }
            }
            // Queues the banner task; failures inside doInBackground are not caught by the try
            // around it.
            task.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("banner", "exception in banner -> ${e.message}")
        }
    }

    /**
     * Position 27, the plus banner step. It pages like the others but writes through dataAdapter.
     * Items are keyed by ads_id, and their media saves run on IO coroutines that are not waited
     * for.
     */
    @SuppressLint("StaticFieldLeak")
    private fun plusAdvertisementData() {
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager, dpPrefManager))
                    // PLUS_ADD_DATE is passed without !!, unlike the other steps' since-dates.
                    val call = api.plusAdvertisement(
                        mimsPrefManager.getPLUS_ADD_PAGE().toString(),
                        success_key,
                        mimsPrefManager.getPLUS_ADD_DATE(),
                        "500"
                    )
                    // A failed request reschedules position 27, so retries stay on this plus
                    // variant rather than on position 9.
                    val response = sendOrRetry(27) { call.execute() } ?: return null
                    Log.d("plusadv", "plus add called -> ${response.code()}")
                    when (response.code()) {
                        200 -> {
                            val responseBody = response.body()
                            if (responseBody != null) {
                                Log.d("plusadv", "plus add 200-> body not null")
                                val total1 =
                                    responseBody.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 =
                                    responseBody.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 =
                                    responseBody.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                // createDir runs before any file is deleted or saved for this
                                // page.
                                createDir()
                                dataAdapter.open()

                                // Deletes go by ads_id, not by key1.
                                responseBody.getDelete().getData()?.forEach { delete ->
                                    Log.d("plusadv", "deleting data")
                                    dataAdapter.deletePlusAdd(delete.getAds_id())
                                }
                                responseBody.getInsert().getData()?.forEach { insert ->
                                    val filePath = "${Environment.getExternalStorageDirectory()}/" +
                                        when (insert.getType()) {
                                            1 -> "dimsplus/popup/temp"
                                            2 -> "dimsplus/bottombanner/temp"
                                            3 -> "dimsplus/banner/temp"
                                            5 -> "dimsplus/popup/temp"
                                            else -> "dimsplus/default/temp"
                                        } +
                                        "/${insert.getName()}.${when (insert.getType()) {
                                            1, 2, 3, 4 -> "jpg"
                                            else -> "mp4"
                                        }}"

                                    // The path is built from the external storage root, a folder
                                    // chosen by type and an extension. Example: type 2 named "x"
                                    // gives dimsplus/bottombanner/temp/x.jpg; type 5 gives
                                    // dimsplus/popup/temp/x.mp4; type 4 gives
                                    // dimsplus/default/temp/x.jpg.
                                    val file = File(filePath)
                                    // Any earlier temp file for this item is removed before a new
                                    // save starts.
                                    if (file.exists()) {
                                        file.delete()
                                    }

                                    // The stored name always ends in ".png", whatever the media
                                    // type. The temp path above uses .jpg or .mp4 instead.
                                    val fileName = "${insert.getName()!!}.png"

                                    try {
                                        // The whole response is handed to the save along with the
                                        // item. This try catches only failures in starting the
                                        // coroutine.
                                        CoroutineScope(Dispatchers.IO).launch {
                                            savePlusAdvertisementInsert(
                                                insert,
                                                this@ServiceForAutoSync,
                                                fileName, response
                                            )
                                        }
                                    } catch (e: Exception) {
                                        Log.d("plusadv",
                                            "exception in trying save file : ${insert.getMedia_url()} -> ${e.printStackTrace()}")
                                    }

                                    // getGeneric_id()!!.toInt() throws on null or on non-numeric
                                    // text. This sits outside any try, so such a value ends
                                    // doInBackground with an exception.
                                    dataAdapter.InsertPlusAdd(
                                        insert.getAds_id(),
                                        insert.getCompany_id(),
                                        insert.getGeneric_id()!!.toInt(),
                                        fileName,
                                        insert.getType(),
                                        insert.getMedia_url()!!,
                                        insert.getUrl()!!
                                    )
                                }

                                // Updates save under the same name + ".png" rule and then update
                                // the row by ads_id.
                                responseBody.getUpdate().getData()?.forEach { update ->
                                    val fileName = "${update.getName()!!}.png"
                                    try {
                                        CoroutineScope(Dispatchers.IO).launch{
                                            savePlusAdvertisementUpdate(update, this@ServiceForAutoSync, fileName)
                                        }
                                    } catch (e: Exception) {
                                        Log.d("plusadv",
                                            "update exception in trying save file name -> ${update.getName()} " +
                                            ": url -> ${update.getMedia_url()} " +
                                            "-> ${e.printStackTrace()}")
                                        e.printStackTrace()
                                    }

                                    // The same !! and toInt rules as the insert apply here.
                                    dataAdapter.updatePlusAdd(
                                        update.getAds_id(),
                                        update.getCompany_id(),
                                        update.getGeneric_id()!!.toInt(),
                                        fileName,
                                        update.getType(),
                                        update.getMedia_url()!!,
                                        update.getUrl()!!
                                    )
                                }

                                dataAdapter.close()

                                // The same page rule as the other steps: if getLargestPage gives
                                // 2, pages 1 to 3 are requested.
                                if (mimsPrefManager.getPLUS_ADD_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)) {
                                    mimsPrefManager.setPLUS_ADD_PAGE(mimsPrefManager.getPLUS_ADD_PAGE() + 1)
                                    retryAfter("0", 27)
                                } else {
                                    mimsPrefManager.setPLUS_ADD_DATE(getCurrentTime())
                                    mimsPrefManager.setPLUS_ADD_PAGE(1)
                                    // With the premium view on and the device saved by the premium side,
                                    // the premium content steps come first; both ways continue with the
                                    // non-plus variant's next step.
                                    if (isPremiumViewEnabled(this@ServiceForAutoSync) && dpPrefManager.IS_DEVICE_SAVED) {
                                        // Premium steps run only when both checks pass when this
                                        // step finishes. Otherwise the chain skips straight to
                                        // generic indication.
                                        investigationOrganizationData()
                                    } else {
                                        genericIndicationData()
                                    }
                                }
                            }
                        }
                        429 -> {
                            Log.d("plusadv", "plus 429")
                            retryAfter(response.headers()["retry-after"], 27)
                        }
                        else -> {
                            Log.d("plusadv", "plus ad else part")
                            retryAfter("10", 27)
                        }
                    }
                    return null
                }
            }
            task.execute()
        } catch (e: Exception) {
        }
    }

    /**
     * Premium content, for a plus user whose premium or trial view is on and whose device the premium
     * side saved: investigation centres, investigations, their availability, indication articles,
     * disease articles, their sections and the guidelines, each paged like the steps above (positions
     * 18 to 24) with the device id as DIMS-Auth-Token. The last one, or a refused one (401, 403),
     * continues with genericIndicationData.
     */
    @SuppressLint("StaticFieldLeak")
    private fun investigationOrganizationData(){
        // Position 18. Rows carry id, name, phone and address, written through the generic premium
        // row methods, which are given the table and the key column.
        Log.e(TAG, "investigation organization")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    // The client uses dpPrefManager's base URL rather than IS_PREMIUM, and no
                    // session key is sent.
                    val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)
                    // runBlocking holds this AsyncTask thread until the suspend call returns. An
                    // IOException it throws passes out of runBlocking into sendOrRetry, while HTTP
                    // error codes arrive as a Response and are handled in the when.
                    val response = sendOrRetry(18) { runBlocking { api.investigationOrganization(mimsPrefManager.iNVESTIGATION_ORG_PAGE.toString(), getDeviceUniqueID(this@ServiceForAutoSync), mimsPrefManager.iNVESTIGATION_ORG, "500") } } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dataAdapter.open()
                                // DELETE_PREMIUM_ROW receives the table, the key column and key1;
                                // insert and update receive a ContentValues built from the item.
                                body.getDelete().getData()?.forEach { dataAdapter.DELETE_PREMIUM_ROW(DataHelper.INVESTIGATION_ORGANIZATION, DataHelper.ID, it.getKey1()) }
                                body.getInsert().getData()?.forEach { dataAdapter.INSERT_PREMIUM_ROW(DataHelper.INVESTIGATION_ORGANIZATION, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.NAME to it.getName(), DataHelper.PHONE to it.getPhone(), DataHelper.ADDRESS to it.getAddress())) }
                                body.getUpdate().getData()?.forEach { dataAdapter.UPDATE_PREMIUM_ROW(DataHelper.INVESTIGATION_ORGANIZATION, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.NAME to it.getName(), DataHelper.PHONE to it.getPhone(), DataHelper.ADDRESS to it.getAddress())) }
                                dataAdapter.close()
                                // The same paging rule: if getLargestPage gives 1, pages 1 and 2
                                // are requested.
                                if(mimsPrefManager.iNVESTIGATION_ORG_PAGE <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.iNVESTIGATION_ORG_PAGE = mimsPrefManager.iNVESTIGATION_ORG_PAGE+1
                                    retryAfter("0", 18)
                                }else{
                                    mimsPrefManager.iNVESTIGATION_ORG = getCurrentTime()
                                    mimsPrefManager.iNVESTIGATION_ORG_PAGE = 1
                                    investigationData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 18)
                        }
                        // A refused device skips the rest of the premium steps without stamping
                        // this step's date or resetting its page, so the next plus run asks for
                        // the same page again.
                        401, 403 -> genericIndicationData()
                        else -> {
                            retryAfter("10", 18)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 19. Rows carry only an id and a name.
     */
    @SuppressLint("StaticFieldLeak")
    private fun investigationData(){
        Log.e(TAG, "investigation")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)
                    val response = sendOrRetry(19) { runBlocking { api.investigation(mimsPrefManager.iNVESTIGATION_PAGE.toString(), getDeviceUniqueID(this@ServiceForAutoSync), mimsPrefManager.iNVESTIGATION, "500") } } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dataAdapter.open()
                                body.getDelete().getData()?.forEach { dataAdapter.DELETE_PREMIUM_ROW(DataHelper.INVESTIGATION, DataHelper.ID, it.getKey1()) }
                                // ContentValues is rebuilt for each item, and the same columns are
                                // used for insert and update.
                                body.getInsert().getData()?.forEach { dataAdapter.INSERT_PREMIUM_ROW(DataHelper.INVESTIGATION, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.NAME to it.getName())) }
                                body.getUpdate().getData()?.forEach { dataAdapter.UPDATE_PREMIUM_ROW(DataHelper.INVESTIGATION, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.NAME to it.getName())) }
                                dataAdapter.close()
                                if(mimsPrefManager.iNVESTIGATION_PAGE <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.iNVESTIGATION_PAGE = mimsPrefManager.iNVESTIGATION_PAGE+1
                                    retryAfter("0", 19)
                                }else{
                                    mimsPrefManager.iNVESTIGATION = getCurrentTime()
                                    mimsPrefManager.iNVESTIGATION_PAGE = 1
                                    // Availability follows, linking investigations to
                                    // organisations.
                                    investigationAvailabilityData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 19)
                        }
                        401, 403 -> genericIndicationData()
                        else -> {
                            retryAfter("10", 19)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 20. Rows link an investigation id to an organisation id.
     */
    @SuppressLint("StaticFieldLeak")
    private fun investigationAvailabilityData(){
        Log.e(TAG, "investigation availability")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)
                    val response = sendOrRetry(20) { runBlocking { api.investigationAvaibility(mimsPrefManager.iNVESTIGATION_AVAILABLE_PAGE.toString(), getDeviceUniqueID(this@ServiceForAutoSync), mimsPrefManager.iNVESTIGATION_AVAILABLE, "500") } } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dataAdapter.open()
                                body.getDelete().getData()?.forEach { dataAdapter.DELETE_PREMIUM_ROW(DataHelper.INVESTIGATION_AVAIBALITY, DataHelper.ID, it.getKey1()) }
                                // The ids use ?.toString(), so a null id goes into the
                                // ContentValues as a null column value instead of the text "null".
                                body.getInsert().getData()?.forEach { dataAdapter.INSERT_PREMIUM_ROW(DataHelper.INVESTIGATION_AVAIBALITY, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.INVESTIGATION_ID to it.getInves_id()?.toString(), DataHelper.ORGANIZATION_ID to it.getOrg_id()?.toString())) }
                                body.getUpdate().getData()?.forEach { dataAdapter.UPDATE_PREMIUM_ROW(DataHelper.INVESTIGATION_AVAIBALITY, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.INVESTIGATION_ID to it.getInves_id()?.toString(), DataHelper.ORGANIZATION_ID to it.getOrg_id()?.toString())) }
                                dataAdapter.close()
                                if(mimsPrefManager.iNVESTIGATION_AVAILABLE_PAGE <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.iNVESTIGATION_AVAILABLE_PAGE = mimsPrefManager.iNVESTIGATION_AVAILABLE_PAGE+1
                                    retryAfter("0", 20)
                                }else{
                                    mimsPrefManager.iNVESTIGATION_AVAILABLE = getCurrentTime()
                                    mimsPrefManager.iNVESTIGATION_AVAILABLE_PAGE = 1
                                    indicationArticleData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 20)
                        }
                        401, 403 -> genericIndicationData()
                        else -> {
                            retryAfter("10", 20)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /** Indication articles: name is the indication, url the article_id of its article. */
    @SuppressLint("StaticFieldLeak")
    private fun indicationArticleData(){
        // Position 21. This model is read through Kotlin properties (insert, meta, data) rather
        // than getters.
        Log.e(TAG, "indication article")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)
                    // The since-date is read with !!, which the other premium steps do not do, so
                    // a null INDICATION_ID_DATE throws here.
                    val response = sendOrRetry(21) { runBlocking { api.indicationArticleId(mimsPrefManager.iNDICATION_ID_PAGE.toString(), getDeviceUniqueID(this@ServiceForAutoSync), mimsPrefManager.iNDICATION_ID_DATE!!, "500") } } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                // meta is nullable, so a missing meta gives a null total, and the
                                // !! in the page check then throws.
                                val total1 = body.insert.meta?.getPagination()?.getTotal_pages()
                                val total2 = body.update.meta?.getPagination()?.getTotal_pages()
                                val total3 = body.delete.meta?.getPagination()?.getTotal_pages()
                                dataAdapter.open()
                                body.delete.data?.forEach { dataAdapter.DELETE_PREMIUM_ROW(DataHelper.INDICATION2, DataHelper.ID, it.key1) }
                                body.insert.data?.forEach { dataAdapter.INSERT_PREMIUM_ROW(DataHelper.INDICATION2, DataHelper.ID, contentValuesOf(DataHelper.ID to it.id, DataHelper.INDICATION_NAME to it.name, DataHelper.ARTICLE_ID to it.url)) }
                                body.update.data?.forEach { dataAdapter.UPDATE_PREMIUM_ROW(DataHelper.INDICATION2, DataHelper.ID, contentValuesOf(DataHelper.ID to it.id, DataHelper.INDICATION_NAME to it.name, DataHelper.ARTICLE_ID to it.url)) }
                                dataAdapter.close()
                                if(mimsPrefManager.iNDICATION_ID_PAGE <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.iNDICATION_ID_PAGE = mimsPrefManager.iNDICATION_ID_PAGE+1
                                    retryAfter("0", 21)
                                }else{
                                    mimsPrefManager.iNDICATION_ID_DATE = getCurrentTime()
                                    mimsPrefManager.iNDICATION_ID_PAGE = 1
                                    diseaseArticleData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 21)
                        }
                        401, 403 -> genericIndicationData()
                        else -> {
                            retryAfter("10", 21)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 22. Rows carry an id, an article name and an article id.
     */
    @SuppressLint("StaticFieldLeak")
    private fun diseaseArticleData(){
        Log.e(TAG, "disease article")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)
                    val response = sendOrRetry(22) { runBlocking { api.diseaseArticleId(mimsPrefManager.INDICATION_ARTICLE_ID_PAGE.toString(), getDeviceUniqueID(this@ServiceForAutoSync), mimsPrefManager.INDICATION_ARTICLE_DATE, "500") } } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dataAdapter.open()
                                body.getDelete().getData()?.forEach { dataAdapter.DELETE_PREMIUM_ROW(DataHelper.INDICATION_ARTICLE2, DataHelper.ID, it.getKey1()) }
                                // Article name and article id are passed as they are; only the
                                // order id in the next step is converted to a string.
                                body.getInsert().getData()?.forEach { dataAdapter.INSERT_PREMIUM_ROW(DataHelper.INDICATION_ARTICLE2, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.ARTICLE_NAME to it.getArticle_name(), DataHelper.ARTICLE_ID to it.getArticle_id())) }
                                body.getUpdate().getData()?.forEach { dataAdapter.UPDATE_PREMIUM_ROW(DataHelper.INDICATION_ARTICLE2, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.ARTICLE_NAME to it.getArticle_name(), DataHelper.ARTICLE_ID to it.getArticle_id())) }
                                dataAdapter.close()
                                if(mimsPrefManager.INDICATION_ARTICLE_ID_PAGE <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.INDICATION_ARTICLE_ID_PAGE = mimsPrefManager.INDICATION_ARTICLE_ID_PAGE+1
                                    retryAfter("0", 22)
                                }else{
                                    mimsPrefManager.INDICATION_ARTICLE_DATE = getCurrentTime()
                                    mimsPrefManager.INDICATION_ARTICLE_ID_PAGE = 1
                                    diseaseArticleValueData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 22)
                        }
                        401, 403 -> genericIndicationData()
                        else -> {
                            retryAfter("10", 22)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 23. Rows carry an id, an article id, a key name, a value and an order id.
     */
    @SuppressLint("StaticFieldLeak")
    private fun diseaseArticleValueData(){
        Log.e(TAG, "disease article value")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)
                    val response = sendOrRetry(23) { runBlocking { api.diseaseArticleValue(mimsPrefManager.iNDICATiON_ARTICLE_VALUE_PAGE.toString(), getDeviceUniqueID(this@ServiceForAutoSync), mimsPrefManager.iNDICATION_ARTICLE_VALUE, "500") } } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dataAdapter.open()
                                body.getDelete().getData()?.forEach { dataAdapter.DELETE_PREMIUM_ROW(DataHelper.INDICATION_ARTICLE_VALUE2, DataHelper.ID, it.getKey1()) }
                                // The order id goes through ?.toString(), so a missing order is
                                // stored as null.
                                body.getInsert().getData()?.forEach { dataAdapter.INSERT_PREMIUM_ROW(DataHelper.INDICATION_ARTICLE_VALUE2, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.ARTICLE_ID to it.getArticle_id(), DataHelper.INDICATION_KEY_NAME to it.getIndiation_key(), DataHelper.KEY_VALUE to it.getArticle_value(), DataHelper.ORDER_ID to it.getOrder_id()?.toString())) }
                                body.getUpdate().getData()?.forEach { dataAdapter.UPDATE_PREMIUM_ROW(DataHelper.INDICATION_ARTICLE_VALUE2, DataHelper.ID, contentValuesOf(DataHelper.ID to it.getId(), DataHelper.ARTICLE_ID to it.getArticle_id(), DataHelper.INDICATION_KEY_NAME to it.getIndiation_key(), DataHelper.KEY_VALUE to it.getArticle_value(), DataHelper.ORDER_ID to it.getOrder_id()?.toString())) }
                                dataAdapter.close()
                                if(mimsPrefManager.iNDICATiON_ARTICLE_VALUE_PAGE <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.iNDICATiON_ARTICLE_VALUE_PAGE = mimsPrefManager.iNDICATiON_ARTICLE_VALUE_PAGE+1
                                    retryAfter("0", 23)
                                }else{
                                    mimsPrefManager.iNDICATION_ARTICLE_VALUE = getCurrentTime()
                                    mimsPrefManager.iNDICATiON_ARTICLE_VALUE_PAGE = 1
                                    nationalGuidelineData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 23)
                        }
                        401, 403 -> genericIndicationData()
                        else -> {
                            retryAfter("10", 23)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /** Guidelines, national and international (type), keyed by guid_id; url is the download link. */
    @SuppressLint("StaticFieldLeak")
    private fun nationalGuidelineData(){
        // Position 24 and the last premium step. Its rows are keyed by GUID_ID, not by ID.
        Log.e(TAG, "guideline")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(dpPrefManager.DP_BASEURL)
                    val response = sendOrRetry(24) { runBlocking { api.nationalguideline(mimsPrefManager.iNTERATIONAL_GUIDELINE_PAGE.toString(), getDeviceUniqueID(this@ServiceForAutoSync), mimsPrefManager.iNTERNATIONAL_GUIDELINE, "500") } } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.insert.meta?.getPagination()?.getTotal_pages()
                                val total2 = body.update.meta?.getPagination()?.getTotal_pages()
                                val total3 = body.delete.meta?.getPagination()?.getTotal_pages()
                                dataAdapter.open()
                                body.delete.data?.forEach { dataAdapter.DELETE_PREMIUM_ROW(DataHelper.INTERNATIONAL_GUIDE, DataHelper.GUID_ID, it.key1) }
                                // The id is turned to a string for GUID_ID; the name, link and
                                // type are passed as they are.
                                body.insert.data?.forEach { dataAdapter.INSERT_PREMIUM_ROW(DataHelper.INTERNATIONAL_GUIDE, DataHelper.GUID_ID, contentValuesOf(DataHelper.GUID_ID to it.id.toString(), DataHelper.GUID_NAME to it.name, DataHelper.DOWNLOAD_LINK to it.url, DataHelper.GUIDELINE_TYPE to it.type)) }
                                body.update.data?.forEach { dataAdapter.UPDATE_PREMIUM_ROW(DataHelper.INTERNATIONAL_GUIDE, DataHelper.GUID_ID, contentValuesOf(DataHelper.GUID_ID to it.id.toString(), DataHelper.GUID_NAME to it.name, DataHelper.DOWNLOAD_LINK to it.url, DataHelper.GUIDELINE_TYPE to it.type)) }
                                dataAdapter.close()
                                if(mimsPrefManager.iNTERATIONAL_GUIDELINE_PAGE <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.iNTERATIONAL_GUIDELINE_PAGE = mimsPrefManager.iNTERATIONAL_GUIDELINE_PAGE+1
                                    retryAfter("0", 24)
                                }else{
                                    mimsPrefManager.iNTERNATIONAL_GUIDELINE = getCurrentTime()
                                    mimsPrefManager.iNTERATIONAL_GUIDELINE_PAGE = 1
                                    // Back to the catalogue chain where the plus advertisement step left it.
                                    genericIndicationData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 24)
                        }
                        401, 403 -> genericIndicationData()
                        else -> {
                            retryAfter("10", 24)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 10. Rows link a generic id to an indication id. Both advertisement variants, and a
     * refused premium step, lead here.
     */
    @SuppressLint("StaticFieldLeak")
    private fun genericIndicationData(){
        Log.e(TAG, "generic ind")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.genericIndication(mimsPrefManager.getGENERIC_IND_PAGE().toString(), success_key,mimsPrefManager.getGENERIC_IND_DATE()!!,"500")
                    val response = sendOrRetry(10) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Update_T_INDICATION_GENERIC_INDEX2(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // Both ids are turned to strings before they are handed to
                                        // the adapter.
                                        dbAdapter.Update_T_INDICATION_GENERIC_INDEX(item.getGeneric_id().toString(),item.getIndication_id().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_T_INDICATION_GENERIC_INDEX1(item.getGeneric_id().toString(),item.getIndication_id().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getGENERIC_IND_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setGENERIC_IND_PAGE(mimsPrefManager.getGENERIC_IND_PAGE()+1)
                                    retryAfter("0", 10)
                                }else{
                                    mimsPrefManager.setGENERIC_IND_DATE(getCurrentTime())
                                    mimsPrefManager.setGENERIC_IND_PAGE(1)
                                    // Generic therapitic follows, then the job steps.
                                    genericTherapiticData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 10)
                        }
                        else -> {
                            retryAfter("10", 10)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 11. Rows link a generic id to a therapitic id. Like pregnancy, it reads meta and
     * the lists without null checks.
     */
    @SuppressLint("StaticFieldLeak")
    private fun genericTherapiticData(){
        Log.e(TAG, "generic the")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.genericTherapitic(mimsPrefManager.getGENERIC_THE_PAGE().toString(), success_key,mimsPrefManager.getGENERIC_THE_DATE()!!,"500")
                    val response = sendOrRetry(11) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                // Plain calls on meta and pagination: a missing section throws
                                // here instead of yielding a null total.
                                val total1 = body.getInsert().getMeta().getPagination().getTotal_pages()
                                val total2 = body.getUpdate().getMeta().getPagination().getTotal_pages()
                                val total3 = body.getDelete().getMeta().getPagination().getTotal_pages()
                                dbAdapter.open()
                                for(item in body.getDelete().getData()){
                                    dbAdapter.Update_T_THERAPITIC_GENERIC2(item.getKey1())
                                }
                                for(item in body.getInsert().getData()){
                                    dbAdapter.Update_T_THERAPITIC_GENERIC(item.getGeneric_id().toString(),item.getTherapitic_id().toString())
                                }
                                for(item in body.getUpdate().getData()){
                                    dbAdapter.Update_T_THERAPITIC_GENERIC1(item.getGeneric_id().toString(),item.getTherapitic_id().toString())
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getGENERIC_THE_PAGE() <= getLargestPage(total1, total2, total3)){
                                    mimsPrefManager.setGENERIC_THE_PAGE(mimsPrefManager.getGENERIC_THE_PAGE()+1)
                                    retryAfter("0", 11)
                                }else{
                                    // The page is reset before the date is stamped. Both are
                                    // written before jobData is called.
                                    mimsPrefManager.setGENERIC_THE_PAGE(1)
                                    mimsPrefManager.setGENERIC_THE_DATE(getCurrentTime())
                                    jobData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 11)
                        }
                        else -> {
                            retryAfter("10", 11)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 12. Each insert or update passes 14 values, from the id to the vacancy count.
     */
    @SuppressLint("StaticFieldLeak")
    private fun jobData(){
        Log.e(TAG, "job")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.job(mimsPrefManager.getJOB_PAGE().toString(), success_key,mimsPrefManager.getJOB_DATE()!!,"500")
                    val response = sendOrRetry(12) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Delete_job(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // The position is the only value passed without toString;
                                        // every other value is turned to a string.
                                        dbAdapter.Insert_Job(item.getId().toString(), item.getQualification().toString(), item.getPosition(), item.getCompany().toString(), item.getJob_type().toString(), item.getJob_category().toString(),item.getSalary().toString(),
                                            item.getApplication_last_date().toString(), item.getDetails().toString(), item.getLocation().toString(), item.getExperience().toString(),item.getPhone().toString(),item.getEmail().toString(), item.getVacancy().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_Job(item.getId().toString(), item.getQualification().toString(), item.getPosition(), item.getCompany().toString(), item.getJob_type().toString(), item.getJob_category().toString(),item.getSalary().toString(),
                                            item.getApplication_last_date().toString(), item.getDetails().toString(), item.getLocation().toString(), item.getExperience().toString(),item.getPhone().toString(),item.getEmail().toString(), item.getVacancy().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getJOB_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setJOB_PAGE(mimsPrefManager.getJOB_PAGE()+1)
                                    retryAfter("0", 12)
                                }else{
                                    mimsPrefManager.setJOB_DATE(getCurrentTime())
                                    mimsPrefManager.setJOB_PAGE(1)
                                    // Job category follows, and serilizeCall checks that table
                                    // first when choosing a start.
                                    jobCatData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 12)
                        }
                        else -> {
                            retryAfter("10", 12)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 13. Rows carry an id and a name. The lists and meta are read without null checks.
     */
    @SuppressLint("StaticFieldLeak")
    private fun jobCatData(){
        Log.e(TAG, "job cat")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.jobCategory(mimsPrefManager.getJOB_CATEGORY_PAGE().toString(), success_key,mimsPrefManager.getJOB_CATEGORY_DATE()!!,"500")
                    val response = sendOrRetry(13) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                // A missing meta or pagination throws a NullPointerException here.
                                val total1 = body.getInsert().getMeta().getPagination().getTotal_pages()
                                val total2 = body.getUpdate().getMeta().getPagination().getTotal_pages()
                                val total3 = body.getDelete().getMeta().getPagination().getTotal_pages()
                                dbAdapter.open()
                                for(item in body.getDelete().getData()){
                                    dbAdapter.Delete_job_category_type(item.getKey1())
                                }
                                for(item in body.getInsert().getData()){
                                    dbAdapter.Insert_job_category_type(item.getId().toString(), item.getName())
                                }
                                for(item in body.getUpdate().getData()){
                                    dbAdapter.Update_job_category_type(item.getId().toString(), item.getName())
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getJOB_CATEGORY_PAGE() <= getLargestPage(total1, total2, total3)){
                                    mimsPrefManager.setJOB_CATEGORY_PAGE(mimsPrefManager.getJOB_CATEGORY_PAGE()+1)
                                    retryAfter("0", 13)
                                } else {
                                    mimsPrefManager.setJOB_CATEGORY_DATE(getCurrentTime())
                                    mimsPrefManager.setJOB_CATEGORY_PAGE(1)
                                    // Specialty is next, which joins this step to the herbal steps
                                    // and brand.
                                    specialtyData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 13)
                        }
                        else -> {
                            Log.e(TAG, "Job Cat else")
                            retryAfter("10", 13)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 14. Rows carry an id and a specialty name.
     */
    @SuppressLint("StaticFieldLeak")
    private fun specialtyData(){
        Log.e(TAG, "specialty")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.specialty(mimsPrefManager.getSPECIALTY_PAGE().toString(), success_key,mimsPrefManager.getSPECIALTY_DATE()!!,"500")
                    val response = sendOrRetry(14) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Delete_Specialty(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // The specialty text is passed as it is; only the id is
                                        // converted to a string.
                                        dbAdapter.Insert_Specialty(item.getId().toString(), item.getSpecialty())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_Specialty(item.getId().toString(), item.getSpecialty())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getSPECIALTY_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setSPECIALTY_PAGE(mimsPrefManager.getSPECIALTY_PAGE()+1)
                                    retryAfter("0", 14)

                                }else{
                                    mimsPrefManager.setSPECIALTY_PAGE(1)
                                    mimsPrefManager.setSPECIALTY_DATE(getCurrentTime())
                                    // The page is reset before the date, as in the generic
                                    // therapitic step.
                                    herbalData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 14)
                        }
                        else -> {
                            retryAfter("10", 14)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 15. Rows carry brand, generic and company ids, the brand name, and form, strength,
     * pack size and price.
     */
    @SuppressLint("StaticFieldLeak")
    private fun herbalData(){
        Log.e(TAG, "herbal")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.herbalBrand(mimsPrefManager.getHERBAL_BRAND_PAGE().toString(), success_key,mimsPrefManager.getHERBAL_BRAND_DATE()!!,"500")
                    val response = sendOrRetry(15) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Delete_HerbalBrand(item.getKey1())
                                    }

                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // Form, strength, pack size and price use !!, so a null in
                                        // any of them throws outside any try and ends the page
                                        // part-way, with dbAdapter still open.
                                        dbAdapter.Insert_HerbalBrand(item.getId().toString(),item.getBrand_name().toString(), item.getGeneric_id().toString(),
                                            item.getForm()!!,item.getStrength()!!, item.getPacksize()!!,item.getPrice()!!, item.getCompany_id().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_HerbalBrand(item.getId().toString(),item.getBrand_name().toString(),item.getGeneric_id().toString(),
                                            item.getForm()!!,item.getStrength()!!, item.getPacksize()!!,item.getPrice()!!,item.getCompany_id().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getHERBAL_BRAND_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setHERBAL_BRAND_PAGE(mimsPrefManager.getHERBAL_BRAND_PAGE()+1)
                                    retryAfter("0", 15)
                                } else {
                                    mimsPrefManager.setHERBAL_BRAND_DATE(getCurrentTime())
                                    mimsPrefManager.setHERBAL_BRAND_PAGE(1)
                                    // herbalGeneric follows, then brand.
                                    herbalGeneric()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 15)
                        }
                        else -> {
                            retryAfter("10", 15)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 16. Each insert or update passes 13 values: the generic id, its name and 11 text
     * fields from therapeutic class to drug interaction.
     */
    @SuppressLint("StaticFieldLeak")
    private fun herbalGeneric(){
        Log.e(TAG, "herbal gen")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call =api.herbalGeneric(mimsPrefManager.getHERBAL_GENERIC_PAGE().toString(), success_key,mimsPrefManager.getHERBAL_GENERIC_DATE()!!,"500")
                    val response = sendOrRetry(16) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Delete_HerbalGeneric(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        // All 13 values go through toString before reaching the
                                        // adapter.
                                        dbAdapter.Insert_HerbalGeneric(item.getGeneric_id().toString(),item.getGeneric_name().toString(), item.getTherapeutic_class().toString(),
                                            item.getComposition().toString(),item.getDescription().toString(), item.getIndication().toString(), item.getDosage().toString(),item.getSide_effects().toString(),
                                            item.getContraindication().toString(),item.getPrecaution().toString(),item.getPregnancy_lactation().toString(), item.getMode_of_actions().toString(), item.getDrug_interaction().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_HerbalGeneric(item.getGeneric_id().toString(),item.getGeneric_name().toString(), item.getTherapeutic_class().toString(),
                                            item.getComposition().toString(),item.getDescription().toString(), item.getIndication().toString(), item.getDosage().toString(),item.getSide_effects().toString(),
                                            item.getContraindication().toString(),item.getPrecaution().toString(),item.getPregnancy_lactation().toString(), item.getMode_of_actions().toString(), item.getDrug_interaction().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getHERBAL_GENERIC_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setHERBAL_GENERIC_PAGE(mimsPrefManager.getHERBAL_GENERIC_PAGE()+1)
                                    retryAfter("0", 16)
                                }else{
                                    mimsPrefManager.setHERBAL_GENERIC_PAGE(1)
                                    mimsPrefManager.setHERBAL_GENERIC_DATE(getCurrentTime())
                                    // Brand is the final step and is where the flags are cleared.
                                    brandData()
                                }
                            }
                        }
                        429->{
                            retryAfter(response.headers()["retry-after"], 16)
                        }
                        else -> {
                            retryAfter("10", 16)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
        }
    }

    /**
     * Position 17 and the end of every chain. After its last page it clears the sync flags and
     * sends the end broadcast.
     */
    @SuppressLint("StaticFieldLeak")
    private fun brandData(){
        Log.e(TAG, "brand")
        try {
            val task = object : AsyncTask<String, Void, Void>() {
                override fun doInBackground(vararg params: String?): Void? {
                    val api = RetrofitClient.instance(IS_PREMIUM(mimsPrefManager,dpPrefManager))
                    val call = api.brand(mimsPrefManager.getBRAND_PAGE().toString(), success_key,mimsPrefManager.getBRAND_DATE()!!,"500")
                    val response = sendOrRetry(17) { call.execute() } ?: return null
                    when(response.code()){
                        200 -> {
                            val body = response.body()
                            if(body!=null){
                                val total1 = body.getInsert().getMeta()?.getPagination()?.getTotal_pages()
                                val total2 = body.getUpdate().getMeta()?.getPagination()?.getTotal_pages()
                                val total3 = body.getDelete().getMeta()?.getPagination()?.getTotal_pages()
                                dbAdapter.open()
                                if(body.getDelete().getData()!=null){
                                    for(item in body.getDelete().getData()!!){
                                        dbAdapter.Update_T_DRUG_BRAND2(item.getKey1())
                                    }
                                }
                                if(body.getInsert().getData()!=null){
                                    for(item in body.getInsert().getData()!!){
                                        dbAdapter.Update_T_DRUG_BRAND(item.getBrand_id().toString(), item.getGeneric_id().toString(), item.getCompany_id().toString(),item.getBrand_name().toString(),item.getForm().toString(),item.getStrength().toString(), item.getPrice().toString(), item.getPacksize().toString())
                                    }
                                }
                                if(body.getUpdate().getData()!=null){
                                    for(item in body.getUpdate().getData()!!){
                                        dbAdapter.Update_T_DRUG_BRAND1(item.getBrand_id().toString(), item.getGeneric_id().toString(), item.getCompany_id().toString(),item.getBrand_name().toString(),item.getForm().toString(),item.getStrength().toString(), item.getPrice().toString(), item.getPacksize().toString())
                                    }
                                }
                                dbAdapter.close()
                                if(mimsPrefManager.getBRAND_PAGE() <= getLargestPage(total1!!, total2!!, total3!!)){
                                    mimsPrefManager.setBRAND_PAGE(mimsPrefManager.getBRAND_PAGE()+1)
                                    retryAfter("0", 17)
                                }else{
                                    // These flags are read before setSync("0") and
                                    // setSyncButtonPress(false) below. If they were read after,
                                    // the notification would never show.
                                    if (mimsPrefManager.isSyncButtonPress() || mimsPrefManager.getSync() == "1") {
                                        ShowNotification(this@ServiceForAutoSync.applicationContext)
                                        mimsPrefManager.setSyncButtonPress(false)
                                    }
                                    // The date is stamped and the page reset before the flags are
                                    // cleared, so a new serilizeCall sees brand as fresh.
                                    mimsPrefManager.setBRAND_DATE(getCurrentTime())
                                    mimsPrefManager.setBRAND_PAGE(1)
                                    // chainActive is cleared together with the running status, so
                                    // an onDestroy after this point releases the status as well.
                                    chainActive = false
                                    mimsPrefManager.setSyncRunningStatus(false)
                                    mimsPrefManager.setSyncButtonPress(false)
                                    mimsPrefManager.setDbUpdateStatus(false)
                                    mimsPrefManager.setSync("0")
                                    // Set only here, after brand's last page, so a chain stopped
                                    // earlier by retryAfter leaves it unchanged.
                                    mimsPrefManager.IS_FIRST_SYNC_COMPLETED = true
                                    // Sent last, after every flag is written, so a receiver that
                                    // reads them sees the finished state.
                                    sendSyncEnded()
                                }
                            }
                        }
                        429->{
                            Log.e(TAG, "Brand 429")
                            retryAfter(response.headers()["retry-after"], 17)
                        }
                        else -> {
                            Log.e(TAG, "Brand else")
                            retryAfter("10", 17)
                        }
                    }
                    return null
                }
            }
            task.execute()
        }catch (e:Exception){
            // Logs failures in building or queuing the brand task; exceptions inside
            // doInBackground do not reach this catch.
            e.printStackTrace()
            Log.e(TAG, "Brand catch block -> ${e.message}")
        }
    }

    /**
     * Sends a step's request. One that fails (IOException) goes to retryAfter for the step at pos
     * and gives null, so the step ends there.
     */
    private fun <T> sendOrRetry(pos: Int, send: () -> Response<T>): Response<T>? =
        try { send() } catch (e: IOException) { retryAfter("10", pos); null }

    /**
     * Runs the step for pos on the main looper after retryAfter seconds. Example: "30" gives 30000
     * ms, and "0" posts at once. A missing value, or one that is not an integer such as an
     * HTTP-date retry-after, waits 10 seconds. The multiplication is done in Int, so values above
     * 2147483 seconds wrap before toLong.
     */
    fun retryAfter(retryAfter: String?, pos: Int) {
        // Network is checked when the callback is scheduled, not when it fires. A step that fires
        // after the network drops still sends its request, and its IOException comes back here
        // through sendOrRetry.
        if (isNetwork(this)) {
            // A new Handler on the main looper is made for each call. The Runnable keeps this
            // service instance alive, so the chain goes on using its fields after onDestroy. A
            // negative delay, such as "-5", is clamped to 0 by the Handler and runs at once.
            Handler(Looper.getMainLooper()).postDelayed({
                // Codes 0 to 24 and 27 are mapped; any other code posts a callback that does
                // nothing.
                when (pos) {
                    0 -> {
                        getKey()
                    }
                    1 -> {
                        genericRestriction()
                    }
                    2 -> {
                        companyData()
                    }
                    3 -> {
                        genericData()
                    }
                    4 -> {
                        indicationData()
                    }
                    5 -> {
                        pregnancyData()
                    }
                    6 -> {
                        systemData()
                    }
                    7 -> {
                        therapiticData()
                    }
                    8 -> {
                        sponsoredData()
                    }
                    9 -> {
                        advertisementData()
                    }
                    10 -> {
                        genericIndicationData()
                    }
                    11 -> {
                        genericTherapiticData()
                    }
                    12 -> {
                        jobData()
                    }
                    13 -> {
                        jobCatData()
                    }
                    14 -> {
                        specialtyData()
                    }
                    15 -> {
                        herbalData()
                    }
                    16 -> {
                        herbalGeneric()
                    }
                    17 -> {
                        brandData()
                    }
                    18 -> {
                        investigationOrganizationData()
                    }
                    19 -> {
                        investigationData()
                    }
                    20 -> {
                        investigationAvailabilityData()
                    }
                    21 -> {
                        indicationArticleData()
                    }
                    22 -> {
                        diseaseArticleData()
                    }
                    23 -> {
                        diseaseArticleValueData()
                    }
                    24 -> {
                        nationalGuidelineData()
                    }
                    27 -> {
                        plusAdvertisementData()
                    }
                }
            }, ((retryAfter?.toIntOrNull() ?: 10)*1000).toLong())

        } else {
            // Ending here leaves getSync, every page and every date as they were. A pending full
            // sync starts again at the restriction step next time, and every step resumes from its
            // saved page.
            mimsPrefManager.setDatabaseSyncError(true)
            chainActive = false
            mimsPrefManager.setSyncRunningStatus(false)
            mimsPrefManager.setSyncButtonPress(false)
            mimsPrefManager.setDbUpdateStatus(false)
            // Sent after the flags are cleared, in the same way as at the end of brandData.
            sendSyncEnded()
        }
    }

    /**
     * Creates the pref managers that the steps need, and on Android O and later puts the service
     * in the foreground before any work runs.
     */
    override fun onCreate() {
        // IntentService's onCreate starts the worker thread that later calls onHandleIntent, so it
        // runs first.
        super.onCreate()
        try {
            // A channel and a foreground notification are used only from API 26 on; below that the
            // service runs without a notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val NOTIFICATION_CHANNEL_ID = "DIMS"
                val channelName = "Data Update progress"
                val chan = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                // Creating a channel with an existing id does not add a second channel, so
                // repeating this on every onCreate leaves a single "DIMS" channel.
                manager.createNotificationChannel(chan)
                val notificationBuilder =
                    NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                val notificationm = notificationBuilder.setContentTitle("")
                    .setContentText("").build()
                // The notification has id 1 and an empty title and text. It is tied to the
                // service, not to the chain, and is removed when the service is destroyed even if
                // steps are still running.
                startForeground(1, notificationm)
            }
            // Assigned after the foreground setup inside the same try, so an exception there
            // leaves both pref managers unassigned.
            mimsPrefManager = PrefManager(this)
            dpPrefManager = DPPrefManager(this)
        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // IntentService's onDestroy quits its worker looper. The AsyncTasks and main-looper
        // callbacks of a running chain do not depend on that looper and keep going.
        super.onDestroy()
        // Lets a later serilizeCall start again once no chain is running. Throws if onCreate
        // failed before mimsPrefManager was assigned.
        if (!chainActive) {
            mimsPrefManager.setSyncRunningStatus(false)
        }
    }
}
