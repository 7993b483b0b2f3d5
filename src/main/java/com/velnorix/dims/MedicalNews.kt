/*
 * Shows a list of medical news items fetched from a URL held in preferences, and opens a detail
 * screen when one is tapped. onCreate records analytics, locks smaller screens to portrait and
 * sets up the toolbar. It then either shows a no-connection dialog or starts NewsThread, which
 * downloads and parses JSON into newslist off the main thread. The thread reports SUCCESS or
 * FAILURE to NewsThreadhandler, which binds the list on the main thread. newslist, loadFlag and
 * url1 are shared between the worker and the handler, and every literal string is rebuilt at
 * runtime by decode from the companion tables.
 */
package com.velnorix.dims

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.AdapterPostList
import com.velnorix.dims.db.News
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * Must be created by the system on the main thread, so the Handler property below binds to the
 * main looper.
 */
class MedicalNews : AppCompatActivity() { 
    private lateinit var listView: ListView
    /**
     * Filled only by NewsThread and read by the adapter and click listener after SUCCESS arrives.
     */
    private lateinit var newslist: ArrayList<News>
    private lateinit var url1: String
    internal lateinit var thread: Thread

    /**
     * Controls the read loop in NewsThread, which clears it on each pass; the handler sets it back
     * to true on any non-SUCCESS message, and a list tap clears it again.
     */
    var loadFlag = true
    /**
     * Message codes sent to NewsThreadhandler; handleMessage compares msg.what only against
     * SUCCESS, so any other value takes the failure branch.
     */
    private val SUCCESS = 1
    private var FAILURE = 0

    /**
     * Only a startup value: onCreate replaces it with the preference value before NewsThread
     * starts, so the thread never reads this one.
     */
    private var newsURL=decode(encodedStrings, 0, 41, 2466)
    lateinit var prefManager: PrefManager
    private lateinit var adapterPostList: AdapterPostList

