/*
 * Lets the user edit one chamber record (name, address, phone, time) that arrives pre-filled
 * through intent extras. On save it writes the values to shared preferences and the local
 * database, then, if a network is connected, posts stored registration details to a server in the
 * background. onCreate reports the screen to analytics, sizes the toolbar or locks orientation
 * from the screen diagonal, builds the HTTP client, and wires hint labels that show only while
 * their field holds non-blank text. The background task reports its outcome to postHandler as
 * SUCCESS or FAILURE, and only SUCCESS writes a preference. Preference keys, extra names, the
 * request path and the native library name are all built at runtime by the companion's XOR decode
 * over short arrays.
 */
package com.velnorix.dims

import android.content.Context
import android.content.pm.ActivityInfo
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
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.api.ApiCall
import com.velnorix.dims.api.RegistrationRequestBuilder
import com.velnorix.dims.db.DatabaseAdapter

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

/**
 * Form state lives in mutable fields shared by onCreate's listeners, the background task in
 * registrationData and postHandler.
 */
class EditChamber : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    internal var tp_light: Typeface? = null
    lateinit var tp: Typeface
    /**
     * Built once in onCreate and read with !! on the background thread in registrationData, so
     * onCreate must have run before any save.
     */
    private var client: OkHttpClient? = null
    private var dbAdapter: DatabaseAdapter? = null
    lateinit var et_name: EditText
    lateinit var et_Address: EditText
    lateinit var et_Phone: EditText
    lateinit var et_Time: EditText
    private var userid: String? = null
    /**
     * Record identifier from the intent, passed to Update_Chamber with !!, so a save throws
     * NullPointerException when the extra was absent.
     */
    private var id: String? = null
    /**
     * Assigned only inside registrationData, from stored preferences, and sent as the name in the
     * request body.
     */
    private var chamber_name: String? = null
    /**
     * address and phone hold the intent value first, then the saved field text, and are
     * overwritten again in registrationData with the stored preference values before the request
     * is built.
     */
    private var address: String? = null
    private var chamber: String? = null
    private var phone: String? = null
    private var time: String? = null
    lateinit var btnSave: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_chamber)
        // The Firebase screen event is sent on every launch, unlike the tracker hit below, which
        // depends on the analytics preference.
        SendScreenEvent(Firebase.analytics,decode(245, 264, 28503))
        val displayMetrics2 = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics2)
        // Physical size per axis is pixels divided by that axis's dots per inch.
        val yInches = displayMetrics2.heightPixels / displayMetrics2.ydpi
        val xInches = displayMetrics2.widthPixels / displayMetrics2.xdpi
        // Worked example: 1080x1920 pixels at 480 dpi on both axes gives 2.25 and 4.0 inches, so
        // the diagonal is sqrt(21.0625), about 4.59, which falls in the middle band below.
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        prefManager = PrefManager(this)
        val screenName = decode(264, 285, 27113)
        // Any exception here, including a null tracker hitting !!, is printed and swallowed so the
        // screen still opens.
        if (prefManager.isAnalyticOn()) {
            try {
                val tracker = (application as MyApplication)
                        .getTracker(MyApplication.TrackerName.APP_TRACKER)
                tracker!!.setScreenName(screenName)
                tracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val tb = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(tb)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The same decoded name used as the analytics screen name doubles as the toolbar title.
        supportActionBar!!.title = screenName
        // Three bands: up to 4 inches the toolbar height is forced to 60 pixels and requestLayout
        // applies it; 6.5 inches or more changes nothing; anything in between is locked to
        // portrait.
        if (diagonalInches <= 4) {
            val params = tb.getLayoutParams()
            params.height = 60
            tb.requestLayout()
        } else if (diagonalInches >= 6.5) {
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // All three timeouts are 90 seconds, and the client is shared with the background request.
        client = OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS).build()
        // tp is applied only to fields pre-filled from the intent below, not to text the user
        // types later.
        tp = Typeface.createFromAsset(assets, decode(420, 444, 31682))
        dbAdapter = DatabaseAdapter(this)
        et_name = findViewById<View>(R.id.et_name) as EditText
        et_Address = findViewById<View>(R.id.et_Address) as EditText
        et_Phone = findViewById<View>(R.id.et_Phone) as EditText
        et_Time = findViewById<View>(R.id.et_Time) as EditText
        btnSave = findViewById<View>(R.id.btnSave) as Button


        // Each of the four watchers toggles its own hint label, and only onTextChanged does work.
        // Blank or whitespace-only text sets GONE, so the label takes no space, and anything else
        // sets VISIBLE; typing two spaces keeps the hint hidden.
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            public override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence == null || charSequence.isBlank()) {
                    findViewById<TextView>(R.id.chamber_hint).visibility = View.GONE
                } else if (charSequence.isNotBlank()) {
                    findViewById<TextView>(R.id.chamber_hint).visibility = View.VISIBLE
                }
            }
        })

        et_Address.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            public override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence == null || charSequence.isBlank()) {
                    findViewById<TextView>(R.id.address_hint).visibility = View.GONE
                } else if (charSequence.isNotBlank()) {
                    findViewById<TextView>(R.id.address_hint).visibility = View.VISIBLE
                }
            }
        })

        et_Phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            public override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence == null || charSequence.isBlank()) {
                    findViewById<TextView>(R.id.appointment_hint).visibility = View.GONE
                } else if (charSequence.isNotBlank()) {
                    findViewById<TextView>(R.id.appointment_hint).visibility = View.VISIBLE
                }
            }
        })

        et_Time.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            public override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence == null || charSequence.isBlank()) {
                    findViewById<TextView>(R.id.time_hint).visibility = View.GONE
                } else if (charSequence.isNotBlank()) {
                    findViewById<TextView>(R.id.time_hint).visibility = View.VISIBLE
                }
            }
        })
        val intent = intent
        // getStringExtra returns null for a missing extra, which leaves the matching field as the
        // layout defined it.
        id = intent.getStringExtra(decode(612, 614, 30096))
        chamber = intent.getStringExtra(decode(614, 621, 32293))
        address = intent.getStringExtra(decode(621, 628, 25058))
        phone = intent.getStringExtra(decode(628, 633, 22355))
        time = intent.getStringExtra(decode(633, 637, 21406))
        // Pre-fills only when the value is non-null and non-empty; a whitespace-only value is
        // still copied in and gets tp.
        if (chamber != null && !chamber!!.isEmpty()) {
            et_name.setText(chamber)
            et_name.typeface = tp
        }
        if (address != null && !address!!.isEmpty()) {
            et_Address.setText(address)
            et_Address.typeface = tp
        }
        if (phone != null && !phone!!.isEmpty()) {
            et_Phone.setText(phone)
            et_Phone.typeface = tp
        }
        if (time != null && !time!!.isEmpty()) {
            et_Time.setText(time)
            et_Time.typeface = tp
        }
        // Order matters: read the fields, commit preferences, update the database, optionally
        // start the upload, then finish.
        btnSave.setOnClickListener { view ->
            chamber = et_name.text.toString()
            address = et_Address.text.toString()
            phone = et_Phone.text.toString()
            time = et_Time.text.toString()
            // commit writes synchronously, so the four values are stored before the database
            // update and before registrationData reads preferences.
            val editPref = getSharedPreferences(decode(96, 100, 12871), MODE_PRIVATE).edit()
            editPref.putString(decode(100, 112, 12516), chamber)
            editPref.putString(decode(112, 119, 14128), address)
            editPref.putString(decode(119, 131, 3645), phone)
            editPref.putString(decode(131, 135, 8987), time)
            editPref.commit()
            // The update sits between open and close on the adapter, keyed by id, with all four
            // values passed through !!.
            dbAdapter!!.open()
            dbAdapter!!.Update_Chamber(id!!, chamber!!, address!!, phone!!, time!!)
            dbAdapter!!.close()
            // The upload starts only when a network is connected; the URL is BASE_URL followed by
            // a decoded path.
            if (isNetworkAvaailable) {
                registrationData(prefManager!!.BASE_URL + decode(135, 147, 16344))

            }
            // finish runs right after the task starts without waiting for its result, so the
            // request and postHandler continue after the screen closes.
            finish()
        }
    }

    /**
     * Back finishes the activity and consumes the event by returning true; other keys go to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow enabled in onCreate closes the screen the same way.
        if (item.itemId == android.R.id.home) {
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Gathers user id, name, address and phone from a preferences file, then posts them from an
     * AsyncTask whose outcome reaches postHandler.
     */
    private fun registrationData(regURL: String) {
        val ucPref = getSharedPreferences(decode(147, 151, 20236), Context.MODE_PRIVATE)

        // Each read falls back to an empty string when the key is absent, so these values are
        // non-null on that path.
        userid = ucPref.getString(decode(151, 157, 22054), "")
        chamber_name = ucPref.getString(decode(157, 169, 19182), "")
        address = ucPref.getString(decode(169, 176, 19564), "")
        phone = ucPref.getString(decode(176, 188, 20402), "")

        val sv = prefManager.BASE_URL
        val apiName = decode(188, 193, 28073)

        (object : AsyncTask<String, Void, Void>() {
            //(String... uri) is the parameter given to execute AsyncTask..
            override fun doInBackground(vararg uri: String): Void? {
                val tag = decode(TASK_CODES, 36, 44, -17913)
                try {
                    // Runs on the background thread; uri[0] is regURL from execute. The body
                    // combines the stored values with a one-character decoded constant in second
                    // position.
                    val response = ApiCall.POST(client!!, uri[0], RegistrationRequestBuilder.AddChamberBody(userid!!,
                            decode(TASK_CODES, 13, 14, -20305), chamber_name!!, address!!, phone!!))
                    val tag2 = decode(TASK_CODES, 14, 20, -25867)
                    // The response is parsed as a JSON object and one decoded status key is read
                    // from it.
                    val jobj = JSONObject(response!!)
                    val statusKey = decode(TASK_CODES, 20, 27, -23721)
                    val statusMsg = jobj.getString(statusKey)
                    // The status is compared with two decoded values: the first sends SUCCESS, the
                    // second FAILURE, and any other value sends no message at all.
                    if (statusMsg == decode(TASK_CODES, 27, 31, -23332)) {
                        postHandler.sendEmptyMessage(SUCCESS)
                    } else if (statusMsg == decode(TASK_CODES, 31, 36, -18823)) {
                        postHandler.sendEmptyMessage(FAILURE)
                    }
                } catch (e: IOException) {
                    // Network errors and JSON errors both end as FAILURE, so the handler cannot
                    // tell them apart.
                    postHandler.sendEmptyMessage(FAILURE)
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    postHandler.sendEmptyMessage(FAILURE)
                }
                return null
            }
        }).execute(regURL)
    }

    /**
     * Created while the activity is constructed, so it binds to that thread's looper, and
     * background messages are handled on the main thread.
     */
    internal var postHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            // Only SUCCESS stores a one-character decoded flag in preferences; FAILURE and any
            // other code do nothing.
            if (msg.what == SUCCESS) {
                val preferences = getSharedPreferences(decode(HANDLER_CODES, 3, 7, 25212), Context.MODE_PRIVATE)
                val editPref = preferences.edit()
                editPref.putString(decode(HANDLER_CODES, 7, 16, 29093), decode(HANDLER_CODES, 16, 17, 27615))
                editPref.commit()
            }
        }
    }

    /**
     * True only when an active network exists and is both available and connected; no active
     * network gives false.
     */
    private val isNetworkAvaailable: Boolean
        get() {
            // The system service name is decoded at runtime and the result cast to
            // ConnectivityManager.
            val connectivityManager = getSystemService(decode(10, 22, -25678)) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return null != networkInfo && networkInfo.isAvailable && networkInfo.isConnected
        }

    companion object {
        /**
         * FAILURE is 0 and SUCCESS is 1, used as Message.what codes between the task and
         * postHandler.
         */
        val FAILURE = 0

        // Encoded string data, read through decode()
        private val CODES: ShortArray = shortArrayOf(3129, 3126, 3107, 3134, 3105, 3122, 3194, 3131, 3134, 3125, -25647, -25635, -25636, -25636, -25641, -25647, -25658, -25637, -25660, -25637, -25658, -25653, -31039, -31014, -31037, -31037, -31089, -31028, -31026, -31039, -31039, -31040, -31013, -31089, -31027, -31030, -31089, -31028, -31026, -31012, -31013, -31089, -31013, -31040, -31089, -31039, -31040, -31039, -31102, -31039, -31014, -31037, -31037, -31089, -31013, -31018, -31009, -31030, -31089, -31026, -31039, -31029, -31011, -31040, -31034, -31029, -31103, -31039, -31030, -31013, -31103, -30996, -31040, -31039, -31039, -31030, -31028, -31013, -31034, -31015, -31034, -31013, -31018, -31006, -31026, -31039, -31026, -31032, -31030, -31011, 2731, 2743, 2742, 2732, 2811, 2799, 12810, 12814, 12810, 12820, 12423, 12428, 12421, 12425, 12422, 12417, 12438, 12475, 12426, 12421, 12425, 12417, 14161, 14164, 14164, 14146, 14165, 14147, 14147, 3662, 3672, 3663, 3668, 3676, 3665, 3682, 3661, 3669, 3666, 3667, 3672, 9071, 9074, 9078, 9086, 16313, 16296, 16305, 16375, 16315, 16304, 16313, 16309, 16310, 16314, 16317, 16298, 20289, 20293, 20289, 20319, 22099, 22101, 22083, 22100, 22095, 22082, 19085, 19078, 19087, 19075, 19084, 19083, 19100, 19121, 19072, 19087, 19075, 19083, 19469, 19464, 19464, 19486, 19465, 19487, 19487, 20417, 20439, 20416, 20443, 20435, 20446, 20461, 20418, 20442, 20445, 20444, 20439, 28108, 28109, 28125, 28150, 28106, 28051, 28037, 28063, 28066, 28048, 28039, 28052, -25963, -25980, -25937, -25935, -25964, -25964, -25982, -25963, -25981, -25981, 31660, 31677, 31638, 31641, 31649, 31654, 31655, 31660, 26394, 26379, 26400, 26411, 26390, 26386, 26394, -4961, -4978, -4955, -4972, -4965, -4969, -4961, 16065, 16067, 16084, 16087, 16124, 16080, 16095, 16080, 16086, 16084, 16067, 4696, 4700, 28434, 28467, 28478, 28451, 28535, 28436, 28479, 28470, 28474, 28469, 28466, 28453, 28535, 28420, 28468, 28453, 28466, 28466, 28473, 27052, 27021, 27008, 27037, 27081, 27050, 27016, 27035, 27021, 27081, 27040, 27015, 27023, 27014, 27035, 27012, 27016, 27037, 27008, 27014, 27015, 32576, 32603, 32578, 32578, 32526, 32589, 32591, 32576, 32576, 32577, 32602, 32526, 32588, 32587, 32526, 32589, 32591, 32605, 32602, 32526, 32602, 32577, 32526, 32576, 32577, 32576, 32515, 32576, 32603, 32578, 32578, 32526, 32602, 32599, 32606, 32587, 32526, 32589, 32577, 32579, 32512, 32602, 32601, 32585, 32588, 32586, 32512, 32586, 32583, 32579, 32605, 32512, 32611, 32599, 32623, 32606, 32606, 32578, 32583, 32589, 32591, 32602, 32583, 32577, 32576, 25101, 25110, 25103, 25103, 25155, 25088, 25090, 25101, 25101, 25100, 25111, 25155, 25089, 25094, 25155, 25088, 25090, 25104, 25111, 25155, 25111, 25100, 25155, 25101, 25100, 25101, 25166, 25101, 25110, 25103, 25103, 25155, 25111, 25114, 25107, 25094, 25155, 25090, 25101, 25095, 25105, 25100, 25098, 25095, 25115, 25165, 25090, 25107, 25107, 25088, 25100, 25102, 25107, 25090, 25111, 25165, 25108, 25098, 25095, 25092, 25094, 25111, 25165, 25143, 25100, 25100, 25103, 25089, 25090, 25105, 31652, 31661, 31660, 31670, 31665, 31725, 31632, 31661, 31648, 31661, 31670, 31661, 31727, 31632, 31655, 31653, 31671, 31662, 31651, 31664, 31724, 31670, 31670, 31652, 21172, 21157, 21170, 21174, 21155, 21170, 21137, 21157, 21176, 21178, 21142, 21156, 21156, 21170, 21155, 21247, 21174, 21156, 21156, 21170, 21155, 21156, 21243, 21239, 29425, 21176, 21177, 21155, 21156, 21240, 21125, 21176, 21173, 21176, 21155, 21176, 21242, 21125, 21170, 21168, 21154, 21179, 21174, 21157, 21241, 21155, 21155, 21169, 21237, 21246, 31842, 31865, 31840, 31840, 31788, 31855, 31853, 31842, 31842, 31843, 31864, 31788, 31854, 31849, 31788, 31855, 31853, 31871, 31864, 31788, 31864, 31843, 31788, 31842, 31843, 31842, 31777, 31842, 31865, 31840, 31840, 31788, 31864, 31861, 31868, 31849, 31788, 31853, 31842, 31848, 31870, 31843, 31845, 31848, 31778, 31867, 31845, 31848, 31851, 31849, 31864, 31778, 31817, 31848, 31845, 31864, 31832, 31849, 31860, 31864, 31753, 31762, 31755, 31755, 31815, 31748, 31750, 31753, 31753, 31752, 31763, 31815, 31749, 31746, 31815, 31748, 31750, 31764, 31763, 31815, 31763, 31752, 31815, 31753, 31752, 31753, 31818, 31753, 31762, 31755, 31755, 31815, 31763, 31774, 31767, 31746, 31815, 31750, 31753, 31747, 31765, 31752, 31758, 31747, 31817, 31760, 31758, 31747, 31744, 31746, 31763, 31817, 31781, 31762, 31763, 31763, 31752, 31753, 30201, 30196, 32326, 32333, 32324, 32328, 32327, 32320, 32343, 24963, 24966, 24966, 24976, 24967, 24977, 24977, 22307, 22331, 22332, 22333, 22326, 21482, 21495, 21491, 21499, -7207, -7222, -7207, -7214, -7224, 20180, 20169, 20184, 20176, -23627, -23558, -23572, -23555, -23644, -23626, -23625, -8808, -8745, -8767, -8752, -8823, -8805, -8806, -13109, -13180, -13166, -13181, -13094, -13112, -13111, -24921, -24856, -24834, -24849, -24906, -24924, -24923, 16436, 16507, 16493, 16508, 16421, 16439, 16438, 3346, 3421, 3403, 3418, 3331, 3345, 3344, -16698, -16759, -16737, -16754, -16681, -16699, -16700, 12588, 12643, 12661, 12644, 12605, 12591, 12590)

        /**
         * HANDLER_CODES is read only by postHandler, in the slices 3-7, 7-16 and 16-17, each with
         * its own key.
         */
        private val HANDLER_CODES: ShortArray = shortArrayOf(27264, 27294, 27274, 25137, 25141, 25137, 25135, 29122, 29130, 29126, 29133, 29124, 29128, 29127, 29120, 29143, 27630)

        /**
         * TASK_CODES is read only inside the background task, in adjacent slices from 13 to 44.
         */
        private val TASK_CODES: ShortArray = shortArrayOf(-24740, -24813, -24802, -24810, -24807, -24801, -24824, -17675, -17692, -17673, -17692, -17688, -17674, -20322, -25958, -25961, -25953, -25968, -25962, -25983, -23772, -23774, -23756, -23756, -23758, -23772, -23772, -23384, -23378, -23383, -23367, -18913, -18920, -18923, -18934, -18916, -17835, -17822, -17804, -17801, -17816, -17815, -17804, -17822)

        init {
            // Runs when the companion is first initialised, so the native library is loaded before
            // stringAddChamber can be called.
            System.loadLibrary(decode(0, 10, 3159))
        }

        val SUCCESS = 1

        /**
         * Bound to native code in the library loaded above.
         */
        external fun stringAddChamber(): String

        /**
         * The short form reads from CODES; callers pass adjacent half-open ranges such as 96-100
         * and then 100-112, each decoded with its own key.
         */
        private fun decode(start: Int, end: Int, key: Int): String = decode(CODES, start, end, key)

        // XOR-decodes the range [start, end) of the given code array
        private fun decode(codes: ShortArray, start: Int, end: Int, key: Int): String {
            // The result has end minus start characters, so decode(612, 614, key) yields two. Each
            // short is widened to Int, XORed with the key, and toChar keeps the low 16 bits, so
            // negative keys and negative codes work the same way.
            val chars = CharArray(end - start)
            for (i in 0 until end - start)
                chars[i] = (codes[start + i].toInt() xor key).toChar()
            return String(chars)
        }
    }

}
