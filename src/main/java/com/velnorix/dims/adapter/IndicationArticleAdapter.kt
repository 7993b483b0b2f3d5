/*
 * Supplies the rows of a list of indication articles. Each IndicationHolder in values becomes one
 * row: a TextView shows its key, and a WebView renders its key_value HTML after a shared
 * stylesheet and a script that blocks link clicks. getView inflates one of two row layouts, chosen
 * by isPremiumViewEnabled, only when the list hands over no recycled view. It keeps the looked-up
 * child views in a MyViewHolder stored as the row's tag. html_data is rebuilt on every getView
 * call, so at any time it holds only the markup of the row drawn last.
 */
package com.velnorix.dims.adapter

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.IndicationHolder
import com.velnorix.dimsplus.utils.DPPrefManager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * The adapter keeps the list reference it is given rather than a copy, and every method indexes
 * into it directly. Changes to that list reach the screen only once the list view asks for its
 * rows again, for example after notifyDataSetChanged.
 */
class IndicationArticleAdapter(
    internal var context: Context,
    internal var values: ArrayList<IndicationHolder>
) : BaseAdapter() {
    /**
     * Assigned in getView before it is read. Reading it before the first getView call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var html_data: String
    /**
     * Built from the constructor's context as soon as the adapter is created, like prefManager and
     * dpPrefManager below.
     */
    var dataAdapter: DataAdapter? = DataAdapter(context)

    internal var adapter: ArrayAdapter<String>? = null
    internal var userid: String? = null
    var prefManager: PrefManager? = PrefManager(context)
    lateinit var dd: Dialog
    /**
     * Created once from the context and reused for every row that has to be inflated.
     */
    var inflater: LayoutInflater = LayoutInflater.from(context)
    var client: OkHttpClient
    var dpPrefManager: DPPrefManager? = DPPrefManager(context)

    init {
        // Connect, read and write timeouts are each 90 seconds. One client is built per adapter
        // instance, in the constructor.
        client = OkHttpClient.Builder()
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build()
    }

    /**
     * One row per list entry; an empty list yields no rows and getView is not called.
     */
    override fun getCount(): Int {
        return values.size
    }

    override fun getItem(position: Int): Any {
        // ArrayList indexing throws IndexOutOfBoundsException for a position outside 0 until
        // values.size.
        return values[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it follows the slot and not the entry. If the entry at
        // position 3 moves, the new entry at position 3 still gets id 3.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: MyViewHolder

        // The layout is picked only at inflation. A recycled view keeps whichever of the two
        // layouts it was first built with, even if the premium setting has changed since.
        if (convertView == null) {

            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving it to the list to add the view.
            view = inflater.inflate(if (isPremiumViewEnabled(context)) R.layout.dpp_details_item else R.layout.details_item, parent, false)
            holder = MyViewHolder(view)
            // Storing the holder as the tag lets later calls with this recycled view skip the six
            // findViewById lookups.
            view.tag = holder

        } else {
            view = convertView
            // The cast holds only because every view this adapter creates gets a MyViewHolder tag
            // in the branch above.
            holder = convertView.tag as MyViewHolder
        }

        val item: IndicationHolder = values[position]

        holder.tvName.text = item.key

        // A null or empty key_value hides the WebView, but the code below still loads it. For
        // key_value "" the WebView receives the stylesheet and script with no body.
        if (item.key_value == null || item.key_value!!.isEmpty()) {
            holder.wvValue.visibility = View.GONE
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier, empty entry.
            holder.wvValue.visibility = View.VISIBLE
        }

        // Stylesheet for headings, tables, lists and article classes, placed in front of the
        // article HTML on every call. The script that follows runs after the page loads and makes
        // every anchor's click handler return false.
        html_data = "<style> " +
                ".article{font-family: Raleway;}" +
                ".article.card{ " +
                "\tbox-shadow: none;" +
                "\tmargin: 5px 0px;" +
                "\tpadding-bottom: 30px;" +
                "}" +
                ".article.card > * {" +
                "\tmargin: 0px 5px 5px 5px;" +
                "}" +
                "h1 {" +
                "\tfont-size: 20px;" +
                "\ttext-align: center;" +
                "\ttext-transform: capitalize;" +
                "\tfont-weight: bold;" +
                "\tmargin-top: 15px !important;" +
                "}" +
                "h2 {" +
                "\tfont-size: 18px;" +
                "\tcolor: #fff;" +
                "\tfont-weight: bold;" +
                "\tbackground-color: #886aea;" +
                "\tmargin: 25px 0px 15px 0px !important;" +
                "\tpadding: 6px 5px;" +
                "    background-image: -webkit-gradient(linear,left top,left bottom,color-stop(0.51, #0EB4F0),color-stop(1, #10A8E0));" +
                "    background-image: -o-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: -moz-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: -webkitsystem-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: -ms-linear-gradient(bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "    background-image: linear-gradient(to bottom, #0EB4F0 51%, #10A8E0 100%);" +
                "}" +
                "h4 {" +
                "\tfont-size: 18px;" +
                "\tcolor: #fff;" +
                "\tfont-weight: bold;" +
                "\tbackground-color: #47238e;" +
                "\tmargin: 25px 0px 15px 0px !important;" +
                "\tpadding: 6px 5px;" +
                "}" +
                "h1 {" +
                "\tcolor: #020202;/*color: #6633cc;*/" +
                "\tfont-size: 28px;" +
                "\tfont-weight:bold;" +
                "\t}" +
                "h3 {" +
                "\tfont-size: 15px;" +
                "\tcolor: #000;" +
                "\tmargin-bottom: 5px !important;" +
                "\ttext-decoration: underline;" +
                "\tfont-weight: bold;" +
                "}" +
                "* {" +
                "\tfont-size: 16px;" +
                "}" +
                "sub, sup {    font-size: 75% !important;}" +
                "p.img{" +
                "\ttext-align: center;" +
                "}" +
                "p.img img{" +
                "\tmax-width: 100%;" +
                "\theight: auto;" +
                "}" +
                "p img{max-width: 100% !important;height: auto;}" +
                ".img{max-width: 100% !important;height: auto;}" +
                "address{    /*border: 2px solid #94192b;*/    border: 2px solid #ff8a00;}" +
                "code{    font-style: italic;    font-family: inherit;    font-size: 12px;    text-align: right;}" +
                ".article.table, article-investigation {border: 1px solid #020202; width:97%;overflow:scroll;}" +
                ".article.table tr td,.article.table tr th,.article.table td ul li,.article.table *,.article.table td em{" +
                "\tfont-size: 12px;" +
                "\tvertical-align: middle;" +
                "}" +
                ".largefont.article.table tr td,.largefont.article.table tr th,.largefont.article.table td ul li,.largefont.article.table *,.largefont.article.table td em{" +
                "\tfont-size: 16px;" +
                "}" +
                ".smallfont.article.table tr td,.smallfont.article.table tr th,.smallfont.article.table td ul li,.smallfont.article.table *,.smallfont.article.table td em{" +
                "\tfont-size: 10px;" +
                "}" +
                ".article.table tr td{border: 1px solid #020202;padding:3px;text-align:left;}" +
                ".article.table tr th{" +
                "\tcolor: #000;" +
                "\tborder: 1px solid #020202;" +
                "\tfont-weight:bold;" +
                "\tbackground-color: #c6d9f1;" +
                "\tpadding:2px;" +
                "\tvertical-align:middle;" +
                "}" +
                ".article.table tr sup, .article.table tr sub {font-size: 6px;}" +
                ".modalTable{width: 100%;}" +
                ".generic{" +
                "\tcolor: #000000;" +
                "\tfont-weight: 400;" +
                "\tfont-size: 17px;" +
                "\ttext-decoration: none;" +
                "}" +
                ".therapeutic{" +
                "\tcolor: #000000;" +
                "\tfont-weight: 400;" +
                "\tfont-size: 17px;" +
                "\ttext-decoration: underline;" +
                "}" +
                ".ddLink {font-weight: normal; font-size: 16px; line-height:28px;text-decoration: none;}" +
                ".sponsored-article{    /*height: 170px !important;*/}" +
                ".bold{font-weight: bold;}" +
                ".tab{padding-left:30px;}" +
                ".double-tab, tab2{padding-left:60px;}" +
                ".tripple-tab, tab3{padding-left:90px;}" +
                ".red {color: #f90000}/*all List styles*/" +
                "/*unicode symbol list [depricated]*/" +
                ".unilist{margin-left:8px !important;}" +
                ".unilist li { list-style: none; line-height: 1.5em; }" +
                ".unibull { float: left; width: 1.1em; }" +
                "/*UL styles*/" +
                ".squarebull li, .circlebull .squarebull li{ list-style: square;} /* class=squarebull  */" +
                ".circlebull li{ list-style: circle;} /* class=circlebull  */" +
                ".discbull li, .squarebull .discbull li{ list-style: disc;}     /* class=discbull  */" +
                ".nonebull li{ list-style: none;}     /* class=nonebull  */" +
                ".arrow li::before{content: \"\\0027A3\"; margin-left: -28px; margin-right:5px;font-size: 22px; }" +
                ".arrow li { list-style: none;}" +
                ".hand li::before{content: \"\\00261E\"; margin-left: -26px; margin-right:5px; font-size: 25px; } /*, p.hand::before*/" +
                ".hand li { list-style: none;  font-style: italic; }" +
                ".hand {\tmargin-bottom: 25px !important; margin-top: 25px !important;}" +
                ".tik li::before{content: \"\\002714\";  margin-left: -28px; margin-right:5px;  }" +
                ".tik li { list-style: none;}" +
                "/*OL styles*/" +
                "ol.uromanbull {list-style-type: upper-roman;}    /* class=uromanbull  */ol.lromanbull {list-style-type: lower-roman;}    /* class=lromanbull  */ol.ualphabull, .arrow .lalphabull {list-style-type: upper-alpha;}    /* class=ualphabull  */ol.lalphabull {list-style-type: lower-alpha;}    /* class=lalphabull  */ol.lgreekbull {list-style-type: lower-greek;}     /* class=lgreekbull  */ol, ul{\tmargin-left: 8px !important;\tmargin-bottom: 15px !important;}ol{\tlist-style-type: decimal}ul li {    list-style-type: disc;\t/*ul li*/}" +
                ".article-investigation,.article-investigation .media-body,.article-investigation .media-body div,, .article-investigation .media-body .small,.article-investigation  .media-body p,{font-family: \"Raleway\";color: #000 !important;font-weight: 400;}" +
                ".article-investigation h4{color: #04589f !important; font-size: 16px;font-weight: bold;}" +
                ".article-investigation ol{\tlist-style-type: decimal}" +
                ".article-investigation ul:not(.arrow),.article-investigation ul:not(.arrow) li{\tlist-style-type: disc;}" +
                ".article-investigation ol,.article-investigation ul{\tmargin-left: 8px !important;}" +
                "ol li, ul li{\tmargin-left: 6px}" +
                ".investigation{font-weight: normal; text-decoration: none;color: 000;}" +
                ".ddLink{color: #000;}" +
                ".topic{color: #49616B;font-weight: normal;}" +
                "</style>" +
                // Disables navigation from links inside the article
                "<script>window.onload = function() {   var anchors = document.getElementsByTagName(\"a\");   for (var i = 0; i < anchors.length; i++) {       anchors[i].onclick = function() {return false;};   }};</script>"

        // Every standalone "admin" is removed, including inside attribute values, but not inside
        // longer words. A null key_value appends an empty string, leaving just the style and script.
        html_data = html_data + (item.key_value ?: "").replace(Regex("\\badmin\\b"), "")

        // Each call logs the base URL and the full HTML of the row at debug level under the
        // article tag.
        Log.d("article", "base -> https://cdn.medref.example/")
        Log.d("article", "final image patch -> https://cdn.medref.example/")
        Log.d("article", "html -> " + html_data)

        // Relative image and link paths inside the article resolve against this base URL. The page
        // is loaded as UTF-8 HTML.
        holder.wvValue.loadDataWithBaseURL("https://cdn.medref.example/", html_data, "text/html", "utf-8", "")
        // DOM storage and the flags below are set on each bind. A recycled WebView already carries
        // them from earlier binds.
        holder.wvValue.settings.domStorageEnabled = true
        holder.wvValue.isLongClickable = false
        holder.wvValue.isHapticFeedbackEnabled = false
        // JavaScript is needed for the onload script that stops taps on article links from
        // navigating.
        holder.wvValue.settings.javaScriptEnabled = true
        // Returning false leaves the long click unconsumed. Together with isLongClickable false,
        // no long-press action is taken by this listener.
        holder.wvValue.setOnLongClickListener { false }

        return view
    }


    /**
     * Holds the row's child views so binding a recycled row only assigns text, visibility and
     * content. It is an inner class, so each holder keeps a reference to its adapter.
     */
    inner class MyViewHolder internal constructor(item: View) {

        internal var progress: ProgressBar? = null

        internal var tvName

        : TextView
        internal var wvValue

        : WebView
        internal var premiumArea
                : RelativeLayout
        internal var premiumMessage
                : TextView
        internal var premiumButton
                : Button
        internal var details: TextView

        /**
         * Both row layouts must contain all six ids. A missing one makes findViewById return null,
         * and assigning that to these non-null properties throws at inflation time.
         */
        init {
            tvName = item.findViewById(R.id.tvSystem)
            wvValue = item.findViewById(R.id.weValue)
            premiumArea = item.findViewById(R.id.premium_area)
            premiumMessage = item.findViewById(R.id.premium_message)
            premiumButton = item.findViewById(R.id.upgrade_button)
            details = item.findViewById(R.id.details_show)

        }
    }
}
