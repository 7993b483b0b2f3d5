/*
 * Lists other apps, loading each icon with Picasso and opening that app's url through an
 * ACTION_VIEW intent when its row is tapped.
 */
package com.velnorix.dimsplus.dpadapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.velnorix.dims.R
import com.velnorix.dimsplus.datamodels.OtherAppData
import java.util.ArrayList

class OtherAppAdapter(val context: Context, val data: ArrayList<OtherAppData>) :
    RecyclerView.Adapter<DPHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.other_product_items, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // The local data shadows the list field, so this.data is needed to read the list.
        val data = this.data[position]
        // The Callback does nothing on success or error, so a failed load is not reported.
        Picasso.get().load(data.icon).into(holder.app_icon, object : Callback {
            override fun onSuccess() {
            }
            override fun onError(e: Exception) {
            }
        })
        holder.app_name?.text = data.app_name
        holder.itemView.setOnClickListener {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
            // If no installed app handles the parsed URI, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(intent)
        }
    }
}
