/*
 * Opens the article details screen for a tapped indication by passing the text at the tapped
 * position to forWard under the key ind_in. The position indexes indicationFinalArray directly, so
 * that list must hold the same rows, in the same order, as the list's adapter.
 */
package com.velnorix.dimsplus.dpactivity

import android.view.View
import android.widget.AdapterView
import com.velnorix.dimsplus.utils.forWard

class DPBrandDetailsIndicationItemClickListener(
    private val indicationFinalArray: ArrayList<String>,
    private val activity: DPBrandDetailsActivity
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val args = hashMapOf<String, String>()
        args["ind_in"] = indicationFinalArray[position]
        forWard(
            activity,
            DPArticleDetailsActivity(),
            args,
            false
        )
    }
}
