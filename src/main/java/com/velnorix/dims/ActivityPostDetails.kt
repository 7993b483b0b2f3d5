/*
 * Builds a detail screen for one post from the strings passed in the launching intent: a header
 * image, a title, HTML body text and a date. Each of these views is hidden when its extra is
 * missing or empty. On creation the activity logs a Firebase screen event and, only if the
 * preference allows it, a view hit on the application's tracker. It locks small screens to
 * portrait and sets up the toolbar. All literal text, such as intent keys, font paths and the body
 * prefix, is rebuilt at run time by decodeString from the XOR-coded table in the companion object.
 * The back key and the toolbar's up button both close the activity.
 */
package com.velnorix.dims

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso
import com.velnorix.common.SendScreenEvent

import java.util.Objects

class ActivityPostDetails : AppCompatActivity() {

    /**
     * Assigned in onCreate before its first use; being lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    /**
     * These four fields are filled only from intent extras in onCreate, and each is null when its
     * extra is absent.
     */
    private var title: String? = null
    private var date: String? = null
    private var short_content: String? = null
    private var image_link: String? = null

    /**
     * Loaded from assets in onCreate: tp styles the title and tp_light styles the date.
     */
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_post_details)
        // Runs on every creation of this activity, before any view work, and does not depend on
        // the analytics preference checked below.
        SendScreenEvent(Firebase.analytics, decodeString(21, 40, 24591))

        ButterKnife.bind(this)
        //Display metrics
        val dm = DisplayMetrics()
        // getMetrics fills dm in place, so the pixel counts and per-axis dpi below come from the
        // current default display.
        windowManager.defaultDisplay.getMetrics(dm)
        // Pixels divided by dots-per-inch gives the physical size in inches, so diagonalInches is
        // the screen diagonal. For example, 1080x1920 px at 420 dpi is about 2.57 x 4.57 in, a
        // diagonal of about 5.24.
        val screenHeight = dm.heightPixels / dm.ydpi
        val screenWidth = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((screenWidth * screenWidth + screenHeight * screenHeight).toDouble())
        // The empty branch leaves orientation unrestricted for diagonals of 6.5 inches or more;
        // the example diagonal of about 5.24 falls into the else branch and is locked to portrait.
        if (diagonalInches >= 6.5) {
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        val screenTitle = decodeString(40, 60, 31113)
        // Every failure in this block is caught and printed so that the screen still opens: a null
        // application, a failed cast to MyApplication, or a null tracker caught by !!.
        if(prefManager.isAnalyticOn){
            try {
                // A missing application is turned into an explicit exception so that it reaches
                // the catch below instead of failing later.
                val app = application
                    ?: throw NullPointerException(decodeString(60, 125, 24947))
                val mTracker = (app as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName(screenTitle)
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // If the layout has no toolbar view, requireNonNull throws with a decoded message, and
        // because no catch surrounds it, onCreate fails.
        setSupportActionBar(Objects.requireNonNull(toolbar, decodeString(125, 195, 26903)))
        // These !! calls depend on setSupportActionBar having just installed the toolbar as the
        // action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The same decoded screenTitle names both the tracker screen and the toolbar, so the two
        // stay the same.
        supportActionBar!!.title = screenTitle
        val it = intent
        // Each extra key is decoded from its own range and XOR key; a key that doesn't match the
        // sender's leaves the field null, and its view is hidden below.
        this.title = it.getStringExtra(decodeString(195, 200, 27380))
        this.date = it.getStringExtra(decodeString(200, 204, 27514))
        this.short_content = it.getStringExtra(decodeString(204, 217, 29225))
        this.image_link = it.getStringExtra(decodeString(217, 227, 31699))

        //set Font
        val tp = Typeface.createFromAsset(assets, decodeString(227, 251, 28055))
        // The local typeface shadows the property, so the rest of onCreate uses the local while
        // the property keeps a reference for later use.
        this.tp = tp
        val tp_light = Typeface.createFromAsset(assets, decodeString(301, 323, 22362))
        this.tp_light = tp_light

        if (image_link != null && !image_link!!.isEmpty()) {
            // Picasso loads the image asynchronously into the view, so the layout can show before
            // the image arrives.
            Picasso.get().load(image_link).into(findViewById<ImageView>(R.id.image))
        } else {
            val imageview = findViewById<ImageView>(R.id.image)
            // A placeholder drawable is set, but the view is then hidden, so nothing shows when
            // there is no image link.
            imageview.setImageResource(R.drawable.medical_news)
            imageview.visibility = View.GONE
        }
        // Title
        if (title != null && !title!!.isEmpty()) {
            val title_in = findViewById<TextView>(R.id.title_in)
            // Html.fromHtml turns markup in the title into styled text instead of showing the raw
            // tags.
            title_in.text = Html.fromHtml(title)
            title_in.typeface = tp
        } else {
            findViewById<View>(R.id.title_in).visibility = View.GONE
        }


        //Web Content
        if (short_content != null && !short_content!!.isEmpty()) {
            var content_body: String? = null
            // The decoded prefix is placed before the post body, and the combined string is the
            // only page content loaded.
            content_body = decodeString(372, 440, 26923) + short_content
            val webView = findViewById<WebView>(R.id.web_content)
            webView.settings.javaScriptEnabled = true
            webView.settings.builtInZoomControls = true
            // A transparent background lets the layout behind the WebView show through the page.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.webChromeClient = WebChromeClient()
            // The MIME type is decoded from the table; passing null as the encoding leaves it to
            // WebView's default handling of loadData.
            webView.loadData(content_body!!, decodeString(440, 464, 29689), null)
        } else {
            val wb = findViewById<WebView>(R.id.web_content)
            wb.visibility = View.GONE
        }


        //Date
        if (date != null && !date!!.isEmpty()) {
            val txt_date = findViewById<TextView>(R.id.date_in)
            // Only the first ten characters of the date extra are shown, so the extra must hold at
            // least ten characters or substring throws.
            txt_date.text = Html.fromHtml(date!!.substring(0, 10))
            txt_date.typeface = tp_light
        } else {
            findViewById<View>(R.id.date_in).visibility = View.GONE
        }
    }

    /**
     * Back closes the activity directly and returns true, which marks the key as handled, so super
     * is not called for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes the activity like the back key does, but this branch returns
            // false rather than true.
            android.R.id.home -> {
                finish()
                false
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    companion object {
        // Decodes the characters from startPos (inclusive) to endPos (exclusive) of the table with the given XOR key
        private fun decodeString(startPos: Int, endPos: Int, xorCode: Int): String {
            // The buffer length is endPos minus startPos, so the call with (21, 40) yields 19
            // characters. Each character is one table entry XORed with the key.
            val charBuf = CharArray(endPos - startPos)
            for (i in 0 until endPos - startPos) charBuf[i] = (encodedStrings[startPos + i].toInt() xor xorCode).toChar()
            return String(charBuf)
        }

        /**
         * The table is a series of segments, each read with its own key through the ranges passed
         * to decodeString. Negative entries are sign-extended by toInt before the XOR, but toChar
         * keeps only the low 16 bits, so the result depends only on those bits.
         */
        private val encodedStrings = shortArrayOf(
            8935, 8933, 8946, 8945, 8922, 8950, 8953, 8950, 8944, 8946, 8933, 6912, 6916, 8, 12, 35,
            16, 21, 27, 20, 8, 24641, 24682, 24696, 24700, 24623, 24651, 24682, 24699, 24686, 24678, 24675, 24700,
            24623, 24668, 24684, 24701, 24682, 24682, 24673, 31172, 31212, 31213, 31200, 31210, 31208, 31205, 31145,
            31175, 31212, 31230, 31226, 31145, 31181, 31212, 31229, 31208, 31200, 31205, 31226, 24861, 24838, 24863,
            24863, 24915, 24848, 24850, 24861, 24861, 24860, 24839, 24915, 24849, 24854, 24915, 24848, 24850, 24832,
            24839, 24915, 24839, 24860, 24915, 24861, 24860, 24861, 24926, 24861, 24838, 24863, 24863, 24915, 24839,
            24842, 24835, 24854, 24915, 24848, 24860, 24862, 24925, 24839, 24836, 24852, 24849, 24855, 24925, 24855,
            24858, 24862, 24832, 24925, 24894, 24842, 24882, 24835, 24835, 24863, 24858, 24848, 24850, 24839, 24858,
            24860, 24861, 27001, 26978, 27003, 27003, 26935, 26996, 26998, 27001, 27001, 27000, 26979, 26935, 26997,
            26994, 26935, 26996, 26998, 26980, 26979, 26935, 26979, 27000, 26935, 27001, 27000, 27001, 26938, 27001,
            26978, 27003, 27003, 26935, 26979, 26990, 26983, 26994, 26935, 26998, 27001, 26995, 26981, 27000, 27006,
            26995, 26991, 26937, 26998, 26983, 26983, 26996, 27000, 27002, 26983, 26998, 26979, 26937, 26976, 27006,
            26995, 26992, 26994, 26979, 26937, 26947, 27000, 27000, 27003, 26997, 26998, 26981, 27264, 27293, 27264,
            27288, 27281, 27422, 27419, 27406, 27423, 29274, 29249, 29254, 29275, 29277, 29302, 29258, 29254, 29255,
            29277, 29260, 29255, 29277, 31674, 31678, 31666, 31668, 31670, 31628, 31679, 31674, 31677, 31672, 28145,
            28152, 28153, 28131, 28132, 28088, 28101, 28152, 28149, 28152, 28131, 28152, 28090, 28101, 28146, 28144,
            28130, 28155, 28150, 28133, 28089, 28131, 28131, 28145, 31952, 31937, 31958, 31954, 31943, 31958, 31989,
            31937, 31964, 31966, 31986, 31936, 31936, 31958, 31943, 31899, 31954, 31936, 31936, 31958, 31943, 31936,
            31903, 31891, 23701, 31964, 31965, 31943, 31936, 31900, 31969, 31964, 31953, 31964, 31943, 31964, 31902,
            31969, 31958, 31956, 31942, 31967, 31954, 31937, 31901, 31943, 31943, 31957, 31889, 31898, 22332, 22325,
            22324, 22318, 22313, 22389, 22280, 22325, 22328, 22325, 22318, 22325, 22391, 22294, 22323, 22333, 22322,
            22318, 22388, 22318, 22318, 22332, 32659, 32642, 32661, 32657, 32644, 32661, 32694, 32642, 32671, 32669,
            32689, 32643, 32643, 32661, 32644, 32728, 32657, 32643, 32643, 32661, 32644, 32643, 32732, 32720, 32722,
            32662, 32671, 32670, 32644, 32643, 32735, 32674, 32671, 32658, 32671, 32644, 32671, 32733, 32700, 32665,
            32663, 32664, 32644, 32734, 32644, 32644, 32662, 32722, 32729, 26903, 26968, 26975, 26962, 26951, 26958,
            26901, 26946, 26950, 26956, 26960, 26950, 26954, 26963, 26886, 26972, 26946, 26959, 26975, 26947, 26897,
            26906, 26907, 26907, 26894, 26896, 26947, 26958, 26946, 26956, 26947, 26975, 26897, 26954, 26974, 26975,
            26948, 26896, 26966, 26891, 26946, 26957, 26969, 26954, 26950, 26958, 26960, 26972, 26946, 26959, 26975,
            26947, 26897, 26906, 26907, 26907, 26894, 26896, 26966, 26903, 26884, 26968, 26975, 26962, 26951, 26958,
            26901, 26891, 29581, 29596, 29569, 29581, 29654, 29585, 29581, 29588, 29589, 29634, 29657, 29594, 29585,
            29592, 29579, 29578, 29596, 29581, 29636, 29612, 29613, 29631, 29652, 29633, 20839, 20859, 20858, 20832,
            20787, 20850, 20832, 20787, 20857, 20850, 20837, 20850, 20797, 20863, 20850, 20861, 20852, 20797, 20800,
            20839, 20833, 20858, 20861, 20852, 28981, 20858, 20861, 20852, 20795, 20832, 20839, 20850, 20833, 20839,
            20826, 20861, 20855, 20854, 20843, 20799, 20787, 20854, 20861, 20855, 20826, 20861, 20855, 20854, 20843,
            20794, -4466, -4451, -4466, -4475, -4449, 18895, 18898, 18883, 18891, -24413, -24340, -24326, -24341,
            -24398, -24416, -24415, 8454, 8521, 8543, 8526, 8471, 8453, 8452, 31934, 31985, 31975, 31990, 31919, 31933,
            31932
        )
    }
}
