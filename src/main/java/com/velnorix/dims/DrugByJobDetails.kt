/*
 * Fills a read-only details screen from string extras on the Intent that launched it, hiding
 * whatever has no value. Everything happens in onCreate in a fixed order. It sends the screen
 * events, locks small screens to portrait, sets up the toolbar, loads the two typefaces, reads the
 * extras, binds the views, and then runs one null-or-empty check per field. Each check either sets
 * text and typefaces or marks views GONE. Extra keys, font asset paths and titles all come from
 * decodeString over the companion's array. The back key and the toolbar home button both simply
 * finish the activity.
 */
package com.velnorix.dims

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent

class DrugByJobDetails : AppCompatActivity() {
    /**
     * Loaded in onCreate before any field block runs; label views get this face, and value views
     * get typefaceLightItalic.
     */
    private var typefaceRegular: Typeface? = null
    private var typefaceLightItalic: Typeface? = null

    /**
     * Read from the launching Intent with !!, so starting this screen without that extra throws a
     * NullPointerException in onCreate.
     */
    lateinit var id: String
    lateinit var prefManager: PrefManager

    /**
     * The row layouts below wrap a label and value pair, and are hidden together with both
     * TextViews when their field is null or empty.
     */
    private var scrollView: ScrollView? = null
    private var vacancyRow: LinearLayout? = null
    private var jobCategoryRow: LinearLayout? = null
    private var dateRow: LinearLayout? = null
    private var experienceRow: LinearLayout? = null
    private var qualificationRow: LinearLayout? = null
    private var emailRow: LinearLayout? = null
    private var phoneRow: LinearLayout? = null
    private var detailsRow: LinearLayout? = null

    /**
     * Raw extras as read from the Intent; each may be null when the sender left it out, and null
     * and "" are handled the same way below.
     */
    internal var position: String? = null
    internal var company: String? = null
    internal var job_type: String? = null
    internal var job_category: String? = null
    internal var experience: String? = null
    internal var qualification: String? = null
    internal var application_last_date: String? = null
    internal var salary: String? = null
    internal var details: String? = null
    internal var location: String? = null
    internal var vacancy: String? = null
    internal var email: String? = null
    internal var phone: String? = null

    /**
     * Plain views such as txPosition show a value directly, while pairs such as txVacancy and
     * txVacancy1 are a label (regular face) and a value (light italic).
     */
    private var txPosition: TextView? = null
    private var txJobType: TextView? = null
    private var txSalary: TextView? = null
    private var txCompany: TextView? = null
    private var txLocation: TextView? = null
    private var txVacancy: TextView? = null
    private var txVacancy1: TextView? = null
    private var txJobCategory: TextView? = null
    private var txJobCategory1: TextView? = null
    private var txDate: TextView? = null
    private var txDate1: TextView? = null
    private var txExperience: TextView? = null
    private var txExperience1: TextView? = null
    private var txQualification: TextView? = null
    private var txQualification1: TextView? = null
    private var txEmail: TextView? = null
    private var txEmail1: TextView? = null
    private var txPhone: TextView? = null
    private var txPhone1: TextView? = null
    private var txDetails: TextView? = null
    private var txDetails1: TextView? = null

    /**
     * A second, separate display for job type, salary and location: the LinearLayout holds a label
     * TextView (…1) and a value TextView (…2), filled alongside txJobType, txSalary and
     * txLocation.
     */
    private var tx_job: LinearLayout? = null
    private var tx_job1: TextView? = null
    private var tx_job2: TextView? = null
    private var tx_salary: LinearLayout? = null
    private var tx_salary1: TextView? = null
    private var tx_salary2: TextView? = null
    private var tx_location: LinearLayout? = null
    private var tx_location1: TextView? = null
    private var tx_location2: TextView? = null