    private fun isNetworkAvaailable(): Boolean {
        // The service name comes from decode, and the result is cast straight to
        // ConnectivityManager.
        val systemService = getSystemService(decode(encodedStrings, 41, 53, -26868)) as ConnectivityManager
        val activeNetworkInfo = systemService.activeNetworkInfo
        // A null network info means no active network; the network must also be both available and
        // connected to count.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_news)
        // Sends the screen event to Firebase Analytics as soon as the layout is set, whether or
        // not the network is up.
        SendScreenEvent(
            Firebase.analytics,
            decode(encodedStrings, 174, 193, 29022)
        )

        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        val wi = width / dm.xdpi
        val hi = height / dm.ydpi
        // Diagonal in inches from pixel size over dpi, e.g. 1080x1920 px at 420 dpi gives 2.571
        // and 4.571 in, diagonal about 5.25, so the screen is locked to portrait.
        val screenInches = Math.sqrt((wi * wi + hi * hi).toDouble())
        // Screens of 6.5 inches or more keep whatever orientation the system chooses.
        if (screenInches >= 6.5) {
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        prefManager = PrefManager(this)
        // Must run before NewsThread starts, since the thread reads newsURL.
        newsURL = prefManager.getNEWS_URL()

        // Same table slice and key as the tracker screen name below, so the toolbar title and the
        // reported name are identical.
        val title_name = decode(encodedStrings, 197, 209, 29130)

        if (prefManager.isAnalyticOn() == true) {
            // Any failure here, including the !! on a null tracker, is caught and printed so the
            // screen still opens.
            try {
                val mTracker =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName(decode(encodedStrings, 197, 209, 29130))
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = title_name

        listView = findViewById<View>(R.id.listView) as ListView

        newslist = ArrayList()

        // When offline, no fetch is made at all; the list stays empty until the activity is opened
        // again.
        if (!isNetworkAvaailable()) {

            val builder = AlertDialog.Builder(this)
            builder.setTitle(decode(encodedStrings, 404, 426, 29336))
            builder.setMessage(decode(encodedStrings, 426, 453, 20808))
            builder.setNegativeButton(
                decode(encodedStrings, 453, 459, 25504),
                DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
            // The positive button starts an activity by an action string from decode; the dialog
            // does not retry the download afterwards.
            builder.setPositiveButton(
                decode(encodedStrings, 459, 467, 28401),
                DialogInterface.OnClickListener { dialog, id ->
                    startActivity(
                        Intent(
                            decode(encodedStrings, 127, 157, 2214)
                        )
                    )
                })
            builder.show()


        } else {
            // The blocking HTTP request runs on this worker because network calls are not allowed
            // on the main thread.
            NewsThread().start()
        }

    }

    /**
     * Each run makes one GET request, parses the body and always ends by disconnecting and closing
     * the reader, whatever the outcome.
     */
    inner class NewsThread : Thread() {
        override fun run() {

            var connection: HttpURLConnection? = null
            var reader: BufferedReader? = null

            try {


                val url = URL(newsURL)

                connection = url.openConnection() as HttpURLConnection
                // Reading responseCode sends the request; connection failures throw IOException
                // here and are turned into FAILURE below.
                val responseCode = connection.responseCode

                // Only status 200 is read; any other code, redirects included, reports FAILURE
                // without touching newslist.
                if (responseCode == 200) {
                    reader = BufferedReader(InputStreamReader(connection.inputStream))

                    var line: String? = reader.readLine()

                    while (line != null && loadFlag) {
                        loadFlag = false

                        // The line must contain a fixed marker before it is parsed; a line without
                        // it reports FAILURE.
                        if (line.contains(decode(threadEncodedStrings, 47, 60, -20096))) {
                            val jsonObject = JSONObject(line)

                            val jsonArray=jsonObject.getJSONArray(decode(
                                    threadEncodedStrings,65,70,-19832
                            ))
                            // An empty array still reaches the SUCCESS message below, giving an
                            // empty list.
                            val newsRowListCount = jsonArray.length()
                            if (newsRowListCount > 0) {
                                for (i in 0 until newsRowListCount) {
                                    val eachJsonObject = jsonArray.getJSONObject(i)
                                    // getString throws JSONException when a key is missing; items
                                    // already added to newslist stay there while FAILURE is sent.
                                    val newsID = eachJsonObject.getString(decode(threadEncodedStrings,70,75,-25872))
                                    val newsTitle = eachJsonObject.getString(decode(threadEncodedStrings,75,82,-26329))
                                    val newsDate = eachJsonObject.getString(decode(
                                            threadEncodedStrings,82,86,-24019
                                    ))
                                    // The image field may be JSON null or an empty string; both
                                    // give an empty url1.
                                    if (!eachJsonObject.isNull(decode(threadEncodedStrings,0,16,-21486))) {
                                        val imageJson = eachJsonObject.getString(decode(threadEncodedStrings,0,16,-21486))
                                        if (imageJson != null && imageJson.isNotEmpty()) {
                                            // The field holds JSON text nested twice: the outer
                                            // object yields a string that is parsed again to get
                                            // the final link.
                                            val imageUrl = JSONObject(imageJson).getString(decode(threadEncodedStrings,86,90,-16925))
                                            url1 =
                                              JSONObject(imageUrl).getString(decode(
                                                      threadEncodedStrings,90,93,-19262
                                              ))
                                        } else {
                                            url1 = ""
                                        }
                                    } else {
                                        url1 = ""
                                    }
                                    val news = News(
                                        newsID,
                                        newsTitle,
                                        newsDate,
                                        url1
                                    )
                                    // Appended on the worker thread; the adapter is not created
                                    // until the SUCCESS message is handled.
                                    newslist.add(news)
                                }
                            }
                            NewsThreadhandler.sendEmptyMessage(SUCCESS)

                        } else {
                            NewsThreadhandler.sendEmptyMessage(FAILURE)
                        }
                    }

                } else {
                    NewsThreadhandler.sendEmptyMessage(FAILURE)
                }


            } catch (throwable: Throwable) {
                // Only these three exception types become FAILURE; any other Throwable is rethrown
                // and ends the worker thread.
                if (throwable is MalformedURLException || throwable is IOException || throwable is JSONException) {
                    NewsThreadhandler.sendEmptyMessage(FAILURE)
                    throwable.printStackTrace()
                } else {
                    throw throwable
                }
            } finally {

                // Runs on every path, so the connection and stream are released even after an
                // exception.
                connection?.disconnect()

                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Built when the activity object is created, so messages from NewsThread run on the main
     * thread, where views may be touched.
     */
    var NewsThreadhandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            if (msg.what == SUCCESS) {
                // A new adapter over the whole list is made per SUCCESS message.
                adapterPostList = AdapterPostList(this@MedicalNews, newslist)
                listView.adapter = adapterPostList

                listView.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->

                        val intent = Intent(
                            this@MedicalNews,
                            ActivityPostDetails::class.java
                        )
                        // The four extras are read from the item at the tapped position; their
                        // keys come from handlerEncodedStrings, and ActivityPostDetails must use
                        // the same keys.
                        intent.putExtra(
                            decode(handlerEncodedStrings,6,11,-26732),
                            newslist[position].getTitle()
                        )
                        intent.putExtra(
                            decode(handlerEncodedStrings,11,24,-28379),
                            newslist[position].getShort_content()
                        )
                        intent.putExtra(
                            decode(handlerEncodedStrings,24,28,-27624),
                            newslist[position].getDate()
                        )
                        intent.putExtra(
                            decode(handlerEncodedStrings,28,38,-27524),
                            newslist[position].getImage_link()
                        )
                        startActivity(intent)
                        loadFlag = false
                    }
            } else {
                // Any message other than SUCCESS re-enables loadFlag and leaves the list without
                // an adapter.
                loadFlag = true
            }
        }
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity directly and returns true, so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen rather than navigating to a parent activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Each decode call picks its own index range and key within this table, so the table's
         * order must not change.
         */
        private val encodedStrings = shortArrayOf(
            2506, 2518, 2518, 2514, 2456, 2445, 2445, 2517, 2517,
            2517, 2444, 2514, 2502, 2511, 2496, 2502, 2444, 2497, 2509,
            2511, 2445, 2508, 2503, 2517, 2513, 2445, 2461, 2504, 2513,
            2509, 2508, 2463, 2501, 2503, 2518, 2557, 2514, 2509, 2513,
            2518, 2513, -26769, -26781, -26782, -26782, -26775, -26769, -26760,
            -26779, -26758, -26779, -26760, -26763, -18959, -18966, -18957, -18957,
            -19009, -18948, -18946, -18959, -18959, -18960, -18965, -19009, -18947,
            -18950, -19009, -18948, -18946, -18964, -18965, -19009, -18965, -18960,
            -19009, -18959, -18960, -18959, -19022, -18959, -18966, -18957, -18957,
            -19009, -18965, -18970, -18961, -18950, -19009, -18946, -18959,
            -18949, -18963, -18960, -18954, -18949, -19023, -18959, -18950,
            -18965, -19023, -18980, -18960, -18959, -18959, -18950, -18948,
            -18965, -18954, -18967, -18954, -18965, -18970, -18990, -18946,
            -18959, -18946, -18952, -18950, -18963, 16023, 16011, 16010,
            16016, 16071, 16083, 2247, 2248, 2242, 2260, 2249, 2255,
            2242, 2184, 2261, 2243, 2258, 2258, 2255, 2248, 2241, 2261,
            2184, 2289, 2287, 2272, 2287, 2297, 2293, 2275, 2290, 2290,
            2287, 2280, 2273, 2293, 16052, 16054, 16033, 16034, 16009, 16037,
            16042, 16037, 16035, 16033, 16054, -24613, -24633, -24611, -24630, -24626,
            -24629, 28947, 28987, 28986, 28983, 28989, 28991, 28978, 29054,
            28944, 28987, 28969, 28973, 29054, 28941, 28989, 28972, 28987,
            28987, 28976, 29757, 29750, 29732, 29728, 29063, 29103, 29102,
            29091, 29097, 29099, 29094, 29162, 29060, 29103, 29117, 29113,
            30841, 30818, 30843, 30843, 30775, 30836, 30838, 30841, 30841,
            30840, 30819, 30775, 30837, 30834, 30775, 30836, 30838, 30820,
            30819, 30775, 30819, 30840, 30775, 30841, 30840, 30841, 30778,
            30841, 30818, 30843, 30843, 30775, 30819, 30830, 30823, 30834,
            30775, 30836, 30840, 30842, 30777, 30819, 30816, 30832, 30837,
            30835, 30777, 30835, 30846, 30842, 30820, 30777, 30810, 30830,
            30806, 30823, 30823, 30843, 30846, 30836, 30838, 30819, 30846,
            30840, 30841, 21999, 22004, 21997, 21997, 21921, 21986, 21984,
            21999, 21999, 21998, 22005, 21921, 21987, 21988, 21921, 21986,
            21984, 22002, 22005, 21921, 22005, 21998, 21921, 21999, 21998,
            21999, 21932, 21999, 22004, 21997, 21997, 21921, 22005, 22008,
            22001, 21988, 21921, 21984, 21999, 21989, 22003, 21998, 21992,
            21989, 22009, 21935, 21984, 22001, 22001, 21986, 21998, 21996,
            22001, 21984, 22005, 21935, 22006, 21992, 21989, 21990, 21988,
            22005, 21935, 21973, 21998, 21998, 21997, 21987, 21984, 22003,
            25176, 25155, 25178, 25178, 25110, 25173, 25175, 25176, 25176,
            25177, 25154, 25110, 25172, 25171, 25110, 25173, 25175, 25157,
            25154, 25110, 25154, 25177, 25110, 25176, 25177, 25176, 25115,
            25176, 25155, 25178, 25178, 25110, 25154, 25167, 25158, 25171,
            25110, 25175, 25176, 25170, 25156, 25177, 25183, 25170, 25112,
            25153, 25183, 25170, 25169, 25171, 25154, 25112, 25210, 25183,
            25157, 25154, 25184, 25183, 25171, 25153, 29398, 29431, 29368,
            29393, 29430, 29420, 29437, 29418, 29430, 29437, 29420, 29368,
            29403, 29431, 29430, 29430, 29437, 29435, 29420, 29425, 29431,
            29430, 20760, 20772, 20781, 20777, 20795, 20781, 20840, 20747,
            20775, 20774, 20774, 20781, 20779, 20796, 20840, 20796, 20775,
            20840, 20737, 20742, 20764, 20749, 20762, 20742, 20749, 20764,
            20840, 25571, 25537, 25550, 25539, 25541, 25548, 28322, 28308,
            28293, 28293, 28312, 28319, 28310, 28290, -883, -866, -883,
            -890, -868, 23993, 23972, 23989, 23997, -5380, -5453, -5467,
            -5452, -5395, -5377, -5378, -23953, -24032, -24010, -24025, -23938,
            -23956, -23955, 1195, 1252, 1266, 1251, 1210, 1192, 1193
        )

        /**
         * Read only by the click listener for the detail-screen extra keys.
         */
        private val handlerEncodedStrings = shortArrayOf(
            -31385, -31365, -31366, -31392, -31433, -31453, -26656, -26627,
            -26656, -26632, -26639, -28330, -28339, -28342, -28329, -28335, -28294,
            -28346, -28342, -28341, -28335, -28352, -28341, -28335, -27524, -27527,
            -27540, -27523, -27627, -27631, -27619, -27621, -27623, -27613, -27632,
            -27627, -27630, -27625, 32614, 32632, 32620
        )

        /**
         * Read only by NewsThread for the marker and the JSON keys.
         */
        private val threadEncodedStrings = shortArrayOf(
            -21402, -21382, -21401, -21377, -21392, -21380, -21389,
            -21381, -21378, -21427, -21381, -21377, -21389, -21387, -21385,
            -21407, -19546, -20694, -20691, -20682, -20638, -20616, -20020,
            -20005, -20010, -20017, -20001, -20087, -20087, -20087, -21133,
            -21148, -21143, -21136, -21152, -21194, -21194, -21194, -21194,
            -24746, -24176, -24174, -24161, -24161, -24166, -24163, -24172,
            -20062, -19981, -19980, -19999, -19980, -19979, -19981, -20062,
            -20038, -20062, -19985, -19989, -20062, -17726, -17707, -17704,
            -17727, -17711, -19720, -19737, -19717, -19716, -19717, -25980,
            -25959, -25980, -25956, -25963, -26300, -26296, -26295, -26285,
            -26302, -26295, -26285, -23991, -23988, -23975, -23992, -17019,
            -17002, -17009, -17009, -19273, -19280, -19282, -25605, -25632,
            -25607, -25607, -25675, -25610, -25612, -25605, -25605, -25606,
            -25631, -25675, -25609, -25616, -25675, -25610, -25612, -25626,
            -25631, -25675, -25631, -25606, -25675, -25605, -25606, -25605,
            -25672, -25605, -25632, -25607, -25607, -25675, -25631, -25620,
            -25627, -25616, -25675, -25601, -25612, -25629, -25612, -25669,
            -25605, -25616, -25631, -25669, -25635, -25631, -25631, -25627,
            -25664, -25657, -25639, -25642, -25606, -25605, -25605, -25616,
            -25610, -25631, -25604, -25606, -25605
        )

        // XORs each entry of table[start until end] with key to rebuild a string.
        private fun decode(
            table: ShortArray,
            start: Int,
            end: Int,
            key: Int
        ): String {
            // The result holds end minus start characters: start equal to end gives an empty
            // string, and end below start throws on array creation.
            val out = CharArray(end - start)
            for (i in out.indices) {
                // toInt sign-extends the short and toChar keeps the low 16 bits, so negative
                // entries and keys still round-trip, e.g. -5 xor -1 gives 4.
                out[i] = (table[start + i].toInt() xor key).toChar()
            }
            return String(out)
        }
    }
}
