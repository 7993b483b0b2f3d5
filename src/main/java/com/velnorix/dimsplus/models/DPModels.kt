/*
 * Helpers shared by the plus screens. They cover a drug report post, favourite stars backed by
 * DPGETQUERY and DPFavoriteFragment, and banners, popups and sponsor cards built from images a
 * sync saved to external storage. They also cover mail, rate and share intents, the sync button,
 * and thin wrappers over classic-side helpers. No function keeps state of its own; lasting state
 * lives in PrefManager and DPPrefManager, which the popup, version-check and token helpers read
 * and write.
 */
package com.velnorix.dimsplus.models

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.velnorix.common.scheduleWorkManagerOneTimeSyncTask
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.PlusAddData
import com.velnorix.dims.db.Sponsor
import com.velnorix.dims.models.UpdateInfoData
import com.velnorix.dims.models.initiatePopupWindow
import com.velnorix.dims.models.reCheckEmail
import com.velnorix.dims.models.saveFcm
import com.velnorix.dims.models.updateDistrictThanaName
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dimsplus.dpactivity.DPBrandDetailsActivity
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.dimsplus.dpfragment.DPFavoriteFragment
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.getCurrentTime
import com.velnorix.dimsplus.utils.getDiff
import com.velnorix.dimsplus.utils.isNetwork
import com.velnorix.dimsplus.utils.viewNoInternet
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.Random

/** Favourite type of a drug brand in the "favourite" table; herbal brands are type 2. */
private const val FAVORITE_BRAND = "1"
/**
 * These type strings reach is_Favorite and the bookmark calls unchanged, so a brand favourite and
 * a herbal favourite with the same id are stored apart.
 */
private const val FAVORITE_HERBAL = "2"

/**
 * One indication article row: the name of the indication it belongs to and its article id. The id
 * is set only for rows read from the article table.
 */
data class IndicationArticleModel(
    val id: Int?,
    val indication_name: String?,
    val article_id: String?
)

/**
 * Sends a missing-drug or price report to the server (Api.addDrug) with [key] as the auth token.
 * [data] holds brand_name, generic_name, strength, company_name and form; a missing field is sent
 * as a single space. The user is thanked once the server has it.
 */
fun AddDrugRequest(context: Context, key: String, data: HashMap<String, String>) {
    /**
     * The server address is read from PrefManager on every call rather than taken from a cached
     * client.
     */
    val prefManager = PrefManager(context)
    /**
     * Arguments follow addDrug's order: brand, strength, form, generic, company, user id. A
     * missing map key becomes a single space and a missing user id becomes empty text.
     */
    val call = RetrofitClient.instance(prefManager.BASE_URL).addDrug(
        key,
        data["brand_name"] ?: " ",
        data["strength"] ?: " ",
        data["form"] ?: " ",
        data["generic_name"] ?: " ",
        data["company_name"] ?: " ",
        prefManager.userId ?: ""
    )
    /**
     * Retrofit's enqueue runs the call off the main thread and delivers the callbacks on Android's
     * main thread, so the toast can be shown directly.
     */
    call.enqueue(object : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            Log.d("add drug", "drug request sent -> ${response.code()}")
            // Only a 2xx status thanks the user; other statuses and failures are only logged.
            if (response.isSuccessful) toast(context, "Thank you! Your request has been sent.")
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            Log.d("add drug", "drug request failed -> ${t.message}")
        }
    })
}

/** True when the drug brand is in the favourites. */
fun checkFavorite(getQuery: DPGETQUERY, brandId: String): Boolean = isFavorite(getQuery, brandId, FAVORITE_BRAND)

/** True when the herbal brand is in the favourites. */
fun checkHerbalFavorite(getQuery: DPGETQUERY, brandId: String): Boolean = isFavorite(getQuery, brandId, FAVORITE_HERBAL)

/**
 * Opens the internal database, reads one flag and closes it again, so each check stands alone and
 * can be called at any time.
 */
