/*
 * Lists the stored notifications and acts on a tapped message button by opening an intent or a
 * screen. The choice depends on the leading characters of the button's string. onCreateView
 * creates the preference manager and the shared nDb adapter, then fills the list and applies
 * premium colours. DPInboxAdapter receives this fragment and calls messageButtonClick back through
 * it. Each database read or write is wrapped in open and close on nDb, which initDatabase must
 * create first. All constant text comes from decodeString slices of one table.
 */
package com.velnorix.dimsplus.dpfragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.talrira.dimsredesign.adapters.DPInboxAdapter
import com.velnorix.common.NotificationUtils
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.NotificationDBHelper
import com.velnorix.dims.db.NotificationDatabaseAdapter
import com.velnorix.dimsplus.dpactivity.DPAddDrug
import com.velnorix.dimsplus.dpactivity.DPBrandDetailsActivity
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.dpactivity.DPJobActivity
import com.velnorix.dimsplus.dpactivity.DPSearchActivity
import com.velnorix.dimsplus.dpinterfaces.MessageButtonClickAction
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.getDiff

class DPInbox : Fragment(), MessageButtonClickAction {

    /**
     * One table holds the characters of many strings; each decodeString call selects its own index
     * range and key, and the ranges do not overlap.
     */
    private val encryptedStrings: ShortArray = shortArrayOf(29480, 29442, 29476, 16234, 16232, 16255, 16252, 16215, 16251, 16244, 16251, 16253, 16255, 16232, -13804, -13821, -13801, -13805, -13809, -13804, -13821, -13787, -13815, -13816, -13806, -13821, -13794, -13806, -13746, -13745, 18503, 18502, 18525, 18496, 18441, 18436, 18455, 18441, 18529, 18528, 18555, 18534, 18537, 18534, 18540, 18542, 18555, 18534, 18528, 18529, 29161, 29174, 29178, 29160, 17391, 17400, 17388, 17384, 17396, 17391, 17400, 17372, 17406, 17385, 17396, 17387, 17396, 17385, 17380, 17333, 17332, -22721, -22752, -22740, -22722, -18358, -18339, -18359, -18355, -18351, -18358, -18339, -18309, -18345, -18346, -18356, -18339, -18368, -18356, -18416, -18415, -28299, -28302, -28308, -29543, -29563, -29564, -29538, -29491, -29556, -29538, -29491, -29561, -29556, -29541, -29556, -29501, -29567, -29556, -29565, -29558, -29501, -29506, -29543, -29537, -29564, -29565, -29558, -21301, -29564, -29565, -29558, -29499, -29538, -29543, -29556, -29537, -29543, -29532, -29565, -29559, -29560, -29547, -29503, -29491, -29560, -29565, -29559, -29532, -29565, -29559, -29560, -29547, -29500, -29970, -30040, -30021, -30046, -30046, -29970, -30021, -30020, -30046, -29970, -30041, -30019, -29981, -29968, -29970, -31150, -31213, -31204, -31210, -31150, -31230, -31213, -31226, -31206, -31150, -31205, -31231, -31150, -29338, -29401, -29400, -29406, -29338, -29387, -29387, -29338, -29393, -29387, -29338, -27099, -27103, -32172, -32165, -32175, -32185, -32166, -32164, -32175, -32229, -32164, -32165, -32191, -32176, -32165, -32191, -32229, -32172, -32170, -32191, -32164, -32166, -32165, -32229, -32157, -32132, -32144, -32158, -25795, -25816, -26245, -26245, -26546, -26535, -26547, -26551, -26539, -26546, -26535, -26499, -26529, -26552, -26539, -26550, -26539, -26552, -26555, -26604, -26603, -29362, -29346, -29363, -29374, -29368, -29325, -29371, -29368, -28642, -28650, -32656, -32651, -21477, -21473, -32592, -32603, -32602, -32613, -32588, -32597, -32585, -32595, -32592, -32595, -32597, -32598, -25502, -29449, -29469, -26731, -26751, -21314, -21327, -21320, -21313, -21373, -21329, -21336, -21315, -21336, -21335, -21329, -31822, -31825, -31825, -31820, -24718, -24717, -24728, -24715, -24710, -24715, -24705, -24707, -24728, -24715, -24717, -24718, -32715, -32732, -29020, -29016, -28997, -29022, -29012, -28995, -28941, -28954, -28954, -29011, -29012, -28995, -29016, -29024, -29019, -28998, -28938, -29024, -29011, -28940, -29014, -29018, -29020, -28953, -28995, -28994, -29010, -29013, -29011, -28953, -29011, -29024, -29020, -28998, -21482, -21442, -21442, -21450, -21443, -21452, -21391, -21471, -21443, -21456, -21464, -21391, -21441, -21442, -21467, -21391, -21448, -21441, -21470, -21467, -21456, -21443, -21443, -21452, -21451, -12589, -12588, -12580, -12586, -12581, -12594, -12577, -12600, -14541, -14556, -14544, -14540, -14552, -14541, -14556, -14590, -14546, -14545, -14539, -14556, -14535, -14539, -14487, -14488, -12730, -12711, -12715, -12729, 22529, 22606, 22616, 22601, 22544, 22530, 22531, -21102, -21027, -21045, -21030, -21117, -21103, -21104)

