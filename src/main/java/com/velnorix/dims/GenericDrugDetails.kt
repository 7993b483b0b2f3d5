/*
 * Shows the details of one generic drug as an expandable list with one text child per section,
 * filled from rows that are read once from a local database in onCreate. onCreate reads the
 * generic id and a set of search-context values from the launching intent, then loads the drug
 * rows and the therapeutic classes. It hands them to the inner CustomAdapter, which fills each
 * section's text from the first row and sets entries of sectionFlags as each child is drawn.
 * onStop turns those flags into an analytics event, so sectionFlags is the only state the adapter
 * and onStop share. From the indication and therapeutic-class sections the user can jump to
 * related screens, and the search-context fields go along as intent extras. Most fixed strings
 * come from the companion's two XOR decoders.
 */
package com.velnorix.dims

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dimsplus.dpactivity.DPIndicationDetailsActivity

import kotlin.math.sqrt

/**
 * Lifecycle order matters here: onCreate must finish loading drugs, t_class, packsize and nprice
 * before the adapter draws any child, and onStop reads the flags that the drawing left behind.
 */
class GenericDrugDetails : AppCompatActivity() {

    /**
     * Built in onCreate over details; getGroupCount returns details.size, so the list has one
     * group per label.
     */
    private lateinit var adapter: CustomAdapter
    private var advanceSearch: String? = null
    /**
     * Assigned anew on each showBMDCPopup call; as a lateinit property it throws if read before
     * the first call.
     */
    lateinit var bmdcDialog: Dialog
    private var brandName: String? = null
    private var brand_id: String? = null
    private var brand_name: String? = null
    private var cNameKey: String? = null
    private var companyName: String? = null
    /**
     * Read from the launching intent and only passed on to the next screens, never shown here.
     */
    var companyName_text: String? = null
    private var company_id: String? = null
    private var company_name: String? = null
    private var conditionName: String? = null
    /**
     * Used only by the indication dialog, which opens and closes it around each lookup; dbAdapter
     * does the onCreate queries.
     */
    private lateinit var dbAdap: DataAdapter
    /**
     * Opened, queried twice and closed within onCreate, so no connection stays open while the
     * screen is visible.
     */
    lateinit var dbAdapter: DatabaseAdapter
    /**
     * Rows for the current generic id. Child views read only element 0, so if the query returns no
     * rows, drawing any child throws IndexOutOfBoundsException.
     */
    private var drugs = ArrayList<Drugs>()
    private lateinit var expandableListView: ExpandableListView
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var form: String? = null
    private var genericName: String? = null
    private var generic_id: String? = null
    private var generic_name: String? = null
    private var indication_id: String? = null
    private var indication_name: String? = null
    private var ivBanner: ImageView? = null
    private var ivForm: ImageView? = null
    private var ivStar: ImageView? = null
    /**
     * Price of the first row with " BDT" appended, or a single space when there is no row or no
     * price; shown by the last section.
     */
    private var nprice: String? = null
    private var occupation: String? = null
    private var ok: String? = null
    /**
     * Pack size of the first row, or a single space when it is missing; shown next to nprice in
     * the last section.
     */
    private var packsize: String? = null
    private var pi: String? = null
    /**
     * Set in onCreate; onStop and showBMDCPopup both read it, so neither may run before onCreate.
     */
    lateinit var prefManager: PrefManager
    private var price: String? = null
    private var strength: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    /**
     * One entry per details label, all 0 at first. getChildView sets entries to 1 and nothing
     * resets them, so each onStop reports every section flagged since onCreate.
     */
    private var sectionFlags = ArrayList<Int>()
    lateinit var therapiticClassDialog: Dialog
    private var therapitic_id: String? = null
    /**
     * Integer extra read with a default of 0 when the launching intent lacks it, then forwarded
     * unchanged to the next screens.
     */
    internal var `val`: Int = 0
    private var value: String? = null
    private var value1: String? = null
    /**
     * Thirteen section labels whose order is the group order: group i shows label i and is filled
     * by branch i of getChildView. onStop also reads them, in the same order, as event keys.
     */
    var details = arrayOf<String>(decodeString(0, 11, 5213), decodeString(11, 21, 9171), decodeString(21, 31, 3691), decodeString(31, 41, 580), decodeString(41, 55, 1933), decodeString(55, 72, 9017), decodeString(72, 84, 33), decodeString(84, 106, 2940), decodeString(106, 127, 3372), decodeString(127, 144, 2630), decodeString(144, 158, 6079), decodeString(158, 169, 4684), decodeString(169, 186, 7321))
    private var searchtype: String? = ""
    private var searchKey: String? = ""
    /**
     * A fixed one-character value that this screen never changes; it is only forwarded as an
     * extra.
     */
    internal var selectedindex = decodeString(186, 187, 5626)
    /**
     * Filled in onCreate from getTherapeuticClassByGenericId. Group 9 treats element 0 as a list
     * of class names and element 1 as the matching list of codes, split by the same separator.
     */
    internal var t_class: List<String> = ArrayList()