private fun isFavorite(getQuery: DPGETQUERY, brandId: String, type: String): Boolean {
    getQuery.openInternal()
    val favorite = getQuery.is_Favorite(brandId, type)
    getQuery.closeInternal()
    return favorite
}

/** The star (R.id.favorite) of the brand details page adds or removes the brand as a favourite. */
fun initFavoriteButtonListener(
    activity: Activity,
    getQuery: DPGETQUERY,
    deleteQuery: DPDELETEQUERY,
    insertQuery: DPInsertQuery,
    brandId: String
) {
    // A page without R.id.favorite passes null here, and initStar then returns without wiring
    // anything.
    initStar(activity, activity.findViewById(R.id.favorite), getQuery, brandId, FAVORITE_BRAND)
}

/** The star (R.id.favorite_herbal) of the herbal details page, as for brands. */
fun initHerbalFavoriteButtonListener(
    activity: Activity,
    getQuery: DPGETQUERY,
    deleteQuery: DPDELETEQUERY,
    insertQuery: DPInsertQuery,
    brandId: String
) {
    initStar(activity, activity.findViewById(R.id.favorite_herbal), getQuery, brandId, FAVORITE_HERBAL)
}

/** Toggles against the stored state, then shows what was stored. */
private fun initStar(activity: Activity, star: ImageView?, getQuery: DPGETQUERY, brandId: String, type: String) {
    star ?: return
    star.setOnClickListener {
        // The state is read from the database on each tap rather than cached, so a change made on
        // another screen is honoured.
        if (isFavorite(getQuery, brandId, type)) {
            // brandId must parse as an integer, because toInt runs here on every tap.
            DPFavoriteFragment.removeBookmark(activity, brandId.toInt(), type)
        } else {
            DPFavoriteFragment.addBookmark(activity, brandId.toInt(), type)
        }
        // The icon comes from a second read after the change, so it shows what was actually stored
        // rather than what was intended.
        star.setImageResource(
            if (isFavorite(getQuery, brandId, type)) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
        )
    }
}

/** Opens an advertisement's link, when it has one. */
private fun openLink(activity: Activity, url: String?) {
    // A null, empty or whitespace-only link does nothing.
    if (url.isNullOrBlank()) return
    // A failure to start the viewer, such as no app handling the link, is printed and ignored.
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** The image the sync saved for a plus advertisement ("dimsplus/<folder>/temp/<name>"). */
private fun adImage(context: Context, folder: String, name: String?) =
    File(context.getExternalFilesDir("dimsplus/$folder/temp"), name.toString())
        .takeIf { it.exists() }
        ?.let { BitmapFactory.decodeFile(it.absolutePath) }

/**
 * Shows one of the generic's bottom banners, picked at random, in [imageView]; a tap opens its
 * link. Without a banner, or without its saved image, the view is hidden.
 */
fun showBottomBanner(
    activity: Activity,
    imageView: ImageView,
    banners: ArrayList<PlusAddData>,
    genericName: String,
    brandName: String,
    companyName: String
) {
    // randomOrNull gives null for an empty list, which is handled like a missing image.
    val banner = banners.randomOrNull()
    // adImage turns a null name into the text "null" and returns null when that file is absent.
    // Otherwise it decodes the file on the calling thread.
    val image = banner?.let { adImage(activity, "bottombanner", it.name) }
    // Hiding the view in both cases keeps a previous banner from staying on screen.
    if (banner == null || image == null) {
        imageView.visibility = View.GONE
        return
    }
    imageView.setImageBitmap(image)
    imageView.visibility = View.VISIBLE
    imageView.setOnClickListener {
        // The brand, generic and company names are used only by this log entry.
        Log.d("plusadv", "bottom banner -> $brandName | $genericName | $companyName")
        openLink(activity, banner.url)
    }
}

/**
 * Shows one of the popup advertisements, picked at random, full screen. Counts the popup
 * (POPUP_COUNT) and its time (POPUP_LAST_SEEN), which the caller's limits read.
 */
fun showFullPopup(
    activity: Activity,
    popups: ArrayList<PlusAddData>,
    brandName: String,
    genericName: String,
    companyName: String
) {
    // A finishing activity cannot show a dialog window, so the function returns before touching
    // the counters.
    if (activity.isFinishing) return
    // With no popup or no saved image, it returns before POPUP_COUNT or POPUP_LAST_SEEN change, so
    // only popups that reach show() are counted.
    val popup = popups.randomOrNull() ?: return
    val image = adImage(activity, "popup", popup.name) ?: return
    val dialog = Dialog(activity)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // A transparent window background lets the layout's own shape show instead of the default
    // dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(R.layout.advirtise_dialog_layout)
    val ivFullBanner = dialog.findViewById<ImageView>(R.id.ivFullBanner)
    ivFullBanner.setImageBitmap(image)
    // The dialog is dismissed before the link opens, so it is not left over the activity on
    // return.
    ivFullBanner.setOnClickListener {
        Log.d("plusadv", "popup -> $brandName | $genericName | $companyName")
        dialog.dismiss()
        openLink(activity, popup.url)
    }
    dialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dialog.dismiss() }
    val dp = DPPrefManager(activity)
    // Both values are written before show(); a count of 3 becomes 4, and the time becomes now in
    // milliseconds.
    dp.POPUP_COUNT = dp.POPUP_COUNT + 1
    dp.POPUP_LAST_SEEN = System.currentTimeMillis()
    dialog.show()
}

