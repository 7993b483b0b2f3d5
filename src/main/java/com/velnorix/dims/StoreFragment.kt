/*
 * Shows the store screen and reports it to Firebase Analytics. The fragment is built through
 * newInstance, which puts two strings into its arguments. onCreate copies them back into fields,
 * and onCreateView sends a screen event before inflating the layout. The argument keys and the
 * event name are built in the companion object by XOR-ing slices of a short array.
 */
package com.velnorix.dims

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent

class StoreFragment : Fragment() {

    private var mParam1: String? = null
    private var mParam2: String? = null

    companion object {
        /**
         * Fragment arguments are kept when the system recreates the fragment, so both values stay
         * readable under the same keys that onCreate uses.
         */
        fun newInstance(param1: String, param2: String): StoreFragment {
            val fragment = StoreFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }

        private val storeEncodedChars = shortArrayOf(1825, 1840, 1827, 1840, 1852, 1888, 7708, 7693, 7710, 7693, 7681, 7774, -11294, -11291, -11283, -11289, -11286, -11265, -11282, -11271, -10059, -10056, -10052, -10078, -10031, -10078, -10107, -10082, -10109, -10092, -10031, -10078, -10094, -10109, -10092, -10092, -10081)

        /**
         * The keys are read from indices 0 to 5 with key 1873 and from indices 6 to 11 with key
         * 7788, each six characters long.
         */
        private val ARG_PARAM1 = decodeStoreString(0, 6, 1873)
        private val ARG_PARAM2 = decodeStoreString(6, 12, 7788)

        // Decodes the slice [start, end) of the array by XOR-ing each entry with the key
        private fun decodeStoreString(start: Int, end: Int, key: Int): String {
            return buildString {
                for (i in 0 until end - start) {
                    append((storeEncodedChars[start + i].toInt() xor key).toChar())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null if the fragment was created without newInstance, and then both fields
        // stay null.
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The event name reads indices 20 to 36 with a negative key. toChar keeps only the low 16
        // bits of each XOR result, so sign extension of the key does not reach the characters.
        SendScreenEvent(Firebase.analytics, decodeStoreString(20, 37, -9999))
        return inflater.inflate(R.layout.fragment_store, container, false)
    }
}
