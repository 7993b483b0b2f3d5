/*
 * Spotlight tutorial listener for the drug details screen. It expands group 9 of the expandable
 * list while the tutorial runs. When the tutorial ends, it records that the tutorial was seen and
 * shows a chooser dialog of therapeutic classes. It then collapses group 9 and calls viewAdd. ts
 * supplies the labels, and tsv supplies the value passed alongside each label at the same index.
 */
package com.velnorix.dims

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.takusemba.spotlight.OnSpotlightStateChangedListener

class TutorialStateListener(
    private val details: DrugDetails,
    private val ts: Array<String>,
    private val tsv: Array<String>
) : OnSpotlightStateChangedListener {

    override fun onStarted() {
        details.expandableListView!!.expandGroup(9)
    }

    override fun onEnded() {
        details.prefManager.setDdTutorial(true)
        val inflaterUser = details.layoutInflater
        val user_option = inflaterUser.inflate(R.layout.therapitic_class_choser, null)
        val listview = user_option.findViewById<ListView>(R.id.therapitic_list_show)
        val builder = AlertDialog.Builder(details)
        builder.setView(user_option)
        val arrayAdapter: ArrayAdapter<String> = ArrayAdapter(details, android.R.layout.simple_list_item_1, android.R.id.text1, ts)
        try {
            listview.adapter = arrayAdapter
            // Picking a class closes the chooser and opens the matching therapeutic class
            listview.onItemClickListener =
                OnItemClickListener { arg0, arg1, arg2, arg3 ->
                    details.therapiticClassDialog.dismiss()
                    // ts and tsv must be the same length and in the same order, because the
                    // clicked position indexes both.
                    details.changeActivityByTherapiticClass(ts[arg2], tsv[arg2])
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The click listener reads therapiticClassDialog only when a row is clicked, so assigning
        // the dialog after the listener is set still lets a click dismiss it.
        details.therapiticClassDialog = builder.create()
        // The transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        details.therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        try {
            details.therapiticClassDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Collapsing group 9 undoes the expansion made in onStarted.
        details.expandableListView!!.collapseGroup(9)
        details.viewAdd()
    }
}
