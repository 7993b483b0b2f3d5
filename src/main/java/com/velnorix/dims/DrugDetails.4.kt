package com.velnorix.dims

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.velnorix.common.FileUtils
import com.velnorix.common.ReportDialog
import com.velnorix.common.ads.AdvirtiseManager
import com.velnorix.common.ads.AdvirtisePreference
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.Advirtise2
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.Sponsor
import com.velnorix.dimsplus.dpactivity.VideoAdd
import com.velnorix.dimsplus.utils.forWard
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt-injected activity that shows a drug's details along with sponsor and ad content, and
 * receives ReportDialog save callbacks.
 */
@AndroidEntryPoint
class DrugDetails : Hilt_DrugDetails(), ReportDialog.OnReportSavedListener {

    lateinit var dbAdapter: DatabaseAdapter
    lateinit var prefManager: PrefManager
    /**
     * Compared against the sponsor drug's brand so a page never advertises its own brand as the
     * sponsor.
     */
    private var brand_name: String? = null
    var generic_id: String? = null
    private val details = arrayOf(
        "Indications", "Adult dose", "Child dose", "Renal dose", "Administration",
        "Contraindications", "Side effects", "Precautions & warnings", "Pregnancy & Lactation",
        "Therapeutic Class", "Mode of Action", "Interaction", "Pack size & Price"
    )

    private var sponsordrugs: ArrayList<Drugs>? = null
    private var sponsors: ArrayList<Sponsor>? = null
    private var advirtises: ArrayList<Advirtise>? = null
    private var ivBanner: ImageView? = null
    private var tvSdrugName: TextView? = null
    private var tvSgenericName: TextView? = null
    private var tvSForm: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvScompanyName: TextView? = null

    private var sponsorLayout: LinearLayout? = null
    private var adRunnable: Runnable? = null
    private var adHandler: Handler? = null
    private var addCounter = 0
    /**
     * Null until viewAdd() reads it from the "MIMS" preferences. The popup dereferences it with
     * !!, so it must be loaded before the popup coroutine reaches that point.
     */
    private var isAddvirtise: Boolean? = null
    private var Addvirtise: Boolean? = null
    private var ads: ArrayList<Advirtise>? = null

