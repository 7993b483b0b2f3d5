/*
 * Drives the spotlight tour over the therapeutic class section, which is group 9 of the details
 * list. When the tour starts, that group expands. When it ends, the tour is marked as shown, a
 * dialog lists classNames, and the group collapses. Tapping a class dismisses the dialog and opens
 * the generic screen with that class's name and id.
 */
package com.velnorix.dimsplus.dpactivity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.velnorix.dims.R

class DPBrandDetailsTherapiticSpotlightListener(
    private val activity: DPBrandDetailsActivity,
    private val classNames: Array<String>,
    private val classIds: Array<String>
) : OnSpotlightStateChangedListener {

    // Group 9 of the details list holds the therapeutic class section
    override fun onStarted() {
        val elv = activity.findViewById<ExpandableListView>(R.id.expandableListView)
        elv.expandGroup(9)
    }

    override fun onEnded() {
        // Setting the flag before any UI work saves it even if building or showing the dialog
        // fails later.
        activity.prefManager.setIS_THERAPEUTIC_SHOWN(true)
        val view = activity.layoutInflater.inflate(R.layout.therapitic_class_choser, null)
        val listView: ListView = view.findViewById<View>(R.id.therapitic_list_show) as ListView
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        // The same classNames back both the rows and the click listener, so a row position indexes
        // classIds as well; classIds needs at least as many entries as classNames.
        val classAdapter = ArrayAdapter<String?>(
            activity, android.R.layout.simple_list_item_1, android.R.id.text1, classNames
        )
        try {
            listView.adapter = classAdapter
            listView.onItemClickListener = DPBrandDetailsTherapiticItemClickListener(activity, classNames, classIds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog is assigned before it is shown so the item click listener can dismiss it
        // through the activity.
        activity.therapiticClassDialog = builder.create()
        val window = activity.therapiticClassDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A failure in show is only logged, so the group below still collapses.
        try {
            activity.therapiticClassDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val elv = activity.findViewById<ExpandableListView>(R.id.expandableListView)
        elv.collapseGroup(9)
    }
}

/** The therapeutic-class spotlight listener in the form DPBrandDetailsActivity calls it. */
fun therapiticSpotlightListener(
    activity: DPBrandDetailsActivity,
    classNames: Array<String>,
    classIds: Array<String>
): OnSpotlightStateChangedListener = DPBrandDetailsTherapiticSpotlightListener(activity, classNames, classIds)
