/*
 * Shows stored notification records as list rows and sends a tapped row to the screen or address
 * its link names. getView reuses each row through MyViewHolder and fills its title, message, date,
 * button and image from the record at that position. It wires both the image and the button to
 * changeActivity and an analytics call. changeActivity matches the link's first ten characters
 * against tags, then starts an Intent carrying the rest of the link, and for in-app screens it
 * finishes the hosting activity. Strings used at run time are XOR-encoded shorts in the companion
 * object, decoded on each use by decodeString.
 */
package com.velnorix.dims.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.velnorix.dims.DrugByAdd
import com.velnorix.dims.DrugByJob
import com.velnorix.dims.DrugDetails
import com.velnorix.dims.HerbalBySearch
import com.velnorix.dims.MainActivity
import com.velnorix.dims.MedicalNews
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.NotificationDBHelper
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dims.globalsection.GlobalClass

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

/**
 * context inflates rows, opens the database helper and starts Intents for outside links.
 * notificationDBHelpers backs every row by position. activity starts and then finishes for in-app
 * destinations, and it also builds PrefManager.
 */
class NotificationListAdapter(internal var context: Context, internal var notificationDBHelpers: ArrayList<NotificationDBHelper>, internal var activity: Activity) : BaseAdapter() {
    internal var layoutInflater: LayoutInflater
    internal var prefManager: PrefManager
    internal var imageStatus: Boolean = false
    /**
     * Holds the stream of the asset image most recently opened by getView. Being lateinit, reading
     * it before any asset row is bound throws.
     */
    lateinit var ims: InputStream
    internal var bitmap: Bitmap? = null
    /**
     * Shared by all rows and overwritten by each asset image decode. Each ImageView keeps the
     * bitmap it was given, so later rows do not change earlier ones.
     */
    lateinit var finalBitmap: Bitmap
    /**
     * Used only in the update-tag branch of changeActivity, which opens it and closes it around a
     * single delete.
     */
    internal var notificationDatabaseAdapter: NotificationDatabaseAdapter

    private val isNetwork: Boolean
        get() {
            val cm = context.applicationContext
                .getSystemService(decodeString(124, 136, -17841)) as ConnectivityManager
            //noinspection ConstantConditions
            return cm.activeNetworkInfo != null
        }

    /**
     * Builds the inflater, preferences and database adapter once, so every getView and
     * changeActivity call reuses the same instances.
     */
    init {

        layoutInflater = LayoutInflater.from(context)
        prefManager = PrefManager(activity)
        notificationDatabaseAdapter= NotificationDatabaseAdapter(context)
    }

