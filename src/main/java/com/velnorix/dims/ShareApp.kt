/*
 * Shows the user's saved chambers from a local database in a list, with the profile name and
 * designation read from shared preferences, and adds new chambers through a dialog. Saving a
 * chamber writes its fields to preferences and the database. When a network is up it also posts
 * the chamber to a server on a background task, then restarts this activity with an extra flag. On
 * create, a stored counter, that flag and the stored chamber name decide whether the post is sent
 * again. The background task reports back through postHandler on the main thread. Strings are kept
 * as XOR-coded short arrays decoded at runtime, and a native library loaded in the companion
 * supplies the endpoint path.
 */
package com.velnorix.dims

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.ChamberApater
import com.velnorix.dims.api.ApiCall
import com.velnorix.dims.api.RegistrationRequestBuilder
import com.velnorix.dims.db.Chamber
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.moveableactionbutton.MovableFloatingActionButton
import java.io.IOException
import java.util.Calendar
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject

class ShareApp : AppCompatActivity() {

    /**
     * The four dialog fields are assigned only inside the add-button click handler, so reading
     * them before the first click throws UninitializedPropertyAccessException. Each click rebinds
     * them to freshly inflated views.
     */
    lateinit var et_Address: EditText
    lateinit var et_name: EditText
    lateinit var et_Phone: EditText
    lateinit var et_Time: EditText
    private var txDoctor: TextView? = null
    private var txResult: TextView? = null
    private var txEdit: TextView? = null
    private var txDesignation: TextView? = null
    internal var cardView: CardView? = null
    private var addChamberButton: MovableFloatingActionButton? = null
    private var addDrug2: FloatingActionButton? = null
    private var tx_add: TextView? = null
    /**
     * Set by builder.create() on each add-button click; the name field's focus listener reads it,
     * so it must be assigned before that field can gain focus.
     */
    lateinit var dialog: AlertDialog
    internal var dialog1: AlertDialog? = null

    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    private var calendar: Calendar? = null
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    lateinit var prefManager: PrefManager
    /**
     * These nullable strings are shared between onCreate, the save handler and PostChamberTask.
     * registrationData overwrites userid, chamber_name, address and phone just before the task
     * reads them on a worker thread.
     */
    internal var name: String?=null
    internal var address: String?=null
    internal var occupation: String?=null
    internal var speciality: String?=null
    internal var qualification: String?=null
    internal var chamber_name: String?=null
    internal var phone: String?=null
    internal var email: String?=null
    internal var gochamber: String?=null
    internal var searchKey: String?=null
    internal var userid: String?=null
    /**
     * Assigned only in the save handler from the time field; nothing reads it before then.
     */
    lateinit var time: String
    private var listView: ListView? = null
    private var chamberAdapter: ChamberApater? = null
    /**
     * Replaced by the list returned from the database in onCreate; it stays the empty list created
     * there if that read throws.
     */
    private var chamberList: ArrayList<Chamber>? = null
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Built in onCreate before any call to registrationData, which the task needs because it
     * dereferences this with !!.
     */
    private var client: OkHttpClient? = null


    /**
     * The no-argument Handler binds to the looper of the constructing thread. The activity is
     * built on the main thread, so messages sent by the background task are handled there.
     */
    internal var postHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {

        // Coded characters for this handler only, read in slices by handlerDecrypt.
        private val handlerTexts: ShortArray = shortArrayOf(
            29422, 29424, 29412, 24885, 24881, 24885, 24875, 18966, 18974, 18962,
            18969, 18960, 18972, 18963, 18964, 18947, 32013
        )

        // Decodes handlerTexts[n until k] by XOR with the key s
        private fun handlerDecrypt(n: Int, k: Int, s: Int): String {
            // n is inclusive and k exclusive, so (3, 7) yields four characters from indices 3 to
            // 6. k below n throws NegativeArraySizeException, and k past the array end throws
            // ArrayIndexOutOfBoundsException.
            val chars: CharArray = CharArray((k - n)) ;
            for (i in 0 until (k - n)) {
                // The XOR is done on Int, and toChar keeps the low 16 bits, so negative shorts
                // still decode to ordinary chars.
                chars[i] = (handlerTexts[(n + i)].toInt() xor s).toChar()
            }
            return String(chars) ;
        }
        override fun handleMessage(msg: Message) {

            // Only SUCCESS has an effect; FAILURE messages arrive here and are dropped without any
            // user feedback.
            if (msg.what == SUCCESS) {

                // Mode 0 is MODE_PRIVATE, so the file is readable only by this app.
                val sp = getSharedPreferences(handlerDecrypt(3, 7, 24952), 0)
                val editor = sp.edit()
                // Stores a one-character value, decoded from index 16, under a nine-character key.
                editor.putString(handlerDecrypt(7, 16, 19057), handlerDecrypt(16, 17, 32060))
                // commit writes synchronously on the main thread; its boolean result is ignored.
                editor.commit()


            }

        }

    }