/**
 * Shows one sponsored drug of the list, picked at random, in the sponsor card (sponsorLayout with
 * tvSdrugName, tvSgenericName, tvSStrength, tvSForm, tvScompanyName) when it is another brand than
 * [brandName]. A page without the card shows nothing.
 */
fun showSponsored(
    activity: Activity,
    sponsors: ArrayList<Sponsor>,
    dbAdapter: DatabaseAdapter,
    brandName: String,
    companyName: String
) {
    // The card lookup comes first, so a page without sponsorLayout returns without touching the
    // database.
    val card = activity.findViewById<View>(R.id.sponsorLayout) ?: return
    if (sponsors.isEmpty()) return
    // Random().nextInt(size) gives an index from 0 to size-1, so with three sponsors each has a
    // one-in-three chance.
    val sponsor = sponsors[Random().nextInt(sponsors.size)]
    try {
        dbAdapter.open()
        // Only the first drug returned for the sponsor's brand fills the card.
        val drugs = dbAdapter.getDrugsByBrand(sponsor.brand_id)
        // Case is ignored, so on the page for "Abc" a sponsor whose first drug is "ABC" leaves the
        // card untouched; a null brand name compares as empty text.
        if (drugs.isNotEmpty() && !brandName.equals(drugs[0].brand_name ?: "", ignoreCase = true)) {
            // The card is only ever made visible here, never hidden, so its starting visibility
            // comes from the layout.
            card.visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvSdrugName)?.text = drugs[0].brand_name
            activity.findViewById<TextView>(R.id.tvSgenericName)?.text = drugs[0].generic_name
            activity.findViewById<TextView>(R.id.tvSStrength)?.text = drugs[0].strength
            activity.findViewById<TextView>(R.id.tvSForm)?.text = drugs[0].form
            activity.findViewById<TextView>(R.id.tvScompanyName)?.text = drugs[0].company_name
            // A tap opens the sponsored brand, as a brand row's tap does.
            val brand = hashMapOf<String, String?>("brand_name" to drugs[0].brand_name, "brand_id" to sponsor.brand_id)
            card.setOnClickListener { forWard(activity, DPBrandDetailsActivity(), brand, true) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        dbAdapter.close()
    }
}

/** An email to the support address with the user's id and phone. */
private fun sendMail(activity: Activity, subject: String) {
    // The body starts with blank lines so the user writes above the id and phone; a missing
    // preference prints as the word null.
    val prefManager = PrefManager(activity)
    // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.complain_email)))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(
        Intent.EXTRA_TEXT,
        "\n\n\nUser ID: ${prefManager.userId}\nPhone no: ${prefManager.phone}"
    )
    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        toast(activity, "No email app found")
    }
}

