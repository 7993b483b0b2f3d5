/*
 * Inflates activity_dpadd_drug and binds its toolbar, its card and an included add-drug form,
 * whose own fields come from DpAddDrugLayoutBinding. root and main are the same LinearLayout, so
 * either can be used. Every view is checked in bind before the object is built.
 */
package com.velnorix.dims.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.velnorix.dims.R

/**
 * View binding for the layout activity_dpadd_drug, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ActivityDpaddDrugBinding private constructor(
    /** The root view of [R.layout.activity_dpadd_drug]. */
    val root: LinearLayout,
    /** The root view itself (id main). */
    val main: LinearLayout,
    val toolbar: Toolbar,
    val cvMainHolder: CardView,
    val include: DpAddDrugLayoutBinding
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDpaddDrugBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDpaddDrugBinding {
            // Attach false makes inflate return the inflated root; addView adds it afterwards only
            // when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.activity_dpadd_drug, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityDpaddDrugBinding {
            val toolbar = required<Toolbar>(rootView, R.id.toolbar)
            val cvMainHolder = required<CardView>(rootView, R.id.cv_mainHolder)
            // The view with id include must itself be the add-drug layout's root, since that
            // binding searches only within it and casts it to LinearLayout.
            val include = DpAddDrugLayoutBinding.bind(required<View>(rootView, R.id.include))
            return ActivityDpaddDrugBinding(
                rootView as LinearLayout,
                rootView as LinearLayout,
                toolbar,
                cvMainHolder,
                include
            )
        }

        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
