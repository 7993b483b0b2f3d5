/*
 * Inflates activity_dpfavorite_articles and binds its toolbar, article list and empty-state text
 * and icon; root and mainLayout are the same ConstraintLayout. Both inflate overloads end in bind,
 * so each path checks all four ids before a binding is returned.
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
 * View binding for the layout activity_dpfavorite_articles, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ActivityDpfavoriteArticlesBinding private constructor(
    /** The root view of [R.layout.activity_dpfavorite_articles]. */
    val root: ConstraintLayout,
    /** The root view itself (id main_layout). */
    val mainLayout: ConstraintLayout,
    val toolbar: Toolbar,
    val articleList: RecyclerView,
    val emptyText: TextView,
    val emptyIcon: ImageView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDpfavoriteArticlesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDpfavoriteArticlesBinding {
            // Inflating with attach false returns the root rather than the parent; the manual
            // addView then honours attachToParent and skips a null parent.
            val root = inflater.inflate(R.layout.activity_dpfavorite_articles, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityDpfavoriteArticlesBinding {
            val toolbar = required<Toolbar>(rootView, R.id.toolbar)
            val articleList = required<RecyclerView>(rootView, R.id.article_list)
            val emptyText = required<TextView>(rootView, R.id.empty_text)
            val emptyIcon = required<ImageView>(rootView, R.id.empty_icon)
            return ActivityDpfavoriteArticlesBinding(
                rootView as ConstraintLayout,
                rootView as ConstraintLayout,
                toolbar,
                articleList,
                emptyText,
                emptyIcon
            )
        }

        /**
         * findViewById searches the root and its descendants and returns null when none matches.
         * That null becomes an exception carrying the resource name, so the failing id can be read
         * in the trace.
         */
        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
