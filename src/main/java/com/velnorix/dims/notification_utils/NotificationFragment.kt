/*
 * Shows the stored notifications in a list, with an image and a text shown when there are none.
 * Instances come from newInstance, which puts two strings into the fragment arguments under keys
 * rebuilt from a packed short table. onCreate reads those strings back. onCreateView inflates the
 * layout, opens the notification database adapter, loads every notification and updates the show
 * status. It then hands the list to the list adapter, closes the database adapter, sets the
 * empty-state views and finally calls a shared notification permission check.
 */
package com.velnorix.dims.notification_utils

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velnorix.common.NotificationUtils
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.adapter.NotificationListAdapter
import com.velnorix.dims.db.NotificationDBHelper
import com.velnorix.dims.db.NotificationDatabaseAdapter

import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 * Use the [NotificationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class NotificationFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var mParam1: String? = null
    private var mParam2: String? = null

    private var notificationList: ListView? = null
    private var notificationListAdapter: NotificationListAdapter? = null
    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var databaseAdapter: NotificationDatabaseAdapter
    lateinit var prefManager: PrefManager
    /**
     * Starts empty and is replaced by the database result in onCreateView. Its size decides which
     * empty-state views are shown.
     */
    private var notificationDBHelpers: ArrayList<NotificationDBHelper> = ArrayList()
    lateinit var noNotificationText:TextView
    lateinit var noNotification:ImageView
    private var clearAll: ImageView? = null
    internal var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is set only when the fragment was created through newInstance. This check
        // keeps requireArguments from throwing IllegalStateException when arguments is null.
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }

    /**
     * All database work runs synchronously here, during view creation.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val mView: View = inflater.inflate(R.layout.fragment_notification, container, false)
        prefManager = PrefManager(requireActivity())
        databaseAdapter = NotificationDatabaseAdapter(requireContext())
        notificationList = mView.findViewById(R.id.notification_list)
        noNotificationText = mView.findViewById(R.id.no_notification_text)
        noNotification = mView.findViewById(R.id.notification_no_image)

        // The adapter stays open through both the read and updateShowStatus. It is closed only
        // after the list adapter has been given the loaded list.
        databaseAdapter.open()
        notificationDBHelpers = databaseAdapter.allNotification
        // Runs after the fetch, so the list handed to the list adapter is the one allNotification
        // returned before this update.
        databaseAdapter.updateShowStatus()
        notificationListAdapter = NotificationListAdapter(
            requireContext(), notificationDBHelpers,
            requireActivity()
        )
        // If the layout lacks that id, findViewById returns null and the !! throws here.
        notificationList!!.adapter = notificationListAdapter
        databaseAdapter.close()
        // With zero rows both empty-state views are shown. With any rows both are set to GONE, so
        // they take no layout space.
        if (notificationDBHelpers.size == 0) {
            noNotification.visibility = View.VISIBLE
            noNotificationText.visibility = View.VISIBLE
        } else {
            noNotificationText.visibility = View.GONE
            noNotification.visibility = View.GONE
        }

        // Runs on every view creation, after the list and the empty-state views are set.
        NotificationUtils.initCheckNotificationPermission(requireContext())
        return mView
    }

    companion object {
        // TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private val ENCRYPTED_STRINGS = shortArrayOf(11424, 11441, 11426, 11441, 11453, 11489, 7722, 7739, 7720, 7739, 7735, 7784, 18633, 18636, 18649, 18636, 18639, 18636, 18654, 18632, 18668, 18633, 18636, 18653, 18649, 18632, 18655, 615, 614, 583, 614, 637, 608, 623, 608, 618, 616, 637, 608, 614, 615, -5606, -5605, -5574, -5605, -5632, -5603, -5614, -5603, -5609, -5611, -5632, -5603, -5605, -5606, -5600, -5615, -5620, -5632, 12955, 12953, 12942, 12941, 12966, 12938, 12933, 12938, 12940, 12942, 12953, -14155, -14158, -14150, -14160, -14147, -14168, -14151, -14162, -8424, -8433, -8421, -8417, -8445, -8424, -8433, -8405, -8439, -8418, -8445, -8420, -8445, -8418, -8429, -8382, -8381, -14845, -14828, -14848, -14844, -14824, -14845, -14828, -14798, -14818, -14817, -14843, -14828, -14839, -14843, -14759, -14760, -3765, -3756, -3752, -3766, -3821, -3749, -3756, -3757, -3751, -3733, -3756, -3752, -3766, -3713, -3772, -3724, -3751, -3819, -3729, -3821, -3756, -3751, -3821, -3757, -3758, -3742, -3757, -3758, -3767, -3756, -3749, -3756, -3746, -3748, -3767, -3756, -3758, -3757, -3742, -3767, -3752, -3771, -3767, -3820, -11299, -11326, -11314, -11300, -11387, -11315, -11326, -11323, -11313, -11267, -11326, -11314, -11300, -11287, -11310, -11294, -11313, -11389, -11271, -11387, -11326, -11313, -11387, -11323, -11324, -11297, -11326, -11315, -11326, -11320, -11318, -11297, -11326, -11324, -11323, -11276, -11323, -11324, -11276, -11326, -11322, -11318, -11316, -11314, -11390, 3034, 2965, 2947, 2962, 3019, 3033, 3032, -27749, -27692, -27710, -27693, -27766, -27752, -27751, 28351, 28400, 28390, 28407, 28334, 28348, 28349, -20624, -20673, -20695, -20680, -20639, -20621, -20622)
        /**
         * Both argument keys are rebuilt at class initialisation. Each is six characters long,
         * taken from indices 0 to 5 and 6 to 11 of the table, each slice with its own key.
         */
        private val ARG_PARAM1 = decryptString(0, 6, 11472)
        private val ARG_PARAM2 = decryptString(6, 12, 7770)

        /**
         * Each short is widened to Int with sign extension and XORed with stringKey. toChar keeps
         * only the low 16 bits, so the sign bits do not reach the output.
         */
        private fun decryptString(start: Int, end: Int, stringKey: Int): String {
            return buildString {
                for (i in 0 until end - start) {
                    append((ENCRYPTED_STRINGS[start + i].toInt() xor stringKey).toChar())
                }
            }
        }

        // TODO: Rename and change types and number of parameters
        fun newInstance(param1: String, param2: String): NotificationFragment {
            // Each call returns a new instance whose arguments are set before it is attached.
            val fragment = NotificationFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            // The framework keeps these arguments when it recreates the fragment, so onCreate can
            // read both strings again after recreation.
            fragment.arguments = args
            return fragment
        }
    }
}
