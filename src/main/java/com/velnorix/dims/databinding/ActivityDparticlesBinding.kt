/*
 * Inflates activity_dparticles and binds its toolbar, bookmark icon, search area, fast-scroll list
 * and empty-state text and icon. root and mainLayout are the same ConstraintLayout. Both inflate
 * overloads funnel into bind, which looks up every view before building the object, so a caller
 * never gets a binding with a missing view.
 */
package com.velnorix.dims.databinding

import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnorix.dims.R

/**
 * View binding for the layout activity_dparticles, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ActivityDparticlesBinding private constructor(
    /** The root view of [R.layout.activity_dparticles]. */
    val root: ConstraintLayout,
    /** The root view itself (id main_layout). */
    val mainLayout: ConstraintLayout,
    val toolbar: Toolbar,
    val bookmark: ImageView,
    val clSearch: ConstraintLayout,
    val searchView: SearchView,
    val searchBg: LinearLayout,
    val nationalList: IndexFastScrollRecyclerView,
    val emptyText: TextView,
    val emptyIcon: ImageView
) {

    companion object {
        /**
         * With no parent, the root gets no LayoutParams from its layout_ attributes until some
         * container adds it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDparticlesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDparticlesBinding {
            // Attach false returns the inflated root itself; it is added to parent afterwards only
            // when asked and when parent is not null.
            val root = inflater.inflate(R.layout.activity_dparticles, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityDparticlesBinding {
            // Each lookup throws NullPointerException naming the id if the view is absent. If the
            // view has another class, the typed assignment fails with ClassCastException.
            val toolbar = required<Toolbar>(rootView, R.id.toolbar)
            val bookmark = required<ImageView>(rootView, R.id.bookmark)
            val clSearch = required<ConstraintLayout>(rootView, R.id.clSearch)
            val searchView = required<SearchView>(rootView, R.id.search_view)
            val searchBg = required<LinearLayout>(rootView, R.id.search_bg)
            val nationalList = required<IndexFastScrollRecyclerView>(rootView, R.id.national_list)
            val emptyText = required<TextView>(rootView, R.id.empty_text)
            val emptyIcon = required<ImageView>(rootView, R.id.empty_icon)
            return ActivityDparticlesBinding(
                rootView as ConstraintLayout,
                rootView as ConstraintLayout,
                toolbar,
                bookmark,
                clSearch,
                searchView,
                searchBg,
                nationalList,
                emptyText,
                emptyIcon
            )
        }

        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
