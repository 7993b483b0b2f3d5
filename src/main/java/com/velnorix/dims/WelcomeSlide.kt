/*
 * Onboarding screen that either sends a returning user straight on to another activity or, when
 * PrefManager's isFirstTimeLaunch flag is set, shows a two-page ViewPager with indicator dots and
 * Prev/Next buttons. On the returning path it checks the REGISTER and IS_REG_COMPLETE flags, picks
 * MainActivity or RegisterActivity, clears the first-launch flag and finishes. On the pager path
 * it first opens both database helpers, then builds the pager, the dots and the button handlers.
 * The page listener and the Next handler share the layouts array and the pager's current index,
 * which decide when the last page is reached and where the user goes next.
 */
package com.velnorix.dims

import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.databinding.ActivityWelcomeSlideBinding
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.DatabaseOpenHelper
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dims.db.NotificationDatabaseOpenHelper
import java.io.IOException

class WelcomeSlide : AppCompatActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var myViewPagerAdapter: MyViewPagerAdapter
    private lateinit var dotsLayout: LinearLayout
    /**
     * Rebuilt from scratch on every addBottomDots call, with one entry per page; index i is the
     * dot for page i.
     */
    lateinit var dots: Array<ImageView?>
    /**
     * Assigned only on the first-launch path; the adapter's getCount reads it, so the adapter must
     * not be queried before this is set.
     */
    lateinit var layouts: IntArray
    private lateinit var btnPrev: ImageView
    private lateinit var btnNext: CardView
    private lateinit var prefManager: PrefManager

    private var dbAdapter: DatabaseAdapter? = null
    private var dbHelper: DatabaseOpenHelper? = null
    private var notificationDatabaseAdapter: NotificationDatabaseAdapter? = null
    private var notificationDatabaseOpenHelper: NotificationDatabaseOpenHelper? = null

    private var _binding:ActivityWelcomeSlideBinding?=null

    /**
     * Throws if used before inflation in onCreate or after onDestroy has nulled the backing field.
     */
    private val binding:ActivityWelcomeSlideBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding= ActivityWelcomeSlideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Firebase.analytics.SendScreenEvent("WelcomeScreen")

        prefManager = PrefManager(this)
        // On this path none of the pager fields are initialized, so nothing below that touches
        // them may run; both branches finish the activity.
        if (!prefManager.isFirstTimeLaunch) {
            Log.d("first", "not first lunch")
            // Both flags must be true to reach MainActivity; the return stops the RegisterActivity
            // launch below from also running.
            if (prefManager.REGISTER && prefManager.IS_REG_COMPLETE) {
                prefManager.isFirstTimeLaunch = false
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                return
            }
            prefManager.isFirstTimeLaunch = false
            startActivity(Intent(this, RegisterActivity::class.java))
            finish()
        } else {
            window.navigationBarColor = resources.getColor(R.color.white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            // A failure here is only printed, which leaves the field null; the !! calls below then
            // throw NullPointerException, and the generic catch prints that too.
            try {
                dbAdapter = DatabaseAdapter(this)
                dbHelper = DatabaseOpenHelper(this)
                notificationDatabaseAdapter = NotificationDatabaseAdapter(this@WelcomeSlide)
                notificationDatabaseOpenHelper =
                    NotificationDatabaseOpenHelper(this@WelcomeSlide)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Opening existing databases
            try {
                // An IOException is turned into an Error that nothing catches, so activity
                // creation fails; any other exception is printed and the flow goes on.
                dbHelper!!.open()
                notificationDatabaseOpenHelper!!.open()
            } catch (e: IOException) {
                throw Error("Unable to create database")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Opening existing databases
            try {
                // An SQLException from these open calls is rethrown, while other exceptions are
                // only printed.
                dbHelper!!.open()
                notificationDatabaseOpenHelper!!.open()
            } catch (e: SQLException) {
                throw e
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // layouts of all welcome sliders
            viewPager = findViewById(R.id.view_pager)
            dotsLayout = findViewById(R.id.layout_dots)
            btnPrev = findViewById(R.id.iv_prev)
            btnNext = findViewById(R.id.iv_next)
            // Two pages; this size drives the adapter count, the number of dots and the Next
            // button's end-of-pages check.
            layouts = intArrayOf(R.layout.slide_one, R.layout.slide_three)

            // making notification bar transparent
            changeStatusBarColor()

            // adding bottom dots
            myViewPagerAdapter = MyViewPagerAdapter()
            viewPager.adapter = myViewPagerAdapter
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener)
            // The limit is larger than the page count, so once both pages have been created they
            // stay attached.
            viewPager.offscreenPageLimit = 4
            // onPageSelected is not called for the initial page, so the dots for page 0 are drawn
            // here.
            addBottomDots(0)


            btnNext.setOnClickListener { // checking for last page
                // if last page home screen will be launched
                val current = getItem(1)
                if (current < myViewPagerAdapter.getCount()) {
                    binding.ivNext.visibility = View.VISIBLE
                    // move to next screen
                    binding.viewPager.setCurrentItem(current)
                } else {
                    // The current item is at most count - 1, so the target index can only equal
                    // the count here, never exceed it.
                    if (current == myViewPagerAdapter.getCount()) {
                        Log.d("lifecycle", "last page")
                        if (prefManager.REGISTER && prefManager.IS_REG_COMPLETE) {
                            Log.d(
                                "lifecycle",
                                "last page -> register and is registration complete"
                            )
                            prefManager.isFirstTimeLaunch = false
                            startActivity(Intent(this@WelcomeSlide, MainActivity::class.java))
                            finish()
                        } else {
                            Log.d("lifecycle", "last page -> else part")
                            prefManager.isFirstTimeLaunch = false
                            startActivity(Intent(this@WelcomeSlide, RegisterActivity::class.java))
                            finish()
                        }
                    }
                }
            }

            btnPrev.setOnClickListener { // move to previous screen
                // On page 0 this gives -1; ViewPager clamps a negative index to the first page.
                val current = getPrevItem(1)
                binding.viewPager.setCurrentItem(current)
            }
        }
    }

    private fun getPrevItem(i: Int): Int {
        return binding.viewPager.getCurrentItem() - i
    }

    /**
     * Keeps the dots and the Next label in step with the page the user lands on, whether they
     * swipe or tap a button.
     */
    private var viewPagerPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            addBottomDots(position)

            // Only the two existing page positions are handled; any other position would keep the
            // previous label.
            when (position) {
                0 -> {
                    binding.nextText.setText("next")
                }
                1 -> {
                    binding.nextText.setText("Go")
                }
            }
        }

        override fun onPageScrollStateChanged(arg0: Int) {}
    }

    private fun getItem(i: Int): Int {
        return viewPager.getCurrentItem() + i
    }

    /**
     * Clears the container, adds one inactive 25x25 pixel dot per page with 8 pixel side margins,
     * then marks currentPage active; currentPage must be below the page count.
     */
    private fun addBottomDots(currentPage: Int) {
        dots = arrayOfNulls(myViewPagerAdapter.getCount())
        binding.layoutDots.removeAllViews()
        for (i in dots.indices) {
            dots[i] = ImageView(this)
            dots[i]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ws_dot_inactive
                )
            )
            val params = LinearLayout.LayoutParams(25, 25)
            params.setMargins(8, 0, 8, 0)
            binding.layoutDots.addView(dots[i],params)
        }
        // With no pages there is no dot to mark, so indexing is skipped.
        if (dots.isEmpty()) {
        } else {
            dots[currentPage]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.dp_ws_dot_active
                )
            )
        }
    }

    private fun changeStatusBarColor() {
        val window = window
        // The status bar color set on the next line only takes effect with this flag added.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    inner class MyViewPagerAdapter : PagerAdapter() {
        init {
            // Runs each time an adapter is constructed, so the pages' vector drawables can be
            // loaded from resources through AppCompat.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }



        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the inflated view itself as the page key, so identity of
            // view and key is the match.
            return view == obj
        }

        override fun getCount(): Int {
            return layouts.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater =
                LayoutInflater.from(applicationContext)
            // attachToRoot is false so the view can be added exactly once on the next line and
            // returned as the key.
            val view = layoutInflater.inflate(layouts[position], container, false)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            // The key is the view returned by instantiateItem, so the cast holds for every page
            // this adapter created.
            container.removeView(view)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any listener that reaches the binding getter throws instead of touching a
        // destroyed view tree.
        _binding=null
    }

}
