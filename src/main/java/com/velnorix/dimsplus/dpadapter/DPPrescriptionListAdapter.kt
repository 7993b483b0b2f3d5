/*
 * Shows saved prescriptions as rows of date, name, age and sex, and lets the user open or delete
 * one. A row tap writes the item's id into the shared map and hands that map to forWard along with
 * a new DPPrescriptionDetailsActivity. The delete icon opens a confirmation dialog that cannot be
 * cancelled. Its yes button removes the patient through DataAdapter between open and close calls,
 * then drops the item from presList so the list redraws.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.formatedDate
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Prescription
import com.velnorix.dimsplus.dpactivity.prescription.DPPrescriptionDetailsActivity
import com.velnorix.dimsplus.utils.forWard
import java.util.ArrayList
import java.util.HashMap

class DPPrescriptionListAdapter(val context: Activity, val presList: ArrayList<Prescription>) :
    RecyclerView.Adapter<DPHolder>() {

    var dataAdapter: DataAdapter = DataAdapter(context)
    /**
     * One map serves every row, and each tap overwrites its patient_id key before the map is
     * passed on.
     */
    var map = HashMap<String, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.prescription_list_layout, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return presList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        val prescription = presList[position]

        // patient_date must be non-null, because the !! throws otherwise; the other fields go
        // through string templates, so a null one shows as the text null.
        holder.pres_date?.text = "Date: ${formatedDate(prescription.patient_date!!)}"
        holder.pres_name?.text = "Name: ${prescription.patient_name}"
        holder.pres_age?.text = "Age: ${prescription.patient_age}"
        holder.pres_sex?.text = "Sex: ${prescription.patient_sex}"

        holder.itemView.setOnClickListener {
            map["patient_id"] = presList[position].id.toString()
            Log.e("serial", presList[position].id.toString())
            forWard(context, DPPrescriptionDetailsActivity(), map, false)
        }

        holder.pres_delete?.setOnClickListener {
            val view =
                LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            view.findViewById<TextView>(R.id.message).text =
                """Are you sure want to remove "${presList[position].patient_name}" from prescription list?"""

            // Assigned after the buttons are wired, read only when they are clicked
            var dialog: AlertDialog? = null
            view.findViewById<TextView>(R.id.no).setOnClickListener {
                dialog!!.dismiss()
            }
            view.findViewById<TextView>(R.id.yes).setOnClickListener {
                dataAdapter.open()
                dataAdapter.DeletePatient(presList[position].id)
                dataAdapter.close()
                // The list changes only after the database delete, and notifyDataSetChanged makes
                // every row rebind so positions match the shortened list.
                presList.remove(presList[position])
                notifyDataSetChanged()
                dialog!!.dismiss()
            }
            builder.setCancelable(false)
            dialog = builder.create()
            // A transparent window lets the delete_popup layout's own background show instead of
            // the default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }
    }
}