    // Opens the screen or URL that matches the prefix of the notification link
    fun changeActivity(link: String?, serial: String?) {
        // A null or empty link leaves the current screen as it is, so taps on rows without a link
        // do nothing.
        if (link != null) {
            if (link.length != 0) {
                // The first 10 characters act as a routing tag and everything from index 13 on is
                // the payload. For a 20-character link, sub is characters 0 to 9, characters 10 to
                // 12 are skipped, and payload is the last 7 characters.
                var sub = link.substring(0, 10)
                val payload = link.substring(13, link.length)
                // Tags are tested with contains on the ten-character prefix, in branch order, so
                // the first branch whose tag appears anywhere in the prefix wins. These first two
                // tags share one outcome: the payload opened as a URI with the same action used
                // for outside links.
                if (sub.contains(decodeString(254, 256, -21846)) || sub.contains(decodeString(282, 284, -23726))) {
                    // This Intent is started from context, and the notification screen is not
                    // finished, so Back returns to the list.
                    context.startActivity(Intent(decodeString(256, 282, -18434), Uri.parse(payload)))
                } else if (sub.contains(decodeString(284, 286, -23886))) {
                    // DrugDetails gets the payload under its own key (range 298 to 306) plus a
                    // second extra. The second extra's value is decoded from range 286 to 298, the
                    // same value every in-app branch with extras sends.
                    activity.startActivity(
                        Intent(context, DrugDetails::class.java).putExtra(
                            decodeString(298, 306, -21090),
                            payload
                        ).putExtra(decodeString(306, 308, -24133), decodeString(286, 298, -21911))
                    )

                    // Finishing takes the notification screen off the back stack, so Back from
                    // DrugDetails does not come back to this list.
                    activity.finish()
                } else if (sub.contains(decodeString(308, 310, -17975))) {
                    // MedicalNews gets the payload under the key from range 310 to 312, which
                    // DrugByJob and DrugByAdd also use. Its second key comes from range 312 to
                    // 326, unlike the 328 to 332 key the later in-app branches use.
                    activity.startActivity(
                        Intent(context, MedicalNews::class.java).putExtra(
                            decodeString(310, 312, -17786),
                            payload
                        ).putExtra(decodeString(312, 326, -24920), decodeString(286, 298, -21911))
                    )

                    activity.finish()
                } else if (sub.contains(decodeString(326, 328, -20540))) {
                    // DrugByJob and the DrugByAdd branch below build the same pair of extras and
                    // differ only in target class and tag.
                    activity.startActivity(
                        Intent(context, DrugByJob::class.java).putExtra(
                            decodeString(310, 312, -17786),
                            payload
                        ).putExtra(decodeString(328, 332, -17055), decodeString(286, 298, -21911))
                    )

                    activity.finish()
                } else if (sub.contains(decodeString(332, 334, -22348))) {
                    activity.startActivity(
                        Intent(context, DrugByAdd::class.java).putExtra(
                            decodeString(310, 312, -17786),
                            payload
                        ).putExtra(decodeString(328, 332, -17055), decodeString(286, 298, -21911))
                    )

                    activity.finish()
                } else if (sub.contains(decodeString(334, 336, -25356))) {
                    // HerbalBySearch is opened with no extras, so the payload is dropped for this
                    // tag.
                    activity.startActivity(
                        Intent(
                            context,
                            HerbalBySearch::class.java
                        )
                    )
                    activity.finish()
                } else if (sub.contains(decodeString(336, 338, -17200))) {
                    // This tag gets the same URI handling as the first branch, again without
                    // finishing the list screen.
                    context.startActivity(Intent(decodeString(256, 282, -18434), Uri.parse(payload)))
                } else if (sub.contains(decodeString(338, 340, -18972))) {
                    // MainActivity gets the payload under a key decoded from range 340 to 351,
                    // with the same second extra as DrugByJob.
                    activity.startActivity(Intent(context, MainActivity::class.java).putExtra(decodeString(340, 351, -21131), payload).putExtra(decodeString(328, 332, -17055), decodeString(286, 298, -21911)))
                    activity.finish()
                } else if (sub.contains(decodeString(351, 353, -23141))) {
                    // For this tag, stored update notifications are deleted before anything opens.
                    // notificationDBHelpers is not changed here, so the row stays visible until
                    // the adapter gets a fresh list.
                    notificationDatabaseAdapter.open()
                    notificationDatabaseAdapter.deleteUpdateNotification()
                    notificationDatabaseAdapter.close()
                    val _id= decodeString(353, 357, -17441)
                    val _link= decodeString(357, 377, -24708)
                    // This Intent opens a fixed decoded address, not the payload. startActivity
                    // throws when no app handles the Intent. The catch turns that into a short
                    // toast, so the list keeps running.
                    try {
                        context.startActivity(Intent(decodeString(256, 282, -18434), Uri.parse(decodeString(377, 411, -25816))))
                    } catch (e: Exception) {
                        Toast.makeText(context, decodeString(411, 436, -16467), Toast.LENGTH_SHORT).show()
                        e.printStackTrace()
                    }
                } else {
                    // Links with an unknown tag are handed over whole, not with the tag removed as
                    // payload is.
                    activity.startActivity(Intent(decodeString(256, 282, -18434), Uri.parse(link)))
                }

            }
        }


    }

    /**
     * One row per stored record, so the list shows exactly as many rows as the list holds.
     */
    override fun getCount(): Int {
        notificationDBHelpers.size.toString() + decodeString(436, 441, -616)
        return notificationDBHelpers.size
    }