/** Feedback about the app itself. */
fun dimsFeedbackModels(activity: Activity) = sendMail(activity, "App feedback")

/** General feedback. */
fun feedbackWork(activity: Activity) = sendMail(activity, "Feedback")

/** The app's store page, in the store app when there is one. */
fun rateusModels(activity: Activity) {
    // The running app's package name builds both the store-app link and the web fallback.
    val id = activity.packageName
    try {
        // When no app handles the market scheme, ActivityNotFoundException sends the same page to
        // the browser through openLink.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
    } catch (e: ActivityNotFoundException) {
        openLink(activity, "https://play.google.com/store/apps/details?id=$id")
    }
}

/** Shares the app's store link. */
fun shareModels(activity: Activity) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}")
    // createChooser lets the user pick any app that accepts plain text.
    activity.startActivity(Intent.createChooser(intent, "Share via"))
}

/**
 * The sync button (R.id.sync_view) starts a one-time sync when there is a network; the running
 * sync reports back through the screen's SYNC_STATUS_ACTION receiver.
 */
fun syncProperty(activity: Activity, context: Context) {
    // The listener is attached only when the layout has R.id.sync_view.
    activity.findViewById<View>(R.id.sync_view)?.setOnClickListener {
        if (isNetwork(context)) {
            // The flag is stored before the sync is scheduled, so it is already set when the sync
            // task starts.
            PrefManager(context).isSyncButtonPress = true
            scheduleWorkManagerOneTimeSyncTask(context)
        } else {
            viewNoInternet(activity)
        }
    }
}

/** Looks for a newer app version at most once every 7 days. */
fun versionCheck(activity: Activity, pauth: String) {
    val dp = DPPrefManager(activity)
    // Returns while getDiff of the last check is under 7 or there is no network. The date is left
    // as it was, so a later call tries again.
    if (getDiff(dp.VERSION_CHECK_LAST_DAY) < 7 || !isNetwork(activity)) return
    // The date is stored before UpdateInfoData runs, so a check that fails still waits the full
    // interval.
    dp.VERSION_CHECK_LAST_DAY = getCurrentTime()
    UpdateInfoData(activity)
}

/**
 * Stores the messaging token and sends it to the server until the server has it
 * (IS_FIREBASE_TOKEN_SAVE).
 */
fun initFirebaseTocken(activity: Activity, key: String) {
    val prefManager = PrefManager(activity)
    try {
        // The token arrives asynchronously, and a failed task leaves the stored token untouched.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
            if (!task.isSuccessful) return@addOnCompleteListener
            prefManager.firebaseToken = task.result
            // The token is stored every time but sent only while IS_FIREBASE_TOKEN_SAVE is false
            // and a network is present.
            if (isNetwork(activity) && !prefManager.IS_FIREBASE_TOKEN_SAVE) saveFcm(activity)
        }
    } catch (e: Exception) {
        // The try covers getting the messaging instance and registering the listener, not the
        // listener's later run.
        e.printStackTrace()
    }
}

/** Lets the user pick district and thana, which are then saved to the profile. */
fun showAreaSelector(activity: Activity, pauth: String) = initiatePopupWindow(activity)

/** Fills the stored district and thana names from their ids (or asks for them). */
fun updateThanaDistrictValue(activity: Activity) = updateDistrictThanaName(activity)

/** Writes every pending preference edit to disk. */
fun flushData(prefManager: PrefManager) {
    prefManager.editor.commit()
    prefManager.editor2.commit()
}

/** Checks the email verification on the server; [showResult] shows the outcome to the user. */
fun checkEmail(activity: Activity, showResult: Boolean) = reCheckEmail(activity, null, null, !showResult)
