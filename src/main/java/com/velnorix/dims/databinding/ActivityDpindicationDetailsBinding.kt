/*
 * Inflates activity_dpindication_details and binds its toolbar, a title and two other text views,
 * a ListView, an empty-content panel and the image view ivFab. root and mainLayout are the same
 * ConstraintLayout. All seven lookups in bind run before construction, so a binding never holds a
 * missing view.
 */
package com.velnorix.dims.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnorix.dims.R

/**
 * View binding for the layout activity_dpindication_details, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ActivityDpindicationDetailsBinding private constructor(
    /** The root view of [R.layout.activity_dpindication_details]. */
    val root: ConstraintLayout,
    /** The root view itself (id main_layout). */
    val mainLayout: ConstraintLayout,
    val toolbar: Toolbar,
    val tvArticleTitle: TextView,
    val txSections: TextView,
    val txName: TextView,
    val listView: ListView,
    val clEmptyContent: ConstraintLayout,
    val ivFab: ImageView
) {

    companion object {
        /**
         * With no parent, the root's layout_ attributes produce no LayoutParams until a container
         * adds it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDpindicationDetailsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDpindicationDetailsBinding {
            // Attach false makes inflate return the inflated root; addView then attaches it only
            // when attachToParent is true and a parent exists.
            val root = inflater.inflate(R.layout.activity_dpindication_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityDpindicationDetailsBinding {
            // A missing id throws NullPointerException with its resource name. A view of another
            // class fails the typed assignment with ClassCastException.
            val toolbar = required<Toolbar>(rootView, R.id.toolbar)
            val tvArticleTitle = required<TextView>(rootView, R.id.tv_article_title)
            val txSections = required<TextView>(rootView, R.id.txSections)
            val txName = required<TextView>(rootView, R.id.txName)
            val listView = required<ListView>(rootView, R.id.listView)
            val clEmptyContent = required<ConstraintLayout>(rootView, R.id.clEmptyContent)
            val ivFab = required<ImageView>(rootView, R.id.iv_fab)
            return ActivityDpindicationDetailsBinding(
                rootView as ConstraintLayout,
                rootView as ConstraintLayout,
                toolbar,
                tvArticleTitle,
                txSections,
                txName,
                listView,
                clEmptyContent,
                ivFab
            )
        }

        /**
         * T is checked only at the call site, when the result is assigned to a typed val.
         */
        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
