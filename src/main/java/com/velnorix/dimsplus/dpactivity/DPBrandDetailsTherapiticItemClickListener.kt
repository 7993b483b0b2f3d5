package com.velnorix.dimsplus.dpactivity

import android.view.View
import android.widget.AdapterView
import com.velnorix.dimsplus.utils.forWard

class DPBrandDetailsTherapiticItemClickListener(
    private val activity: DPBrandDetailsActivity,
    private val ts: Array<String>,
    private val tsv: Array<String>
) : AdapterView.OnItemClickListener {
    /**
     * ts and tsv are parallel arrays; the name and id at the same position are forwarded together.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Dismissed before forwarding so the chooser does not remain open.
        activity.therapiticClassDialog.dismiss()
        val args = hashMapOf<String, String>()
        args["therapitic_name"] = ts[position]
        args["therapitic_id"] = tsv[position]
        forWard(
            activity,
            DPGenericActivity(),
            args,
            false
        )
    }
}
