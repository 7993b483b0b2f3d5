/*
 * Fills RecyclerView rows from a list of DJob records, copying each record's text fields into a
 * DPHolder. Salary gets a second pass: one specific value is replaced by fixed text, and any other
 * non-empty value gets a fixed suffix.
 */
package com.velnorix.dimsplus.dpadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.db.DJob

/**
 * The list is held by reference and read at bind time, so callers must notify the adapter after
 * changing it.
 */
class DPJobAdapter(
    val context: Context,
    val jobList: ArrayList<DJob>) : RecyclerView.Adapter<DPHolder>() {
    override fun getItemCount(): Int {
        return jobList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // tvLocation is filled from the company field.
        holder.tvPosition?.text  = jobList[position].position
        holder.tvJob_type?.text  = jobList[position].job_type
        holder.tvSalary?.text  = jobList[position].salary
        holder.tvLocation?.text  = jobList[position].company
        holder.txVacancy?.text   = jobList[position].vacancy
         holder.tvApplication_last_date?.text=jobList[position].application_last_date
        // A null or empty salary keeps the raw value set above, with no replacement or suffix.
        if (!jobList[position].salary.isNullOrEmpty()) {
            // The compared text is one character long (slice 20 to 21); a match shows a
            // ten-character replacement (slice 21 to 31) instead.
            holder.tvSalary?.text = if (jobList[position].salary == decodeString(20, 21,
                    -1047)){
                decodeString(21, 31, -3487) }
        else jobList[position].salary!! + decodeString(31, 36, -2459) } }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {

        // Inflated without attaching; RecyclerView adds the view itself.
        val viewItem=  LayoutInflater.from(context).inflate(R.layout.job_list, parent,false)
        return DPHolder(viewItem)


    }

    // Decodes an XOR-obfuscated string from encryptedStrings.
    companion object{private fun decodeString(start: Int, end: Int, key: Int): String{val sb = StringBuilder();val arr = encryptedStrings;for(i in start until end) {sb.append((arr[i].toInt() xor key).toChar())};return sb.toString()}
    /**
     * Each call reads its own slice with its own key; the three slices used here sit back to back
     * from index 20 to 36.
     */
    private val encryptedStrings : ShortArray  = shortArrayOf(477, 465, 464, 458, 475, 454, 458, 5739, 5742, 5731, 5709, 5736, 5746, 5749, -2891,
            -2894, -2895, -2887, -2888, -2897, -1063, -3537, -3580, -3578, -3570, -3563, -3576, -3584, -3581, -3571,
            -3580, -2491, -2543, -2556, -2546, -2556, -13232, -13247, -13230, -13243, -13234, -13228, -15809, -15829,
            -15818, -15820, -15759, -15814, -15818, -15817, -15827, -15812, -15839, -15827, -15760, -15753, -15824,
            -15817, -15809, -15819, -15816, -15827, -15812, -15759, -15861, -15753, -7553, -15828, -15827, -15753,
            -15821, -15818, -15813, -15866, -15819, -15824, -15830, -15827, -15755, -15831, -15816, -15829, -15812,
            -15817, -15827, -15755, -15809, -15816, -15819, -15830, -15812, -15760)
    }
}
