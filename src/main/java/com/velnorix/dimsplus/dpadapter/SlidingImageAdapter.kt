/*
 * Supplies ViewPager pages for a list of banners. instantiateItem inflates a page, loads its image
 * from a local file or, failing that, from the web through Picasso, and adds the page to the
 * container. destroyItem removes the same view. isViewFromObject compares the view with the
 * returned object, because the page view itself is the key.
 */
package com.velnorix.dimsplus.dpadapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso
import com.velnorix.dims.R
import com.velnorix.dims.db.PlusAddData

import java.io.File

/**
 * The banner pages of the premium home. A banner's image is the file the sync saved under
 * "dimsplus/banner/temp" by its name; a name that is a web address (the stored default banners)
 * is loaded from there. A tap opens the banner's link when it has one.
 */
class SlidingImageAdapter(val context: Context, val banners: ArrayList<PlusAddData>) : PagerAdapter() {

    override fun getCount(): Int = banners.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, container, false)
        val imageView = view.findViewById<ImageView>(R.id.image)
        val banner = banners[position]
        val file = File(context.getExternalFilesDir("dimsplus/banner/temp"), banner.name.toString())
        // A saved file takes precedence over a web name. With neither, the image view is left
        // empty.
        if (file.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        } else if (banner.name?.startsWith("http") == true) {
            Picasso.get().load(banner.name).into(imageView)
        }
        imageView.setOnClickListener {
            val url = banner.url
            // Only links starting with "http" open; with a null link or any other link, the tap
            // does nothing.
            if (url != null && url.startsWith("http")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // This flag lets the start work from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
