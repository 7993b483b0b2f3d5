/*
 * Supplies one page per banner to a ViewPager, creating each page's view on demand and removing it
 * when the pager drops it. A page's view is also its key object, which is why isViewFromObject
 * compares the two directly.
 */
package com.velnorix.dims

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
import com.velnorix.dims.db.Advirtise
import java.io.File

/**
 * HomeFragment's banner pager: each banner's image is the file the sync saved under "mimsposters", else the image
 * address the banner carries; a tap opens the banner's link.
 */
class SlidingImage_Adapter(val context: Context, val banners: ArrayList<Advirtise>) : PagerAdapter() {

    override fun getCount(): Int = banners.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, container, false)
        val imageView = view.findViewById<ImageView>(R.id.image)
        val banner = banners[position]
        val file = File(context.getExternalFilesDir("mimsposters"), banner.name.toString())
        // A saved file takes priority; with neither a file nor an http address, the image stays
        // empty.
        if (file.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        } else if (banner.xhdpi?.startsWith("http") == true) {
            Picasso.get().load(banner.xhdpi).into(imageView)
        }
        imageView.setOnClickListener {
            val url = banner.url
            // Links that do not start with http do nothing when tapped.
            if (url != null && url.startsWith("http")) {
                // NEW_TASK is needed because context may be a plain Context rather than an
                // Activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView(`object` as View)
    }
}