    // Decodes the slice [from, to) of encryptedStrings by XOR with key
    private fun decodeString(from: Int, to: Int, key: Int): String {
        // Capacity equals the slice length; when from equals to the result is an empty string.
        val sb = StringBuilder(to - from)
        // Each short is widened to Int, XORed with key, and then toChar keeps only the low 16
        // bits.
        for (i in from until to) sb.append((encryptedStrings[i].toInt() xor key).toChar())
        return sb.toString()
    }

    /**
     * Set by initDatabase; any use before that call throws UninitializedPropertyAccessException.
     */
    lateinit var nDb: NotificationDatabaseAdapter
    /**
     * Assigned in onCreateView and read only by the tab branch of messageButtonClick.
     */
    lateinit var prefManager: DPPrefManager

    /**
     * Calls updateShowStatus as soon as the adapter exists, before onCreateView reads the list.
     */
    fun initDatabase() {
        nDb = NotificationDatabaseAdapter(requireContext())
        nDb.updateShowStatus()
    }

    /**
     * Reads every row with one open and close, then reopens the database separately for each
     * deletion.
     */
    fun initDeleteData() {
        nDb.open()
        val receivedData: ArrayList<NotificationDBHelper> = nDb.allNotification
        nDb.close()
        for (i in 0 until receivedData.size) {
            val delID: String = decodeString(30, 38, 18473) + receivedData[i].getDate()
            decodeString(38, 50, 18447)
            // The non-null assertion throws NullPointerException for a row whose date is null,
            // which stops the loop.
            val messageDate: String = receivedData[i].getDate()!!
            val diff: Int = getDiff(messageDate)
            // A row is deleted only when getDiff on its date returns zero or more; negative
            // results keep it.
            if (diff >= 0) {
                nDb.open()
                nDb.deleteNotification("${receivedData[i].getDate()}")
                nDb.close()
            }
        }
    }

