/*
 * Lists the medicines added to a prescription, with each row showing form, brand, strength, dose,
 * duration and instructions. The button flag decides whether rows show edit and delete controls.
 * Edit hands the row's Prescription to EditPrescriptionInterface.presDetails. Delete asks for
 * confirmation in a dialog, removes the drug through deleteGarbageDrugs and from pressList, and
 * then reports the new count through ShowHideButton.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Prescription
import com.velnorix.dimsplus.dpinterfaces.EditPrescriptionInterface
import com.velnorix.dimsplus.dpinterfaces.ShowHideButton
import java.util.ArrayList

class DPPressMedicineListAdapter(
    val context: Context,
    val pressList: ArrayList<Prescription>,
    val pressInterface: EditPrescriptionInterface,
    val showHideButton: ShowHideButton,
    val button: Boolean
) : RecyclerView.Adapter<DPHolder>() {

    var dataAdapter: DataAdapter = DataAdapter(context)
    /**
     * Holds the dialog most recently built by a delete tap; the yes and no listeners read it only
     * when clicked, after it has been assigned, so they dismiss that dialog.
     */
    lateinit var dialog: Dialog

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dp_item_added_medicines, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return pressList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        val prescription = pressList[position]

        holder.presForm?.text = prescription.form
        holder.presBrandName?.text = prescription.brand_name
        holder.presNotes?.text = "Instructions: ${prescription.notes}"
        holder.pres_strength?.text = prescription.strength
        // Dose and duration share one line, separated by five tabs; the duration shown is
        // prescription.duration both when it equals Continues and otherwise.
        holder.presDosages?.text =
            "Dose: ${prescription.dose}\t\t\t\t\t${
                prescription
                    .duration.takeIf { it == "Continues" } ?: prescription.duration
            }"

        // The flag is fixed for the whole adapter, so every row gets the same visibility; GONE
        // also frees the space the icons would take.
        if (button) {
            holder.presEdit?.visibility = View.VISIBLE
            holder.presDelete?.visibility = View.VISIBLE
        } else {
            holder.presEdit?.visibility = View.GONE
            holder.presDelete?.visibility = View.GONE
        }

        holder.presEdit?.setOnClickListener {
            pressInterface.presDetails(pressList[position])
        }

        holder.presDelete?.setOnClickListener {
            val view = LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            view.findViewById<TextView>(R.id.message).text =
                """Are you sure want to remove "${pressList[position].brand_name}" from prescription list?"""

            view.findViewById<TextView>(R.id.no).setOnClickListener {
                dialog.dismiss()
            }

            view.findViewById<TextView>(R.id.yes).setOnClickListener {
                dataAdapter.deleteGarbageDrugs(pressList[position].id)
                pressList.removeAt(position)
                notifyDataSetChanged()
                // Passes the size after removal to the ShowHideButton callback, for example 0 once
                // the last medicine is gone.
                showHideButton.buttonWillShow(pressList.size)
                dialog.dismiss()
            }

            builder.setCancelable(false)
            dialog = builder.create()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }
    }
}