    override fun getItem(position: Int): Any {
        return notificationDBHelpers[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell records apart. Code that needs a record must use
     * getItem or the position.
     */
    override fun getItemId(position: Int): Long {
        return 0

    }

    /**
     * Binds the record at position into a new or recycled row. Every view's visibility is set both
     * ways below, so nothing left from the previous record shows through.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val listItem: View?
        val holder: MyViewHolder
        // A fresh row is inflated with parent for layout parameters but not attached, because the
        // ListView attaches it. Its holder goes into the tag so later reuse skips the lookups.
        if (convertView == null) {
            listItem = layoutInflater.inflate(R.layout.notification_list_adaptar, parent, false)
            holder = MyViewHolder(listItem!!)
            listItem.setTag(holder)
        } else {
            // A recycled row already carries the holder set when it was first inflated.
            listItem = convertView
            //noinspection ConstantConditions
            holder = convertView.tag as MyViewHolder
        }

        val notificationDBHelper = notificationDBHelpers[position]
        val message = notificationDBHelper.message
        // An empty message hides the message and also blanks the date, so the date shows only next
        // to a message.
        if (!message!!.equals("", ignoreCase = true)) {
            holder.message.visibility = View.VISIBLE
            holder.date.text = notificationDBHelper.date
            holder.message.text = notificationDBHelper.message
        } else {
            holder.message.visibility = View.GONE
            holder.message.text = ""
            holder.date.text = ""
        }
        holder.buttonView.visibility = if (notificationDBHelper.buttonString == "") View.GONE else View.VISIBLE
        // The text block hides only when button, title and message are all empty. A record with
        // just an image therefore shows only the image area.
        holder.notificationContentView.visibility = if (notificationDBHelper.buttonString == "" && notificationDBHelper.message == "" && notificationDBHelper.title == "") View.GONE else View.VISIBLE
        // Listeners are set again on each bind, so a recycled row always acts on the record now
        // bound to it. The image and the button run the same navigation and analytics calls.
        holder.image.setOnClickListener {
            changeActivity(notificationDBHelper.link, notificationDBHelper.serial)
            AnalyticsFirebase.logNotification(context, prefManager, notificationDBHelper.title)

        }

        if (notificationDBHelper.buttonString.equals("", ignoreCase = true)) {
            holder.button.visibility = View.GONE
        } else {
            holder.button.visibility = View.VISIBLE
            // Text is set only when the button is shown. A hidden button may keep an earlier
            // record's label, which is never visible.
            holder.button.text = notificationDBHelper.buttonString
        }
        holder.button.setOnClickListener{
            changeActivity(notificationDBHelper.link, notificationDBHelper.serial)
            AnalyticsFirebase.logNotification(context, prefManager, notificationDBHelper.title)

        }

        val title = notificationDBHelper.title
        // An empty title is hidden and cleared, the same way as the message.
        if (!title!!.equals("", ignoreCase = true)) {
            holder.title.visibility = View.VISIBLE
            holder.title.text = notificationDBHelper.title
        } else {
            holder.title.visibility = View.GONE
            holder.title.text = ""
        }


        val readStatus = notificationDBHelper.readStatus
        // Three outcomes: a null or empty image hides the whole image area. A value whose first
        // four characters match the decoded prefix, ignoring case, loads through Glide. Any other
        // value is opened as a path inside the app's assets.
        if (notificationDBHelper.image != null) {
            if (notificationDBHelper.image!! != "") {
                val httpValue = notificationDBHelper.image!!
                // Only the first four characters decide between remote loading and asset loading.
                val httpValueSubString = httpValue.substring(0, 4)
                if (httpValueSubString.equals(decodeString(674, 678, -23197), ignoreCase = true)) {
                    val image = notificationDBHelper.image
                    if (!image!!.equals("", ignoreCase = true)) {
                        try {
                            holder.progressBar.visibility = View.GONE
                            holder.image.visibility = View.VISIBLE
                            holder.progressBar.visibility = View.GONE
                            holder.imageShowLyout.visibility = View.VISIBLE
                            // Glide loads in the background and cancels any earlier request for
                            // the same ImageView, so a recycled row does not show the previous
                            // record's picture. The catch only covers errors raised while the
                            // request starts.
                            Glide.with(context).load(notificationDBHelper.image).into(holder.image)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            holder.imageShowLyout.visibility = View.GONE
                            holder.progressBar.visibility = View.GONE
                            holder.image.visibility = View.GONE
                            holder.image.setImageResource(R.mipmap.ic_launcher)
                        }

                    } else {
                        holder.imageShowLyout.visibility = View.GONE
                        holder.image.visibility = View.GONE
                        holder.progressBar.visibility = View.GONE
                    }

                } else {
                    // The asset branch shows the image area before trying to decode, because on
                    // failure it shows a fallback drawable instead of hiding the area.
                    holder.imageShowLyout.visibility = View.VISIBLE
                    try {
                        ims = context.assets.open(notificationDBHelper.image!!)
                        finalBitmap = BitmapFactory.decodeStream(ims)
                        // DENSITY_NONE makes the bitmap draw at its pixel size, with no scaling
                        // for screen density. FIT_XY then stretches it to the view's bounds
                        // without keeping the aspect ratio.
                        finalBitmap.density = Bitmap.DENSITY_NONE
                        holder.progressBar.visibility = View.GONE
                        holder.image.visibility = View.VISIBLE
                        holder.image.setImageBitmap(finalBitmap)
                        holder.image.scaleType = ImageView.ScaleType.FIT_XY
                    } catch (e: IOException) {
                        e.printStackTrace()
                        holder.progressBar.visibility = View.GONE
                        holder.image.visibility = View.VISIBLE
                        holder.image.setImageResource(R.drawable.dims_update)
                        holder.image.scaleType = ImageView.ScaleType.FIT_XY

                    }

                }

            } else {
                holder.image.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                holder.imageShowLyout.visibility = View.GONE
            }

        } else {
            holder.image.visibility = View.GONE
            holder.progressBar.visibility = View.GONE
            holder.imageShowLyout.visibility = View.GONE
        }

        // Binding the last position sets the global fill-up flag. This happens every time that row
        // is bound, including when it scrolls back into view, and this adapter only ever sets the
        // flag to true.
        if (position == notificationDBHelpers.size - 1) {
            GlobalClass.setListFillUp(true)
        }
        return listItem
    }

    /**
     * Finds each row's views once at inflate time, so rebinding a recycled row does no lookups.
     * Each cast throws ClassCastException if the layout gives one of these ids a different view
     * type.
     */
    private class MyViewHolder(item: View) {
        val message: TextView
        val date: TextView

        val linearLayout: LinearLayout
        val dateView: LinearLayout? = null
        val imageShowLyout: LinearLayout
        val buttonView: LinearLayout
        val notificationContentView: LinearLayout
        val image: ImageView
        val title: TextView
        val progressBar: ProgressBar
        val button: Button

        init {
            date = item.findViewById<View>(R.id.date) as TextView
            message = item.findViewById<View>(R.id.message) as TextView
            linearLayout = item.findViewById<View>(R.id.linearLayout) as LinearLayout
            image = item.findViewById<View>(R.id.image) as ImageView
            title = item.findViewById<View>(R.id.title) as TextView
            progressBar = item.findViewById<View>(R.id.progress) as ProgressBar
            button = item.findViewById<View>(R.id.button) as Button
            imageShowLyout = item.findViewById<View>(R.id.image_show_layout) as LinearLayout
            buttonView = item.findViewById<View>(R.id.button_view) as LinearLayout
            notificationContentView = item.findViewById<View>(R.id.notification_content_view) as LinearLayout
        }
    }

    companion object {
        /**
         * Each decoded string is a slice of this array paired with its own key. Every call site's
         * start, end and key must match exactly, and inserting or removing values shifts the
         * ranges of every later slice.
         */
        private val encodedChars = shortArrayOf(1607, 1606, 1606, 1619, 1660, 1615, 1610, 1613, 1608, 1660, 1614, 1606, 1623, 1611, 1612, 1607, 1338, 1334, 1335, 1325, 1340, 1313, 1325, 4030, 4031, 4004, 4025, 4022, 4025, 4019, 4017, 4004, 4025, 4031, 4030, 3988, 3986, 3992, 4021, 4028, 4000, 4021, 4002, 4003, 9269, 9271, 9248, 9277, 9250, 9277, 9248, 9261, 4658, 4646, 4667, 4665, 4732, 4640, 4668, 4669, 4647, 4730, 4663, 4667, 4666, 4640, 4657, 4652, 4640, 4733, -11893, -11881, -11882, -11892, -11813, -11825, -5306, -5364, -5363, -5354, -5365, -5372, -5365, -5375, -5373, -5354, -5365, -5363, -5364, -5338, -5344, -5334, -5369, -5362, -5358, -5369, -5360, -16273, -16269, -16270, -16280, -16321, -16341, -16018, -16092, -16091, -16066, -16093, -16084, -16093, -16087, -16085, -16066, -16093, -16091, -16092, -16114, -16120, -16126, -16081, -16090, -16070, -16081, -16072, -17876, -17888, -17887, -17887, -17878, -17876, -17861, -17882, -17863, -17882, -17861, -17866, -17649, -17644, -17651, -17651, -17599, -17662, -17664, -17649, -17649, -17650, -17643, -17599, -17661, -17660, -17599, -17662, -17664, -17646, -17643, -17599, -17643, -17650, -17599, -17649, -17650, -17649, -17588, -17649, -17644, -17651, -17651, -17599, -17643, -17640, -17647, -17660, -17599, -17664, -17649, -17659, -17645, -17650, -17656, -17659, -17585, -17649, -17660, -17643, -17585, -17630, -17650, -17649, -17649, -17660, -17662, -17643, -17656, -17641, -17656, -17643, -17640, -17620, -17664, -17649, -17664, -17658, -17660, -17645, -25042, -25038, -25037, -25047, -24966, -25029, -25047, -24966, -25040, -25029, -25044, -25029, -24972, -25034, -25029, -25036, -25027, -24972, -25079, -25042, -25048, -25037, -25036, -25027, -16772, -25037, -25036, -25027, -24974, -25047, -25042, -25029, -25048, -25042, -25069, -25036, -25026, -25025, -25054, -24970, -24966, -25025, -25036, -25026, -25069, -25036, -25026, -25025, -25054, -24973, -21795, -21816, -18529, -18544, -18534, -18548, -18543, -18537, -18534, -18480, -18537, -18544, -18550, -18533, -18544, -18550, -18480, -18529, -18531, -18550, -18537, -18543, -18544, -18480, -18520, -18505, -18501, -18519, -23756, -23760, -23850, -23850, -22009, -22010, -21987, -22016, -22001, -22016, -22006, -22008, -21987, -22016, -22010, -22009, -20996, -21012, -20993, -21008, -20998, -21055, -21001, -20998, -24117, -24110, -18012, -18009, -17681, -17694, -24883, -24890, -24881, -24892, -24895, -24869, -24896, -24837, -24879, -24891, -24872, -24868, -24889, -24891, -20562, -20570, -17133, -17138, -17138, -17131, -22320, -22315, -25444, -25448, -17226, -17246, -19066, -19054, -21225, -21224, -21231, -21226, -21206, -21242, -21247, -21228, -21247, -21248, -21242, -23058, -23041, -17509, -17514, -17518, -17524, -24782, -24813, -24824, -24811, -24806, -24811, -24801, -24803, -24824, -24811, -24813, -24814, -24740, -24808, -24807, -24816, -24807, -24824, -24807, -24808, -25787, -25783, -25766, -25789, -25779, -25764, -25838, -25849, -25849, -25780, -25779, -25764, -25783, -25791, -25788, -25765, -25833, -25791, -25780, -25835, -25781, -25785, -25787, -25850, -25764, -25761, -25777, -25782, -25780, -25850, -25780, -25791, -25787, -25765, -16406, -16446, -16446, -16438, -16447, -16440, -16499, -16419, -16447, -16436, -16428, -16499, -16445, -16446, -16423, -16499, -16444, -16445, -16418, -16423, -16436, -16447, -16447, -16440, -16439, -517, -521, -531, -522, -532, 22318, 22305, 22310, 22313, 22308, 22282, 22305, 22332, 22309, 22313, 22328, 24097, 24101, 24123, -4447, -4448, -4421, -4442, -4439, -4442, -4436, -4434, -4421, -4442, -4448, -4447, -4469, -4467, -4473, -4438, -4445, -4417, -4438, -4419, -4420, -4460, -4417, -4448, -4420, -4442, -4421, -4442, -4448, -4447, -4462, -20602, -20585, -20604, -20589, -20584, -20606, -19222, -19215, -19224, -19224, -19292, -19225, -19227, -19222, -19222, -19221, -19216, -19292, -19226, -19231, -19292, -19225, -19227, -19209, -19216, -19292, -19216, -19221, -19292, -19222, -19221, -19222, -19287, -19222, -19215, -19224, -19224, -19292, -19216, -19203, -19212, -19231, -19292, -19225, -19221, -19223, -19286, -19216, -19213, -19229, -19226, -19232, -19286, -19232, -19219, -19223, -19209, -19286, -19227, -19232, -19227, -19212, -19216, -19231, -19210, -19286, -19254, -19221, -19216, -19219, -19230, -19219, -19225, -19227, -19216, -19219, -19221, -19222, -19256, -19219, -19209, -19216, -19259, -19232, -19227, -19212, -19216, -19231, -19210, -19286, -19255, -19203, -19246, -19219, -19231, -19213, -19252, -19221, -19224, -19232, -19231, -19210, -17910, -17898, -17897, -17907, -17840, -17904, -17903, -17910, -17897, -17896, -17897, -17891, -17889, -17910, -17897, -17903, -17904, -17862, -17860, -17866, -17893, -17902, -17906, -17893, -17908, -17907, -17883, -17906, -17903, -17907, -17897, -17910, -17897, -17903, -17904, -17885, -22280, -22300, -22299, -22273, -22356, -22291, -22273, -22356, -22298, -22291, -22278, -22291, -22366, -22304, -22291, -22302, -22293, -22366, -22305, -22280, -22274, -22299, -22302, -22293, -30550, -22299, -22302, -22293, -22364, -22273, -22280, -22291, -22274, -22280, -22331, -22302, -22296, -22295, -22284, -22368, -22356, -22295, -22302, -22296, -22331, -22302, -22296, -22295, -22284, -22363, -23285, -23273, -23273, -23277, -19729, -19741, -19742, -19720, -19735, -19724, -19720, -19806, -19731, -19713, -19713, -19735, -19720, -19713, -19806, -19741, -19716, -19735, -19742, -19804, -19742, -19741, -19720, -19739, -19734, -19739, -19729, -19731, -19720, -19739, -19741, -19742, -19768, -19762, -19772, -19735, -19744, -19716, -19735, -19714, -19806, -19739, -19743, -19731, -19733, -19735, -19795, -19795, -19803, -32720, -32719, -32713, -32709, -32720, -32719, -32761, -32736, -32730, -32719, -32715, -32711, -32644, -32707, -32711, -32729, -32643, -29024, -28945, -28935, -28952, -29007, -29021, -29022, -27531, -27590, -27604, -27587, -27548, -27530, -27529, -6449, -6528, -6506, -6521, -6434, -6452, -6451, 32478, 32401, 32391, 32406, 32463, 32477, 32476, -349, -276, -262, -277, -334, -352, -351, -28907, -28838, -28852, -28835, -28924, -28906, -28905, 22713, 22774, 22752, 22769, 22696, 22714, 22715, 19553, 19502, 19512, 19497, 19568, 19554, 19555)

        private val ACTION_DEEP_LINK_METHOD = decodeString(0, 16, 1571)

        // XORs each value of encodedChars in [start, end) with key
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // The result is end minus start characters long, so end must not be below start or
            // past the array's end. For example, (124, 136, key) yields twelve characters.
            val result = CharArray(end - start)
            for (i in 0 until end - start) {
                // Shorts sign-extend to Int before the XOR, but toChar keeps only the low 16 bits,
                // so negative values and negative keys decode cleanly.
                result[i] = (encodedChars[start + i].toInt() xor key).toChar()
            }
            return String(result)
        }

        /**
         * Returns true when the package manager resolves the package. The NameNotFoundException it
         * throws for an unknown package becomes false.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            try {
                context.packageManager.getApplicationInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }

        }
    }
}
