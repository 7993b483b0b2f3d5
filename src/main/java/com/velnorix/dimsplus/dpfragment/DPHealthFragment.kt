/*
 * Inflates the shared section-menu layout and fills its title and its single entry in code.
 * Tapping the entry is the only action. Whether the articles list or the premium offer opens is
 * left entirely to SubscriptionUtil.openPremiumFeature.
 */
package com.velnorix.dimsplus.dpfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velnorix.common.SubscriptionUtil
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpactivity.DPArticlesListActivity

/**
 * The articles menu that the home tile shows in frame_container; its entry opens
 * DPArticlesListActivity while premium or a trial is active, else the premium offer.
 */
class DPHealthFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_dpsection_menu, container, false)
        view.findViewById<TextView>(R.id.section_title).text = "Articles"
        val item = view.findViewById<TextView>(R.id.section_item)
        item.text = "Disease articles"
        item.setOnClickListener {
            SubscriptionUtil.openPremiumFeature(requireActivity(), DPArticlesListActivity())
        }
        return view
    }
}