    /**
     * The list is copied into memory before nDb is closed at the end, so the adapter does not
     * depend on the open database.
     */
    fun initMessage(view: View) {
        nDb.open()
        val receivedData: ArrayList<NotificationDBHelper> = nDb.allNotification
        // When the list is empty the RecyclerView's visibility is not changed, so it keeps
        // whatever the layout sets.
        if (receivedData.isEmpty()) {
            view.findViewById<LottieAnimationView>(R.id.notification_animation).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.no_notification_text).visibility = View.VISIBLE
        } else {
            view.findViewById<RecyclerView>(R.id.inbox_items).visibility = View.VISIBLE
            view.findViewById<LottieAnimationView>(R.id.notification_animation).visibility = View.GONE
            view.findViewById<TextView>(R.id.no_notification_text).visibility = View.GONE
            val recyclerView: RecyclerView = view.findViewById(R.id.inbox_items)
            // Passing this as the click action is what routes button taps back to
            // messageButtonClick.
            val customAdapter = DPInboxAdapter(requireActivity(), receivedData,this)
            recyclerView.adapter = customAdapter
        }
        nDb.close()
    }

    /**
     * Without premium view nothing is changed, and the layout's own colours and animation stay.
     */
    fun initPremiumTheme(view: View) {
        if (requireContext().isPremiumViewEnabled()){
            view.findViewById<ConstraintLayout>(R.id.clMainHolder).setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.dpp_background))
            view.findViewById<TextView>(R.id.no_notification_text).setTextColor(
                ContextCompat.getColor(requireContext(), R.color.dpp_card_text_color))
            view.findViewById<LottieAnimationView>(R.id.notification_animation).setAnimation(R.raw.dpp_no_notifications)
        }
    }


    @Suppress("DEPRECATION")
    override fun messageButtonClick(url: String) {
        val map: HashMap<String, String> = HashMap()
        if (url.isNotEmpty()) {
            try {
                val hasPrefix = url.length>0
                val URL: String = url
                val ID = if (hasPrefix) url.substring(0, 10) else ""
                val str2 = if (URL.isNotEmpty()) URL.substring(13, URL.length) else ""
                val TAG = decodeString(144, 159, -30002) + URL + decodeString(159, 172, -31118) + ID + decodeString(172, 183, -29370) + str2

                // Branches are tested in order and the first two-character marker found anywhere
                // in the ID wins. An ID holding several markers therefore takes the earliest
                // matching branch.
                if (ID.contains(decodeString(183, 185, -27069)) || ID.contains(decodeString(211, 213, -25782))) {
                    // context?. skips the launch when the fragment is detached. The other branches
                    // use requireContext or requireActivity, which throw there; the outer catch
                    // absorbs that.
                    context?.startActivity(Intent(decodeString(185, 211, -32203), Uri.parse(str2)))
                } else if (ID.contains(decodeString(213, 215, -26337))) {
                    // The payload after index 13 is handed to the brand screen as a map entry
                    // through forWard.
                    map[decodeString(232, 240, -29396)] = str2
                    forWard(requireActivity(), DPBrandDetailsActivity(), map, false)
                } else if (ID.contains(decodeString(240, 242, -28556))) {
                    forWard(requireActivity(), DPJobActivity(), null, false)
                } else if (ID.contains(decodeString(242, 244, -32748))) {
                    forWard(requireActivity(), DPAddDrug(), null, false)
                } else if (ID.contains(decodeString(244, 246, -21389))) {
                    // The search screen always gets the same fixed one-character value here,
                    // whatever str2 holds.
                    map[decodeString(246, 258, -32572)] = decodeString(258, 259, -25514)
                    forWard(requireActivity(), DPSearchActivity(), map, false)
                } else if (ID.contains(decodeString(259, 261, -29551))) {
                    requireContext().startActivity(
                        Intent(decodeString(185, 211, -32203), Uri.parse(str2)))
                } else if (ID.contains(decodeString(261, 263, -26633))) {
                    // The tab position is stored before relaunching the home activity, which gets
                    // the payload and a fixed second extra. The current activity is then finished.
                    prefManager.setTAB_POS(1)
                    requireActivity().startActivity(Intent(context,DPHomeActivity::class.java)
                        .putExtra(decodeString(263, 274, -21284), str2)
                        .putExtra(decodeString(274, 278, -31808), decodeString(278, 290, -24804)))
                    requireActivity().finish()
                } else if (ID.contains(decodeString(290, 292, -32704))) {
                    nDb.open()
                    // Update notifications are deleted before the launch is tried, so they are
                    // gone even if the launch fails.
                    nDb.deleteUpdateNotification()
                    nDb.close()
                    try {
                        val intent = Intent(decodeString(185, 211, -32203), Uri.parse(decodeString(292, 326, -28983)))
                        requireContext().startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(context, decodeString(326, 351, -21423), Toast.LENGTH_SHORT).show()
                        e.printStackTrace()
                    }
                } else {
                    // The fallback parses the whole url, prefix included, not just str2.
                    requireContext().startActivity(Intent(decodeString(185, 211, -32203), Uri.parse(URL)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_dpinbox, container, false)

        // prefManager and nDb must exist before initMessage, because the adapter's clicks can
        // reach both.
        prefManager = DPPrefManager(requireContext())
        initDatabase()
        initMessage(view)
        initPremiumTheme(view)
        (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()

        // The notification permission check runs again every time the view is created.
        NotificationUtils.initCheckNotificationPermission(requireContext())

        return view
    }
}
