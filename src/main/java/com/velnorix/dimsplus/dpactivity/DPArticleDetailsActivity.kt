/*
 * Shows the article rows stored for one indication and lets the user mark that indication as a
 * favorite. onCreate must run initReceiveIntentData first, because it sets name and articleID.
 * initIndicationDetails then uses articleID to load the rows. initFav runs after that because it
 * only sets the icon once the rows are non-null. The favorite button, the sections dialog and the
 * loaders each open a database helper just before their queries and close it afterwards. The
 * trimmed name is the favorite key and the toolbar title, while articleID selects both the article
 * rows and the section keys.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.adapter.IndicationArticleAdapter
import com.velnorix.dims.databinding.ActivityDpindicationDetailsBinding
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.IndicationHolder
import com.velnorix.dimsplus.dpadapter.SingelAdapter
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import org.koin.android.ext.android.inject

class DPArticleDetailsActivity : AppCompatActivity() {

    private var _binding: ActivityDpindicationDetailsBinding? = null
    /**
     * Throws if read after onDestroy has cleared _binding, so it must only be used while the view
     * exists.
     */
    private val binding get() = _binding!!
    private val dataAdapter: DataAdapter by inject()
    private var name: String? = null

    private var articleID: String? = null
    private lateinit var dialog: AlertDialog
    private var indicationArticle: ArrayList<IndicationHolder>? = null
    /**
     * Stays null until initReceiveIntentData copies the launch intent into it, so the intent!! in
     * initIndicationDetails relies on that call running first.
     */
    internal var intent: Intent? = null
    private var activityFrom: String? = null
    private lateinit var adapter1: SingelAdapter
    private val uiStyleManager: UIStyleManager by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDpindicationDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SendScreenEvent(Firebase.analytics, "IndicationGenericListScreen")
        uiStyleManager.setSystemUI(this@DPArticleDetailsActivity)
        with(uiStyleManager) {
            setActivityMainBgColor(binding.mainLayout)
            binding.toolbar.setBackgroundColor(primaryColor)
            binding.toolbar.setTitleTextColor(
                ContextCompat.getColor(
                    this@DPArticleDetailsActivity,
                    R.color.dpp_white_text
                )
            )
        }


        // The order of these three calls matters: each one reads a field that the one before it
        // sets.
        initReceiveIntentData()
        initIndicationDetails()
        initFav()
        binding.ivFab.setOnClickListener { view: View? ->
            Log.d("fab", "fav clicked")
            val getQuery: DPGETQUERY = DPGETQUERY(this@DPArticleDetailsActivity)
            val dpdeletequery: DPDELETEQUERY = DPDELETEQUERY(this@DPArticleDetailsActivity)
            val dpQuery: DPInsertQuery = DPInsertQuery(this@DPArticleDetailsActivity)
            getQuery.openInternal()
            val fav: Boolean = getQuery.checkIndicationFavorite(name.toString())
            // Toggles the favorite. If the name is already stored it is removed and the
            // not-favorite icon is shown; otherwise it is inserted and the favorite icon is shown.
            // The premium view setting picks which of the two icon sets is used.
            if (fav) {
                dpdeletequery.openInternalDb()
                if (isPremiumViewEnabled(this@DPArticleDetailsActivity)) {
                    binding.ivFab.setImageResource(R.drawable.ic_dpp_not_favorite)
                } else {
                    binding.ivFab.setImageResource(R.drawable.ic_not_favorite)
                }

                dpdeletequery.removeIndicationFav(name.toString())
                dpdeletequery.closeInternalDb()
            } else if (!fav) {
                dpQuery.openInternal()
                dpQuery.insertIndicationFavorite(name.toString())
                if (isPremiumViewEnabled(this@DPArticleDetailsActivity)) {
                    binding.ivFab.setImageResource(R.drawable.ic_dpp_fab)
                } else {
                    binding.ivFab.setImageResource(R.drawable.ic_dp_fab)
                }

                dpQuery.closeInternal()
            }
            // getQuery stays open for the whole toggle and is closed only after the delete or
            // insert helper has finished.
            getQuery.closeInternal()
        }
        binding.txSections.setOnClickListener(View.OnClickListener { view: View? ->
            val inflater: LayoutInflater = layoutInflater
            val convertView: View = inflater.inflate(R.layout.section_list, null)
            val listViewSection: ListView = convertView.findViewById(R.id.listView)

            val adb: AlertDialog.Builder = AlertDialog.Builder(this@DPArticleDetailsActivity)
            adb.setIcon(R.mipmap.ic_launcher)
            adb.setTitle("System Sections")
            adb.setView(convertView)
            dialog = adb.create()
            var sectionList: List<String?> = ArrayList<String?>()
            // The finally block closes dataAdapter even if the section lookup throws, in which
            // case the dialog is never shown.
            try {
                dataAdapter.open()
                sectionList = dataAdapter.getSystemDetailsKey(articleID)
                Log.d("fab", "systemTitle List -> $sectionList")
            } finally {
                dataAdapter.close()
            }
            adapter1 = SingelAdapter(applicationContext, sectionList)
            listViewSection.adapter = adapter1
            // Jump the article list to the chosen section
            listViewSection.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    binding.listView.setSelectionFromTop(position, 0)
                    dialog.dismiss()
                }
            dialog.show()
        })
        initToolbar()
    }


    private fun initReceiveIntentData() {
        intent = getIntent()
        // Trimmed so that stray spaces from the sender don't change the favorite key or the title.
        name = intent!!.getStringExtra("ind_in")?.trim()
        articleID = intent!!.getStringExtra("article_id")
        if (intent != null) {
            Log.d("fab", "intent not null")
            if (intent?.hasExtra("activity_from") == true) {
                Log.d("fab", "activity from found")
                activityFrom = intent?.getStringExtra("activity_from")
            } else {
                Log.d("fab", "activity from found not found ")
            }
        }
        // The article id from the intent is kept only when the sender identifies itself as the
        // article list activity. In every other case, including a missing extra where activityFrom
        // stays null, the id is looked up again by name.
        if (activityFrom != "activity_dp_article_list_activity") {
            Log.d("fab", "not from Drug Details")
            dataAdapter.open()
            articleID = dataAdapter.GET_INDICATION_ARTICLE_ID(name)
            dataAdapter.close()
        }
        Log.d("fab", "article id -> $articleID")

    }

    private fun initFav() {
        val getQuery = DPGETQUERY(this)
        getQuery.openInternal()
        // An empty list is still non-null, so the icon is set whenever the query returned a list,
        // even one with no rows.
        if (indicationArticle != null) {
            Log.d("fab", "ind fab ->" + getQuery.checkIndicationFavorite(name.toString()))
            getQuery.openInternal()
            if (isPremiumViewEnabled(this@DPArticleDetailsActivity)) {

                binding.ivFab.setImageResource(
                    if (getQuery.checkIndicationFavorite(name.toString()) == true) R.drawable.ic_dpp_fab else R.drawable.ic_dpp_not_favorite
                )
            } else {

                binding.ivFab.setImageResource(
                    if (getQuery.checkIndicationFavorite(name.toString()) == true) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
                )
            }
            getQuery.closeInternal()
        }
    }

    private fun initIndicationDetails() {
        // The name label is hidden and the list is shown before loading; the empty state below is
        // drawn on top of this layout.
        binding.txName.visibility = View.GONE
        binding.listView.visibility = View.VISIBLE
        dataAdapter.open()
        indicationArticle = dataAdapter.GET_INDICATION_ARTICLE(articleID)
        dataAdapter.close()
        Log.d(
            "fab",
            "ind name is -> " + intent!!.getStringExtra("ind_in") + " :: articl;e id -> " + articleID + " :: indicationArticle -> " + indicationArticle
        )
        // For a null or empty result no adapter is attached and the empty-content view is shown
        // instead.
        if (indicationArticle == null || indicationArticle?.isEmpty() == true) {
            binding.clEmptyContent.visibility = View.VISIBLE
        } else {
            binding.listView.adapter =
                IndicationArticleAdapter(this@DPArticleDetailsActivity, indicationArticle!!)
        }
    }

    private fun initToolbar() {
        // The toolbar has to become the support action bar before supportActionBar returns
        // anything to configure.
        setSupportActionBar(this.binding.toolbar)
        binding.toolbar.setBackgroundColor(uiStyleManager.primaryColor)
        val actionBar = this.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_ios_24)
        }
        // Routes through the back dispatcher so that any registered back callbacks run before the
        // activity closes.
        binding.toolbar.setNavigationOnClickListener(View.OnClickListener { v: View? ->
            onBackPressedDispatcher.onBackPressed()
        })
        // The title shows the indication name from the intent, not the article id.
        binding.tvArticleTitle.text = name
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding so the destroyed view hierarchy isn't kept alive by this activity.
        _binding = null
    }
}
