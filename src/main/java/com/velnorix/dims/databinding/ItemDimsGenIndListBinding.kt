/*
 * Inflates item_dims_gen_ind_list and binds a plain shape view, an icon and a name text; root and
 * mainHolder are the same ConstraintLayout. Every inflate path ends in bind, which checks all
 * three ids before building the object.
 */
package com.velnorix.dims.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnorix.dims.R

/**
 * View binding for the layout item_dims_gen_ind_list, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ItemDimsGenIndListBinding private constructor(
    /** The root view of [R.layout.item_dims_gen_ind_list]. */
    val root: ConstraintLayout,
    /** The root view itself (id main_holder). */
    val mainHolder: ConstraintLayout,
    val shape: View,
    val icon: ImageView,
    val name: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemDimsGenIndListBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemDimsGenIndListBinding {
            // Attach false makes inflate return this item's root; addView adds it to parent only
            // when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.item_dims_gen_ind_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemDimsGenIndListBinding {
            // shape is typed only as View, so a view of any class with that id is accepted.
            val shape = required<View>(rootView, R.id.shape)
            val icon = required<ImageView>(rootView, R.id.icon)
            val name = required<TextView>(rootView, R.id.name)
            return ItemDimsGenIndListBinding(
                rootView as ConstraintLayout,
                rootView as ConstraintLayout,
                shape,
                icon,
                name
            )
        }

        /**
         * Returns the first view with the id under rootView, or throws NullPointerException naming
         * the missing resource.
         */
        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
