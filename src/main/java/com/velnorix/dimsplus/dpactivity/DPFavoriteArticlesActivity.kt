/*
 * Lists the articles whose names are stored as favorites, and rebuilds the list each time the
 * screen resumes so changes made elsewhere show on return. initViews reads the favorite names and
 * looks each one up by name to get its article_id. It then hands the resulting models to
 * DPArticlesAdapter with true as its flag. A screen event is sent to Firebase Analytics once per
 * creation, and the view binding lives from onCreate to onDestroy.
 */
package com.velnorix.dimsplus.dpactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.ktx.Firebase
import com.google.firebase.analytics.ktx.analytics
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.R
import com.velnorix.dims.databinding.ActivityDpfavoriteArticlesBinding
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dimsplus.dpadapter.DPArticlesAdapter
import com.velnorix.dimsplus.models.IndicationArticleModel
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import org.koin.android.ext.android.inject

class DPFavoriteArticlesActivity : AppCompatActivity() {
    /**
     * Non-null only between onCreate and onDestroy, and the binding getter throws outside that
     * span.
     */
    private var _binding : ActivityDpfavoriteArticlesBinding? = null
    private val binding get() = _binding!!
    private val uiStyleManager: UIStyleManager by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDpfavoriteArticlesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SendScreenEvent(Firebase.analytics,"FavoriteDISEASESScreen")
        uiStyleManager.setSystemUI(this)

        uiStyleManager.setActivityMainBgColor(binding.mainLayout)
        binding.toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this@DPFavoriteArticlesActivity, R.color.dpp_white_text))
        binding.articleList.setBackgroundColor(ContextCompat.getColor(this@DPFavoriteArticlesActivity, R.color.dpp_background))
    }

    override fun onResume() {
        super.onResume()
        // Both calls repeat on every resume, so the toolbar listener and the list adapter are
        // reset each time.
        initToolbar()
        initViews()
    }

    private fun initViews(){
        // A new DataAdapter is built for each load and closed only after the loop, so all lookups
        // share one open connection.
        val dataAdapter= DataAdapter(this)
        dataAdapter.open()
        val favoriteNames = dataAdapter.GET_ALL_FOUOURITE_INDICATION_ARTICLES()

        val articles: ArrayList<IndicationArticleModel> = arrayListOf()
        // Each favorite name costs one extra query, so with three favorites the loop runs three
        // lookups before closing.
        for (name in favoriteNames){
            // When a name matches several articles, only the first one's article_id is kept. The
            // model is built from the stored name itself, with null as its first field.
            val articleModel = dataAdapter.GET_INDICATION_ARTICLES_BY_NAME(name!!)
            // A name that matches no article is skipped.
            val model = IndicationArticleModel(null,name,(articleModel.firstOrNull() ?: continue).article_id)
            articles.add(model)
        }

        dataAdapter.close()

        binding.articleList.adapter = DPArticlesAdapter(this, articles, true)
        binding.articleList.setHasFixedSize(true)
        // Visibility is switched only for a non-empty list, and an empty list leaves the views as
        // they were.
        if (binding.articleList.adapter?.itemCount != null) {
            if (binding.articleList.adapter?.itemCount!! > 0) {
                binding.articleList.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
                binding.emptyIcon.visibility = View.GONE
            }
        }
    }

    @SuppressLint("PrivateResource")
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_ios_24)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The title differs from the list screen's "Articles" even though both screens show
        // IndicationArticleModel items.
        supportActionBar!!.title = "Diseases"
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