    // Shows a sponsor drug, the banner ad and, after a delay, the full-screen popup ad.
    fun viewAdd() {
        Log.d("ad", "view ad called")
        try {
            // A null sponsors list or any failure here is caught below, so the banner and popup
            // steps still run.
            if (sponsors!!.size > 0) {
                val random = Random()
                val choice = random.nextInt(sponsors!!.size)
                try {
                    dbAdapter.open()
                    sponsordrugs = dbAdapter.getDrugsByBrand(sponsors!![choice].brand_id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (sponsordrugs!!.size > 0) {
                    val pref =
                        getSharedPreferences("MIMS", 0)
                    // The sponsor card is shown only when the picked sponsor's first drug has a
                    // different brand from this page, compared ignoring case.
                    if (!brand_name!!.equals(sponsordrugs!![0].brand_name!!, ignoreCase = true)) {
                        sponsorLayout!!.visibility = View.VISIBLE
                        tvSdrugName!!.text = sponsordrugs!![0].brand_name
                        tvSgenericName!!.text = sponsordrugs!![0].generic_name
                        tvSStrength!!.text = sponsordrugs!![0].strength
                        tvSForm!!.text = sponsordrugs!![0].form
                        tvScompanyName!!.text = sponsordrugs!![0].company_name
                        sponsorLayout!!.setOnClickListener {
                        }
                    }
                }
                dbAdapter.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Read after the sponsor step. isAddvirtise chooses where the popup image is loaded from
        // later on.
        val pref =
            getSharedPreferences("MIMS", 0)
        if (pref != null) {
            isAddvirtise = pref.getBoolean("isAddvirtise", false)
            Addvirtise = pref.getBoolean("Addvirtise", false)
            Log.e("full_add", "full add counter-> " + prefManager.fulladdCounter)

            addCounter = pref.getInt("addCounter", 0)
        }
        // Handler() binds to the calling thread's looper. The popup runnable is later posted on
        // it.
        adHandler = Handler()
        dbAdapter.open()
        // The banner ad is keyed by generic_id, so no banner is chosen without one.
        if (generic_id != null) {
            try {
                advirtises = dbAdapter.getAdvirtises(
                    generic_id!!, "2"
                )
            } catch (e: Exception) {
            }
            Log.d("ad", "advertise c size is -> " + advirtises?.size + " ")
            if (advirtises!!.size > 0) {
                Log.i("ADVIRTISES : ", advirtises.toString())
                val random = Random()
                val choice = random.nextInt(advirtises!!.size)
                val adUrl = advirtises!![choice].url
                var imageName = advirtises!![choice].name
                Log.e(
                    "ad",
                    imageName + " and " + advirtises!![choice].xhdpi
                )
                Log.e("pos427", "I am here")
                // With a blank name, the image comes from bundled assets. The URL prefix is
                // stripped and the folder is renamed, e.g.
                // ".../uploadImage/advertisement_images/a.png" becomes "advertisement/a.png".
                if (imageName.isNullOrBlank()) {
                    Log.d("ad", "image name is null or empty")
                    try {
                        dbAdapter.open()
                        Handler().postDelayed(
                            {
                                var inputStream: InputStream?
                                var imageName = ""
                                try {
                                    imageName =
                                        dbAdapter.getAdvirtiseImageName(generic_id!!)
                                    inputStream = dbAdapter.getAdvirtise(generic_id!!)
                                } catch (e: Exception) {
                                    inputStream = null
                                }
                                dbAdapter.close()
                            },
                            500
                        )
                        val inputStream: InputStream
                        var yourBitmap: Bitmap
                        val assetManager = assets
                        var IR = advirtises!![choice].xhdpi
                        IR = IR!!.replace("http://files.example/uploadImage/", "")
                        inputStream =
                            assetManager.open(IR!!.replace("advertisement_images", "advertisement"))

                        // convert InputStream to Bitmap
                        yourBitmap =
                            BitmapFactory.decodeStream(inputStream)
                        // A density of 0 (Bitmap.DENSITY_NONE) stops the bitmap from being
                        // rescaled for the screen density.
                        yourBitmap.density = 0
                        ivBanner!!.visibility = View.VISIBLE
                        ivBanner!!.setImageBitmap(yourBitmap)
                        Log.d("ad", "ad placed successfully")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d("ad", "exception -> " + e.message)
                    }
                } else {
                    Log.d("ad", "image name not null or empty -> $imageName")
                    try {
                        dbAdapter.open()
                        Handler().postDelayed(
                            {
                                var imageName = ""
                                try {
                                    imageName =
                                        dbAdapter.getAdvirtiseImageName(generic_id!!)
                                } catch (ignored: Exception) {
                                }
                                dbAdapter.close()
                            },
                            500
                        )
                        // With a non-blank name, the banner appears only if a file with exactly
                        // that name is listed in "mimsposters". Otherwise ivBanner stays as it
                        // was.
                        val localImages = FileUtils.getFileNameOfFolder(this, "mimsposters")
                        var isAdvirtiesExists = false
                        for (localImage in localImages) {
                            if (imageName == localImage) {
                                isAdvirtiesExists = true
                            }
                        }
                        if (isAdvirtiesExists) {
                            val bitmap: Bitmap =
                                BitmapFactory.decodeFile(
                                    getExternalFilesDir("/mimsposters/$imageName").toString()
                                )
                            ivBanner!!.visibility = View.VISIBLE
                            ivBanner!!.setImageBitmap(bitmap)
                            Log.d("ad", "ad placed successfully")
                        }
                    } catch (e: Exception) {
                        Log.d("ad", "exception -> " + e.message)
                    }
                }

                // The click-through is attached only for a non-empty URL. A blank URL leaves the
                // banner without a click listener.
                if (adUrl != null && !adUrl.equals("", ignoreCase = true)) {
                    ivBanner!!.setOnClickListener {
                        val i = Intent(
                            Intent.ACTION_VIEW, Uri
                                .parse(adUrl)
                        )
                        try {
                            dbAdapter.open()
                            dbAdapter.close()
                        } catch (e: Exception) {
                        }
                        startActivity(i)
                    }
                }
            } else {
                ads = ArrayList()
                dbAdapter.open()
                ads = dbAdapter.advirtisesDetails
                dbAdapter.close()
                Log.d("ad", "ads size -> $ads")
                ads!!.size
            }
        }

        // The popup runs as a coroutine tied to the activity lifecycle, so it is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {

            try {
                // The full-screen ad list is loaded on the IO dispatcher to keep the database off
                // the main thread.
                val fullAdvirtisesArrays: ArrayList<Advirtise2> = withContext(Dispatchers.IO) {
                    fulladvirtises()
                }
                Log.d("popup", "FULL ADVIRTISES Count: " + fullAdvirtisesArrays.size)
                Log.d("popup", "FULL ADVIRTISES Count: " + fullAdvirtisesArrays)
                Log.d("popup", "FULL ADVIRTISES Count: " + prefManager.fulladdCounter)
                Log.d("popup", "FULL ADVIRTISES Count: " + dpPrefManager.NORMAL_BANNER_CONDITION)
                // The popup is shown only while the shown-popup count is at or below
                // NORMAL_BANNER_CONDITION and there is at least one full-screen ad.
                if (prefManager.fulladdCounter > dpPrefManager.NORMAL_BANNER_CONDITION) {
                    return@launch
                } else if (fullAdvirtisesArrays.size > 0 && !fullAdvirtisesArrays.isEmpty()) {
                } else {
                    Log.d("popup", "popcount is less than normal banner condition")
                    return@launch
                }
                // 300000 ms is 5 minutes since POPUP_LAST_SEEN. Inside that window, no popup is
                // shown.
                if (System.currentTimeMillis() - dpPrefManager.POPUP_LAST_SEEN <= 300000L) {
                    //if less than 5 minutes dont show popup
                    return@launch
                }
                Log.d("popup", "popup inited")
                var adSrc: String? = null
                val firstDialog = Dialog(this@DrugDetails)
                firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                firstDialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                firstDialog.setContentView(R.layout.advirtise_dialog_layout)
                // Same 5-minute window, checked again before building the dialog that gets shown.
                if (System.currentTimeMillis() - dpPrefManager.POPUP_LAST_SEEN <= 300000L) {
                    Log.d("popup", "interval not less than interval")
                    return@launch
                }
                Log.d("popup", "popup inited")
                val dialog = Dialog(this@DrugDetails)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                dialog.setContentView(R.layout.advirtise_dialog_layout)

                val ivClose: ImageView = dialog.findViewById(R.id.ivClose)
                val ivFullBanner: ImageView = dialog.findViewById(R.id.ivFullBanner)
                Log.d("popup", "isAddvirtise1 -> " + isAddvirtise.toString())


                var showPopup = false

                val adManager = AdvirtiseManager()

                val advertiseManager = AdvirtisePreference(this@DrugDetails)

                // Get next ad index
                val nextAdIndex = adManager.getNextAdIndex(fullAdvirtisesArrays, advertiseManager)

                // Show selected ad
                if (nextAdIndex != -1) {
                    showPopup = true
                    Log.d("popup", "isAddvirtise2-> " + isAddvirtise.toString())
                    adSrc = fullAdvirtisesArrays[nextAdIndex].url

                    Log.d("popup", "isAdvertiser -> " + isAddvirtise.toString())

                    // true: the image is read by name from /sdcard/.mimsposters, and a missing
                    // file falls back to R.drawable.esonix. false: the image is resolved from the
                    // xhdpi URL.
                    if (isAddvirtise!!) {
                        //we need to look for this ad in mimsposters folder
                        val type_name: String =
                            fullAdvirtisesArrays[nextAdIndex].name!!
                        val imgFile = File("/sdcard/.mimsposters/$type_name")
                        try {
                            ivFullBanner.setImageDrawable(
                                Drawable.createFromStream(
                                    FileInputStream(imgFile),
                                    null
                                )
                            )
                        } catch (e: FileNotFoundException) {
                            ivFullBanner.setImageResource(R.drawable.esonix)
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            val xhdpi =
                                fullAdvirtisesArrays[nextAdIndex].xhdpi!!
                            Log.d("popup", "xhdpi ->  $xhdpi")

                            // Either host prefix is stripped to leave a relative path, e.g.
                            // ".../dims/advertisement/x.png" becomes "advertisement/x.png".
                            // nameList is then ["advertisement", "x.png"].
                            val fa = fullAdvirtisesArrays[nextAdIndex].xhdpi!!.replace(
                                "http://files.example/dims/", ""
                            ).replace("http://mirror.example/dims/", "")

                            Log.e("popup", "fa is -> $fa")

                            val nameList = fa.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()

                            Log.d(
                                "popup",
                                "imageType -> " + fullAdvirtisesArrays[nextAdIndex].type
                            )

                            // Type "5" hands media_url and name to VideoAdd instead of loading an
                            // image. showPopup is already true, so the dialog is still scheduled.
                            if (fullAdvirtisesArrays[nextAdIndex].type == "5") {
                                val value: String = ""


                                Log.e("image_name", value)

                                val params: HashMap<String, String> = HashMap()
                                params["media_url"] =
                                    fullAdvirtisesArrays[nextAdIndex].xhdpi!!
                                params["name"] = fullAdvirtisesArrays[nextAdIndex].name!!

                                forWard(this@DrugDetails, VideoAdd(), params, false)
                            } else {
                                val imageName = fullAdvirtisesArrays[nextAdIndex].name
                                try {
                                    Log.d("popup", "sp is ->" + nameList[0])
                                    // A first path segment of "advertisement" loads the image
                                    // through ims(fa). Any other path is looked up by name among
                                    // the existing local files.
                                    if (nameList[0]
                                            .equals("advertisement", ignoreCase = true)
                                    ) {
                                        Log.e("popup", "advertisement in first $fa")
                                        Log.d("popup", "try")
                                        // Reading and decoding run on IO. setImageBitmap runs back
                                        // on the coroutine's own dispatcher.
                                        val img: InputStream = withContext(Dispatchers.IO) {
                                            ims(fa)
                                        }
                                        val bitmap = withContext(Dispatchers.IO) {
                                            BitmapFactory.decodeStream(img)
                                        }
                                        bitmap.density = 0

                                        ivFullBanner.setImageBitmap(bitmap)
                                    } else {
                                        val localImages = withContext(Dispatchers.IO) {
                                            existingFileNames()
                                        }
                                        try {
                                            var isAdvirtiesExists = false
                                            for (localImage in localImages) {
                                                if (imageName!! == localImage) {
                                                    isAdvirtiesExists = true
                                                }
                                            }
                                            // Only an exact name match is shown. Otherwise
                                            // ivFullBanner keeps its layout image.
                                            if (isAdvirtiesExists) {
                                                val bitmap: Bitmap =
                                                    BitmapFactory.decodeFile(
                                                        getExternalFilesDir("/mimsposters/$imageName").toString()
                                                    )
                                                ivFullBanner.setImageBitmap(bitmap)
                                                Log.d("ad", "ad placed successfully")
                                            }
                                        } catch (e: Exception) {
                                            Log.d("popup", "catch")
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    Log.e("AdManager", "No ads available")
                }

                if (showPopup) {
                    // The click-through is only attached when the chosen ad has a non-empty URL.
                    if (adSrc != null && !adSrc.equals("", ignoreCase = true)) {
                        val finalAdSrc: String? = adSrc

                        ivFullBanner.setOnClickListener {
                            val i = Intent(
                                Intent.ACTION_VIEW, Uri.parse(finalAdSrc)
                            )
                            try {
                                dbAdapter.open()
                                dbAdapter.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            startActivity(i)
                        }
                    }
                    ivClose.setOnClickListener(View.OnClickListener { dialog.dismiss() })
                    // The runnable fires 4 seconds later, so it rechecks that the activity is
                    // still alive before showing the dialog. The counter and POPUP_LAST_SEEN
                    // change only when the dialog is actually shown, so the cap and the 5-minute
                    // window count shown popups only.
                    adRunnable = Runnable {
                        if (!isFinishing && !isDestroyed) {
                            dialog.show()
                            prefManager.fulladdCounter =
                                prefManager.fulladdCounter + 1
                            dpPrefManager.POPUP_LAST_SEEN = System.currentTimeMillis()
                            Log.d("popup", "pop counter increases")
                        } else {
                            Log.e("popup", "Activity is not in a valid state to show dialog")
                        }
                    }

                    // The 4000 ms delay comes after the page has loaded. The runnable is held in
                    // adRunnable so it stays reachable after posting.
                    adHandler!!.postDelayed(adRunnable!!, 4000)
                }
            } catch (e: Exception) {
                // Any exception in the coroutine abandons the popup for this call without
                // affecting the banner.
                Log.d("popup", "popcount is less than normal banner condition")
                e.printStackTrace()
            } finally {
                Log.d("popup", "finally")
            }
        }
    }


}
