/*
 * Builds the About Us screen: it logs a screen event, locks small phones to portrait, sets up a
 * toolbar with an up button, and wires a facebook view that opens either an installed app or a web
 * address. A bottom sheet holds a three-column grid of other apps, parsed from a JSON string saved
 * in DPPrefManager. A toggle image expands or collapses the sheet, and isBottomSheetShowing tracks
 * its state. The literal strings used by the click handlers, the JSON keys and the analytics call
 * all come from decodeString, which XORs slices of the encodedChars table at the bottom of the
 * class.
 */
package com.velnorix.dims

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dimsplus.datamodels.OtherAppData
import com.velnorix.dimsplus.dpadapter.OtherAppAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import org.json.JSONArray

class AboutUsActivity : AppCompatActivity() {
    private var regularTypeface: Typeface? = null
    private var tp_light: Typeface? = null
    /**
     * Set in initBottomsheet from the R.id.bottom_s view; the expand_image click handler
     * force-unwraps it, so it must be assigned before any click can happen.
     */
    var bottomSheet: BottomSheetBehavior<View>? = null
    lateinit var prefManager: DPPrefManager
    lateinit var data: ArrayList<OtherAppData>
    /**
     * True only while the sheet is fully expanded; the sheet callback resets it to false for every
     * other state, including dragging and settling.
     */
    var isBottomSheetShowing: Boolean = false
    internal var toolbar: Toolbar? = null

