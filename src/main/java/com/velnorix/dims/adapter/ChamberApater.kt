/*
 * Shows each saved Chamber as one list row with share, edit and delete actions, and styles the row
 * text with two typefaces loaded from assets. getView reuses a recycled row through MyViewHolder,
 * binds the Chamber at that position and sets click listeners that capture that Chamber and
 * position. Share reads the profile from shared preferences into adapter-level fields, sends a
 * plain share Intent through a chooser and may also send a tracker event. Delete removes the row
 * from the database through DatabaseAdapter and then from myList. Edit writes one preference value
 * and starts EditChamber with the Chamber's fields as extras. Every fixed text, including asset
 * paths, preference names and keys, Intent action and extra keys, is built at run time by
 * decodeString from one shared table.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.velnorix.dims.EditChamber
import com.velnorix.dims.MyApplication
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.Chamber
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.globalsection.AnalyticsFirebase

import java.util.ArrayList

/**
 * The adapter and the list share the same myList, so the removals made by the delete button change
 * the caller's list too; diagonalInches is fixed for the adapter's lifetime and picks the compact
 * text sizes in getView.
 */
class ChamberApater(internal var context: Context, internal var myList: ArrayList<Chamber>, internal var diagonalInches: Double) : BaseAdapter() {
    /**
     * One DatabaseAdapter is kept for all rows and is opened and closed around each delete rather
     * than held open.
     */
    internal var adapter: DatabaseAdapter = DatabaseAdapter(context)
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Both typefaces are loaded once in init and reused for every row, so no row binding reads the
     * assets.
     */
    internal var tp: Typeface
    internal var tp_light: Typeface
    /**
     * These profile fields are shared by all rows and are overwritten on each share click, so they
     * hold whatever the last click read from preferences.
     */
    internal var occupation: String? = null
    internal var userid: String? = null
    internal var name: String? = null
    internal var email: String? = null
    /**
     * Unlike the other profile fields, speciality starts as an empty string, so before the first
     * share it appears as empty text instead of as "null".
     */
    internal var speciality: String? = ""
    internal var qualification: String? = null
    internal var designation: String? = null
    init {


        // Each decodeString call returns i1 - i characters, so this asset path is 29 characters
        // long (indices 31 to 59) and the light one is 24 (indices 110 to 133).
        tp = Typeface.createFromAsset(context.assets, decodeString(31, 60, 5378))
        tp_light = Typeface.createFromAsset(context.assets, decodeString(110, 134, 10013))
    }


    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
       return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // The row position is used as the id, so ids shift when a row is deleted and are not tied
        // to Chamber.id.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vh: MyViewHolder
        val view :View
        // Inflating only when no recycled view is given and storing the holder in the tag lets
        // later calls skip the findViewById lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.chamber_list, parent, false)
            vh = MyViewHolder(view)
            view.tag = vh

        } else {
            view = convertView
            vh = view.tag as MyViewHolder

        }

        // Only small screens (4 inches or less) get the compact sizes; because diagonalInches
        // never changes, recycled rows never need these values reset.
        if(diagonalInches<=4){
            vh.txShare.textSize=15f

            // Layout params are in pixels, so the share icon becomes 20 by 20 pixels whatever the
            // screen density; requestLayout makes the new size take effect.
            vh.txShare1.layoutParams.height =20
            vh.txShare1.layoutParams.width = 20
            vh.txShare1.requestLayout()

            vh.txDelete.textSize=18f
            vh.txEdit.textSize=18f
            vh.txAddress.textSize=18f
            vh.txAddress1.textSize=13f
            vh.txChamber.textSize=18f
            vh.txChamber1.textSize=13f
            vh.txPhone.textSize=18f
            vh.txPhone1.textSize=13f
            vh.txTime.textSize=18f
            vh.txTime1.textSize=13f
        }
        // The listeners below close over this Chamber and this position, so they act on the row as
        // it was when the view was bound.
        val chmber = myList[position]
        vh.txChamber1.text= chmber.chamber_name
        vh.txAddress1.text= chmber.address
        vh.txPhone1.text= chmber.phone
        vh.txTime1.text= chmber.time

        // The click goes on the whole share container, not on the share text alone.
        vh.ss.setOnClickListener{
            val sp = context.getSharedPreferences(decodeString(192, 196, -14078), Context.MODE_PRIVATE)
            var spec = decodeString(196, 206, -9629)
            var occ = decodeString(206, 216, -10903)
            var nm = decodeString(216, 220, -9349)

            // When sp is null the profile fields keep the values from an earlier click.
            if (sp != null) {

                userid = sp.getString(decodeString(220, 226, -9244), "")
                    name = sp.getString(nm, "")
                    occupation = sp.getString(occ, "")
                    speciality = sp.getString(spec, "")
                    qualification = sp.getString(decodeString(226, 239, -11278), "")
                    designation = sp.getString(decodeString(239, 250, -12714), "")
            }
            // The action passed in makes this an implicit Intent, so the system, through the
            // chooser below, picks the receiving app.
            val shareIntent = Intent(decodeString(250, 276, -11514))
            // The share event is logged as soon as the user taps, before the chooser shows, so it
            // counts taps even if the user then cancels.
            AnalyticsFirebase.logSharePrescription(context, PrefManager(context))
            shareIntent.type = decodeString(276, 286, -9934)

            // Kotlin string concatenation turns any null field into the text "null", so a profile
            // value missing from preferences still appears in the shared message.
            val words = decodeString(286, 307, -10792) + name + "\n" + qualification + "\n" + speciality + "\n" + designation + decodeString(307, 321, -4624) + chmber.chamber_name + decodeString(321, 334, -6113) + chmber.address + decodeString(334, 364, -11831) + chmber.phone + decodeString(364, 374, -12887) + chmber.time + decodeString(374, 376, -10088)
            shareIntent.putExtra(decodeString(376, 404, -14147), decodeString(404, 423, -4347))
            // The message goes in as a text extra; its key is 25 characters long (indices 423 to
            // 447).
            shareIntent.putExtra(decodeString(423, 448, -10296), words )
            context.startActivity(Intent.createChooser(shareIntent, decodeString(448, 461, -13949)))


            // The tracker event is sent only for one occupation value, compared against the field
            // just read from preferences.
            if (occupation == decodeString(461, 467, -9560)) {
                // The !! throws if MyApplication returns no tracker, so the app must have that
                // tracker set up before this runs.
                val t = (context.applicationContext as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                // The label joins chamber fields and profile values, each read again from sp, with
                // one 3-character separator (indices 550 to 552) repeated between them; setAction
                // uses name!!, which throws if name is null.
                t.send(HitBuilders.EventBuilder()
                        .setCategory(    decodeString(532, 539, -5504))
                        .setAction(name!!)
                        .setLabel(     decodeString(539, 550, -5252)
                                + chmber.chamber_name
                                + decodeString(550, 553, -4649)
                                + chmber.address
                                + decodeString(550, 553, -4649)
                                + chmber.phone
                                + decodeString(550, 553, -4649)
                                + chmber.time
                                + decodeString(550, 553, -4649)
                                + userid
                                + decodeString(550, 553, -4649)
                                + sp!!.getString(nm, "")
                                + decodeString(550, 553, -4649)
                                + sp.getString(occ, "")
                                + decodeString(550, 553, -4649)
                                + sp.getString(spec, "")
                                + decodeString(550, 553, -4649)
                                + sp.getString(decodeString(553, 558, -11500), "")
                                + decodeString(550, 553, -4649)
                                + sp.getString(decodeString(558, 571, -12250), "")
                                + decodeString(550, 553, -4649)
                                + sp.getString(decodeString(571, 581, -14559), "")
                                + "\"").build())
            }

        }


        // Heading views use the regular typeface and their value views use the light one.
        vh.txChamber.typeface=tp
        vh.txChamber1.typeface=tp_light
        vh.txAddress.typeface=tp
        vh.txAddress1.typeface=tp_light
        vh.txPhone.typeface=tp
        vh.txPhone1.typeface=tp_light
        vh.txTime.typeface=tp
        vh.txTime1.typeface=tp_light
        vh.txShare.typeface=tp
        vh.txDelete.typeface=tp
        vh.txEdit.typeface=tp

        // The database row goes first, by Chamber.id (which must not be null), then the list entry
        // at the captured position; notifyDataSetChanged makes the list view rebind its rows.
        vh.txDelete.setOnClickListener{
            adapter.open()
            adapter.Delete_chamber(chmber.id!!)
            adapter.close();
            myList.removeAt(position)
            notifyDataSetChanged()
        }
        vh.txEdit.setOnClickListener{
            val i = Intent(context,EditChamber::class.java)

            // Before opening the editor a single one-character value (index 610) is committed
            // under a 9-character key, using commit so the write is finished before startActivity.
            var prefs = context.getSharedPreferences(decodeString(597, 601, -5367), Context.MODE_PRIVATE)
            var editr=prefs.edit()
            editr.putString(decodeString(601, 610, -14222), decodeString(610, 611, -10290))
            editr.commit()
            // The id is sent as a string, so a null id arrives as the text "null"; the other
            // extras pass the chamber fields as they are.
            i.putExtra(decodeString(611, 613, -8675), chmber.id.toString())
            i.putExtra(decodeString(613, 620, -8782), chmber.chamber_name)
            i.putExtra(decodeString(620, 627, -5350), chmber.address)
            i.putExtra(decodeString(627, 632, -4659), chmber.phone)
            i.putExtra(decodeString(632, 636, -12435), chmber.time)
            context.startActivity(i)

        }
        return view
    }

    /**
     * Holds the row's views found once at inflate time; getView keeps it in the row's tag and
     * reads it back for recycled rows.
     */
    private class MyViewHolder(item: View) {
        internal var txChamber: TextView = item.findViewById<View>(R.id.txChamber) as TextView
        internal var txChamber1: TextView = item.findViewById<View>(R.id.txChamber1) as TextView
        internal var txAddress: TextView = item.findViewById<View>(R.id.txAddress) as TextView
        internal var txAddress1: TextView = item.findViewById<View>(R.id.txAddress1) as TextView
        internal var txPhone: TextView = item.findViewById<View>(R.id.txPhone) as TextView
        internal var txPhone1: TextView = item.findViewById<View>(R.id.txPhone1) as TextView
        internal var txTime: TextView = item.findViewById<View>(R.id.txTime) as TextView
        internal var txTime1: TextView = item.findViewById<View>(R.id.txTime1) as TextView
        internal var txShare: TextView = item.findViewById<View>(R.id.txShare) as TextView
        /**
         * The ImageView type comes from the declared field type, so no cast is needed; this view
         * is only resized, on small screens.
         */
        internal var txShare1: ImageView = item.findViewById(R.id.txShare1)
        internal var ss: LinearLayout = item.findViewById<View>(R.id.ss) as LinearLayout
        internal var txDelete: TextView = item.findViewById<View>(R.id.txDelete) as TextView
        internal var txEdit: TextView = item.findViewById<View>(R.id.txEdit) as TextView
        internal var mainLayout: LinearLayout = item.findViewById(R.id.main_layout)
    }

    companion object {

        /**
         * Every call site passes a start index, an end index and a key into this table, and the
         * ranges sit end to end, such as 192 to 196 then 196 to 206; one range, 550 to 553, is
         * decoded many times.
         */
        private val encodedStrings = shortArrayOf(7111, 7115, 7114, 7120, 7105, 7132, 7120, 1121, 1141, 1088, 1125, 1151, 1144, 9299, 9287, 9306, 9304, 9245, 9281, 9309, 9308, 9286, 9243, 9302, 9306, 9307, 9281, 9296, 9293, 9281, 9244, 5476, 5485, 5484, 5494, 5489, 5421, 5476, 5485, 5484, 5494, 5475, 5493, 5479, 5489, 5485, 5487, 5479, 5423, 5493, 5479, 5472, 5476, 5485, 5484, 5494, 5420, 5494, 5494, 5476, 4613, 4628, 4611, 4615, 4626, 4611, 4640, 4628, 4617, 4619, 4647, 4629, 4629, 4611, 4626, 4686, 4613, 4617, 4616, 4626, 4611, 4638, 4626, 4680, 12864, 4608, 4617, 4616, 4626, 4615, 4625, 4611, 4629, 4617, 4619, 4611, 4683, 4625, 4611, 4612, 4608, 4617, 4616, 4626, 4680, 4626, 4626, 4608, 4676, 4687, 10107, 10098, 10099, 10089, 10094, 10034, 10063, 10098, 10111, 10098, 10089, 10098, 10032, 10063, 10104, 10106, 10088, 10097, 10108, 10095, 10035, 10089, 10089, 10107, 4333, 4348, 4331, 4335, 4346, 4331, 4296, 4348, 4321, 4323, 4303, 4349, 4349, 4331, 4346, 4262, 4333, 4321, 4320, 4346, 4331, 4342, 4346, 4256, 12456, 4321, 4320, 4346, 4349, 4257, 4316, 4321, 4332, 4321, 4346, 4321, 4259, 4316, 4331, 4329, 4347, 4322, 4335, 4348, 4256, 4346, 4346, 4328, 4268, 4263, -15849, -15861, -15862, -15856, -15801, -15789, -14852, -14916, -14001, -14005, -14001, -13999, -9712, -9709, -9722, -9728, -9718, -9726, -9713, -9718, -9705, -9702, -11002, -10998, -10998, -10980, -10983, -11000, -10979, -11008, -11002, -11001, -9451, -9446, -9450, -9442, -9327, -9321, -9343, -9322, -9331, -9344, -11389, -11385, -11373, -11362, -11365, -11372, -11365, -11375, -11373, -11386, -11365, -11363, -11364, -12750, -12749, -12763, -12737, -12751, -12744, -12745, -12766, -12737, -12743, -12744, -11417, -11416, -11422, -11404, -11415, -11409, -11422, -11480, -11409, -11416, -11406, -11421, -11416, -11406, -11480, -11417, -11419, -11406, -11409, -11415, -11416, -11480, -11435, -11453, -11448, -11454, -9914, -9897, -9910, -9914, -9955, -9918, -9890, -9901, -9893, -9892, -10853, -10832, -10823, -10827, -10822, -10819, -10838, -10760, -10831, -10826, -10818, -10825, -10838, -10827, -10823, -10836, -10831, -10825, -10826, -10798, -10798, -4656, -4614, -4614, -4656, -4685, -4712, -4719, -4707, -4718, -4715, -4734, -4656, -4662, -4656, -6081, -6123, -6081, -6050, -6021, -6021, -6035, -6022, -6036, -6036, -6081, -6107, -6081, -11799, -11837, -11799, -11896, -11847, -11847, -11866, -11872, -11865, -11843, -11868, -11860, -11865, -11843, -11799, -11847, -11871, -11866, -11865, -11860, -11799, -11865, -11844, -11868, -11861, -11860, -11845, -11799, -11789, -11799, -12919, -12893, -12919, -12803, -12864, -12860, -12852, -12919, -12909, -12919, -10056, -10094, -14116, -14125, -14119, -14129, -14126, -14124, -14119, -14189, -14124, -14125, -14135, -14120, -14125, -14135, -14189, -14120, -14139, -14135, -14129, -14116, -14189, -14098, -14104, -14081, -14089, -14088, -14082, -14103, -4282, -4243, -4252, -4248, -4249, -4256, -4233, -4315, -4244, -4245, -4253, -4246, -4233, -4248, -4252, -4239, -4244, -4246, -4245, -10327, -10330, -10324, -10310, -10329, -10335, -10324, -10266, -10335, -10330, -10308, -10323, -10330, -10308, -10266, -10323, -10320, -10308, -10310, -10327, -10266, -10340, -10355, -10352, -10340, -13872, -13845, -13854, -13839, -13850, -13917, -13874, -13830, -13917, -13888, -13854, -13839, -13849, -9492, -9529, -9525, -9508, -9529, -9510, -13564, -13537, -13562, -13562, -13494, -13559, -13557, -13564, -13564, -13563, -13538, -13494, -13560, -13553, -13494, -13559, -13557, -13543, -13538, -13494, -13538, -13563, -13494, -13564, -13563, -13564, -13497, -13564, -13537, -13562, -13562, -13494, -13538, -13549, -13542, -13553, -13494, -13559, -13563, -13561, -13500, -13538, -13539, -13555, -13560, -13554, -13500, -13554, -13565, -13561, -13543, -13500, -13529, -13549, -13525, -13542, -13542, -13562, -13565, -13559, -13557, -13538, -13565, -13563, -13564, -5437, -5400, -5407, -5395, -5406, -5403, -5390, -5282, -5313, -5356, -5347, -5359, -5346, -5351, -5362, -5282, -5296, -5282, -4619, -4613, -4619, -11420, -11396, -11397, -11398, -11407, -12222, -12209, -12203, -12206, -12204, -12209, -12219, -12206, -12167, -12216, -12217, -12213, -12221, -14507, -14519, -14528, -14513, -14528, -14466, -14513, -14528, -14516, -14524, -10020, -10048, -10047, -10021, -10100, -10088, -9781, -9845, -15712, -15684, -15683, -15705, -15632, -15644, -15332, -15268, -5308, -5312, -5308, -5286, -14315, -14307, -14319, -14310, -14317, -14305, -14320, -14313, -14336, -10242, -8588, -8583, -8751, -8742, -8749, -8737, -8752, -8745, -8768, -5253, -5250, -5250, -5272, -5249, -5271, -5271, -4675, -4699, -4702, -4701, -4696, -12519, -12540, -12544, -12536, -2771, -2759, -2804, -2775, -2765, -2764, -2789, -2768, -2769, -2765, -2775, -2764, -2775, -2769, -2770, -2787, -22277, -22294, -22279, -22290, -22299, -22273, -21886, -21863, -21888, -21888, -21812, -21873, -21875, -21886, -21886, -21885, -21864, -21812, -21874, -21879, -21812, -21873, -21875, -21857, -21864, -21812, -21864, -21885, -21812, -21886, -21885, -21886, -21823, -21886, -21863, -21888, -21888, -21812, -21864, -21867, -21860, -21879, -21812, -21873, -21885, -21887, -21822, -21864, -21861, -21877, -21874, -21880, -21822, -21880, -21883, -21887, -21857, -21822, -21875, -21880, -21875, -21860, -21864, -21879, -21858, -21822, -21841, -21884, -21875, -21887, -21874, -21879, -21858, -21843, -21860, -21875, -21864, -21879, -21858, -21822, -21855, -21867, -21830, -21883, -21879, -21861, -21852, -21885, -21888, -21880, -21879, -21858, -22111, -22083, -22084, -22106, -22021, -22088, -22100, -22119, -22084, -22106, -22111, -22130, -22107, -22086, -22106, -22084, -22111, -22084, -22086, -22085, -22136, -28940, -28997, -29011, -28996, -28955, -28937, -28938, -26824, -26761, -26783, -26768, -26839, -26821, -26822, 5651, 5724, 5706, 5723, 5634, 5648, 5649, -7881, -7816, -7826, -7809, -7898, -7884, -7883, 25025, 24974, 24984, 24969, 25040, 25026, 25027, -9249, -9328, -9338, -9321, -9266, -9252, -9251)

        // Decodes the chars in [i, i1) of the table by XOR with the key i2
        private fun decodeString(i: Int, i1: Int, i2: Int): String {
            // The result has exactly i1 - i characters, so a call with i1 equal to i returns an
            // empty string.
            val cs = CharArray(i1 - i)
            for (i3 in 0 until i1 - i) {
                // XOR with a negative key still works because toChar keeps only the low 16 bits of
                // the result, so each short and its key give one UTF-16 code unit.
                cs[i3] = (encodedStrings[i + i3].toInt() xor i2).toChar()
            }
            return String(cs)
        }
    }
}