    /**
     * All setup and data binding is done once here; nothing re-reads the Intent later, so a new
     * Intent delivered to a running instance would not refresh the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_job_details)

        // The Firebase screen event is sent on every creation, regardless of the analytics
        // preference checked below.
        val firebaseScreenName = decodeString(13, 31, 21812)
        SendScreenEvent(Firebase.analytics, firebaseScreenName)

        // Lock small screens (diagonal under 6.5 inches) to portrait
        val dm = DisplayMetrics()
        // heightPixels / ydpi and widthPixels / xdpi give the screen sides in inches. For example,
        // 1080x2340 px at 400 dpi gives 2.7 and 5.85, and sqrt(7.29 + 34.22) is about 6.44, so
        // that device is locked to portrait.
        windowManager.defaultDisplay.getMetrics(dm)
        val y = dm.heightPixels / dm.ydpi
        val x = dm.widthPixels / dm.xdpi
        val screenInches = Math.sqrt((x * x + y * y).toDouble())
        // The negated >= also locks portrait when the diagonal is NaN, e.g. when a dpi is reported
        // as 0 and a side computes as 0/0.
        if (!(screenInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // prefManager must be assigned before isAnalyticOn is read; it is lateinit, so reading it
        // earlier would throw.
        prefManager = PrefManager(this)
        val isEnabled = prefManager.isAnalyticOn
        // One string serves as both the tracker's screen name and the toolbar title, so changing
        // it affects both.
        val screenName = decodeString(31, 42, 26342)
        if (isEnabled) {
            // Failures in getting or using the tracker are caught and printed, so the rest of
            // onCreate still runs and the screen still opens.
            try {
                val tracker =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                tracker!!.setScreenName(screenName)
                tracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val toolbar_Top = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar_Top)
        // supportActionBar is non-null only because setSupportActionBar ran just before;
        // reordering these lines would make the !! throw.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = screenName
        // Shows the home arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Each path is the slice [177, 201) or [201, 223) of the companion array XORed with its
        // key; these fonts are used by every field block below.
        typefaceRegular = Typeface.createFromAsset(assets, decodeString(177, 201, 30525))
        typefaceLightItalic = Typeface.createFromAsset(assets, decodeString(201, 223, 27755))

        scrollView = findViewById<View>(R.id.scrollView) as ScrollView

        val intent = intent
        // Each key is a separate slice of the companion array. For instance [285, 287) yields a
        // 2-character key and [287, 300) a 13-character one. Missing extras come back as null,
        // except id, which is forced non-null.
        id = intent.getStringExtra(decodeString(285, 287, 29647))!!
        qualification = intent.getStringExtra(decodeString(287, 300, 27052))
        position = intent.getStringExtra(decodeString(300, 308, 30744))
        company = intent.getStringExtra(decodeString(308, 315, 28997))
        job_type = intent.getStringExtra(decodeString(315, 323, 26456))
        job_category = intent.getStringExtra(decodeString(323, 335, 26149))
        salary = intent.getStringExtra(decodeString(335, 341, 32549))
        application_last_date = intent.getStringExtra(decodeString(341, 362, 25011))
        details = intent.getStringExtra(decodeString(362, 369, 24712))
        location = intent.getStringExtra(decodeString(369, 377, 25930))
        experience = intent.getStringExtra(decodeString(377, 387, 30810))
        vacancy = intent.getStringExtra(decodeString(387, 394, 21837))
        email = intent.getStringExtra(decodeString(394, 399, 28866))
        phone = intent.getStringExtra(decodeString(399, 404, 28662))

        // The casts throw ClassCastException if the layout's view at an id is not the stated type;
        // the a1–a8 rows map to vacancy, category, date, experience, qualification, email, phone
        // and details in that order.
        vacancyRow = findViewById<View>(R.id.a1) as LinearLayout
        jobCategoryRow = findViewById<View>(R.id.a2) as LinearLayout
        dateRow = findViewById<View>(R.id.a3) as LinearLayout
        experienceRow = findViewById<View>(R.id.a4) as LinearLayout
        qualificationRow = findViewById<View>(R.id.a5) as LinearLayout
        emailRow = findViewById<View>(R.id.a6) as LinearLayout
        phoneRow = findViewById<View>(R.id.a7) as LinearLayout
        detailsRow = findViewById<View>(R.id.a8) as LinearLayout

        txPosition = findViewById<View>(R.id.txPosition) as TextView
        txJobType = findViewById<View>(R.id.txJobType) as TextView
        txSalary = findViewById<View>(R.id.txSalary) as TextView
        txCompany = findViewById<View>(R.id.txCompany) as TextView
        txLocation = findViewById<View>(R.id.txLocation) as TextView
        txVacancy = findViewById<View>(R.id.txVacancy) as TextView
        txVacancy1 = findViewById<View>(R.id.txVacancy1) as TextView
        txJobCategory = findViewById<View>(R.id.txJobCategory) as TextView
        txJobCategory1 = findViewById<View>(R.id.txJobCategory1) as TextView
        txDate = findViewById<View>(R.id.txDate) as TextView
        txDate1 = findViewById<View>(R.id.txDate1) as TextView
        txExperience = findViewById<View>(R.id.txExperience) as TextView
        txExperience1 = findViewById<View>(R.id.txExperience1) as TextView
        txQualification = findViewById<View>(R.id.txQualification) as TextView
        txQualification1 = findViewById<View>(R.id.txQualification1) as TextView
        txEmail = findViewById<View>(R.id.txEmail) as TextView
        txEmail1 = findViewById<View>(R.id.txEmail1) as TextView
        txPhone = findViewById<View>(R.id.txPhone) as TextView
        txPhone1 = findViewById<View>(R.id.txPhone1) as TextView
        txDetails = findViewById<View>(R.id.txDetails) as TextView
        txDetails1 = findViewById<View>(R.id.txDetails1) as TextView

        // These use typed findViewById with no cast, so the element type is inferred from each
        // field's declared type.
        tx_job = findViewById(R.id.tx_job)
        tx_job1 = findViewById(R.id.tx_job1)
        tx_job2 = findViewById(R.id.tx_job2)

        tx_salary = findViewById(R.id.tx_salary)
        tx_salary1 = findViewById(R.id.tx_salary1)
        tx_salary2 = findViewById(R.id.tx_salary2)

        tx_location = findViewById(R.id.tx_location)
        tx_location1 = findViewById(R.id.tx_location1)
        tx_location2 = findViewById(R.id.tx_location2)

        // Every field follows this two-level pattern: non-null and non-empty fills the views,
        // while null or "" hides them. Position only hides its single TextView.
        if (position != null) {
            if (!position!!.isEmpty()) {
                txPosition!!.text = position
                txPosition!!.typeface = typefaceRegular
            } else {
                txPosition!!.visibility = View.GONE
            }
        } else {
            txPosition!!.visibility = View.GONE
        }

        // Details, like the other row-based fields, hides label, value and the enclosing row, so
        // no empty row is left in the layout.
        if (details != null) {
            if (!details!!.isEmpty()) {
                // The extra is parsed as HTML, so markup in it is rendered as styled text rather
                // than shown as literal tags.
                txDetails1!!.text = Html.fromHtml(details)
                txDetails1!!.typeface = typefaceLightItalic
                txDetails!!.typeface = typefaceRegular
            } else {
                txDetails!!.visibility = View.GONE
                txDetails1!!.visibility = View.GONE
                detailsRow!!.visibility = View.GONE
            }
        } else {
            txDetails!!.visibility = View.GONE
            txDetails1!!.visibility = View.GONE
            detailsRow!!.visibility = View.GONE
        }

        // Job type is written to two places: txJobType, and the value view of the tx_job
        // label/value pair.
        if (job_type != null) {
            if (!job_type!!.isEmpty()) {
                txJobType!!.text = job_type
                txJobType!!.typeface = typefaceRegular
                tx_job1!!.typeface = typefaceRegular
                tx_job2!!.text = job_type
                tx_job2!!.typeface = typefaceLightItalic
            } else {
                // Only txJobType is hidden here; the tx_job pair is not touched in either empty
                // branch.
                txJobType!!.visibility = View.GONE
            }
        } else {
            txJobType!!.visibility = View.GONE
        }

        // The salary is shown in txSalary and in tx_salary2, always with the same text in both.
        if (salary != null) {
            if (!salary!!.isEmpty()) {
                val alternateSalaryText = decodeString(529, 539, 25786)
                // Matches either an exact one-character string (slice [528, 529)) or
                // alternateSalaryText in any letter case. In both cases the stored
                // alternateSalaryText spelling is displayed, so input differing only in case is
                // normalised.
                if (salary == decodeString(528, 529, 28410) || salary!!.equals(
                        alternateSalaryText,
                        ignoreCase = true
                    )
                ) {
                    txSalary!!.text = alternateSalaryText
                    txSalary!!.typeface = typefaceRegular
                    tx_salary2!!.text = alternateSalaryText
                    tx_salary2!!.typeface = typefaceLightItalic
                    tx_salary1!!.typeface = typefaceRegular
                } else {
                    tx_salary1!!.typeface = typefaceRegular
                    val salaryPrefix = decodeString(539, 543, 24875)
                    txSalary!!.text = salaryPrefix + salary!!
                    txSalary!!.typeface = typefaceRegular
                    tx_salary2!!.typeface = typefaceLightItalic
                    tx_salary2!!.text = salaryPrefix + salary!!
                }
            } else {
                // Only txSalary is hidden; the tx_salary pair keeps its layout state when the
                // salary is null or empty.
                txSalary!!.visibility = View.GONE
            }
        } else {
            txSalary!!.visibility = View.GONE
        }

        // Company has a single TextView, so only that view is hidden when the value is missing.
        if (company != null) {
            if (!company!!.isEmpty()) {
                txCompany!!.text = company
                txCompany!!.typeface = typefaceRegular
            } else {
                txCompany!!.visibility = View.GONE
            }
        } else {
            txCompany!!.visibility = View.GONE
        }

        // Location fills both txLocation and the tx_location pair. Unlike job type and salary, an
        // empty location also hides the tx_location container.
        if (location != null) {
            if (!location!!.isEmpty()) {
                txLocation!!.typeface = typefaceRegular
                txLocation!!.text = location
                tx_location1!!.typeface = typefaceRegular
                tx_location2!!.typeface = typefaceLightItalic
                tx_location2!!.text = location
            } else {
                txLocation!!.visibility = View.GONE
                tx_location!!.visibility = View.GONE
            }
        } else {
            txLocation!!.visibility = View.GONE
            tx_location!!.visibility = View.GONE
        }

        // Vacancy has label and value views in a row: the label (txVacancy) keeps its layout text
        // and only gets a typeface, while the value view receives the extra.
        if (vacancy != null) {
            if (!vacancy!!.isEmpty()) {
                txVacancy1!!.text = vacancy
                txVacancy!!.typeface = typefaceRegular
                txVacancy1!!.typeface = typefaceLightItalic
            } else {
                txVacancy!!.visibility = View.GONE
                txVacancy1!!.visibility = View.GONE
                vacancyRow!!.visibility = View.GONE
            }
        } else {
            txVacancy!!.visibility = View.GONE
            txVacancy1!!.visibility = View.GONE
            vacancyRow!!.visibility = View.GONE
        }

        // Same label/value/row pattern as vacancy, applied to job_category and the a2 row.
        if (job_category != null) {
            if (!job_category!!.isEmpty()) {
                txJobCategory1!!.text = job_category
                txJobCategory!!.typeface = typefaceRegular
                txJobCategory1!!.typeface = typefaceLightItalic
            } else {
                txJobCategory!!.visibility = View.GONE
                txJobCategory1!!.visibility = View.GONE
                jobCategoryRow!!.visibility = View.GONE
            }
        } else {
            txJobCategory!!.visibility = View.GONE
            txJobCategory1!!.visibility = View.GONE
            jobCategoryRow!!.visibility = View.GONE
        }

        // The last date is shown exactly as passed, with no parsing or formatting.
        if (application_last_date != null) {
            if (!application_last_date!!.isEmpty()) {
                txDate1!!.text = application_last_date
                txDate!!.typeface = typefaceRegular
                txDate1!!.typeface = typefaceLightItalic
            } else {
                txDate!!.visibility = View.GONE
                txDate1!!.visibility = View.GONE
                dateRow!!.visibility = View.GONE
            }
        } else {
            txDate!!.visibility = View.GONE
            txDate1!!.visibility = View.GONE
            dateRow!!.visibility = View.GONE
        }

        // Experience text is shown verbatim in the value view of the a4 row.
        if (experience != null) {
            if (!experience!!.isEmpty()) {
                txExperience1!!.text = experience
                txExperience!!.typeface = typefaceRegular
                txExperience1!!.typeface = typefaceLightItalic
            } else {
                txExperience!!.visibility = View.GONE
                txExperience1!!.visibility = View.GONE
                experienceRow!!.visibility = View.GONE
            }
        } else {
            txExperience!!.visibility = View.GONE
            txExperience1!!.visibility = View.GONE
            experienceRow!!.visibility = View.GONE
        }

        // Qualification text is shown verbatim in the value view of the a5 row.
        if (qualification != null) {
            if (!qualification!!.isEmpty()) {
                txQualification1!!.text = qualification
                txQualification!!.typeface = typefaceRegular
                txQualification1!!.typeface = typefaceLightItalic
            } else {
                txQualification!!.visibility = View.GONE
                txQualification1!!.visibility = View.GONE
                qualificationRow!!.visibility = View.GONE
            }
        } else {
            txQualification!!.visibility = View.GONE
            txQualification1!!.visibility = View.GONE
            qualificationRow!!.visibility = View.GONE
        }

        // The email is set as plain text; no link or click handling is attached in this class.
        if (email != null) {
            if (!email!!.isEmpty()) {
                txEmail1!!.text = email
                txEmail!!.typeface = typefaceRegular
                txEmail1!!.typeface = typefaceLightItalic
            } else {
                txEmail!!.visibility = View.GONE
                txEmail1!!.visibility = View.GONE
                emailRow!!.visibility = View.GONE
            }
        } else {
            txEmail!!.visibility = View.GONE
            txEmail1!!.visibility = View.GONE
            emailRow!!.visibility = View.GONE
        }

        // The phone is set as plain text; no link or click handling is attached in this class.
        if (phone != null) {
            if (!phone!!.isEmpty()) {
                txPhone1!!.text = phone
                txPhone!!.typeface = typefaceRegular
                txPhone1!!.typeface = typefaceLightItalic
                // Phone is the only field that sets its row VISIBLE explicitly when it has a
                // value; the other rows rely on their layout's initial visibility.
                phoneRow!!.visibility = View.VISIBLE
            } else {
                txPhone!!.visibility = View.GONE
                txPhone1!!.visibility = View.GONE
                phoneRow!!.visibility = View.GONE
            }
        } else {
            txPhone!!.visibility = View.GONE
            txPhone1!!.visibility = View.GONE
            phoneRow!!.visibility = View.GONE
        }
    }

    /**
     * Back finishes the activity and returns true to consume the event, so default back handling
     * does not also run; all other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar home arrow, enabled in onCreate, closes this screen with finish() instead of
     * navigating elsewhere; other menu items fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Every decoded string comes from a contiguous slice of this array, with its own key.
         * Slices are given as start (inclusive) and end (exclusive), so they must stay in sync
         * with the indices used in onCreate if entries are added or removed.
         */
        private val encodedStrings = shortArrayOf(
            14910, 14899, 15040, 15042, 15061, 15062, 15101, 15057, 15070, 15057, 15063, 15061,
            15042, 21886, 21851, 21846, 21780, 21872, 21841, 21824, 21845, 21853, 21848, 21831, 21780, 21863, 21847,
            21830, 21841, 21841, 21850, 26284, 26249, 26244, 26310, 26274, 26243, 26258, 26247, 26255, 26250, 26261,
            22188, 22199, 22190, 22190, 22242, 22177, 22179, 22188, 22188, 22189, 22198, 22242, 22176, 22183, 22242,
            22177, 22179, 22193, 22198, 22242, 22198, 22189, 22242, 22188, 22189, 22188, 22255, 22188, 22199, 22190,
            22190, 22242, 22198, 22203, 22194, 22183, 22242, 22177, 22189, 22191, 22252, 22198, 22197, 22181, 22176,
            22182, 22252, 22182, 22187, 22191, 22193, 22252, 22159, 22203, 22147, 22194, 22194, 22190, 22187, 22177,
            22179, 22198, 22187, 22189, 22188, 27138, 27161, 27136, 27136, 27212, 27151, 27149, 27138, 27138, 27139,
            27160, 27212, 27150, 27145, 27212, 27151, 27149, 27167, 27160, 27212, 27160, 27139, 27212, 27138, 27139,
            27138, 27201, 27138, 27161, 27136, 27136, 27212, 27160, 27157, 27164, 27145, 27212, 27149, 27138, 27144,
            27166, 27139, 27141, 27144, 27156, 27202, 27149, 27164, 27164, 27151, 27139, 27137, 27164, 27149, 27160,
            27202, 27163, 27141, 27144, 27147, 27145, 27160, 27202, 27192, 27139, 27139, 27136, 27150, 27149, 27166,
            30555, 30546, 30547, 30537, 30542, 30482, 30575, 30546, 30559, 30546, 30537, 30546, 30480, 30575, 30552,
            30554, 30536, 30545, 30556, 30543, 30483, 30537, 30537, 30555, 27661, 27652, 27653, 27679, 27672, 27716,
            27705, 27652, 27657, 27652, 27679, 27652, 27718, 27687, 27650, 27660, 27651, 27679, 27717, 27679, 27679,
            27661, 21744, 21739, 21746, 21746, 21694, 21757, 21759, 21744, 21744, 21745, 21738, 21694, 21756, 21755,
            21694, 21757, 21759, 21741, 21738, 21694, 21738, 21745, 21694, 21744, 21745, 21744, 21683, 21744, 21739,
            21746, 21746, 21694, 21738, 21735, 21742, 21755, 21694, 21759, 21744, 21754, 21740, 21745, 21751, 21754,
            21680, 21737, 21751, 21754, 21753, 21755, 21738, 21680, 21709, 21757, 21740, 21745, 21746, 21746, 21704,
            21751, 21755, 21737, 29606, 29611, 27101, 27097, 27085, 27072, 27077, 27082, 27077, 27087, 27085, 27096,
            27077, 27075, 27074, 30824, 30839, 30827, 30833, 30828, 30833, 30839, 30838, 28966, 28970, 28968, 28981,
            28964, 28971, 28988, 26418, 26423, 26426, 26375, 26412, 26401, 26408, 26429, 26191, 26186, 26183, 26234,
            26182, 26180, 26193, 26176, 26178, 26186, 26199, 26204, 32598, 32580, 32585, 32580, 32599, 32604, 25042,
            25027, 25027, 25055, 25050, 25040, 25042, 25031, 25050, 25052, 25053, 25068, 25055, 25042, 25024, 25031,
            25068, 25047, 25042, 25031, 25046, 24812, 24813, 24828, 24809, 24801, 24804, 24827, 25894, 25893, 25897,
            25899, 25918, 25891, 25893, 25892, 30783, 30754, 30762, 30783, 30760, 30771, 30783, 30772, 30777, 30783,
            21819, 21804, 21806, 21804, 21795, 21806, 21812, 28839, 28847, 28835, 28843, 28846, 28550, 28574, 28569,
            28568, 28563, 30784, 30811, 30786, 30786, 30734, 30797, 30799, 30784, 30784, 30785, 30810, 30734, 30796,
            30795, 30734, 30797, 30799, 30813, 30810, 30734, 30810, 30785, 30734, 30784, 30785, 30784, 30723, 30784,
            30811, 30786, 30786, 30734, 30810, 30807, 30814, 30795, 30734, 30799, 30784, 30794, 30812, 30785, 30791,
            30794, 30720, 30809, 30791, 30794, 30793, 30795, 30810, 30720, 30818, 30791, 30784, 30795, 30799, 30812,
            30818, 30799, 30807, 30785, 30811, 30810, 24819, 24808, 24817, 24817, 24765, 24830, 24828, 24819, 24819,
            24818, 24809, 24765, 24831, 24824, 24765, 24830, 24828, 24814, 24809, 24765, 24809, 24818, 24765, 24819,
            24818, 24819, 24752, 24819, 24808, 24817, 24817, 24765, 24809, 24804, 24813, 24824, 24765, 24828, 24819,
            24825, 24815, 24818, 24820, 24825, 24755, 24810, 24820, 24825, 24826, 24824, 24809, 24755, 24777, 24824,
            24805, 24809, 24779, 24820, 24824, 24810, 28362, 25844, 25823, 25821, 25813, 25806, 25811, 25819, 25816,
            25814, 25823, 24937, 24943, 24959, 24843, -5149, -5136, -5149, -5144, -5134, 19242, 19255, 19238, 19246,
            5253, 5322, 5340, 5325, 5268, 5254, 5255, -21200, -21121, -21143, -21128, -21215, -21197, -21198
        )

        /**
         * Builds a String of length endIndex - startIndex from the array slice, XORing each
         * element with key. endIndex below startIndex fails on the negative array size, and an
         * endIndex past the array's size throws ArrayIndexOutOfBoundsException.
         */
        private fun decodeString(startIndex: Int, endIndex: Int, key: Int): String {
            val chars = CharArray(endIndex - startIndex)
            for (i in 0 until endIndex - startIndex) {
                // toInt sign-extends negative shorts before the XOR, and toChar then keeps only
                // the low 16 bits. As a result, both positive and negative entries map to a single
                // UTF-16 char; for example, the slice [528, 529) produces exactly one char.
                chars[i] = (encodedStrings[startIndex + i].toInt() xor key).toChar()
            }
            // A fresh String is built on every call with no caching, so onCreate repeats the work
            // each time the activity is created.
            return String(chars)
        }
    }
}
