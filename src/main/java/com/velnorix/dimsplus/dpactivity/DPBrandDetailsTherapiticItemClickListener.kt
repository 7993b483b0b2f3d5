package com.velnorix.dimsplus.dpactivity

import android.view.View
import android.widget.AdapterView
import com.velnorix.dimsplus.utils.forWard

class DPBrandDetailsTherapiticItemClickListener(
    private val activity: DPBrandDetailsActivity,
    private val classNames: Array<String>,
    private val classIds: Array<String>
) : AdapterView.OnItemClickListener {
    /**
     * classNames and classIds are parallel arrays; the name and id at the same position are
     * forwarded together.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Dismissed before forwarding so the chooser does not remain open.
        activity.therapiticClassDialog.dismiss()
        val args = hashMapOf<String, String>()
        args["therapitic_name"] = classNames[position]
        args["therapitic_id"] = classIds[position]
        forWard(
            activity,
            DPGenericActivity(),
            args,
            false
        )
    }
}
