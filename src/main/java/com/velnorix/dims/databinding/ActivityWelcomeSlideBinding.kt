/*
 * Inflates activity_welcome_slide and binds a ViewPager, the dots container, a previous image, a
 * next card and its text. Both inflate overloads lead to bind, which looks up all five ids before
 * building the object. The root must be a LinearLayout, or the cast in bind throws.
 */
package com.velnorix.dims.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.velnorix.dims.R

/**
 * View binding for the layout activity_welcome_slide, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ActivityWelcomeSlideBinding private constructor(
    /** The root view of [R.layout.activity_welcome_slide]. */
    val root: LinearLayout,
    val viewPager: ViewPager,
    val layoutDots: LinearLayout,
    val ivPrev: ImageView,
    val ivNext: CardView,
    val nextText: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWelcomeSlideBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityWelcomeSlideBinding {
            // Attach false makes inflate return the new root itself; addView then adds it only
            // when attachToParent is true and a parent exists.
            val root = inflater.inflate(R.layout.activity_welcome_slide, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityWelcomeSlideBinding {
            val viewPager = required<ViewPager>(rootView, R.id.view_pager)
            val layoutDots = required<LinearLayout>(rootView, R.id.layout_dots)
            val ivPrev = required<ImageView>(rootView, R.id.iv_prev)
            // ivNext is a CardView, not an ImageView, so the lookup is typed to match; asking for
            // ImageView would fail with ClassCastException.
            val ivNext = required<CardView>(rootView, R.id.iv_next)
            val nextText = required<TextView>(rootView, R.id.next_text)
            return ActivityWelcomeSlideBinding(
                rootView as LinearLayout,
                viewPager,
                layoutDots,
                ivPrev,
                ivNext,
                nextText
            )
        }

        /**
         * A null from findViewById becomes an exception naming the missing resource.
         */
        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
