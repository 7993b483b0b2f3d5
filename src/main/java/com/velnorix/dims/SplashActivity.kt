/*
 * Shows a splash screen each time the activity starts, then moves on to the next screen after a
 * short delay. onStart initializes remote config with both preference managers and picks one of
 * two layouts from IS_PLUS and isPremiumViewEnabled. It records the install time once, resets
 * per-launch counters and runs the matching animation path. initNewDims leads to WelcomeSlide and
 * initDimsOld leads to RegisterActivity; both forward the launch extras as "notiData" and finish
 * the splash. On every start it also rewrites one stored notification that matches a fixed title
 * and date.
 */
package com.velnorix.dims

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.initBanners
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.refactor_code.core.utils.helperfunction.RemoteConfig
import org.koin.android.ext.android.inject

class SplashActivity : AppCompatActivity() {
    internal var uri: Uri? = null
    /**
     * Only initDimsOld posts to this handler; initNewDims makes a fresh Handler for each delayed
     * task.
     */
    internal var handler = Handler()
    /**
     * Koin resolves both managers lazily, on first access, which here is in onStart.
     */
    private val prefManager: PrefManager by inject()
    private val premPrefManager: DPPrefManager by inject()
    private lateinit var con: Context
    private lateinit var animShow: Animation
    private lateinit var animTrans: Animation
    private lateinit var animRotate: Animation
    private lateinit var fadeIn2: Animation
    private lateinit var fadeOut2: Animation
    private lateinit var fadeIn: Animation
    private lateinit var fadeOut: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting this to false asks for light-coloured status bar icons.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }

    override fun onStart() {
        super.onStart()

        RemoteConfig.initFirebaseRemoteConfig(prefManager, premPrefManager)

        // The conditions here must match the branch below, because each init method looks up view
        // ids that exist only in its own layout. For example, IS_PLUS false with
        // isPremiumViewEnabled true gives activity_dp_splashscreen and then initNewDims.
        setContentView(
            when {
                premPrefManager.IS_PLUS -> {
                    R.layout.activity_dp_splashscreen
                }
                isPremiumViewEnabled(this) -> {
                    R.layout.activity_dp_splashscreen
                }
                else -> {
                    R.layout.activity_splash
                }
            }
        )

        // Zero means the value has never been written, so the first start stores the time and
        // later starts keep it.
        if(prefManager.APP_INSTALL_DATE_IN_MILL == 0L)
            prefManager.APP_INSTALL_DATE_IN_MILL = System.currentTimeMillis()
        SendScreenEvent(Firebase.analytics, "SplashScreen")
        // These preference values are reset on every start, so earlier sessions do not carry over.
        prefManager.homePageNo = 1
        prefManager.IS_APP_RUNNING = true

        //common [start]
        premPrefManager.RAN_ADD_COUNT = 1
        prefManager.ADD_COUNT = 0
        premPrefManager.TAB_POS = 1
        //common [end]

        val decorView = window.decorView
        // This legacy flag hides the navigation bar only until the user touches the screen, when
        // the system clears it.
        val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = uiOptions

        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show)
        animTrans = AnimationUtils.loadAnimation(this, R.anim.move)
        animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate)

        initBanners(this)

        if (premPrefManager.IS_PLUS) {
            initNewDims()
        }
        else if(isPremiumViewEnabled(this)){
            initNewDims()
        }
        else {
            initDimsOld()
        }

        // Moves the old chamber-solution notification to a new date and link
        val db = NotificationDatabaseAdapter(applicationContext)
        // The adapter is opened before it is read and closed after the loop.
        db.open()
        for (helper in db.allNotification) {
            // Both the title and the date must match exactly. The rewritten row gets a new date
            // and link, so later starts no longer match it. All other fields are passed back
            // unchanged.
            if (helper.title == "All–in-one chamber solution" && helper.date == "2019-05-20") {
                db.updateNotification(
                    helper.serial, helper.id, helper.message,
                    helper.readStatus, helper.deleteStatus, helper.image,
                    "2019-05-21", 0, helper.buttonString,
                    "https://docs.google.com/forms/d/e/FORM_ID/viewform",
                    helper.title
                )
            } else {
                // Every row that does not match is logged at error level.
                Log.e("notification", "${helper.title} and ${helper.message} and ${helper.date}")
            }
        }
        db.close()
    }

    /**
     * Runs for plus or premium-view users: it animates three panels in, hides them at 1500 ms and
     * leaves for WelcomeSlide at 1000 ms.
     */
    private fun initNewDims() {
        // An IS_PLUS user without the premium view gets changeBarColor and the layout's default
        // images and text colour.
        if (isPremiumViewEnabled(this)){
            Log.d("splash", "premium user")
            changeBarColorPremium1(this)
            findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.dpp_splash_background)
            findViewById<ImageView>(R.id.imageView23).setImageResource(R.drawable.dims_premium_logo_without_background)
            findViewById<TextView>(R.id.textView36).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        }
        else changeBarColor(this)

        // These animations are only assigned on this path; initDimsOld never reads them.
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.left_in)
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.left_out)
        fadeIn2 = AnimationUtils.loadAnimation(this, R.anim.right_in)
        fadeOut2 = AnimationUtils.loadAnimation(this, R.anim.right_out2)
        val mos = findViewById<ConstraintLayout>(R.id.view_logo)
        val sis = findViewById<ConstraintLayout>(R.id.view_developed)
        val spon = findViewById<ConstraintLayout>(R.id.view_sponsored)

        // Setting animation together with visibility makes the view play the animation on its next
        // draw.
        mos.apply {
            animation = fadeIn
            visibility = View.VISIBLE
        }

        sis.apply {
            animation = fadeIn2
            visibility = View.VISIBLE
        }

        spon.apply {
            animation = fadeIn2
            visibility = View.VISIBLE
        }
        // All three panels are hidden together after 1500 ms, using the out animations.
        Handler().postDelayed({
                               mos.apply {
                                   animation = fadeOut
                                   visibility = View.GONE
                               }


               sis.apply {
                   animation = fadeOut2
                   visibility = View.GONE
               }

               spon.apply {
                   animation = fadeOut2
                   visibility = View.GONE
               }
                         }, 1500
        )
        // The navigation is posted at 1000 ms, which is before the 1500 ms hide above.
        Handler().postDelayed(
            {
                val i = Intent(this, WelcomeSlide::class.java)

                // The whole launch extras Bundle is nested under "notiData"; a launch without
                // extras adds nothing.
                if (intent.extras != null) {
                    i.putExtra("notiData", intent.extras)
                }

                // On the first launch (isFirstTimeLaunch_tw) WelcomeSlide is to show its slides;
                // firstTimeLaunch2 is cleared so that this happens once.
                if (prefManager.isFirstTimeLaunch_tw) {
                    prefManager.firstTimeLaunch = true
                    prefManager.firstTimeLaunch2 = false
                }
                // The transition is overridden right after startActivity so that the right-in and
                // right-out pair replaces the default animation.
                startActivity(i)

                //this is for rightToLeft Animation
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                // finish removes the splash from the back stack, so pressing Back does not return
                // to it.
                finish()
            }, 1000)
    }

    /**
     * Runs for non-premium users. It reveals texts at 1000 ms and 1200 ms, then opens
     * RegisterActivity at 1500 ms.
     */
    private fun initDimsOld() {
        val txF = findViewById<TextView>(R.id.txF)
        val txE = findViewById<TextView>(R.id.txE)
        val txA = findViewById<TextView>(R.id.txA)
        val txB = findViewById<TextView>(R.id.txB)
        val txC = findViewById<TextView>(R.id.txC)
        val txD = findViewById<TextView>(R.id.txD)

        txF.text = "Version 2.3.20"

        // Both side images share one animation object, so they move in step.
        findViewById<ImageView>(R.id.imleft).animation = animTrans
        findViewById<ImageView>(R.id.imright).animation = animTrans
        findViewById<ImageView>(R.id.imcab).animation = animRotate

        con = this

        // With a 1500 ms delay, this runs after both text reveals below.
        handler.postDelayed({
            val i = Intent(this, RegisterActivity::class.java)

            if (intent.extras != null) {
                i.putExtra("notiData", intent.extras)
            }

            // As on the new path, the first launch is marked once.
            if (prefManager.isFirstTimeLaunch_tw) {
                prefManager.firstTimeLaunch = true
                prefManager.firstTimeLaunch2 = false
            }
            startActivity(i)
            //this is for rightToLeft Animation
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            finish()

        }, 1500)

        handler.postDelayed({
            txE.visibility = View.VISIBLE
            txF.visibility = View.VISIBLE
        }, 1000)

        handler.postDelayed({
            txA.visibility = View.VISIBLE
            txB.visibility = View.VISIBLE
            // txC and txD appear only when this flag is true; otherwise they keep their visibility
            // from the layout.
            if (prefManager.INCEPTA_SHOW) {
                txC.visibility = View.VISIBLE
                txD.visibility = View.VISIBLE
                txC.animation = animShow
                txD.animation = animShow
            }
            txA.animation = animShow
            txB.animation = animShow
        }, 1200)
    }
}