    /**
     * prefManager is created here before initBottomsheet runs, because initBottomsheet reads the
     * saved app list through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        ButterKnife.bind(this)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        SendScreenEvent(Firebase.analytics, decodeString(447, 462, 21301))

        prefManager = DPPrefManager(this)

        // Physical size comes from pixels divided by dots per inch on each axis. For example,
        // 1080×2340 px at 400 dpi gives 2.7 in and 5.85 in, and a diagonal of sqrt(7.29 + 34.2225)
        // ≈ 6.44 in, so portrait is locked.
        val yInches: Float = dm.heightPixels / dm.ydpi
        val xInches: Float = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt(((xInches * xInches) + (yInches * yInches)).toDouble())

        // Screens smaller than 6.5 inches are locked to portrait
        if (!(diagonalInches >= 6.5)) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // setSupportActionBar has just installed the toolbar, so supportActionBar is not null
        // here; the up arrow it shows is handled by onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = decodeString(532, 547, 29126)
        val facebook = findViewById<LinearLayout>(R.id.facebook)
        // The branch depends on whether the package from isAppInstalled is present. If it is, the
        // URI comes from getFacebookPageURL, and a failure in startActivity is caught and shown as
        // a toast. If it is not, a fixed URI is opened without a try, so a missing handler there
        // would throw.
        facebook!!.setOnClickListener {
            val isInstalled: Boolean = isAppInstalled(this.applicationContext, decodeString(115, 134, 14883))
            val intent = Intent(decodeString(134, 160, 14088))
            if (isInstalled) {
                try {
                    intent.data = Uri.parse(getFacebookPageURL(this))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, decodeString(160, 191, 12175), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }

            } else {
                intent.data = Uri.parse(decodeString(191, 331, 10377))
                startActivity(intent)
            }
        }
        initBottomsheet()


    }

    private fun initBottomsheet() {

        // BottomSheetBehavior.from requires that the bottom_s view's layout params carry a
        // BottomSheetBehavior; otherwise this call throws.
        bottomSheet = BottomSheetBehavior.from<View>(findViewById<LinearLayout>(R.id.bottom_s))
        bottomSheet!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // A second table, separate from encodedChars, read only by decodeCallbackString inside
            // this callback.
            private val callbackChars = shortArrayOf(12843, 12907, -21447, -21383, -29619, -29684, -29693, -29687, -29619, -29602, -24165, -24170, -24179, -24179, -24170, -24172, -24103, -24182, -24179, -24168, -24179, -24164)

            // XOR-decodes a slice of callbackChars with the given key
            private fun decodeCallbackString(from: Int, to: Int, offset: Int): String {
                // The result has to − from characters. Each character is the table entry XORed
                // with the key, so the same from, to and key always give the same string.
                val chars = CharArray(to - from)
                for (i in 0 until to - from) {
                    chars[i] = (callbackChars[from + i].toInt() xor offset).toChar()
                }
                return String(chars)
            }

            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                val msg = "$newState${decodeCallbackString(4, 10, -29587)}"
                decodeCallbackString(10, 22, -24071)

                isBottomSheetShowing = newState == BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })

        // The layout manager is attached only after the whole list parses, so on a parse error the
        // RecyclerView gets neither adapter nor layout manager.
        val layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        try {
            // The saved value must be a JSON array of objects. If it is missing, malformed, or any
            // element lacks one of the three keys, control jumps to the empty catch and no item is
            // shown, not even the ones that parsed.
            val otherApps = prefManager.getOTHER_APPS()

            val jsonArray = JSONArray(otherApps)
            val list = ArrayList<OtherAppData>()

            decodeString(0, 4, -13872)
            jsonArray.length().toString()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)

                // Each object supplies three strings in the order OtherAppData takes them: image,
                // name and link.
                val image = jsonObject.getString(decodeString(4, 12, -13041))
                val categoryName = jsonObject.getString(decodeString(37, 41, -12460))

                val categoryLink = jsonObject.getString(decodeString(62, 65, -370))

                val rowListItem = OtherAppData(image, categoryName, categoryLink)
                list.add(rowListItem)
            }

            val recyclerView: RecyclerView = findViewById(R.id.other_app_recycler)
            recyclerView.adapter = OtherAppAdapter(this, list)
            findViewById<RecyclerView>(R.id.other_app_recycler).layoutManager = layoutManager
        } catch (e: Exception) {
        }

        findViewById<ImageView>(R.id.expand_image)
            .setOnClickListener {
                // Any state other than collapsed, such as expanded, dragging or hidden, collapses
                // the sheet, so a tap while the sheet is moving pulls it down.
                if (bottomSheet!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheet!!.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    bottomSheet!!.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
    }

    /**
     * Back closes the activity outright, even when the bottom sheet is expanded, instead of
     * collapsing the sheet first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and finishes the activity; every other
     * item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * getApplicationInfo with flags 0 either returns or throws NameNotFoundException for an
         * unknown package, which maps to false. Other exceptions are not caught and pass to the
         * caller.
         */
        fun isAppInstalled(
            context: Context,
            packageName: String
        ): Boolean {
            return try {
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    /**
     * Returns an empty string when the looked-up package is absent; in that case the click handler
     * parses an empty URI and starts the intent inside its try.
     */
    fun getFacebookPageURL(context: Context): String {
        val packageManager = context.packageManager
        try {
            val versionCode = packageManager.getPackageInfo(decodeString(342, 361, -7118), 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
        return decodeString(411, 436, -5539)
    }

    /**
     * Every literal used by this class is read from this table by index range; each caller passes
     * its own start, end and XOR key.
     */
    private val encodedChars = shortArrayOf(-13926, -13949, -13921, -13922, -12946, -12929, -12929, -12976, -12959, -12946, -12958, -12950, -717, -706, -714, -654, -709, -711, -728, -753, -728, -722, -715, -718, -709, -652, -642, -707, -724, -724, -765, -718, -707, -719, -711, -642, -651, -12483, -12489, -12485, -12486, -13594, -13589, -13597, -13657, -13586, -13588, -13571, -13606, -13571, -13573, -13600, -13593, -13586, -13663, -13653, -13600, -13590, -13594, -13593, -13653, -13664, -261, -260, -286, -14833, -14846, -14838, -14770, -14841, -14843, -14828, -14797, -14828, -14830, -14839, -14834, -14841, -14776, -14782, -14827, -14830, -14836, -14782, -14775, -9446, -9466, -9465, -9443, -9398, -9378, 11222, 11210, 11211, 11217, 11142, 11154, 14230, 14215, 14215, 14235, 14238, 14228, 14230, 14211, 14238, 14232, 14233, 14260, 14232, 14233, 14211, 14226, 14223, 14211, 14912, 14924, 14926, 14861, 14917, 14914, 14912, 14918, 14913, 14924, 14924, 14920, 14861, 14920, 14914, 14935, 14914, 14925, 14914, 14185, 14182, 14188, 14202, 14183, 14177, 14188, 14118, 14177, 14182, 14204, 14189, 14182, 14204, 14118, 14185, 14187, 14204, 14177, 14183, 14182, 14118, 14174, 14145, 14157, 14175, 12255, 12259, 12266, 12270, 12284, 12266, 12207, 12282, 12287, 12267, 12270, 12283, 12266, 12207, 12278, 12256, 12282, 12285, 12207, 12265, 12270, 12268, 12266, 12269, 12256, 12256, 12260, 12207, 12270, 12287, 12287, 10465, 10493, 10493, 10489, 10490, 10419, 10406, 10406, 10494, 10494, 10494, 10407, 10441, 10491, 10472, 10464, 10480, 10472, 10471, 10468, 10470, 10477, 10490, 10464, 10493, 10468, 10476, 10477, 10464, 10474, 10492, 10490, 10406, 10422, 10479, 10475, 10454, 10477, 10493, 10490, 10478, 10454, 10472, 10478, 10420, 10440, 10477, 10480, 10443, 10467, 10483, 10464, 10435, 10461, 10490, 10488, 10480, 10495, 10459, 10459, 10433, 10416, 10431, 10494, 10477, 10494, 10454, 10456, 10475, 10435, 10429, 10470, 10477, 10431, 10475, 10445, 10479, 10404, 10428, 10448, 10465, 10459, 10467, 10432, 10467, 10495, 10447, 10404, 10464, 10438, 10440, 10412, 10426, 10440, 10440, 10477, 10480, 10427, 10446, 10463, 10446, 10457, 10474, 10457, 10460, 10467, 10470, 10467, 10478, 10477, 10426, 10449, 10489, 10480, 10456, 10491, 10433, 10469, 10404, 10444, 10426, 10492, 10480, 10478, 10458, 10480, 10480, 10449, 10446, 10471, 10424, 10429, 10468, 10436, 10417, 10468, 10466, 10458, 10438, 10440, 23465, 23468, 23481, 23468, -2407, -2411, -2412, -2418, -2401, -2430, -2418, -7087, -7075, -7073, -7140, -7084, -7085, -7087, -7081, -7088, -7075, -7075, -7079, -7140, -7079, -7085, -7098, -7085, -7076, -7085, -14120, -14135, -14133, -14141, -14135, -14129, -14131, -14107, -14135, -14138, -14135, -14129, -14131, -14118, -14202, -14129, -14131, -14116, -14088, -14135, -14133, -14141, -14135, -14129, -6002, -14198, -14133, -14137, -14139, -14202, -14130, -14135, -14133, -14131, -14134, -14137, -14137, -14141, -14202, -14141, -14135, -14116, -14135, -14138, -14135, -14198, -14204, -14200, -14184, -14207, -5573, -5569, -5529, -5518, -5518, -5587, -5572, -5574, -5576, -5518, -5531, -5521, -5525, -5523, -5528, -5526, -5531, -5532, -5527, -5524, -5531, -5523, -5527, -5524, -5532, 10127, 10125, 10138, 10137, 10162, 10142, 10129, 10142, 10136, 10138, 10125, 21364, 21335, 21338, 21312, 21313, 21269, 21344, 21318, 21269, 21350, 21334, 21319, 21328, 21328, 21339, 26925, 26934, 26927, 26927, 26979, 26912, 26914, 26925, 26925, 26924, 26935, 26979, 26913, 26918, 26979, 26912, 26914, 26928, 26935, 26979, 26935, 26924, 26979, 26925, 26924, 26925, 26990, 26925, 26934, 26927, 26927, 26979, 26935, 26938, 26931, 26918, 26979, 26914, 26925, 26919, 26929, 26924, 26922, 26919, 26939, 26989, 26914, 26931, 26931, 26912, 26924, 26926, 26931, 26914, 26935, 26989, 26932, 26922, 26919, 26916, 26918, 26935, 26989, 26903, 26924, 26924, 26927, 26913, 26914, 26929, 29063, 29092, 29097, 29107, 29106, 29158, 29071, 29074, 29099, 29091, 29090, 29103, 29093, 29107, 29109, -1092, -1105, -1092, -1097, -1107, 26178, 26207, 26190, 26182, 7479, 7544, 7534, 7551, 7462, 7476, 7477, -18410, -18343, -18353, -18338, -18425, -18411, -18412)

    // XOR-decodes a slice of encodedChars with the given key
    private fun decodeString(from: Int, to: Int, offset: Int): String {
        val chars = CharArray(to - from)
        for (i in 0 until to - from) {
            // Each slot is widened to Int, XORed with the key, and narrowed back to a 16-bit char.
            // For example, decodeString(4, 12, key) reads slots 4 to 11 and yields 8 characters.
            chars[i] = (encodedChars[from + i].toInt() xor offset).toChar()
        }
        return String(chars)
    }
}
