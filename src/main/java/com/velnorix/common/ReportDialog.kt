/*
 * Shows a report dialog that works in one of two modes. A price report asks for a price and a
 * note; a missing-drug request asks for brand, company, strength and form. onAttach picks the
 * receiver, trying the parent fragment first and then the host activity, and onDetach clears it.
 * onCreateDialog builds an AlertDialog whose Save button checks the required field for the current
 * mode and passes the values to the receiver. It closes only when the input is accepted, and a
 * drug request is also added to PrefManager's brand list.
 */
package com.velnorix.common

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R

/**
 * The mode and the brand are kept in the arguments, which a fragment rebuilt after recreation gets
 * back, so the defaults (price report mode with an empty brand) apply only when none are given.
 */
class ReportDialog(
    isDrugRequest: Boolean = false,
    brandName: String = ""
) : DialogFragment() {

    init {
        // These keys must match the ones read back by the two getters below, or the mode and the
        // brand are lost.
        arguments = bundleOf("isDrugRequest" to isDrugRequest, "brandName" to brandName)
    }

    /**
     * Both values are read from the arguments on each access rather than held in fields.
     */
    private val isDrugRequest get() = requireArguments().getBoolean("isDrugRequest")
    private val brandName get() = requireArguments().getString("brandName", "")

    private var listener: OnReportSavedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Shown as a dialog, the AlertDialog below brings its own copy of the layout.
        return if (showsDialog) null else inflater.inflate(R.layout.dialog_report, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent because the AlertDialog takes the view through setView.
        val view = inflater.inflate(R.layout.dialog_report, null)

        // Price report section
        val priceEditText = view.findViewById<TextInputEditText>(R.id.et_price)
        val noteEditText = view.findViewById<TextInputEditText>(R.id.et_note)

        // Brand request section
        val infoText = view.findViewById<TextView>(R.id.info_text)
        val brandEditText = view.findViewById<EditText>(R.id.et_brand_r)
        val companyEditText = view.findViewById<EditText>(R.id.et_company)
        val strengthEditText = view.findViewById<EditText>(R.id.et_strength)
        val formEditText = view.findViewById<EditText>(R.id.et_form)

        // Layouts
        val brandRequestLayout = view.findViewById<LinearLayout>(R.id.brand_request_layout)
        val priceReportLayout = view.findViewById<LinearLayout>(R.id.price_report_layout)

        // Set visibility based on isDrugRequest flag
        if (isDrugRequest) {
            brandRequestLayout.visibility = View.VISIBLE
            priceReportLayout.visibility = View.GONE
            // Pre-fills the brand field with the given name; with the default empty name the field
            // stays blank.
            brandEditText.setText(brandName)
            infoText.text = "Please inform if any drug missing in DIMS"
            formEditText.hint = "Form"
        } else {
            brandRequestLayout.visibility = View.GONE
            priceReportLayout.visibility = View.VISIBLE
        }

        builder.setTitle("Report")
            .setView(view)
            // The button gets its listener once shown, so that a refused field keeps the dialog open.
            .setPositiveButton("Save", null)
            .setNegativeButton("Cancel") { _, _ -> dismiss() }

        val dialog = builder.create()
        // getButton only returns the positive button once the dialog has been shown, which is why
        // the listener is set in the show listener.
        dialog.setOnShowListener { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // All six fields are read in both modes, though each mode uses only its own
                // values.
                val priceText = priceEditText.text.toString()
                val noteText = noteEditText.text.toString()
                val brandText = brandEditText.text.toString()
                val companyText = companyEditText.text.toString()
                val strengthText = strengthEditText.text.toString()
                val formText = formEditText.text.toString()

                if (isDrugRequest) {
                    // isBlank treats whitespace-only input as missing; the error appears on the
                    // field and the dialog stays open.
                    if (brandText.isBlank()) {
                        brandEditText.error = "Please enter a brand name"
                    } else {
                        // The brand text is stored before the receiver is told, so it is kept even
                        // when no receiver is attached.
                        PrefManager(requireContext()).saveBrandListItem(listItem = brandText)
                        // Log the data
                        Log.d("report", "Brand: $brandText | Company: $companyText | Strength: $strengthText | Form: $formText")
                        // A drug request passes 0.0 as the price, and formText lands in the
                        // parameter named from; with no receiver the call does nothing and the
                        // dialog still closes.
                        listener?.onReportSaved(0.toDouble(), note = noteText,brandText,companyText, strengthText, formText)
                        dismiss() // Close dialog after saving
                    }
                } else {
                    if (priceText.isBlank()) {
                        priceEditText.error = "Please enter a price"
                    } else {
                        val price = priceText.toDoubleOrNull()

                        if (price == null) {
                            priceEditText.error = "Invalid price format"
                        } else {
                            // Brand, company, strength and form take their empty defaults here.
                            listener?.onReportSaved(price, note = noteText)
                            dismiss() // Close dialog after saving
                        }
                    }
                }
        } }

        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the activity, so a dialog shown from a child
        // fragment manager reports to that fragment; if neither implements the interface,
        // attaching throws.
        listener = if (parentFragment is OnReportSavedListener) {
            parentFragment as OnReportSavedListener
        } else if (context is OnReportSavedListener) {
            context
        } else {
            throw RuntimeException("Parent fragment or activity must implement OnReportSavedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so the listener?. calls in the Save handler then do nothing.
        listener = null
    }

    interface OnReportSavedListener {
        /**
         * The empty defaults let a price report pass only the price and the note.
         */
        fun onReportSaved(price: Double, note: String, brand: String = "", company: String = "", strength: String = "", from: String = "")
    }
}
