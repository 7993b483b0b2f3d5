/*
 * Shows stored notification messages as inbox rows. Each bind hides the title, body, button and
 * image views when their field is null or empty, and fills and shows them otherwise. A button
 * click passes the item's link to MessageButtonClickAction. loadImage chooses between an app asset
 * and a Glide network load by checking whether the path begins with "http".
 */
package com.talrira.dimsredesign.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.db.NotificationDBHelper
import com.velnorix.dimsplus.dpinterfaces.MessageButtonClickAction
import java.io.IOException
import java.io.InputStream

class DPInboxAdapter(var context: Context, var items: ArrayList<NotificationDBHelper>, val messageButton: MessageButtonClickAction) : RecyclerView.Adapter<DPHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dp_item_inbox, parent, false)
        return DPHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: DPHolder, position: Int) {

        if (items[position].message.isNullOrEmpty()) holder.msgBody?.visibility = View.GONE else { holder.msgBody?.visibility = View.VISIBLE; holder.msgBody?.text = items[position].message }

        if (items[position].title.isNullOrEmpty()) holder.msgTitle?.visibility = View.GONE else { holder.msgTitle?.visibility = View.VISIBLE; holder.msgTitle?.text = items[position].title }

        if (items[position].buttonString.isNullOrEmpty()) holder.msgDownload?.visibility = View.GONE else { holder.msgDownload?.visibility = View.VISIBLE; holder.msgDownload?.text = items[position].buttonString }
        // The listener is attached even when the button is hidden. When clicked, the item's link
        // must be non-null or this throws.
        holder.msgDownload?.setOnClickListener{
            messageButton.messageButtonClick(items[position].link!!)
        }

        // When an image is present, loadImage decides whether the image card ends up visible.
        if (items[position].image.isNullOrEmpty()) holder.imageCard?.visibility = View.GONE else {
            loadImage(holder, items[position].image!!)
        }
        Log.d("image", "image: ${items[position].image}")
    }

    private fun loadImage(holder: DPHolder, imageUrl: String) {
        // Only the first four characters are compared, so both "http" and "https" URLs count as
        // web images. A path shorter than four characters makes subSequence throw.
        val imageProtocol = imageUrl.subSequence(0, 4)
        val isWebImage = imageProtocol == "http"

        if (!isWebImage) {
            try {
                // not a web link, so load the image from the app's assets
                val ims: InputStream = context.assets.open(imageUrl)
                val d = BitmapFactory.decodeStream(ims)
                // With no density set, the asset bitmap is drawn without screen-density scaling.
                d.density = Bitmap.DENSITY_NONE
                holder.msgIcon?.visibility = View.VISIBLE
                holder.msgIcon?.setImageBitmap(d)
                holder.imageCard?.visibility = View.VISIBLE
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        } else {
            if (imageUrl.isEmpty()) {
                holder.imageCard?.visibility = View.GONE
            } else {
                try {
                    holder.msgIcon?.let {

                        // Glide loads asynchronously into msgIcon, so the card below is shown
                        // before the image arrives.
                        Glide.with(context)
                            .load(imageUrl)
                            .into(it)
                    }
                    holder.imageCard?.visibility = View.VISIBLE
                } catch (e: Exception) {
                    holder.imageCard?.visibility = View.GONE
                }
            }
        }

    }

}