    /**
     * Only NameNotFoundException means "not installed";
     * any other exception propagates.
     */
    private fun appInstalledOrNot(str: String): Boolean {
        return try {
            // Only whether this call returns or throws matters; the returned package info is not
            // kept.
            packageManager.getPackageInfo(str, PackageManager.GET_ACTIVITIES)
            true
        } catch (unused: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Opens DrugByGeneric for one therapeutic class and passes along every search-context field
     * this screen received. Unlike the indication path in the adapter, this screen is not
     * finished, so Back returns here.
     */
    fun changeActivityByTherapiticClass(therapiticClassName: String, therapiticClassId: String) {
        val intent = Intent(this, DrugByGeneric::class.java)
        intent.putExtra(decodeString(497, 510, 28966), therapiticClassId)
        intent.putExtra(decodeString(510, 523, 31321), therapiticClassName)
        // A fixed key and fixed value pair, not taken from any field.
        intent.putExtra(decodeString(523, 529, 25289), decodeString(529, 543, 32146))
        intent.putExtra(decodeString(543, 553, 26239), searchtype)
        intent.putExtra(decodeString(553, 566, 31825), advanceSearch)
        intent.putExtra(decodeString(566, 575, 30039), brand_name)
        // generic_name goes out under two different keys, here and again further down, and
        // brand_name does the same.
        intent.putExtra(decodeString(575, 586, 25920), generic_name)
        intent.putExtra(decodeString(586, 597, 20648), companyName)
        intent.putExtra(decodeString(597, 606, 30951), conditionName)
        intent.putExtra(decodeString(606, 622, 29012), companyName_text)
        intent.putExtra(decodeString(622, 635, 30571), selectedindex)
        intent.putExtra(decodeString(635, 643, 20554), cNameKey)
        intent.putExtra(decodeString(643, 652, 31813), searchKey)
        intent.putExtra(decodeString(652, 654, 32091), pi)
        intent.putExtra(decodeString(654, 664, 21754), company_id)
        intent.putExtra(decodeString(664, 672, 29559), brand_id)
        intent.putExtra(decodeString(672, 682, 27708), generic_id)
        intent.putExtra(decodeString(682, 695, 31257), indication_id)
        intent.putExtra(decodeString(695, 707, 26482), generic_name)
        intent.putExtra(decodeString(707, 722, 28543), indication_name)
        intent.putExtra(decodeString(722, 733, 24914), systemic_id)
        intent.putExtra(decodeString(733, 750, 29823), first_systemic_id)
        intent.putExtra(decodeString(750, 769, 21940), first_systemic_name)
        intent.putExtra(decodeString(769, 781, 27750), company_name)
        intent.putExtra(decodeString(781, 791, 25676), brand_name)
        intent.putExtra(decodeString(791, 796, 31370), price)
        intent.putExtra(decodeString(796, 804, 25020), strength)
        intent.putExtra(decodeString(804, 812, 30151), packsize)
        intent.putExtra(decodeString(812, 816, 20608), form)
        intent.putExtra(decodeString(816, 821, 27303), value)
        intent.putExtra(decodeString(821, 827, 25431), value1)
        // The only integer extra in this set; it reuses the value read in onCreate, which is 0
        // when that extra was absent.
        intent.putExtra(decodeString(827, 830, 27978), `val`)
        // A constant true flag sent with every launch from this method.
        intent.putExtra(decodeString(830, 834, 25867), true)
        startActivity(intent)
    }

    /**
     * finish() runs after the default Back handling, so the screen closes even if that handling
     * did not finish it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_generic_drug_details)
        // Sent on every creation, so a configuration change that recreates the activity sends it
        // again.
        SendScreenEvent(Firebase.analytics, decodeString(885, 907, 21584))
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Pixels divided by dots per inch give inches on each axis, and Pythagoras gives the
        // diagonal. For example, 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches, and the
        // square root of 7.29 plus 34.22 is about 6.44, so that screen is locked to portrait.
        val diagonalInches = sqrt(((displayMetrics.heightPixels / displayMetrics.ydpi) * (displayMetrics.heightPixels / displayMetrics.ydpi) + (displayMetrics.widthPixels / displayMetrics.xdpi) * (displayMetrics.widthPixels / displayMetrics.xdpi)).toDouble())
        // Screens with a diagonal under 6.5 inches are locked to portrait
        if (!(diagonalInches >= 6.5)) {
            // Larger screens keep the orientation from the manifest or the system.
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Must be set before the analytics check below and before onStop or showBMDCPopup read it.
        this.prefManager = PrefManager(this)
        // The screen view hit is sent only while the analytics preference is on. Any failure,
        // including a null tracker hitting the `!!`, is printed and does not stop onCreate.
        if (this.prefManager.isAnalyticOn()) {
            try {
                (getApplication() as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!.apply {
                    setScreenName(decodeString(907, 927, 21437))
                    send(HitBuilders.AppViewBuilder().build())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The toolbar from the layout becomes the action bar; the `!!` calls below rely on it
        // being installed here.
        this.setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        this.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        this.getSupportActionBar()!!.setDisplayShowHomeEnabled(true)
        // Cleared here and replaced by the query result further down, before the adapter is built.
        this.drugs = ArrayList()
        val intent = intent
        // getStringExtra yields null for any key the launching intent did not set, so each of
        // these fields may be null.
        this.generic_id = intent.getStringExtra(decodeString(1062, 1072, 31750))
        this.generic_name = intent.getStringExtra(decodeString(1072, 1084, 22315))
        this.value = intent.getStringExtra(decodeString(1084, 1089, 27424))
        this.value1 = intent.getStringExtra(decodeString(1089, 1095, 21088))
        this.searchtype = intent.getStringExtra(decodeString(1095, 1105, 25329))
        this.searchKey = intent.getStringExtra(decodeString(1105, 1114, 26745))
        this.advanceSearch = intent.getStringExtra(decodeString(1114, 1127, 30159))
        this.brandName = intent.getStringExtra(decodeString(1127, 1136, 26560))
        this.genericName = intent.getStringExtra(decodeString(1136, 1147, 26322))
        this.companyName = intent.getStringExtra(decodeString(1147, 1158, 28047))
        this.conditionName = intent.getStringExtra(decodeString(1158, 1167, 29261))
        this.cNameKey = intent.getStringExtra(decodeString(1167, 1175, 28523))
        // Reading a key that was already read assigns the same value again, so the order of these
        // reads does not change the result.
        this.searchKey = intent.getStringExtra(decodeString(1105, 1114, 26745))
        this.generic_id = intent.getStringExtra(decodeString(1062, 1072, 31750))
        this.generic_name = intent.getStringExtra(decodeString(1072, 1084, 22315))
        this.therapitic_id = intent.getStringExtra(decodeString(1175, 1188, 30124))
        this.indication_id = intent.getStringExtra(decodeString(1188, 1201, 31002))
        this.indication_name = intent.getStringExtra(decodeString(1201, 1216, 29332))
        this.systemic_id = intent.getStringExtra(decodeString(1216, 1227, 26039))
        this.systemic_name = intent.getStringExtra(decodeString(1227, 1240, 21257))
        this.first_systemic_id = intent.getStringExtra(decodeString(1240, 1257, 29957))
        this.first_systemic_name = intent.getStringExtra(decodeString(1257, 1276, 26135))
        this.`val` = intent.getIntExtra(decodeString(1276, 1279, 31533), 0)
        this.value = intent.getStringExtra(decodeString(1084, 1089, 27424))
        this.value1 = intent.getStringExtra(decodeString(1089, 1095, 21088))
        this.companyName_text = intent.getStringExtra(decodeString(1279, 1295, 26158))
        // The generic name from the intent becomes the toolbar title.
        getSupportActionBar()!!.title = this.generic_name
        // Sized and zero-filled to match details exactly, because getChildView and onStop index it
        // by section number.
        this.sectionFlags = ArrayList(this.details.size)
        for (i in this.details.indices) {
            this.sectionFlags.add(0)
        }
        // The list view is looked up before the adapter exists; the adapter is attached only after
        // the data has loaded.
        this.expandableListView = findViewById<View>(R.id.expandableListView) as ExpandableListView
        this.dbAdapter = DatabaseAdapter(this)
        this.dbAdap = DataAdapter(this)
        // Open, query and close run back to back. The adapter later works only on the in-memory
        // drugs and t_class, so it never needs this connection.
        this.dbAdapter.open()
        // generic_id must be present in the intent; if it is missing, the `!!` throws
        // NullPointerException and the screen fails to open.
        this.drugs = this.dbAdapter.getDrugsDetailsByGenericId(this.generic_id!!)
        this.t_class = this.dbAdapter.getTherapeuticClassByGenericId(this.generic_id!!)
        // The pack size and price section reads the first row, as the other sections do; a value
        // the row lacks shows blank, as on DrugDetails.
        this.packsize = this.drugs.firstOrNull()?.packsize ?: " "
        // For example, a first-row price of "45.50" becomes "45.50 BDT"; with no row or no price
        // the section shows a single space.
        this.nprice = this.drugs.firstOrNull()?.price?.let { "$it BDT" } ?: " "
        this.dbAdapter.close()
        // Created only after drugs, t_class, packsize and nprice are set, because getChildView
        // reads all four.
        this.adapter = CustomAdapter(this, R.layout.row_name, R.id.tvName, this.details)
        this.expandableListView.setAdapter(this.adapter)
        // Keeps at most one section open. For example, expanding group 2 and then group 5
        // collapses group 2, because previousGroup still holds 2 when 5 expands.
        expandableListView.setOnGroupExpandListener(object: ExpandableListView.OnGroupExpandListener{
            // Starts at -1 so that the first expansion has no earlier group to match.
            internal var previousGroup = -1
            override fun onGroupExpand(groupPosition: Int) {
                if (groupPosition != previousGroup) {
                    expandableListView.collapseGroup(previousGroup)
                }
                // Updated after the collapse, so it always names the group that is open now.
                previousGroup = groupPosition

            }
        })

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar's Up button closes this screen the same way Back does.
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return false
        }
        // Every item other than Up is left to the superclass.
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Runs whenever the screen stops, for example when another screen or app covers it, not only
     * when it closes. The event can therefore go out several times per visit, each time with all
     * flags gathered so far.
     */
    override fun onStop() {
        super.onStop()
        // key_value_text and key_text collect the per-section entries. The separator, a and b are
        // fixed pieces used in the label.
        var key_text = ""
        var key_value_text = ""
        // Fixed piece placed between the fields of the event label.
        val separiter = decodeString(1369, 1372, -30176)
        var index = 0
        var sectionCount = 1
        // This runs once per section, in details order. The first seven sections, indexes 0–6, go
        // into key_value_text, which becomes part of the event label. The rest go into key_text.
        // Each entry is a quote, the transformed section label, b, the 0/1 flag, and a.
        for (integer in sectionFlags) {
            // a ends each entry and b sits between the label and its flag; both are decoded anew
            // on every pass.
            val a = decodeString(1372, 1374, -22715)
            val b = decodeString(1374, 1377, -23161)
            // index follows details order, so it picks which text gets the entry.
            if (index < 7) {
                try {
                    // Both replacements are case-sensitive because ignoreCase is false, and
                    // lowercasing happens only after them. If this throws, the entry is left out
                    // and the loop continues.
                    key_value_text += "\"" + details[index].replace(decodeString(1416, 1437, -27324), decodeString(1437, 1455, -28760), false).replace(decodeString(1455, 1456, -23618), decodeString(1456, 1457, -31864), false).toLowerCase() + b + integer.toString() + a
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    // Built the same way as key_value_text, with its own pair of replacement
                    // strings.
                    key_text += "\"" + details[index].replace(decodeString(1457, 1478, -32179), decodeString(1478, 1496, -27976), false).replace(decodeString(1496, 1497, -25437), decodeString(1497, 1498, -28824), false).toLowerCase() + b + integer.toString() + a
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // sectionCount starts at 1, so it ends at 1 + the number of sections that were
            // rendered. For example, three rendered sections give 4. That number is sent as the
            // event value and picks pick_text.
            sectionCount += integer
            index++
        }
        // sectionCount > 1 means at least one section was rendered during this visit.
        val pick_text = if (sectionCount > 1) decodeString(1502, 1510, -31581) else decodeString(1510, 1516, -30957)
        // A private preferences file that also supplies the profile fields placed in the label
        // below.
        val sharedPreferences =
            getSharedPreferences(decodeString(1516, 1520, -27614), Context.MODE_PRIVATE)
        val occupationKey = decodeString(1520, 1530, -31521)
        // A missing occupation key reads as an empty string, which cannot match the fixed value
        // checked next.
        occupation =  sharedPreferences.getString(occupationKey, "")
        // The occupation gate runs before the analytics check, so no event is built unless the
        // stored occupation equals this fixed value and analytics is on.
        if (this.occupation != decodeString(1530, 1536, -29708))return
        if (prefManager.isAnalyticOn()) {
            // The whole event is built inside this try, so a null generic_name makes the `!!`
            // throw and the event is dropped with only a printed stack trace. The label joins a
            // fixed lead-in, the drug fields, six preference values, key_value_text, value and
            // pick_text, and the event value is sectionCount.
            try {
                (this.getApplication() as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!.send(
                    HitBuilders.EventBuilder()
                        .setCategory(decodeString(1536, 1538, -29983))
                        .setAction(generic_name!!)
                        .setLabel(
                            decodeString(1538, 1545, -32199) + this.generic_name + separiter + this.brand_name + separiter + this.company_name + separiter + sharedPreferences.getString(decodeString(1545, 1549, -26221), "") + separiter + sharedPreferences.getString(occupationKey, "") + separiter + sharedPreferences.getString(decodeString(1549, 1559, -24857), "") + separiter + sharedPreferences.getString(decodeString(1559, 1564, -32508), "") + decodeString(1564, 1566, -27220) + sharedPreferences.getString(decodeString(1566, 1579, -26237), "") + separiter + sharedPreferences.getString(decodeString(1579, 1589, -28768), "") + separiter + key_value_text + this.value + separiter + pick_text + '"'
                        ).setValue(sectionCount.toLong())
                        .build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Builds and shows a dialog with two actions: opening the profile screen, or sending a message
     * through one specific app package. Each call makes a new dialog and stores it in bmdcDialog.
     */
    fun showBMDCPopup() {
        // Inflated with a null root because the AlertDialog supplies the parent when the view is
        // set.
        val inflate = layoutInflater.inflate(R.layout.bmdc_verify_message_show, null)
        val alertDialogCreate = AlertDialog.Builder(this)
        alertDialogCreate.setView(inflate)
        val updateProfileButton = inflate.findViewById<TextView>(R.id.update_profile_button)
        val sendEmailButton = inflate.findViewById<TextView>(R.id.send_email_button)
        val popTitle = inflate.findViewById<TextView>(R.id.pop_title)
        // The generic-restriction variant is chosen only when isBmdcRestriction is false and
        // getBMDC_GEN_RES is true. If isBmdcRestriction is true, the title, image and message
        // always come from the bmdc set, whatever the second flag says.
        val isGenericRestriction = !this.prefManager.isBmdcRestriction() && this.prefManager.getBMDC_GEN_RES()
        popTitle.setText(resources.getString(if (isGenericRestriction) R.string.generic_title else R.string.bmdc_title))
        inflate.findViewById<ImageView>(R.id.image).setImageResource(if (isGenericRestriction) R.drawable.generic_res else R.drawable.ic_diploma)
        inflate.findViewById<TextView>(R.id.message).setText(resources.getString(if (isGenericRestriction) R.string.gen_res_message else R.string.bmdc_res_messages))
        // Opens MyProfile with a fixed boolean and a fixed one-character string extra. The dialog
        // is left open behind the new screen.
        updateProfileButton.setOnClickListener {
            val intent = Intent(this@GenericDrugDetails, MyProfile::class.java)
            intent.putExtra(decodeString(193, 197, 26302), true)
            intent.putExtra(decodeString(197, 203, 24244), decodeString(203, 204, 24350))
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        // Needs the fixed package to be installed; otherwise the only result is the long toast at
        // the end.
        sendEmailButton.setOnClickListener {
            val appPackage = decodeString(210, 231, 21299)
            if (appInstalledOrNot(appPackage)) {
                val intent = Intent(decodeString(231, 257, 19789))
                intent.type = decodeString(257, 266, 24468)
                // Lists every activity that answers this action and type, from all packages; the
                // loop keeps only entries from the fixed package.
                val queryIntentActivities =
                    packageManager.queryIntentActivities(intent, 0)
                var className: String? = null
                // Takes the first activity of the fixed package whose class name is not empty. An
                // empty name does not stop the loop, so a later entry of the same package can
                // still be chosen.
                for (resolveInfo in queryIntentActivities) {
                    if (resolveInfo.activityInfo.packageName == appPackage) {
                        className = resolveInfo.activityInfo.name
                        if (className != null && !className.isEmpty()) {
                            break
                        }
                    }
                }
                // If the package is installed but none of its activities answers the intent,
                // className stays null and the `!!` throws inside the click handler.
                intent.setClassName(appPackage, className!!)
                // This extra holds a one-element array made from the complain_email string
                // resource.
                intent.putExtra(
                    decodeString(306, 332, 22221),
                    arrayOf<String>(resources.getString(R.string.complain_email))
                )
                intent.putExtra(decodeString(332, 360, 23750), decodeString(360, 375, 22646))
                intent.putExtra(
                    decodeString(398, 423, 25197),
                    decodeString(375, 387, 20680) + prefManager.getUserId() + decodeString(387, 398, 24156) + prefManager.getPhone()
                )
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
                // Returning here skips the toast, which is meant only for the not-installed case.
                return@setOnClickListener
            }
            // Shown when appInstalledOrNot reports the fixed package as missing.
            Toast.makeText(
                this@GenericDrugDetails,
                decodeString(423, 461, 20752),
                Toast.LENGTH_LONG
            ).show()
        }
        // Stored in the field so that other code can reach the dialog that is showing.
        bmdcDialog = alertDialogCreate.create()
        // The transparent background means only the inflated layout's own background is
        // visible.
        bmdcDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is never dismissed by either button in this method.
        bmdcDialog.show()
    }


    /**
     * Serves details as groups with exactly one child each. getChild and getGroup return null and
     * every id is 0, so the data lives only in the views built here. The resource and text-view
     * ids passed in are not used by the view methods below.
     */
    inner class CustomAdapter(context: AppCompatActivity, resource: Int, textViewResourceId: Int, lists: Array<String>) : BaseExpandableListAdapter() {

        /**
         * Kept from the constructor; the view methods get inflaters through the outer activity
         * instead.
         */
        var context: Context
        /**
         * The section labels; their count fixes the number of groups.
         */
        var lists: Array<String>

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            return null
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }
        init {
            this.context = context
            this.lists = lists
        }
        /**
         * Builds the single child of a section. The when on groupPosition picks which field of
         * drugs[0] or t_class to show and which sectionFlags entry to set. Every branch sets the
         * text and the visibility of the class icon, so a recycled view does not keep text from
         * another section.
         */
        override fun getChildView(groupPosition: Int, childPosition: Int, isFirstChild: Boolean, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled view when there is one; otherwise it inflates the child layout
            // through the layout inflater service.
            val view2 = convertView ?: (this@GenericDrugDetails.getSystemService(decodeAdapterString(594, 609, 13096)) as LayoutInflater).inflate(R.layout.row_childname_details, parent, false)
            val sectionText = view2.findViewById<View>(R.id.tvName) as TextView
            val therapeuticView = view2.findViewById<ImageView>(R.id.therapeutic_view)
            // Field value that marks a section as having no content
            val emptyMarker = decodeAdapterString(733, 737, 8276)
            // Branch numbers follow details order; a position outside 0 to 12 leaves the view
            // unchanged.
            when (groupPosition) {
                0 -> {
                    // The indication text from the first row; the dialog below splits this same
                    // text back into pieces.
                    sectionText.text = this@GenericDrugDetails.drugs[0].indication
                    therapeuticView.visibility = View.GONE
                    val indication_text = sectionText
                    // The dialog lists only the indication pieces that the database reports as
                    // available and offers a jump to the indication details screen.
                    therapeuticView.setOnClickListener {
                        val inflate = layoutInflater.inflate(R.layout.therapitic_class_choser, null)
                        val listView = inflate.findViewById<ListView>(R.id.therapitic_list_show)
                        val view = inflate.findViewById<View>(R.id.error_message)
                        val alertDialogCreate = AlertDialog.Builder(this@GenericDrugDetails)
                        alertDialogCreate.setView(inflate)
                        (inflate.findViewById<View>(R.id.popup_title) as TextView).text = decodeAdapterString(39, 68, -1635)

                        // A plain string split, not a regex, so the separator is matched
                        // literally.
                        val strArr = indication_text.text.split(decodeAdapterString(79, 81, -12984)).toTypedArray()
                        val arrayList = ArrayList<String>()
                        // Each piece gets its own open and close. The close sits after the try, so
                        // it runs even when a lookup throws, and a piece whose lookup throws is
                        // simply left out.
                        for (i3 in 0 until strArr.size) {
                            this@GenericDrugDetails.dbAdap.open()
                            try {
                                this@GenericDrugDetails.dbAdap.IS_INDICATION_AVAILABLE(strArr[i3]).toString()
                                if (this@GenericDrugDetails.dbAdap.IS_INDICATION_AVAILABLE(strArr[i3])) {
                                    arrayList.add(strArr[i3])
                                }
                            } catch (e2: java.lang.Exception) {
                                e2.printStackTrace()
                            }

                            this@GenericDrugDetails.dbAdap.close()
                        }
                        // When no piece is found, the error view replaces the list, but the dialog
                        // is still shown, with an empty adapter.
                        if (arrayList.size == 0) {
                            view.visibility = View.VISIBLE
                            listView.visibility = View.GONE
                        }
                        listView.adapter = ArrayAdapter(this@GenericDrugDetails, android.R.layout.simple_list_item_1, android.R.id.text1, arrayList)
                        // Dismissing first works because therapiticClassDialog is assigned below,
                        // before the dialog is shown and so before any click can happen.
                        listView.onItemClickListener =
                                AdapterView.OnItemClickListener { adapterView, itemView, i, j ->
                                    therapiticClassDialog.dismiss()
                                    val intent = Intent(this@GenericDrugDetails, DPIndicationDetailsActivity::class.java)
                                    // The tapped position indexes arrayList, the filtered pieces,
                                    // not the raw split result.
                                    val str = arrayList[i]
                                    intent.putExtra(decodeAdapterString(158, 163, 13461), str)
                                    // A fixed key and value pair sent with every jump from this
                                    // dialog.
                                    intent.putExtra(decodeAdapterString(163, 169, 16349), decodeAdapterString(169, 178, 3782))
                                    intent.putExtra(decodeAdapterString(178, 188, 13267), searchtype)
                                    intent.putExtra(decodeAdapterString(188, 201, 2127), advanceSearch)
                                    intent.putExtra(decodeAdapterString(201, 210, 11049), brand_name)
                                    intent.putExtra(decodeAdapterString(210, 221, 13820), generic_name)
                                    intent.putExtra(decodeAdapterString(221, 232, 8693), companyName)
                                    intent.putExtra(decodeAdapterString(232, 241, 9581), conditionName)
                                    intent.putExtra(decodeAdapterString(241, 257, 10804), companyName_text)
                                    intent.putExtra(decodeAdapterString(257, 270, 8719), selectedindex)
                                    intent.putExtra(decodeAdapterString(270, 278, 8483), cNameKey)
                                    intent.putExtra(decodeAdapterString(278, 287, 15740), searchKey)
                                    intent.putExtra(decodeAdapterString(287, 289, 11798), pi)
                                    intent.putExtra(decodeAdapterString(289, 299, 9878), company_id)
                                    intent.putExtra(decodeAdapterString(299, 307, 2082), brand_id)
                                    intent.putExtra(decodeAdapterString(307, 317, 11711), generic_id)
                                    intent.putExtra(decodeAdapterString(317, 330, 8318), indication_id)
                                    intent.putExtra(decodeAdapterString(330, 342, 13056), generic_name)
                                    intent.putExtra(decodeAdapterString(342, 357, 12080), indication_name)
                                    intent.putExtra(decodeAdapterString(357, 368, 3041), systemic_id)
                                    intent.putExtra(decodeAdapterString(368, 385, 3150), first_systemic_id)
                                    intent.putExtra(decodeAdapterString(385, 404, 2615), first_systemic_name)
                                    intent.putExtra(decodeAdapterString(404, 416, 10000), company_name)
                                    intent.putExtra(decodeAdapterString(416, 426, 3040), brand_name)
                                    intent.putExtra(decodeAdapterString(426, 431, 9711), price)
                                    intent.putExtra(decodeAdapterString(431, 439, 12503), strength)
                                    intent.putExtra(decodeAdapterString(439, 447, 12529), packsize)
                                    intent.putExtra(decodeAdapterString(447, 451, 14504), form)
                                    intent.putExtra(decodeAdapterString(451, 456, 11847), value)
                                    intent.putExtra(decodeAdapterString(456, 462, 15830), value1)
                                    intent.putExtra(decodeAdapterString(462, 465, 13774), `val`)
                                    intent.putExtra(decodeAdapterString(465, 470, 2509), true)
                                    startActivity(intent)
                                    // This screen finishes after launching the next one, so Back
                                    // from DPIndicationDetailsActivity does not return here.
                                    finish()
                                }
                        therapiticClassDialog = alertDialogCreate.create()
                        therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        therapiticClassDialog.show()
                    }
                    // Set whenever the section is drawn, whatever its text.
                    sectionFlags[0] = 1
                }
                // Opening this section sets two entries, 1 and 10. If it is the only section
                // opened, onStop computes 1 + 1 + 1 = 3.
                1 -> {
                    sectionText.text = this@GenericDrugDetails.drugs[0].adult_dose
                    therapeuticView.visibility = View.GONE
                    sectionFlags[1] = 1
                    sectionFlags[10] = 1
                }
                2 -> {
                    therapeuticView.visibility = View.GONE
                    // A field counts as empty when it is null, empty or equal to emptyMarker; then
                    // the fixed fallback text is shown. For example, a child_dose of "" shows the
                    // fallback. Both branches set the flag, so fallback text also counts as drawn.
                    if (this@GenericDrugDetails.drugs[0].child_dose != null && !this@GenericDrugDetails.drugs[0].child_dose!!.isEmpty() && this@GenericDrugDetails.drugs[0].child_dose != emptyMarker) {
                        sectionText.text = this@GenericDrugDetails.drugs[0].child_dose
                        sectionFlags[2] = 1
                    } else {
                        sectionText.text = decodeAdapterString(1092, 1135, 8374)
                        sectionFlags[2] = 1
                    }
                }
                3 -> {
                    therapeuticView.visibility = View.GONE
                    // Same empty test as the child dose, with its own fallback text.
                    if (this@GenericDrugDetails.drugs[0].renal_dose != null && !this@GenericDrugDetails.drugs[0].renal_dose!!.isEmpty() && this@GenericDrugDetails.drugs[0].renal_dose != emptyMarker) {
                        sectionText.text = this@GenericDrugDetails.drugs[0].renal_dose
                        sectionFlags[3] = 1
                    } else {
                        sectionText.text = decodeAdapterString(960, 1092, 11018)
                        sectionFlags[3] = 1
                    }
                }
                4 -> {
                    therapeuticView.visibility = View.GONE
                    // Same empty test as the child dose, applied to the administration field.
                    if (this@GenericDrugDetails.drugs[0].administration != null && !this@GenericDrugDetails.drugs[0].administration!!.isEmpty() && this@GenericDrugDetails.drugs[0].administration != emptyMarker) {
                        sectionText.text = this@GenericDrugDetails.drugs[0].administration
                        sectionFlags[4] = 1
                    } else {
                        sectionText.text = decodeAdapterString(938, 960, 10627)
                        sectionFlags[4] = 1
                    }
                }
                5 -> {
                    therapeuticView.visibility = View.GONE
                    // Same empty test as the child dose, applied to the contra-indication field.
                    if (this@GenericDrugDetails.drugs[0].contra_indication != null && !this@GenericDrugDetails.drugs[0].contra_indication!!.isEmpty() && this@GenericDrugDetails.drugs[0].contra_indication != emptyMarker) {
                        sectionText.text = this@GenericDrugDetails.drugs[0].contra_indication
                        sectionFlags[5] = 1
                    } else {
                        sectionText.text = decodeAdapterString(879, 938, 10158)
                        sectionFlags[5] = 1
                    }
                }
                6 -> {
                    therapeuticView.visibility = View.GONE
                    // Shown as it stands, with no empty check or fallback.
                    sectionText.text = this@GenericDrugDetails.drugs[0].side_effect
                    sectionFlags[6] = 1
                }
                // This section sets entry 6, the same entry the side-effect section sets, so
                // opening both adds only 1 to sectionCount.
                7 -> {
                    therapeuticView.visibility = View.GONE
                    sectionText.text = this@GenericDrugDetails.drugs[0].precaution
                    sectionFlags[6] = 1
                }
                8 -> {
                    therapeuticView.visibility = View.GONE
                    // Fixed lead-in placed before the pregnancy name.
                    val categoryPrefix = decodeAdapterString(856, 877, 13666)
                    // Only the note is checked for emptiness; the name and description are always
                    // shown.
                    if (this@GenericDrugDetails.drugs[0].pregnancy_category_note != null && !this@GenericDrugDetails.drugs[0].pregnancy_category_note!!.isEmpty() && this@GenericDrugDetails.drugs[0].pregnancy_category_note != emptyMarker) {
                        // Text layout: prefix and name, a line break, the description, then a
                        // fixed piece and the note.
                        sectionText.text = categoryPrefix + this@GenericDrugDetails.drugs[0].pregnancy_name + "\n" + this@GenericDrugDetails.drugs[0].pregnancy_description + decodeAdapterString(877, 879, 15262) + this@GenericDrugDetails.drugs[0].pregnancy_category_note
                        sectionFlags[7] = 1
                    } else {
                        sectionText.text = categoryPrefix + this@GenericDrugDetails.drugs[0].pregnancy_name + "\n" + this@GenericDrugDetails.drugs[0].pregnancy_description
                        sectionFlags[7] = 1
                    }
                }
                // The icon starts hidden and shows only when therapeutic classes exist, so a
                // recycled view does not keep the icon from an earlier bind.
                9 -> {
                    therapeuticView.visibility = View.GONE
                    if (this@GenericDrugDetails.t_class.size > 0) {
                        therapeuticView.visibility = View.VISIBLE
                        sectionText.text = this@GenericDrugDetails.t_class[0]
                        // Used as a regular expression in the splits below, so any regex
                        // metacharacter in it has its regex meaning.
                        val separator = decodeAdapterString(825, 826, 14226)
                        // Names and codes are split the same way and paired by position;
                        // dropLastWhile removes empty pieces left by a trailing separator.
                        val strArr2 = Regex(separator).split(this@GenericDrugDetails.t_class[0], 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val code_array = Regex(separator).split(this@GenericDrugDetails.t_class[1], 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // With names "A<sep>B" and codes "1<sep>2", a tap on B opens the class
                        // screen with "B" and "2". With a single name, it goes straight there with
                        // the unsplit elements 0 and 1.
                        therapeuticView.setOnClickListener {
                            if (strArr2.size > 1) {
                                val inflate = layoutInflater.inflate(R.layout.therapitic_class_choser, null)
                                val listView = inflate.findViewById<ListView>(R.id.therapitic_list_show)
                                val alertDialogCreate = AlertDialog.Builder(this@GenericDrugDetails)
                                alertDialogCreate.setView(inflate)
                                listView.adapter = ArrayAdapter(this@GenericDrugDetails, android.R.layout.simple_list_item_1, android.R.id.text1, strArr2)
                                // Dismisses the chooser before navigating; this screen stays open
                                // under DrugByGeneric.
                                listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i5, j -> therapiticClassDialog.dismiss()
                                    changeActivityByTherapiticClass(strArr2[i5], code_array[i5])
                                }
                                therapiticClassDialog = alertDialogCreate.create()
                                therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                therapiticClassDialog.show()
                            } else {
                                changeActivityByTherapiticClass(t_class[0], t_class[1])
                            }
                        }
                    } else {
                        // Fallback text for a drug with no therapeutic class; the icon stays
                        // hidden and has no listener set here.
                        sectionText.text = decodeAdapterString(826, 856, 16119)
                    }
                    // Set in both branches, so the fallback text also counts as drawn.
                    sectionFlags[8] = 1
                }
                10 -> {
                    therapeuticView.visibility = View.GONE
                    // Shown as it stands, with no empty check.
                    sectionText.text = this@GenericDrugDetails.drugs[0].mode_of_action
                    sectionFlags[9] = 1
                }
                11 -> {
                    therapeuticView.visibility = View.GONE
                    // Same empty test as the child dose, applied to the interaction field.
                    if (this@GenericDrugDetails.drugs[0].interaction != null && !this@GenericDrugDetails.drugs[0].interaction!!.isEmpty() && this@GenericDrugDetails.drugs[0].interaction != emptyMarker) {
                        sectionText.text = this@GenericDrugDetails.drugs[0].interaction
                        sectionFlags[10] = 1
                    } else {
                        sectionText.text = decodeAdapterString(763, 825, 10450)
                        sectionFlags[10] = 1
                    }
                }
                12 -> {
                    therapeuticView.visibility = View.GONE
                    // Joins two fixed lead-ins with packsize and nprice, both prepared in
                    // onCreate, so this branch never reads drugs directly.
                    sectionText.text = decodeAdapterString(737, 749, 10410) + this@GenericDrugDetails.packsize + decodeAdapterString(749, 763, 12437) + this@GenericDrugDetails.nprice
                    sectionFlags[11] = 1
                }
            }
            return view2
        }

        /**
         * Every section has exactly one child, the text view built in getChildView.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        override fun getGroup(groupPosition: Int): Any? {
            return null
        }

        /**
         * Equal to details.size, thirteen groups.
         */
        override fun getGroupCount(): Int {
            return lists.size
        }

        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled header when there is one. The label shown is the details entry
            // with one case-sensitive replacement applied.
            val view2 = convertView ?: (this@GenericDrugDetails.getSystemService(decodeAdapterString(1141, 1156, -25728)) as LayoutInflater).inflate(R.layout.row_parent, parent, false)
            (view2.findViewById<View>(R.id.tvName) as TextView).text = lists[groupPosition].replace(decodeAdapterString(1280, 1288, -17949), decodeAdapterString(1288, 1293, -24333), false)
            return view2
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            // Child rows cannot be selected, so taps inside a section reach only the icon
            // listener.
            return false
        }
    }

    /**
     * Holds the two encoded tables and their decoders. Both the activity and its inner adapter
     * call them with fixed start, end and key triples.
     */
    companion object {

        /**
         * Read only through decodeString. Each caller names a slice by start and end and passes
         * its own key, so inserting or removing entries shifts every later slice.
         */
        private val encodedStrings = shortArrayOf(5140, 5171, 5177, 5172, 5182, 5180, 5161, 5172, 5170, 5171, 5166, 9106, 9143, 9126,
            9151, 9127, 9203, 9143, 9148, 9120, 9142, 3624, 3587, 3586, 3591, 3599, 3659, 3599, 3588, 3608, 3598, 534,
            545, 554, 549, 552, 612, 544, 555, 567, 545, 1996, 2025, 2016, 2020, 2019, 2020, 2046, 2041, 2047, 2028,
            2041, 2020, 2018, 2019, 9082, 9046, 9047, 9037, 9035, 9048, 9040, 9047, 9053, 9040, 9050, 9048, 9037, 9040,
            9046, 9047, 9034, 114, 72, 69, 68, 1, 68, 71, 71, 68, 66, 85, 82, 2860, 2830, 2841, 2847, 2845, 2825, 2824,
            2837, 2835, 2834, 2831, 2908, 2906, 2908, 2827, 2845, 2830, 2834, 2837, 2834, 2843, 2831, 3452, 3422, 3401,
            3403, 3394, 3405, 3394, 3407, 3413, 3340, 3338, 3340, 3424, 3405, 3407, 3416, 3405, 3416, 3397, 3395, 3394,
            2578, 2606, 2595, 2612, 2599, 2614, 2595, 2611, 2610, 2607, 2597, 2662, 2565, 2602, 2599, 2613, 2613, 6130,
            6096, 6107, 6106, 6047, 6096, 6105, 6047, 6142, 6108, 6091, 6102, 6096, 6097, 4613, 4642, 4664, 4649, 4670,
            4653, 4655, 4664, 4645, 4643, 4642, 7369, 7416, 7418, 7410, 7353, 7402, 7408, 7395, 7420, 7353, 7359, 7353,
            7369, 7403, 7408, 7418, 7420, 5578, 21878, 21866, 21867, 21873, 21798, 21810, 26322, 26335, 26317, 26314,
            24260, 24299, 24260, 24277, 24256, 24284, 24366, 19713, 19741, 19740, 19718, 19793, 19781, 21328, 21340,
            21342, 21277, 21332, 21340, 21340, 21332, 21343, 21334, 21277, 21330, 21341, 21335, 21313, 21340, 21338,
            21335, 21277, 21332, 21342, 19756, 19747, 19753, 19775, 19746, 19748, 19753, 19811, 19748, 19747, 19769,
            19752, 19747, 19769, 19811, 19756, 19758, 19769, 19748, 19746, 19747, 19811, 19742, 19720, 19715, 19721,
            24544, 24561, 24556, 24544, 24507, 24572, 24544, 24569, 24568, 21257, 21268, 21335, 21256, 21260, 21276,
            21259, 21248, 21296, 21271, 21261, 21276, 21271, 21261, 21304, 21274, 21261, 21264, 21263, 21264, 21261,
            21264, 21276, 21258, 21329, 21276, 21268, 21272, 21264, 21269, 21296, 21271, 21261, 21276, 21271, 21261,
            21333, 21337, 21321, 21328, 22188, 22179, 22185, 22207, 22178, 22180, 22185, 22243, 22180, 22179, 22201,
            22184, 22179, 22201, 22243, 22184, 22197, 22201, 22207, 22188, 22243, 22152, 22144, 22156, 22148, 22145,
            23719, 23720, 23714, 23732, 23721, 23727, 23714, 23784, 23727, 23720, 23730, 23715, 23720, 23730, 23784,
            23715, 23742, 23730, 23732, 23719, 23784, 23701, 23699, 23684, 23692, 23683, 23685, 23698, 22580, 22587,
            22578, 22581, 22614, 22583, 22530, 22530, 22551, 22549, 22558, 22555, 22547, 22552, 22530, 20674, 20674,
            20674, 20637, 20667, 20653, 20666, 20712, 20609, 20620, 20722, 20712, 24150, 24076, 24116, 24115, 24114,
            24121, 24188, 24114, 24115, 24166, 24188, 25100, 25091, 25097, 25119, 25090, 25092, 25097, 25155, 25092,
            25091, 25113, 25096, 25091, 25113, 25155, 25096, 25109, 25113, 25119, 25100, 25155, 25145, 25128, 25141,
            25145, 20823, 20861, 20849, 20857, 20860, 20784, 20857, 20835, 20784, 20862, 20863, 20836, 20784, 20857,
            20862, 20835, 20836, 20849, 20860, 20860, 20853, 20852, 20784, 20863, 20861, 20784, 20841, 20863, 20837,
            20834, 20784, 20849, 20862, 20852, 20834, 20863, 20857, 20852, 21729, 21757, 21744, 21735, 21748, 21733,
            21756, 21729, 21756, 21750, 21718, 21753, 21748, 21734, 21734, 21723, 21748, 21752, 21744, 28257, 28285,
            28272, 28263, 28276, 28261, 28284, 28257, 28284, 28278, 28246, 28281, 28276, 28262, 28262, 28252, 28273,
            29010, 29006, 28995, 29012, 28999, 29014, 29007, 29010, 29007, 28997, 29049, 29007, 28994, 31274, 31264,
            31274, 31277, 31292, 31284, 31280, 31290, 31238, 31287, 31288, 31284, 31292, 25263, 25275, 25254, 25252,
            25238, 25339, 32245, 32205, 32246, 32224, 32231, 32245, 32205, 32246, 32247, 32230, 32243, 32251, 32254,
            32225, 26124, 26138, 26142, 26125, 26140, 26135, 26123, 26118, 26127, 26138, 31760, 31797, 31783, 31792,
            31807, 31794, 31796, 31746, 31796, 31792, 31779, 31794, 31801, 29973, 29989, 30006, 30009, 30003, 29977,
            30006, 30010, 30002, 25863, 25893, 25902, 25893, 25906, 25897, 25891, 25870, 25889, 25901, 25893, 20715,
            20679, 20677, 20696, 20681, 20678, 20689, 20710, 20681, 20677, 20685, 30884, 30856, 30857, 30851, 30862,
            30867, 30862, 30856, 30857, 28983, 28987, 28985, 28964, 28981, 28986, 28973, 28954, 28981, 28985, 28977,
            28939, 28960, 28977, 28972, 28960, 30488, 30478, 30471, 30478, 30472, 30495, 30478, 30479, 30466, 30469,
            30479, 30478, 30483, 20521, 20484, 20523, 20519, 20527, 20481, 20527, 20531, 31798, 31776, 31780, 31799,
            31782, 31789, 31758, 31776, 31804, 32043, 32050, 21657, 21653, 21655, 21642, 21659, 21652, 21635, 21669,
            21651, 21662, 29461, 29445, 29462, 29465, 29459, 29480, 29470, 29459, 27739, 27737, 27730, 27737, 27726,
            27733, 27743, 27747, 27733, 27736, 31344, 31351, 31357, 31344, 31354, 31352, 31341, 31344, 31350, 31351,
            31302, 31344, 31357, 26389, 26391, 26396, 26391, 26368, 26395, 26385, 26413, 26396, 26387, 26399, 26391,
            28438, 28433, 28443, 28438, 28444, 28446, 28427, 28438, 28432, 28433, 28448, 28433, 28446, 28434, 28442,
            24865, 24875, 24865, 24870, 24887, 24895, 24891, 24881, 24845, 24891, 24886, 29721, 29718, 29709, 29708,
            29707, 29728, 29708, 29702, 29708, 29707, 29722, 29714, 29718, 29724, 29728, 29718, 29723, 21970, 21981,
            21958, 21959, 21952, 21995, 21959, 21965, 21959, 21952, 21969, 21977, 21981, 21975, 21995, 21978, 21973,
            21977, 21969, 27653, 27657, 27659, 27670, 27655, 27656, 27679, 27705, 27656, 27655, 27659, 27651, 25646,
            25662, 25645, 25634, 25640, 25619, 25634, 25645, 25633, 25641, 31482, 31480, 31459, 31465, 31471, 25039,
            25032, 25038, 25049, 25042, 25051, 25032, 25044, 30135, 30118, 30116, 30124, 30132, 30126, 30141, 30114,
            20710, 20719, 20722, 20717, 27345, 27334, 27339, 27346, 27330, 25377, 25398, 25403, 25378, 25394, 25446,
            27964, 27947, 27942, 25959, 25962, 25976, 25983, -21576, -21577, -21570, -21575, -21602, -21581, -21573,
            -21578, -21579, -21571, 9022, 9016, 8987, 9022, 9019, 9002, 9006, 9023, 9000, 15138, 15136, 15159, 15156,
            15135, 15155, 15164, 15155, 15157, 15159, 15136, 27422, 27394, 27407, 27416, 27403, 27418, 27395, 27422,
            27395, 27401, 27433, 27398, 27403, 27417, 27417, 27438, 27395, 27403, 27398, 27397, 27405, 21527, 21557,
            21566, 21557, 21538, 21561, 21555, 21616, 21524, 21557, 21540, 21553, 21561, 21564, 21539, 21616, 21507,
            21555, 21538, 21557, 21557, 21566, 21498, 21464, 21459, 21464, 21455, 21460, 21470, 21405, 21497, 21455,
            21448, 21466, 21405, 21497, 21464, 21449, 21468, 21460, 21457, 21454, 29597, 29574, 29599, 29599, 29651,
            29584, 29586, 29597, 29597, 29596, 29575, 29651, 29585, 29590, 29651, 29584, 29586, 29568, 29575, 29651,
            29575, 29596, 29651, 29597, 29596, 29597, 29662, 29597, 29574, 29599, 29599, 29651, 29575, 29578, 29571,
            29590, 29651, 29584, 29596, 29598, 29661, 29575, 29572, 29588, 29585, 29591, 29661, 29591, 29594, 29598,
            29568, 29661, 29630, 29578, 29618, 29571, 29571, 29599, 29594, 29584, 29586, 29575, 29594, 29596, 29597,
            25953, 25978, 25955, 25955, 25903, 25964, 25966, 25953, 25953, 25952, 25979, 25903, 25965, 25962, 25903,
            25964, 25966, 25980, 25979, 25903, 25979, 25952, 25903, 25953, 25952, 25953, 25890, 25953, 25978, 25955,
            25955, 25903, 25979, 25974, 25983, 25962, 25903, 25966, 25953, 25963, 25981, 25952, 25958, 25963, 25975,
            25889, 25966, 25983, 25983, 25964, 25952, 25954, 25983, 25966, 25979, 25889, 25976, 25958, 25963, 25960,
            25962, 25979, 25889, 25947, 25952, 25952, 25955, 25965, 25966, 25981, 31841, 31843, 31848, 31843, 31860,
            31855, 31845, 31833, 31855, 31842, 22348, 22350, 22341, 22350, 22361, 22338, 22344, 22388, 22341, 22346,
            22342, 22350, 27478, 27457, 27468, 27477, 27461, 21014, 20993, 21004, 21013, 20997, 21073, 25218, 25236,
            25232, 25219, 25234, 25241, 25221, 25224, 25217, 25236, 26634, 26652, 26648, 26635, 26650, 26641, 26674,
            26652, 26624, 30094, 30123, 30137, 30126, 30113, 30124, 30122, 30108, 30122, 30126, 30141, 30124, 30119,
            26498, 26546, 26529, 26542, 26532, 26510, 26529, 26541, 26533, 26261, 26295, 26300, 26295, 26272, 26299,
            26289, 26268, 26291, 26303, 26295, 28108, 28128, 28130, 28159, 28142, 28129, 28150, 28097, 28142, 28130,
            28138, 29198, 29218, 29219, 29225, 29220, 29241, 29220, 29218, 29219, 28424, 28453, 28426, 28422, 28430,
            28448, 28430, 28434, 30168, 30148, 30153, 30174, 30157, 30172, 30149, 30168, 30149, 30159, 30195, 30149,
            30152, 31091, 31092, 31102, 31091, 31097, 31099, 31086, 31091, 31093, 31092, 31045, 31091, 31102, 29437,
            29434, 29424, 29437, 29431, 29429, 29408, 29437, 29435, 29434, 29387, 29434, 29429, 29433, 29425, 26052,
            26062, 26052, 26051, 26066, 26074, 26078, 26068, 26088, 26078, 26067, 21370, 21360, 21370, 21373, 21356,
            21348, 21344, 21354, 21334, 21351, 21352, 21348, 21356, 30051, 30060, 30071, 30070, 30065, 30042, 30070,
            30076, 30070, 30065, 30048, 30056, 30060, 30054, 30042, 30060, 30049, 26225, 26238, 26213, 26212, 26211,
            26184, 26212, 26222, 26212, 26211, 26226, 26234, 26238, 26228, 26184, 26233, 26230, 26234, 26226, 31579,
            31564, 31553, 26189, 26177, 26179, 26206, 26191, 26176, 26199, 26208, 26191, 26179, 26187, 26225, 26202,
            26187, 26198, 26202, 28567, 28556, 28565, 28565, 28633, 28570, 28568, 28567, 28567, 28566, 28557, 28633,
            28571, 28572, 28633, 28570, 28568, 28554, 28557, 28633, 28557, 28566, 28633, 28567, 28566, 28567, 28628,
            28567, 28556, 28565, 28565, 28633, 28557, 28544, 28553, 28572, 28633, 28568, 28567, 28573, 28555, 28566,
            28560, 28573, 28631, 28558, 28560, 28573, 28574, 28572, 28557, 28631, 28604, 28545, 28553, 28568, 28567,
            28573, 28568, 28571, 28565, 28572, 28597, 28560, 28554, 28557, 28591, 28560, 28572, 28558, 24749, 24752,
            24737, 24745, -30206, -30196, -30206, -22681, -22679, -23131, -23107, -23131, -24751, -24755, -24756,
            -24746, -24827, -24764, -24746, -24827, -24753, -24764, -24749, -24764, -24821, -24759, -24764, -24757,
            -24766, -24821, -24714, -24751, -24745, -24756, -24757, -24766, -24820, -24821, -24751, -24758, -24727,
            -24758, -24750, -24768, -24745, -24730, -24764, -24746, -24768, -24819, -24820, -27372, -27338, -27359,
            -27357, -27350, -27355, -27350, -27353, -27331, -27292, -27294, -27292, -27384, -27355, -27353, -27344,
            -27355, -27344, -27347, -27349, -27350, -28680, -28710, -28723, -28721, -28730, -28727, -28730, -28725,
            -28719, -28792, -28725, -28727, -28708, -28723, -28721, -28729, -28710, -28719, -23650, -31785, -32227,
            -32193, -32216, -32214, -32221, -32212, -32221, -32210, -32204, -32147, -32149, -32147, -32255, -32212,
            -32210, -32199, -32212, -32199, -32220, -32222, -32221, -27928, -27958, -27939, -27937, -27946, -27943,
            -27946, -27941, -27967, -28008, -27941, -27943, -27956, -27939, -27937, -27945, -27958, -27967, -25469,
            -28873, -29548, -29559, -29544, -29552, -31513, -31546, -31529, -31550, -31542, -31537, -31546, -31545,
            -30909, -30854, -30864, -30856, -30858, -30857, -27537, -27541, -27537, -27535, -31568, -31556, -31556,
            -31574, -31569, -31554, -31573, -31562, -31568, -31567, -29776, -29797, -29801, -29824, -29797, -29818,
            -30043, -30043, -32229, -32137, -32139, -32133, -32229, -32235, -32229, -26115, -26126, -26114, -26122,
            -24940, -24937, -24958, -24956, -24946, -24954, -24949, -24946, -24941, -24930, -32396, -32404, -32405,
            -32406, -32415, -27264, -27250, -26137, -26134, -26128, -26121, -26127, -26134, -26144, -26121, -26148,
            -26131, -26142, -26130, -26138, -28716, -28728, -28735, -28722, -28735, -28673, -28722, -28735, -28723,
            -28731, -25126, -25151, -25128, -25128, -25196, -25129, -25131, -25126, -25126, -25125, -25152, -25196,
            -25130, -25135, -25196, -25129, -25131, -25145, -25152, -25196, -25152, -25125, -25196, -25126, -25125,
            -25126, -25191, -25126, -25151, -25128, -25128, -25196, -25152, -25139, -25148, -25135, -25196, -25129,
            -25125, -25127, -25190, -25152, -25149, -25133, -25130, -25136, -25190, -25136, -25123, -25127, -25145,
            -25190, -25095, -25139, -25099, -25148, -25148, -25128, -25123, -25129, -25131, -25152, -25123, -25125,
            -25126, -597, -540, -526, -541, -582, -600, -599, -7329, -7408, -7418, -7401, -7346, -7332, -7331, 23986,
            24061, 24043, 24058, 23971, 23985, 23984, -21516, -21573, -21587, -21572, -21531, -21513, -21514, -24426,
            -24359, -24369, -24354, -24441, -24427, -24428, -10053, -9996, -10014, -9997, -10070, -10056, -10055, 2538,
            2469, 2483, 2466, 2555, 2537, 2536, 14346, 14343, 14367, 14345, 14355, 14354, 14383, 14344, 14336, 14346,
            14343, 14354, 14339, 14356, 14012, 14001, 14008, 13999, 13993, 14067, 14014, 13999, 14008, 14012, 13993,
            14008, 14069, 14068)

        /**
         * Read only through decodeAdapterString, on the same slice and key scheme as
         * encodedStrings; its indexes are independent of that table.
         */
        private val adapterEncodedStrings = shortArrayOf(3562, 3558, 3559, 3581, 3564, 3569, 3581, 3072, 3077, 3103, 3096, 3103, -12910,
            -12914, -12913, -12907, -12862, -12842, -12682, -12762, -12764, -12772, -12749, -12737, -12745, -10071,
            -10076, -10052, -10070, -10064, -10063, -10100, -10069, -10077, -10071, -10076, -10063, -10080, -10057,
            -1586, -1544, -1551, -1544, -1538, -1559, -1603, -1580, -1549, -1543, -1548, -1538, -1540, -1559, -1548,
            -1550, -1549, -1603, -1541, -1550, -1553, -1603, -1575, -1544, -1559, -1540, -1548, -1551, -1554,
            -13237, -13239, -13199, -13218, -13230, -13222, -13295, -13237, -13222, -13241, -13237, -12956, -12952,
            -1125, -1124, -1130, -1107, -1124, -1133, -1121, -1129, -10200, -10193, -10182, -10193, -10194, -10200,
            -9978, -9958, -9961, -9984, -9965, -9982, -9957, -9978, -9957, -9967, -9933, -9954, -9961, -9984, -9978,
            -9892, -9967, -9984, -9961, -9965, -9978, -9961, -9894, -9893, 15854, 15858, 15859, 15849, 15806, 15786,
            14280, 14213, 14210, 14216, 14213, 14223, 14221, 14232, 14213, 14211, 14210, 14250, 14213, 14210, 14221,
            14208, 14253, 14238, 14238, 14221, 14229, 9260, 9259, 9249, 9260, 9254, 9252, 9265, 9260, 9258, 9259,
            9320, 9320, 13564, 13563, 13553, 13514, 13563, 16315, 16303, 16306, 16304, 16258, 16367, 3745, 3737,
            3746, 3747, 3762, 3751, 3759, 3754, 3765, 13216, 13238, 13234, 13217, 13232, 13243, 13223, 13226, 13219,
            13238, 2062, 2091, 2105, 2094, 2081, 2092, 2090, 2076, 2090, 2094, 2109, 2092, 2087, 11115, 11099,
            11080, 11079, 11085, 11111, 11080, 11076, 11084, 13755, 13721, 13714, 13721, 13710, 13717, 13727, 13746,
            13725, 13713, 13721, 8630, 8602, 8600, 8581, 8596, 8603, 8588, 8635, 8596, 8600, 8592, 9518, 9474, 9475,
            9481, 9476, 9497, 9476, 9474, 9475, 10839, 10843, 10841, 10820, 10837, 10842, 10829, 10874, 10837,
            10841, 10833, 10859, 10816, 10833, 10828, 10816, 8828, 8810, 8803, 8810, 8812, 8827, 8810, 8811, 8806,
            8801, 8811, 8810, 8823, 8512, 8557, 8514, 8526, 8518, 8552, 8518, 8538, 15631, 15641, 15645, 15630,
            15647, 15636, 15671, 15641, 15621, 11878, 11903, 9973, 9977, 9979, 9958, 9975, 9976, 9967, 9929, 9983,
            9970, 2112, 2128, 2115, 2124, 2118, 2173, 2123, 2118, 11736, 11738, 11729, 11738, 11725, 11734, 11740,
            11744, 11734, 11739, 8215, 8208, 8218, 8215, 8221, 8223, 8202, 8215, 8209, 8208, 8225, 8215, 8218,
            13159, 13157, 13166, 13157, 13170, 13161, 13155, 13151, 13166, 13153, 13165, 13157, 12121, 12126, 12116,
            12121, 12115, 12113, 12100, 12121, 12127, 12126, 12143, 12126, 12113, 12125, 12117, 2962, 2968, 2962,
            2965, 2948, 2956, 2952, 2946, 3006, 2952, 2949, 3112, 3111, 3132, 3133, 3130, 3089, 3133, 3127, 3133,
            3130, 3115, 3107, 3111, 3117, 3089, 3111, 3114, 2641, 2654, 2629, 2628, 2627, 2664, 2628, 2638, 2628,
            2627, 2642, 2650, 2654, 2644, 2664, 2649, 2646, 2650, 2642, 10099, 10111, 10109, 10080, 10097, 10110,
            10089, 10063, 10110, 10097, 10109, 10101, 2946, 2962, 2945, 2958, 2948, 3007, 2958, 2945, 2957, 2949,
            9631, 9629, 9606, 9612, 9610, 12452, 12451, 12453, 12466, 12473, 12464, 12451, 12479, 12417, 12432,
            12434, 12442, 12418, 12440, 12427, 12436, 14542, 14535, 14554, 14533, 11825, 11814, 11819, 11826, 11810,
            15776, 15799, 15802, 15779, 15795, 15847, 13752, 13743, 13730, 2468, 2467, 2473, 2450, 2466, -863, -783,
            -787, -800, -777, -796, -779, -788, -783, -788, -794, -813, -796, -791, -784, -800, -15967, -15939,
            -15940, -15962, -15887, -15899, -1478, -1430, -1418, -1413, -1428, -1409, -1426, -1417, -1430, -1417,
            -1411, -1449, -1414, -1464, -1409, -1422, -1429, -1413, -15529, -15526, -15550, -15532, -15538, -15537,
            -15502, -15531, -15523, -15529, -15526, -15537, -15522, -15543, -826, -806, -809, -832, -813, -830,
            -805, -826, -805, -815, -781, -802, -809, -832, -826, -868, -815, -832, -809, -813, -826, -809, -870,
            -869, -7764, -7760, -7759, -7765, -7684, -7704, -4863, -4783, -4787, -4800, -4777, -4796, -4779, -4788,
            -4783, -4788, -4794, -4749, -4796, -4791, -4784, -4800, -1736, -1688, -1676, -1671, -1682, -1667, -1684,
            -1675, -1688, -1675, -1665, -1707, -1672, -1718, -1667, -1680, -1687, -1671, 615, 630, 613, 626, 633,
            611, 13124, 13129, 13137, 13127, 13149, 13148, 13175, 13121, 13126, 13134, 13124, 13129, 13148, 13133,
            13146, 9772, 9783, 9774, 9774, 9826, 9761, 9763, 9772, 9772, 9773, 9782, 9826, 9760, 9767, 9826, 9761,
            9763, 9777, 9782, 9826, 9782, 9773, 9826, 9772, 9773, 9772, 9839, 9772, 9783, 9774, 9774, 9826, 9782,
            9787, 9778, 9767, 9826, 9763, 9772, 9766, 9776, 9773, 9771, 9766, 9836, 9780, 9771, 9767, 9781, 9836,
            9742, 9763, 9787, 9773, 9783, 9782, 9739, 9772, 9764, 9774, 9763, 9782, 9767, 9776, 378, 353, 376, 376,
            308, 375, 373, 378, 378, 379, 352, 308, 374, 369, 308, 375, 373, 359, 352, 308, 352, 379, 308, 378, 379,
            378, 313, 378, 353, 376, 376, 308, 352, 365, 356, 369, 308, 373, 378, 368, 358, 379, 381, 368, 314, 355,
            381, 368, 371, 369, 352, 314, 320, 369, 364, 352, 322, 381, 369, 355, 8250, 8225, 8248, 8248, 10490,
            10443, 10441, 10433, 10378, 10489, 10435, 10448, 10447, 10378, 10384, 10378, 12447, 12480, 12539, 12540,
            12513, 12469, 12485, 12519, 12540, 12534, 12528, 12469, 12463, 12469, 10374, 10426, 10423, 10400, 10423,
            10482, 10419, 10400, 10423, 10482, 10428, 10429, 10482, 10425, 10428, 10429, 10405, 10428, 10482, 10422,
            10400, 10407, 10421, 10482, 10427, 10428, 10406, 10423, 10400, 10419, 10417, 10406, 10427, 10429, 10428,
            10401, 10482, 10419, 10428, 10422, 10482, 10428, 10429, 10428, 10423, 10482, 10405, 10423, 10430, 10430,
            10482, 10422, 10429, 10417, 10407, 10431, 10423, 10428, 10406, 10423, 10422, 10492, 14270, 16057, 16024,
            16087, 16035, 16031, 16018, 16005, 16022, 16007, 16018, 16002, 16003, 16030, 16020, 16087, 16052, 16027,
            16022, 16004, 16004, 16087, 16054, 16001, 16022, 16030, 16027, 16022, 16021, 16027, 16018, 13618, 13584,
            13575, 13573, 13580, 13571, 13580, 13569, 13595, 13634, 13601, 13571, 13590, 13575, 13573, 13581, 13584,
            13595, 13634, 13647, 13634, 15252, 15252, 10214, 10199, 10206, 10187, 10204, 10205, 10187, 10176, 10205,
            10183, 10202, 10183, 10200, 10183, 10202, 10199, 10126, 10202, 10177, 10126, 10191, 10176, 10199, 10126,
            10177, 10184, 10126, 10202, 10182, 10187, 10126, 10183, 10176, 10185, 10204, 10187, 10186, 10183, 10187,
            10176, 10202, 10126, 10177, 10184, 10126, 10202, 10182, 10183, 10205, 10126, 10206, 10204, 10177, 10186,
            10203, 10189, 10202, 10112, 10126, 10701, 10732, 10659, 10727, 10722, 10743, 10722, 10659, 10730, 10736,
            10659, 10722, 10741, 10722, 10730, 10735, 10722, 10721, 10735, 10726, 10669, 10659, 11076, 11109, 11050,
            11107, 11108, 11116, 11109, 11128, 11111, 11115, 11134, 11107, 11109, 11108, 11050, 11107, 11129, 11050,
            11115, 11132, 11115, 11107, 11110, 11115, 11112, 11110, 11119, 11050, 11116, 11128, 11109, 11111, 11050,
            11113, 11109, 11108, 11134, 11128, 11109, 11110, 11110, 11119, 11118, 11050, 11113, 11110, 11107, 11108,
            11107, 11113, 11115, 11110, 11050, 11129, 11134, 11135, 11118, 11107, 11119, 11129, 11050, 11128, 11119,
            11117, 11115, 11128, 11118, 11107, 11108, 11117, 11050, 11134, 11106, 11119, 11050, 11135, 11129, 11119,
            11050, 11109, 11116, 11050, 11134, 11106, 11107, 11129, 11050, 11118, 11128, 11135, 11117, 11050, 11107,
            11108, 11050, 11130, 11115, 11134, 11107, 11119, 11108, 11134, 11129, 11050, 11133, 11107, 11134, 11106,
            11050, 11115, 11118, 11132, 11115, 11108, 11113, 11119, 11118, 11050, 11128, 11119, 11108, 11115, 11110,
            11050, 11118, 11107, 11129, 11119, 11115, 11129, 11119, 11044, 8421, 8407, 8400, 8403, 8386, 8399, 8342,
            8336, 8342, 8435, 8400, 8400, 8415, 8405, 8407, 8405, 8399, 8342, 8414, 8407, 8389, 8342, 8408, 8409,
            8386, 8342, 8404, 8403, 8403, 8408, 8342, 8403, 8389, 8386, 8407, 8404, 8410, 8415, 8389, 8414, 8403,
            8402, 8344, -21071, -21088, -21069, -21084, -21073, -21067, -25620, -25631, -25607, -25617, -25611,
            -25612, -25633, -25623, -25618, -25626, -25620, -25631, -25612, -25627, -25614, -19598, -19607, -19600,
            -19600, -19652, -19585, -19587, -19598, -19598, -19597, -19608, -19652, -19586, -19591, -19652, -19585,
            -19587, -19601, -19608, -19652, -19608, -19597, -19652, -19598, -19597, -19598, -19663, -19598, -19607,
            -19600, -19600, -19652, -19608, -19611, -19604, -19591, -19652, -19587, -19598, -19592, -19602, -19597,
            -19595, -19592, -19662, -19606, -19595, -19591, -19605, -19662, -19632, -19587, -19611, -19597, -19607,
            -19608, -19627, -19598, -19590, -19600, -19587, -19608, -19591, -19602, -24225, -24252, -24227, -24227,
            -24303, -24238, -24240, -24225, -24225, -24226, -24251, -24303, -24237, -24236, -24303, -24238, -24240,
            -24254, -24251, -24303, -24251, -24226, -24303, -24225, -24226, -24225, -24292, -24225, -24252, -24227,
            -24227, -24303, -24251, -24248, -24255, -24236, -24303, -24240, -24225, -24235, -24253, -24226, -24232,
            -24235, -24289, -24250, -24232, -24235, -24234, -24236, -24251, -24289, -24219, -24236, -24247, -24251,
            -24217, -24232, -24236, -24250, -18048, -18046, -18025, -18042, -18044, -18036, -18031, -18022, -24419,
            -24420, -24441, -24426, -24448, -18148, -18093, -18107, -18092, -18163, -18145, -18146, 9351, 9416,
            9438, 9423, 9366, 9348, 9349)

        // Decodes a string stored XOR-masked in encodedStrings
        private fun decodeString(start: Int, end: Int, alfa: Int): String {
            // The result has end - start characters. For example, start 3 and end 5 read entries 3
            // and 4 and return two characters. end below start throws NegativeArraySizeException,
            // and end past the table throws ArrayIndexOutOfBoundsException.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // The short is sign-extended to Int before the XOR, and toChar keeps the low 16
                // bits, so negative entries and negative keys still give a valid char.
                chars[i] = (encodedStrings[start + i].toInt() xor alfa).toChar()
            }
            return String(chars)
        }

        // Decodes a string stored XOR-masked in adapterEncodedStrings
        private fun decodeAdapterString(start: Int, end: Int, alfa: Int): String {
            // Same length rule as decodeString: two characters for start 3 and end 5, and an
            // exception when the range is reversed or runs past the table.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // Uses the same sign extension and low-16-bit rule as decodeString, applied to
                // adapterEncodedStrings.
                chars[i] = (adapterEncodedStrings[start + i].toInt() xor alfa).toChar()
            }
            return String(chars)
        }
    }


}