    /**
     * The getter is re-evaluated on every access, so each check reflects the current connection.
     * It is false when there is no active network at all.
     */
    private val isNetworkAvaailable: Boolean
        get() {
            var flag = false
            // The system service looked up here is cast to ConnectivityManager; a different
            // service type would throw ClassCastException.
            val connectivityManager = getSystemService(decrypt(10, 22, -28217)) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            if (info != null && info.isAvailable && info.isConnected) {
                flag = true
            }
            return flag
        }

    /**
     * Loads the chamber values from preferences into the activity fields and then starts the post.
     * Missing keys give empty strings, not null, so the !! checks inside the task pass for absent
     * values.
     */
    private fun registrationData(regURL: String) {

        val sp = getSharedPreferences(decrypt(342, 346, 24406), 0)
        userid = sp.getString(decrypt(346, 352, 27185), "")
        chamber_name = sp.getString(decrypt(352, 364, 23562), "")
        address = sp.getString(decrypt(364, 371, 18816), "")
        // Uses the same CHAMBER_PHONE key the save handler writes.
        phone = sp.getString(CHAMBER_PHONE, "")


        // A local class that reaches the activity's fields and postHandler directly. It keeps the
        // activity alive while it runs, even after finish().
        @SuppressLint("StaticFieldLeak")
        class PostChamberTask : AsyncTask<String, Void, Void>() {

            private val taskTexts: ShortArray = shortArrayOf(
                -21344, -21265, -21278, -21270, -21275, -21277, -21260, -23516, -23499, -23514,
                -23499, -23495, -23513, -20820, -25990, -25993, -25985, -26000, -25994, -26015, -21572, -21574,
                -21588, -21588, -21590, -21572, -21572, -25085, -25083, -25086, -25070, -24070, -24067, -24080,
                -24081, -24071, -17187, -17174, -17156, -17153, -17184, -17183, -17156, -17174
            )

            // Decodes taskTexts[n until k] by XOR with the key s
            private fun taskDecrypt(n: Int, k: Int, s: Int): String {
                val chars = CharArray((k - n))
                for (i in 0 until (k - n)) {
                    chars[i] = (taskTexts[(n + i)].toInt() xor s).toChar()
                }
                return String(chars)
            }

            // Runs on a worker thread. It posts the chamber, reads one status field from the JSON
            // reply, and sends SUCCESS or FAILURE for the two recognised values. Only IOException
            // and JSONException are caught, and each of them sends FAILURE.
            override fun doInBackground(vararg params: String): Void? {
                try {
                    // The request body combines the fields filled by registrationData with a
                    // one-character constant decoded from index 13.
                    val response = ApiCall.POST(
                        client!!,
                        params[0],
                        RegistrationRequestBuilder.AddChamberBody(
                            userid!!,
                            taskDecrypt(13, 14, -20835),
                            chamber_name!!,
                            address!!,
                            phone!!
                        )
                    )

                    // JSONObject throws JSONException when the reply is not a JSON object, which
                    // ends in FAILURE below.
                    val json = JSONObject(response!!)
                    // getString throws JSONException when the status key is absent, so a reply
                    // without it is treated as FAILURE.
                    val status = json.getString(taskDecrypt(20, 27, -21553))

                    if (status == taskDecrypt(27, 31, -24969)) {

                        postHandler.sendEmptyMessage(SUCCESS)

                    } else if (status == taskDecrypt(31, 36, -24164)) {

                        // A status that matches neither decoded string sends no message at all.
                        postHandler.sendEmptyMessage(FAILURE)
                    }

                } catch (e: IOException) {
                    postHandler.sendEmptyMessage(FAILURE)
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    postHandler.sendEmptyMessage(FAILURE)
                }

                // The Void result is unused, because the task has no onPostExecute and reports
                // only through postHandler.
                return null
            }
        }

        // AsyncTask.execute queues tasks on one serial background thread, so two calls in a row
        // post twice, one after the other.
        PostChamberTask().execute(regURL)

    }

