/*
 * Inflates activity_favorite_national_guideline_list and binds its toolbar, a RecyclerView list
 * and the empty-state text and icon; root and mainLayout are the same ConstraintLayout. Every
 * inflate path ends in bind, which checks all four ids before building the object.
 */
package com.velnorix.dims.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.R

/**
 * View binding for the layout activity_favorite_national_guideline_list, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ActivityFavoriteNationalGuidelineListBinding private constructor(
    /** The root view of [R.layout.activity_favorite_national_guideline_list]. */
    val root: ConstraintLayout,
    /** The root view itself (id main_layout). */
    val mainLayout: ConstraintLayout,
    val toolbar: Toolbar,
    val nationalList: RecyclerView,
    val emptyText: TextView,
    val emptyIcon: ImageView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFavoriteNationalGuidelineListBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityFavoriteNationalGuidelineListBinding {
            // Attach false returns the inflated root rather than the parent; addView attaches it
            // afterwards only when asked and when parent is not null.
            val root = inflater.inflate(R.layout.activity_favorite_national_guideline_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityFavoriteNationalGuidelineListBinding {
            val toolbar = required<Toolbar>(rootView, R.id.toolbar)
            val nationalList = required<RecyclerView>(rootView, R.id.national_list)
            val emptyText = required<TextView>(rootView, R.id.empty_text)
            val emptyIcon = required<ImageView>(rootView, R.id.empty_icon)
            return ActivityFavoriteNationalGuidelineListBinding(
                rootView as ConstraintLayout,
                rootView as ConstraintLayout,
                toolbar,
                nationalList,
                emptyText,
                emptyIcon
            )
        }

        /**
         * Returns the first match in the root and its descendants, or throws with the resource
         * name when none exists.
         */
        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
