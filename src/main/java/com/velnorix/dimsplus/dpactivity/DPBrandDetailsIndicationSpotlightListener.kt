/*
 * Drives the spotlight tour over the indication section. When the tour starts, group 0 of the
 * details list expands. When it ends, a dialog lists only the indications that have an article in
 * the database, tapping one opens that article, and group 0 collapses again. The dialog is kept in
 * the activity's therapiticClassDialog field, which the therapeutic-class listener also writes.
 */
package com.velnorix.dimsplus.dpactivity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ListView
import android.widget.TextView
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.velnorix.dims.R

class DPBrandDetailsIndicationSpotlightListener(
    private val activity: DPBrandDetailsActivity,
    private val indicationName: Array<String>
) : OnSpotlightStateChangedListener {

    override fun onStarted() {
        val elv = activity.findViewById<ExpandableListView>(R.id.expandableListView)
        elv.expandGroup(0)
    }

    override fun onEnded() {
        val view = activity.layoutInflater.inflate(R.layout.therapitic_class_choser, null)
        val listView: ListView = view.findViewById(R.id.therapitic_list_show)
        val emptyMsg = view.findViewById<View>(R.id.empty_item)

        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        view.findViewById<TextView>(R.id.popup_title).text =
            "Select Indication for Details"

        // Keep only the indications that have an article in the database
        val indicationList = arrayListOf<String>()
        Log.d("tag", "indication List -> $indicationName")
        for (i in indicationName.indices) {
            Log.d("tag", "indication -> " + indicationName[i] + "\n")
            // The adapter is opened and closed once per indication, and a failing lookup drops
            // only that one entry.
            activity.dataAdapter.open()
            try {
                // The name is trimmed for the lookup, but the untrimmed original is what gets
                // listed and later forwarded.
                if (activity.dataAdapter.IS_INDICATION_AVAILABLE(indicationName[i].trim())) {
                    indicationList.add(indicationName[i])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activity.dataAdapter.close()
        }
        // With no indications left, the empty message takes the list's place, yet the adapter and
        // dialog are still built and shown.
        if (indicationList.size == 0) {
            emptyMsg.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
        listView.adapter = ArrayAdapter<String?>(
            activity,
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            indicationList as List<String?>
        )
        // The listener is given the filtered list, so its positions line up with the rows the
        // adapter shows.
        listView.onItemClickListener = DPBrandDetailsIndicationItemClickListener(indicationList, activity)

        activity.therapiticClassDialog = builder.create()
        val window = activity.therapiticClassDialog.window!!
        // The transparent window background lets the inflated layout's own look show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity.therapiticClassDialog.show()

        // show() does not wait for the dialog to close, so the group collapses while the dialog is
        // still open.
        val elv = activity.findViewById<ExpandableListView>(R.id.expandableListView)
        elv.collapseGroup(0)
    }
}

/** The indication spotlight listener in the form DPBrandDetailsActivity calls it. */
fun indicationSpotlightListener(
    activity: DPBrandDetailsActivity,
    indicationName: Array<String>
): OnSpotlightStateChangedListener = DPBrandDetailsIndicationSpotlightListener(activity, indicationName)