    // URL path appended to BASE_URL, provided by the native library
    external fun stringAddChamber(): String?

    private fun showLocationDialog() {
        // Shown from onCreate when the stored occupation matches neither accepted value. Its only
        // button leaves for MainActivity and finishes this activity.
        val builder = AlertDialog.Builder(this,R.style.AppTheme_Dark_Dialog)
        builder.setTitle(decrypt(376, 383, 18201))
        builder.setMessage(decrypt(383, 480, 23281))
        builder.setPositiveButton(getString(android.R.string.ok)) { dialog, which ->
            startActivity(Intent(this@ShareApp, MainActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        // With cancelling off, back presses and outside taps cannot dismiss it, so the OK button
        // is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.show()
    }

    /**
     * Order matters here. The client is built before the possible post, the list is filled from
     * the database before its adapter is attached, and the profile values are read before the
     * designation check decides whether to show the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SendScreenEvent(Firebase.analytics, decrypt(595, 615, 22148))

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Integer pixels divided by float dpi gives inches. For example, 1080 x 2160 px at 400 dpi
        // gives 2.7 x 5.4 in, so the diagonal is sqrt(7.29 + 29.16), about 6.04 in. ChamberApater
        // receives that value.
        val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
        val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
        val diagonalInches =
            Math.sqrt((xInches * xInches + yInches * yInches).toDouble())

        setContentView(R.layout.activity_share_app)


        prefManager = PrefManager(this@ShareApp)

        // The tracker path runs only when the analytics preference is on. Any failure, including a
        // null tracker hitting !!, is caught and printed so the screen still opens.
        if (prefManager.isAnalyticOn) {
            try {

                // The same decoded slice is also used as the toolbar title below.
                val id: String = decrypt(615, 634, 22027)
                var mTracker: Tracker =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName(id)
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // requireNonNull throws NullPointerException here when the layout lacks the view, instead
        // of failing later at first use.
        Objects.requireNonNull<Toolbar>(toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.title = decrypt(615, 634, 22027)

        // All three timeouts are 90 seconds, so a stalled server holds the background thread for
        // up to that long per phase.
        client = OkHttpClient.Builder()
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build()

        // createFromAsset throws when the named font file is not in the assets.
        tp = Typeface.createFromAsset(assets, decrypt(769, 793, 21678))
        tp_light = Typeface.createFromAsset(assets, decrypt(843, 865, 32407))

        txDoctor = findViewById<TextView>(R.id.txDoctor)
        Objects.requireNonNull<TextView>(txDoctor)

        txResult = findViewById<TextView>(R.id.txResult)
        Objects.requireNonNull<TextView>(txResult)

        txEdit = findViewById<TextView>(R.id.txEdit)
        Objects.requireNonNull<TextView>(txEdit)

        txDesignation = findViewById<TextView>(R.id.txDesignation)
        Objects.requireNonNull<TextView>(txDesignation)

        addChamberButton = findViewById<MovableFloatingActionButton>(R.id.btn_add)
        Objects.requireNonNull<MovableFloatingActionButton>(addChamberButton)


        listView = findViewById<ListView>(R.id.listView)
        Objects.requireNonNull<ListView>(listView)

        // The database is opened, read and closed inside one try. If the read throws, chamberList
        // stays the empty list created next, and the empty-state text is shown.
        dbAdapter = DatabaseAdapter(this@ShareApp)
        chamberList = ArrayList()

        try {


            dbAdapter!!.open()
            chamberList = dbAdapter!!.chamber
            dbAdapter!!.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Exactly one of the list and the empty-result text is visible, depending on whether any
        // chamber row exists.
        if (chamberList!!.size > 0) {

            listView!!.visibility = View.VISIBLE
            txResult!!.visibility = View.GONE

        } else {

            listView!!.visibility = View.GONE
            txResult!!.visibility = View.VISIBLE
        }

        chamberAdapter = ChamberApater(this@ShareApp, chamberList!!, diagonalInches)
        listView!!.adapter = chamberAdapter


        // Every profile value read from this file defaults to an empty string when absent.
        val sp = getSharedPreferences(decrypt(1134, 1138, 25138), 0)


        if (sp != null) {
            name = sp.getString(decrypt(1138, 1142, 25475), "")
            occupation = sp.getString(decrypt(1142, 1152, 32683), "")
            speciality = sp.getString(decrypt(1152, 1162, 28996), "")
            qualification = sp.getString(decrypt(1162, 1175, 30097), "")

            txDoctor!!.text = name

            // The two accepted occupation strings are 6 and 14 characters long, so an empty
            // occupation matches neither and brings up the leave-screen dialog. On a match, the
            // designation shows qualification above speciality.
            if (occupation == decrypt(1175, 1181, 21278) || occupation == decrypt(1181, 1195, 31560)) {

                txDesignation!!.text = qualification + "\n" + speciality
            } else {


                showLocationDialog()


                // The designation text is still set after the dialog is shown, so it is visible
                // behind the dialog.
                txDesignation!!.text = occupation
            }


        }


        // gochamber defaults to a one-character decoded value when unset. It is parsed below, and
        // a stored value that is not an integer throws NumberFormatException from parseInt, which
        // is not caught.
        chamber_name = sp!!.getString(decrypt(1195, 1207, 21553), "")
        gochamber = sp.getString(decrypt(1207, 1216, 25008), decrypt(1216, 1217, 26487))

        // && short-circuits, so parseInt runs only when a network is connected. The request is
        // sent only when online, gochamber is 0, this launch did not follow a save that already
        // sent it, and a non-empty chamber name is stored.
        if (isNetworkAvaailable && Integer.parseInt(gochamber) == 0 && !intent.getBooleanExtra(EXTRA_CHAMBER_SENT, false)) {

            if (chamber_name != null) {

                // An empty stored name skips the post, so a fresh install with no chamber saved
                // sends nothing.
                val isEmpty = chamber_name!!.length == 0

                if (!isEmpty) {


                    registrationData(prefManager.BASE_URL+ stringAddChamber())
                }

            }
        }
        // Opens the profile editor with two decoded extras and a right-slide transition; this
        // activity stays on the back stack.
        txEdit!!.setOnClickListener {
            val intent = Intent(this@ShareApp, EditMyProfile::class.java)
            intent.putExtra(decrypt(96, 104, 8895), decrypt(104, 105, 11949))
            intent.putExtra(decrypt(105, 109, 3675), decrypt(109, 111, 8812))

            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }


        // Each click inflates a new dialog layout and rebinds the shared EditText fields to it, so
        // values typed into a dismissed dialog are not carried over.
        addChamberButton!!.setOnClickListener {

            // Get the layout inflater
            val inflater = layoutInflater

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            val alertLayout = inflater.inflate(R.layout.chamber_information, null)
            et_name = alertLayout.findViewById<EditText>(R.id.et_name)
            Objects.requireNonNull<EditText>(et_name)
            et_Address = alertLayout.findViewById<EditText>(R.id.et_Address)
            Objects.requireNonNull<EditText>(et_Address)
            et_Phone = alertLayout.findViewById<EditText>(R.id.et_Phone)
            Objects.requireNonNull<EditText>(et_Phone)

            et_Time = alertLayout.findViewById<EditText>(R.id.et_Time)
            Objects.requireNonNull<EditText>(et_Time)

            val btnSave: Button = alertLayout.findViewById<Button>(R.id.btnSave)
            Objects.requireNonNull<Button>(btnSave)

            val builder = AlertDialog.Builder(this@ShareApp)
            builder.setIcon(R.drawable.my_chamber)
            builder.setTitle(decrypt(249, 277, 14178))

            // this is set the view from XML inside AlertDialog
            builder.setView(alertLayout)

            // Each hint label is visible only while its field holds non-blank text. A field
            // containing only spaces counts as blank and hides the hint.
            et_name.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.isNullOrBlank()) {

                        alertLayout.findViewById<TextView>(R.id.chamber_hint).visibility = View.GONE
                    } else {
                        alertLayout.findViewById<TextView>(R.id.chamber_hint).visibility = View.VISIBLE
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })


            // The address field drives address_hint in the same way.
            et_Address.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.isNullOrBlank()) {

                        alertLayout.findViewById<TextView>(R.id.address_hint).visibility = View.GONE
                    } else {
                        alertLayout.findViewById<TextView>(R.id.address_hint).visibility = View.VISIBLE

                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // The phone field drives appointment_hint, not a phone-named label.
            et_Phone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.isNullOrBlank()) {

                        alertLayout.findViewById<TextView>(R.id.appointment_hint).visibility = View.GONE
                    } else {
                        alertLayout.findViewById<TextView>(R.id.appointment_hint).visibility = View.VISIBLE
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // The time field drives time_hint in the same way.
            et_Time.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.isNullOrBlank()) {

                        alertLayout.findViewById<TextView>(R.id.time_hint).visibility = View.GONE
                    } else {
                        alertLayout.findViewById<TextView>(R.id.time_hint).visibility = View.VISIBLE
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // The dialog must exist before the name field can gain focus, because the focus
            // listener reads dialog.window.
            dialog = builder.create()


            et_name.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Forces the soft keyboard open whenever the name field gains focus inside the
                    // dialog.
                    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                }
            }


            // Field values are taken exactly as typed, with no validation, so empty strings are
            // saved, inserted and possibly posted. The activity then restarts itself so the list
            // is reloaded from the database.
            btnSave.setOnClickListener {

                // The intent targets this same activity, so the new instance rebuilds the list
                // including the new row.
                val intent = Intent(this@ShareApp, ShareApp::class.java)

                chamber_name = et_name.text.toString()
                address = et_Address.text.toString()
                phone = et_Phone.text.toString()
                time = et_Time.text.toString()

                val sp = getSharedPreferences(decrypt(303, 307, 18785), 0)
                val editor = sp.edit()

                editor.putString(decrypt(307, 319, 17681), chamber_name)
                editor.putString(decrypt(319, 326, 30855), address)
                editor.putString(CHAMBER_PHONE, phone)
                editor.putString(decrypt(338, 342, 22893), time)
                // commit completes the write before the post is started and before the activity
                // restarts.
                editor.commit()


                dbAdapter!!.open()
                // The !! checks cannot fail here, because all three values were just set from
                // toString().
                dbAdapter!!.Insert_Chamber(chamber_name!!, address!!, phone!!, time)
                dbAdapter!!.close()

                dialog.dismiss()

                // When offline, nothing is posted and the flag is not set, so the restarted
                // instance's onCreate may send the post itself if its other conditions hold.
                if (isNetworkAvaailable) {

                    // The flag tells the new instance's onCreate that this save already started
                    // the post, so the post is not sent a second time.
                    intent.putExtra(EXTRA_CHAMBER_SENT, true)

                    registrationData(prefManager.BASE_URL+ stringAddChamber())

                }
                // The running task keeps working after finish(), because it holds its own
                // reference to this activity and its postHandler.
                startActivity(intent)
                finish()
            }

            dialog.show()

        }
    }

    /**
     * Back finishes the activity directly and returns true, so the default back handling does not
     * also run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar Up arrow only finishes this activity, returning to whatever is below it; every
     * other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return false
            }
        }

        return super.onOptionsItemSelected(item)
    }



    /**
     * Properties and init blocks here run in textual order. texts must stay above the init block
     * and CHAMBER_PHONE, because both call decrypt while initializing.
     */
    companion object {

        /**
         * The Message.what codes sent by PostChamberTask and checked in postHandler.
         */
        val SUCCESS = 1
        val FAILURE = 0

        /**
         * Coded characters for the whole activity. Each call site passes its own start, end and
         * key, and slices for different call sites sit back to back.
         */
        private val texts: ShortArray = shortArrayOf(
            3029, 3034, 3023, 3026, 3021, 3038, 2966, 3031, 3026, 3033, -28252, -28248, -28247, -28247,
            -28254, -28252, -28237, -28242, -28239, -28242, -28237, -28226, -27364, -27385, -27362, -27362, -27310,
            -27375, -27373, -27364, -27364, -27363, -27386, -27310, -27376, -27369, -27310, -27375, -27373, -27391,
            -27386, -27310, -27386, -27363, -27310, -27364, -27363, -27364, -27297, -27364, -27385, -27362, -27362,
            -27310, -27386, -27381, -27390, -27369, -27310, -27373, -27364, -27370, -27392, -27363, -27365, -27370,
            -27300, -27364, -27369, -27386, -27300, -27343, -27363, -27364, -27364, -27369, -27375, -27386, -27365,
            -27388, -27365, -27386, -27381, -27329, -27373, -27364, -27373, -27371, -27369, -27392, 16298, 16310,
            16311, 16301, 16378, 16366, 8905, 8918, 8908, 8918, 8907, 8918, 8913, 8920, 11932, 3645, 3625, 3636,
            3638, 8735, 8717, 10387, 10383, 10382, 10388, 10435, 10455, 11369, 11364, 11388, 11370, 11376, 11377,
            11340, 11371, 11363, 11369, 11364, 11377, 11360, 11383, 14785, 14810, 14787, 14787, 14735, 14796, 14798,
            14785, 14785, 14784, 14811, 14735, 14797, 14794, 14735, 14796, 14798, 14812, 14811, 14735, 14811, 14784,
            14735, 14785, 14784, 14785, 14722, 14785, 14810, 14787, 14787, 14735, 14811, 14806, 14815, 14794, 14735,
            14798, 14785, 14795, 14813, 14784, 14790, 14795, 14721, 14808, 14790, 14795, 14792, 14794, 14811, 14721,
            14826, 14795, 14790, 14811, 14843, 14794, 14807, 14811, 15340, 15351, 15342, 15342, 15266, 15329, 15331,
            15340, 15340, 15341, 15350, 15266, 15328, 15335, 15266, 15329, 15331, 15345, 15350, 15266, 15350, 15341,
            15266, 15340, 15341, 15340, 15279, 15340, 15351, 15342, 15342, 15266, 15350, 15355, 15346, 15335, 15266,
            15331, 15340, 15334, 15344, 15341, 15339, 15334, 15276, 15349, 15339, 15334, 15333, 15335, 15350, 15276,
            15296, 15351, 15350, 15350, 15341, 15340, 14116, 14091, 14094, 14094, 14146, 14103, 14098, 14146, 14107,
            14093, 14103, 14096, 14146, 14081, 14090, 14083, 14095, 14080, 14087, 14096, 14146, 14086, 14087, 14102,
            14083, 14091, 14094, 14097, 10474, 10471, 10478, 10489, 10495, 10405, 10472, 10489, 10478, 10474, 10495,
            10478, 10403, 10402, 21270, 21258, 21259, 21265, 21318, 21330, 22232, 22212, 22213, 22239, 22152, 22172,
            18732, 18728, 18732, 18738, 17778, 17785, 17776, 17788, 17779, 17780, 17763, 17742, 17791, 17776, 17788,
            17780, 30950, 30947, 30947, 30965, 30946, 30964, 30964, 31095, 31073, 31094, 31085, 31077, 31080, 31067,
            31092, 31084, 31083, 31082, 31073, 22809, 22788, 22784, 22792, 24347, 24351, 24347, 24325, 27204, 27202,
            27220, 27203, 27224, 27221, 23657, 23650, 23659, 23655, 23656, 23663, 23672, 23637, 23652, 23659, 23655,
            23663, 18913, 18916, 18916, 18930, 18917, 18931, 18931, 21075, 21067, 21068, 21069, 21062, 18254, 18296,
            18283, 18295, 18288, 18295, 18302, 23208, 23198, 23171, 23249, 23184, 23171, 23188, 23249, 23199, 23198,
            23173, 23249, 23184, 23172, 23173, 23193, 23198, 23171, 23192, 23170, 23188, 23249, 23173, 23198, 23249,
            23184, 23186, 23186, 23188, 23170, 23170, 23249, 23173, 23193, 23192, 23170, 23249, 23191, 23188, 23184,
            23173, 23172, 23171, 23188, 23263, 23291, 23291, 23223, 23198, 23171, 23249, 23184, 23199, 23176, 23249,
            23186, 23198, 23196, 23169, 23197, 23184, 23192, 23199, 23249, 23169, 23197, 23188, 23184, 23170, 23188,
            23249, 23186, 23198, 23199, 23173, 23184, 23186, 23173, 23249, 23192, 23199, 23191, 23198, 23217, 23192,
            23173, 23196, 23188, 23189, 23192, 23186, 23172, 23170, 23263, 23186, 23198, 23196, 19002, 19000, 18985,
            18958, 18985, 18991, 18996, 18995, 19002, 19061, 19004, 18995, 19001, 18991, 18994, 18996, 19001, 19059,
            18959, 19059, 18990, 18985, 18991, 18996, 18995, 19002, 19059, 18994, 18998, 19060, 23459, 23476, 23464,
            23469, 23461, 23460, 23475, 23535, 23458, 23475, 23460, 23456, 23477, 23460, 23529, 23528, -28172,
            -28184, -28183, -28173, -28252, -28240, 15841, 15852, 15844, 15849, 15850, 15842, -23730, -23713,
            -23692, -23702, -23729, -23729, -23719, -23730, -23720, -23720, 31790, 31807, 31764, 31771, 31779,
            31780, 31781, 31790, 24926, 24911, 24932, 24943, 24914, 24918, 24926, -6195, -6180, -6153, -6202, -6199,
            -6203, -6195, 8467, 8465, 8454, 8453, 8494, 8450, 8461, 8450, 8452, 8454, 8465, -22410, -22421, -22417,
            -22425, 2860, 2856, 4630, 4626, 4669, 4622, 4619, 4613, 4618, 4630, 22226, 22253, 22263, 22253, 22256,
            22253, 22250, 22243, 22180, 22215, 22245, 22262, 22240, 22180, 22231, 22247, 22262, 22241, 22241, 22250,
            22086, 22130, 22059, 22088, 22122, 22137, 22127, 22059, 22082, 22117, 22125, 22116, 22137, 22118, 22122,
            22143, 22114, 22116, 22117, 27211, 27216, 27209, 27209, 27141, 27206, 27204, 27211, 27211, 27210, 27217,
            27141, 27207, 27200, 27141, 27206, 27204, 27222, 27217, 27141, 27217, 27210, 27141, 27211, 27210, 27211,
            27144, 27211, 27216, 27209, 27209, 27141, 27217, 27228, 27221, 27200, 27141, 27206, 27210, 27208, 27147,
            27217, 27218, 27202, 27207, 27201, 27147, 27201, 27212, 27208, 27222, 27147, 27240, 27228, 27236, 27221,
            27221, 27209, 27212, 27206, 27204, 27217, 27212, 27210, 27211, 25381, 25406, 25383, 25383, 25451, 25384,
            25386, 25381, 25381, 25380, 25407, 25451, 25385, 25390, 25451, 25384, 25386, 25400, 25407, 25451, 25407,
            25380, 25451, 25381, 25380, 25381, 25446, 25381, 25406, 25383, 25383, 25451, 25407, 25394, 25403, 25390,
            25451, 25386, 25381, 25391, 25401, 25380, 25378, 25391, 25395, 25445, 25386, 25403, 25403, 25384, 25380,
            25382, 25403, 25386, 25407, 25445, 25404, 25378, 25391, 25388, 25390, 25407, 25445, 25375, 25380, 25380,
            25383, 25385, 25386, 25401, 21704, 21697, 21696, 21722, 21725, 21633, 21756, 21697, 21708, 21697, 21722,
            21697, 21635, 21756, 21707, 21705, 21723, 21698, 21711, 21724, 21632, 21722, 21722, 21704, 27526, 27543,
            27520, 27524, 27537, 27520, 27555, 27543, 27530, 27528, 27556, 27542, 27542, 27520, 27537, 27597, 27524,
            27542, 27542, 27520, 27537, 27542, 27593, 27589, 19395, 27530, 27531, 27537, 27542, 27594, 27575, 27530,
            27527, 27530, 27537, 27530, 27592, 27575, 27520, 27522, 27536, 27529, 27524, 27543, 27595, 27537, 27537,
            27523, 27591, 27596, 32497, 32504, 32505, 32483, 32484, 32440, 32453, 32504, 32501, 32504, 32483, 32504,
            32442, 32475, 32510, 32496, 32511, 32483, 32441, 32483, 32483, 32497, 28806, 28823, 28800, 28804, 28817,
            28800, 28835, 28823, 28810, 28808, 28836, 28822, 28822, 28800, 28817, 28877, 28804, 28822, 28822, 28800,
            28817, 28822, 28873, 28869, 28871, 28803, 28810, 28811, 28817, 28822, 28874, 28855, 28810, 28807, 28810,
            28817, 28810, 28872, 28841, 28812, 28802, 28813, 28817, 28875, 28817, 28817, 28803, 28871, 28876, 28836,
            28863, 28838, 28838, 28906, 28841, 28843, 28836, 28836, 28837, 28862, 28906, 28840, 28847, 28906, 28841,
            28843, 28857, 28862, 28906, 28862, 28837, 28906, 28836, 28837, 28836, 28903, 28836, 28863, 28838, 28838,
            28906, 28862, 28851, 28858, 28847, 28906, 28843, 28836, 28846, 28856, 28837, 28835, 28846, 28900, 28861,
            28835, 28846, 28845, 28847, 28862, 28900, 28830, 28847, 28850, 28862, 28828, 28835, 28847, 28861, 22272,
            22299, 22274, 22274, 22350, 22285, 22287, 22272, 22272, 22273, 22298, 22350, 22284, 22283, 22350, 22285,
            22287, 22301, 22298, 22350, 22298, 22273, 22350, 22272, 22273, 22272, 22339, 22272, 22299, 22274, 22274,
            22350, 22298, 22295, 22302, 22283, 22350, 22285, 22273, 22275, 22336, 22298, 22297, 22281, 22284, 22282,
            22336, 22282, 22279, 22275, 22301, 22336, 22275, 22273, 22296, 22283, 22287, 22284, 22274, 22283, 22287,
            22285, 22298, 22279, 22273, 22272, 22284, 22299, 22298, 22298, 22273, 22272, 22336, 22307, 22273, 22296,
            22287, 22284, 22274, 22283, 22312, 22274, 22273, 22287, 22298, 22279, 22272, 22281, 22319, 22285, 22298,
            22279, 22273, 22272, 22316, 22299, 22298, 22298, 22273, 22272, 29150, 29125, 29148, 29148, 29072, 29139,
            29137, 29150, 29150, 29151, 29124, 29072, 29138, 29141, 29072, 29139, 29137, 29123, 29124, 29072, 29124,
            29151, 29072, 29150, 29151, 29150, 29085, 29150, 29125, 29148, 29148, 29072, 29124, 29129, 29120, 29141,
            29072, 29137, 29150, 29140, 29122, 29151, 29145, 29140, 29086, 29127, 29145, 29140, 29143, 29141, 29124,
            29086, 29180, 29145, 29123, 29124, 29158, 29145, 29141, 29127, 25215, 25211, 25215, 25185, 25581, 25570,
            25582, 25574, 32708, 32712, 32712, 32734, 32731, 32714, 32735, 32706, 32708, 32709, 28983, 28980, 28961,
            28967, 28973, 28965, 28968, 28973, 28976, 28989, 30176, 30180, 30192, 30205, 30200, 30199, 30200, 30194,
            30192, 30181, 30200, 30206, 30207, 21338, 21361, 21373, 21354, 21361, 21356, 31500, 31521, 31544, 31524,
            31527, 31525, 31529, 31592, 31500, 31527, 31531, 31548, 31527, 31546, 21586, 21593, 21584, 21596, 21587,
            21588, 21571, 21614, 21599, 21584, 21596, 21588, 25047, 25055, 25043, 25048, 25041, 25053, 25042, 25045,
            25026, 26439, -4439, -4422, -4439, -4446, -4424, 26566, 26587, 26570, 26562, 19554, 19501, 19515, 19498,
            19571, 19553, 19552, -16350, -16275, -16261, -16278, -16333, -16351, -16352, -11032, -11097, -11087,
            -11104, -11015, -11029, -11030, -31927, -31994, -31984, -31999, -31912, -31926, -31925, 17934, 17985,
            18007, 17990, 17951, 17933, 17932, 11022, 11073, 11095, 11078, 11039, 11021, 11020, -23762, -23711,
            -23689, -23706, -23745, -23763, -23764, -27459, -27406, -27420, -27403, -27476, -27458, -27457, 8376,
            8439, 8417, 8432, 8361, 8379, 8378, 26582, 26521, 26511, 26526, 26567, 26581, 26580
        )

        /**
         * The companion is initialized with the ShareApp class, so the native library is loaded
         * before any instance can call stringAddChamber. A missing library throws
         * UnsatisfiedLinkError at that point.
         */
        init {
            System.loadLibrary(decrypt(0, 10, 3003))
        }

        /** The preference key of the chamber's appointment phone: the chamber dialog saves it, the chamber post reads it. */
        private val CHAMBER_PHONE = decrypt(326, 338, 30980)

        /** Intent extra marking a launch that follows a save which already sent the chamber. */
        private const val EXTRA_CHAMBER_SENT = "chamber_sent"

        // Decodes texts[n until k] by XOR with the key s
        private fun decrypt(n: Int, k: Int,s: Int): String {
            // The result has k - n characters, so decrypt(0, 10, ...) yields ten characters from
            // indices 0 to 9, and decrypt(1216, 1217, ...) yields one.
            val chars = CharArray((k - n)) ;
            for (i in 0 until (k - n)) {
                chars[i] = (texts[(n + i)].toInt() xor s).toChar()
            }
            return String(chars) ;
        }
    }

}
