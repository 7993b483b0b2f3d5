/*
 * Inflates activity_already and holds its phone field and two buttons, each looked up once in
 * bind. Both inflate overloads end in bind, so every route checks the same ids and throws before a
 * half-bound object can exist. A layout whose root is not a LinearLayout fails the cast in bind.
 */
package com.velnorix.dims.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.velnorix.dims.R

/**
 * View binding for the layout activity_already, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class ActivityAlreadyBinding private constructor(
    /** The root view of [R.layout.activity_already]. */
    val root: LinearLayout,
    val etPhone: EditText,
    val btnVerify: Button,
    val button2: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAlreadyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAlreadyBinding {
            // Inflating with attach false returns the new root rather than the parent; addView
            // then attaches it only when asked and when a parent exists.
            val root = inflater.inflate(R.layout.activity_already, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityAlreadyBinding {
            val etPhone = required<EditText>(rootView, R.id.et_phone)
            val btnVerify = required<Button>(rootView, R.id.btn_verify)
            val button2 = required<Button>(rootView, R.id.button2)
            return ActivityAlreadyBinding(
                rootView as LinearLayout,
                etPhone,
                btnVerify,
                button2
            )
        }

        /**
         * findViewById searches the root and all its descendants; a missing id throws with the
         * resource name.
         */
        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
