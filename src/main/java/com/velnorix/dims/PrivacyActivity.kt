/*
 * Builds the privacy and terms screen. onCreate inflates the layout and passes a screen name to
 * SendScreenEvent. It then styles the system UI, main background and toolbar through the injected
 * UIStyleManager, and locks small screens to portrait. Next it sends a legacy tracker hit when
 * prefManager allows it. Last, it loads two asset fonts and applies the regular one to the 22 text
 * views it looks up. All view lookups depend on setContentView having run first.
 */
package com.velnorix.dims

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import org.koin.android.ext.android.inject
import kotlin.math.sqrt

class PrivacyActivity : AppCompatActivity() {
    /**
     * Assigned from assets in onCreate; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    /**
     * Koin's inject() is lazy, so both dependencies are resolved on first use inside onCreate.
     */
    private val prefManager: PrefManager by inject()
    private val uiStyleManager: UIStyleManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        // Unlike the tracker hit below, this call does not check prefManager.isAnalyticOn.
        SendScreenEvent(Firebase.analytics,"PrivacyScreen")


        // Runs after setContentView because it and the lookup below need the inflated views.
        uiStyleManager.setSystemUI(this)
        val mainLayout = findViewById<View>(R.id.main_layout)
        uiStyleManager.setActivityMainBgColor(mainLayout)
        initToolbar()

        // lock to portrait if the screen diagonal is below 6.5 inches
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Pixels divided by dots per inch gives inches, e.g. 1080 / 400 = 2.7 wide and 2340 / 400
        // = 5.85 high.
        val x = dm.widthPixels / dm.xdpi
        val y = dm.heightPixels / dm.ydpi
        // For the numbers above, sqrt(7.29 + 34.22) ≈ 6.44, so the screen is locked to portrait.
        val screenInches = sqrt((x * x + y * y).toDouble())
        // Written as a negation, so a NaN diagonal also counts as below 6.5 and locks portrait.
        if (!(screenInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // send screen tracking to analytics
        if (prefManager.isAnalyticOn) {
            try {
                // A failed cast, a null tracker at the !! below, or a send error all land in the
                // catch.
                val application = application as MyApplication
                val mTracker =
                    application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                mTracker!!.setScreenName("Privacy & Terms")
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: java.lang.Exception) {
                // The error is only printed and the screen carries on.
                e.printStackTrace()
            }
        }

        // Outside the try, so a missing font file is not caught here.
        tp = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf")
        tp_light = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf")
        // The IDs mix upper- and lower-case names, and each must match the layout exactly for the
        // lookup to succeed.
        TextView01 = findViewById<View>(R.id.TextView01) as TextView
        TextView02 = findViewById<View>(R.id.TextView02) as TextView
        TextView03 = findViewById<View>(R.id.TextView03) as TextView
        TextView04 = findViewById<View>(R.id.TextView04) as TextView
        TextView05 = findViewById<View>(R.id.TextView05) as TextView
        TextView06 = findViewById<View>(R.id.TextView06) as TextView
        TextView07 = findViewById<View>(R.id.TextView07) as TextView
        TextView08 = findViewById<View>(R.id.TextView08) as TextView
        TextView09 = findViewById<View>(R.id.TextView09) as TextView
        TextView10 = findViewById<View>(R.id.TextView10) as TextView
        TextView11 = findViewById<View>(R.id.TextView11) as TextView
        TextView12 = findViewById<View>(R.id.TextView12) as TextView
        TextView13 = findViewById<View>(R.id.TextView13) as TextView
        TextView14 = findViewById<View>(R.id.TextView14) as TextView
        textView11 = findViewById<View>(R.id.textView11) as TextView
        textView21 = findViewById<View>(R.id.textView21) as TextView
        TextView22 = findViewById<View>(R.id.TextView22) as TextView
        TextView23 = findViewById<View>(R.id.TextView23) as TextView
        TextView24 = findViewById<View>(R.id.TextView24) as TextView
        TextView25 = findViewById<View>(R.id.TextView25) as TextView
        textView1 = findViewById<View>(R.id.textView1) as TextView
        textView10 = findViewById<View>(R.id.textView10) as TextView
        // Each field is set from a non-null cast, so the !! calls below cannot throw.
        TextView01!!.setTypeface(tp)
        TextView02!!.setTypeface(tp)
        TextView03!!.setTypeface(tp)
        TextView04!!.setTypeface(tp)
        TextView05!!.setTypeface(tp)
        TextView06!!.setTypeface(tp)
        TextView07!!.setTypeface(tp)
        TextView08!!.setTypeface(tp)
        TextView09!!.setTypeface(tp)
        TextView10!!.setTypeface(tp)
        TextView11!!.setTypeface(tp)
        TextView12!!.setTypeface(tp)
        TextView13!!.setTypeface(tp)
        TextView14!!.setTypeface(tp)
        textView11!!.typeface = tp
        textView21!!.typeface = tp
        TextView22!!.setTypeface(tp)
        TextView23!!.setTypeface(tp)
        TextView24!!.setTypeface(tp)
        TextView25!!.setTypeface(tp)
        textView10!!.typeface = tp
        textView1!!.setTypeface(tp)
    }

    /**
     * Nullable but assigned only in onCreate, right after setContentView.
     */
    private var TextView01: TextView? = null
    private var TextView02: TextView? = null
    private var TextView03: TextView? = null
    private var TextView04: TextView? = null
    private var TextView05: TextView? = null
    private var TextView06: TextView? = null
    private var TextView07: TextView? = null
    private var TextView08: TextView? = null
    private var TextView09: TextView? = null
    private var TextView10: TextView? = null
    private var TextView11: TextView? = null
    private var TextView12: TextView? = null
    private var TextView13: TextView? = null
    private var TextView14: TextView? = null
    private var textView11: TextView? = null
    private var textView21: TextView? = null
    private var TextView22: TextView? = null
    private var TextView23: TextView? = null
    private var TextView24: TextView? = null
    private var TextView25: TextView? = null
    private var textView1: TextView? = null
    private var textView10: TextView? = null
    /**
     * Must run after setContentView, since it looks up the toolbar and second_layout.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // Has to come before the supportActionBar reads below, which return the toolbar registered
        // here.
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())

        // Get the ActionBar here to configure the way it behaves.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true) // show or hide the default home button
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_ios_24)
        }
        // Sends the up arrow through the back dispatcher, so it behaves like the system back
        // action.
        toolbar.setNavigationOnClickListener { v -> onBackPressedDispatcher.onBackPressed() }
        // Not null here because setSupportActionBar was called just above.
        supportActionBar!!.setTitle("Privacy & Terms")

        val second_layout = findViewById<View>(R.id.second_layout) as RelativeLayout
        // Only this layout's background is set here, to the content color; the main layout got the
        // activity color in onCreate.
        second_layout.setBackgroundColor(uiStyleManager.getContentBackgroundColor())

    }
}
