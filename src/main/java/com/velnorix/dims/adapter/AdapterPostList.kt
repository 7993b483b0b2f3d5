/*
 * Fills a ListView-style list with news rows, each showing an image, a title, a short text and a
 * date. getView reuses recycled row views through a holder stored in each view's tag. It then
 * binds one News entry: Picasso loads the image link, or a bundled drawable is shown when there is
 * no link. Two typefaces are loaded once from the app assets in init and applied to the text on
 * every bind. Strings such as the font paths are built by XOR-ing slices of a shared short array.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.velnorix.dims.R
import com.velnorix.dims.db.News
import java.util.ArrayList

class AdapterPostList(internal var context: Context, myList: ArrayList<News>) : BaseAdapter() {
    /**
     * The adapter reads this list directly for its count, items and rows, so edits to it show up
     * the next time the list asks for rows.
     */
    internal var myList: ArrayList<News> = myList

    private val mSections: String
    private var packsize: String? = null
    private var price: String? = null
    internal var inflater: LayoutInflater
    /**
     * These are created once per adapter in init rather than on each bind, because loading a font
     * from assets is costly.
     */
    internal var tp: Typeface
    internal var tp_light: Typeface

    override fun getCount(): Int {

        return myList.size
    }

    override fun getItem(position: Int): Any {

        return myList[position]
    }

    override fun getItemId(position: Int): Long {

        // The position doubles as the id, so ids follow row order and do not stay with a news item
        // when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MyViewHolder
        val view: View

        // A null convertView means no recycled row is available. A new row is inflated and its
        // holder is kept in the tag, so later reuse skips the findViewById lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.row_post, parent, false)
            holder = MyViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as MyViewHolder
        }

        val news = myList[position]
        // A null link and an empty link take the same fallback. Only a non-empty link is handed to
        // Picasso.
        if (news.image_link != null) {
            if (news.image_link!!.isNotEmpty()) {
                Picasso.get().load(news.image_link).into(holder.image)
            } else {
                // A recycled row may still have a load pending from its earlier item. Cancelling
                // that load stops a late image from replacing the placeholder.
                Picasso.get().cancelRequest(holder.image)
                holder.image.setImageResource(R.drawable.medical_news)
            }
        } else {
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageResource(R.drawable.medical_news)
        }

        // Html.fromHtml turns markup in the stored text into styled text instead of showing the
        // raw tags.
        holder.title.text = Html.fromHtml(news.title)
        holder.short_content.text = Html.fromHtml(news.short_content)
        // The date must be non-null and at least ten characters long. Otherwise the !! or the
        // substring call throws while the row is being bound.
        holder.date.text = Html.fromHtml(news.date!!.substring(0, 10))

        // The typefaces are set on every bind, so recycled rows always show the fonts loaded in
        // init.
        holder.title.typeface = tp
        holder.short_content.typeface = tp_light
        holder.date.typeface = tp_light
        return view
    }

    /**
     * This is an inner class, so it can be created only through an adapter instance. It looks up
     * the four child views once per inflated row.
     */
    private inner class MyViewHolder(item: View) {

        internal var date: TextView = item.findViewById<View>(R.id.date) as TextView
        internal var short_content: TextView = item.findViewById<View>(R.id.short_content) as TextView
        internal var title: TextView = item.findViewById<View>(R.id.title) as TextView
        internal var image: ImageView = item.findViewById<View>(R.id.image) as ImageView
    }

    companion object {
        private val adapterEncodedChars = shortArrayOf(8097, 8109, 8108, 8118, 8103, 8122, 8118, 6778, 6766, 6747, 6782, 6756, 6755, 60, 94, 93, 92, 91, 90, 89, 88, 87, 86, 85, 84, 83, 82, 81, 80, 79, 78, 77, 76, 75, 74, 73, 72, 71, 70, 69, 5058, 5078, 5067, 5065, 5004, 5072, 5068, 5069, 5079, 5002, 5063, 5067, 5066, 5072, 5057, 5084, 5072, 5005, 1086, 1079, 1078, 1068, 1067, 1143, 1034, 1079, 1082, 1079, 1068, 1079, 1141, 1034, 1085, 1087, 1069, 1076, 1081, 1066, 1142, 1068, 1068, 1086, 7691, 7706, 7693, 7689, 7708, 7693, 7726, 7706, 7687, 7685, 7721, 7707, 7707, 7693, 7708, 7744, 7691, 7687, 7686, 7708, 7693, 7696, 7708, 7750, 15950, 7687, 7686, 7708, 7707, 7751, 7738, 7687, 7690, 7687, 7708, 7687, 7749, 7738, 7693, 7695, 7709, 7684, 7689, 7706, 7750, 7708, 7708, 7694, 7754, 7745, 1553, 1560, 1561, 1539, 1540, 1624, 1573, 1560, 1557, 1560, 1539, 1560, 1626, 1595, 1566, 1552, 1567, 1539, 1625, 1539, 1539, 1553, 1602, 1619, 1604, 1600, 1621, 1604, 1639, 1619, 1614, 1612, 1632, 1618, 1618, 1604, 1621, 1545, 1602, 1614, 1615, 1621, 1604, 1625, 1621, 1551, 9735, 1539, 1607, 1614, 1615, 1621, 1618, 1550, 1651, 1614, 1603, 1614, 1621, 1614, 1548, 1645, 1608, 1606, 1609, 1621, 1551, 1621, 1621, 1607, 1539, 1544, -15559, -15571, -15592, -15555, -15577, -15584, -15601, -15580, -15557, -15577, -15555, -15584, -15555, -15557, -15558, -15607, -18268, -18251, -18266, -18255, -18246, -18272, -24439, -24430, -24437, -24437, -24377, -24444, -24442, -24439, -24439, -24440, -24429, -24377, -24443, -24446, -24377, -24444, -24442, -24428, -24429, -24377, -24429, -24440, -24377, -24439, -24440, -24439, -24374, -24439, -24430, -24437, -24437, -24377, -24429, -24418, -24425, -24446, -24377, -24444, -24440, -24438, -24375, -24429, -24432, -24448, -24443, -24445, -24375, -24445, -24434, -24438, -24428, -24375, -24442, -24445, -24442, -24425, -24429, -24446, -24427, -24375, -24410, -24445, -24442, -24425, -24429, -24446, -24427, -24393, -24440, -24428, -24429, -24405, -24434, -24428, -24429, -24375, -24406, -24418, -24399, -24434, -24446, -24432, -24401, -24440, -24437, -24445, -24446, -24427, -16830, -16802, -16801, -16827, -16872, -16805, -16817, -16774, -16801, -16827, -16830, -16787, -16826, -16807, -16827, -16801, -16830, -16801, -16807, -16808, -16789, -19854, -19858, -19857, -19851, -19930, -19865, -19851, -19930, -19860, -19865, -19856, -19865, -19928, -19862, -19865, -19864, -19871, -19928, -19883, -19854, -19852, -19857, -19864, -19871, -28128, -19857, -19864, -19871, -19922, -19851, -19854, -19865, -19852, -19854, -19889, -19864, -19870, -19869, -19842, -19926, -19930, -19869, -19864, -19870, -19889, -19864, -19870, -19869, -19842, -19921, -26636, -26693, -26707, -26692, -26651, -26633, -26634, 1779, 1724, 1706, 1723, 1762, 1776, 1777, -6639, -6562, -6584, -6567, -6656, -6638, -6637, 23810, 23885, 23899, 23882, 23827, 23809, 23808, -88, -25, -15, -32, -71, -85, -86)

        // Decodes the slice [start, end) of the array by XOR-ing each entry with the key
        private fun decodeAdapterString(start: Int, end: Int, key: Int): String {
            return buildString {
                for (i in 0 until end - start) {
                    append((adapterEncodedChars[start + i].toInt() xor key).toChar())
                }
            }
        }
    }

    /**
     * This runs after the property initializers above. createFromAsset throws if the asset is not
     * found, so a missing font makes constructing the adapter fail.
     */
    init {
        mSections = decodeAdapterString(13, 40, 31)
        inflater = LayoutInflater.from(context)
        // The regular font path uses indices 58 to 81 with key 1112. The light font below uses
        // indices 132 to 153 with key 1655.
        tp = Typeface.createFromAsset(context.assets, decodeAdapterString(58, 82, 1112))
        tp_light = Typeface.createFromAsset(context.assets, decodeAdapterString(132, 154, 1655))
    }

}
