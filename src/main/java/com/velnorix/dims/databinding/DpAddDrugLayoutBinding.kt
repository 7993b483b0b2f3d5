/*
 * Inflates dp_add_drug_layout and binds two choice texts, a label, four edit fields and two action
 * texts. The same class also binds this layout when it is included elsewhere, since
 * ActivityDpaddDrugBinding passes the included view to bind. All nine lookups run before
 * construction, so no field is ever left unset.
 */
package com.velnorix.dims.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velnorix.dims.R

/**
 * View binding for the layout dp_add_drug_layout, written by hand in the shape of a generated binding class:
 * one non-null field per view that the code uses, found once when the layout is bound.
 */
class DpAddDrugLayoutBinding private constructor(
    /** The root view of [R.layout.dp_add_drug_layout]. */
    val root: LinearLayout,
    val brandButton: TextView,
    val genericButton: TextView,
    val txBrandName: TextView,
    val etBrandName: EditText,
    val etStrength: EditText,
    val etCompany: EditText,
    val etForm: EditText,
    val addDrug: TextView,
    val addDrugCancel: TextView
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DpAddDrugLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DpAddDrugLayoutBinding {
            // Attach false returns the inflated root instead of the parent; addView attaches it
            // only when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.dp_add_drug_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DpAddDrugLayoutBinding {
            val brandButton = required<TextView>(rootView, R.id.brand_button)
            val genericButton = required<TextView>(rootView, R.id.generic_button)
            val txBrandName = required<TextView>(rootView, R.id.tx_brand_name)
            val etBrandName = required<EditText>(rootView, R.id.et_brand_name)
            val etStrength = required<EditText>(rootView, R.id.et_strength)
            val etCompany = required<EditText>(rootView, R.id.et_company)
            val etForm = required<EditText>(rootView, R.id.et_form)
            val addDrug = required<TextView>(rootView, R.id.add_drug)
            val addDrugCancel = required<TextView>(rootView, R.id.add_drug_cancel)
            return DpAddDrugLayoutBinding(
                rootView as LinearLayout,
                brandButton,
                genericButton,
                txBrandName,
                etBrandName,
                etStrength,
                etCompany,
                etForm,
                addDrug,
                addDrugCancel
            )
        }

        /**
         * A null result becomes NullPointerException with the resource name; T is checked when the
         * caller assigns the result.
         */
        private fun <T : View> required(rootView: View, id: Int): T =
            rootView.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
