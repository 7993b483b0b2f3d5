/*
 * Shows a full-screen page with a once-per-second counter and progress bar, and reveals a quit
 * button that closes the page when tapped. onCreate sets up the window and layout, sends a screen
 * event to Firebase Analytics and starts runCount. runCount's background thread shares count and
 * countThread with the UI thread and posts every view change through runOnUiThread. After the
 * counter passes 5, the thread hides the progress area, shows the quit button and interrupts
 * itself.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.R
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.fullScreen

class VideoAdd : AppCompatActivity() {
    var count= 0
    /**
     * Holds the Intent that launched this activity; it is set in onCreate.
     */
    internal var intent:Intent?=null
    lateinit var prefManager:DPPrefManager
    var countThread: Thread = Thread()

    override fun onBackPressed() {
        // Back press is ignored on this screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
        intent = getIntent()

       changeBarColor(this)
        setContentView(R.layout.activity_video_add)
        // The screen name is built at runtime by decode from the first 16 entries of encoded.
        SendScreenEvent(Firebase.analytics, decode(0, 16, 21423))


        runCount()
       prefManager = DPPrefManager(this)

        ///quit
findViewById<ImageView>(R.id.quit_image).setOnClickListener {
    this.finish()
}
    }

    // Counts up once per second; after the count passes 5 the quit button is shown.
    fun runCount(){
        // The loop runs until the thread is interrupted; an interrupt during sleep throws
        // InterruptedException, which the catch below takes, and that ends run.
        countThread  = object :Thread(){
            override fun run() {
                try {
                    while (!countThread.isInterrupted){
                        Thread.sleep(1000)

                        // Copies count before posting, because count++ below can run before the
                        // posted block does, and the block would then show the next value.
                        val shown = count
                        runOnUiThread {
                            findViewById<TextView>(R.id.progress_count_text).text = ""+shown
                            // The animated setProgress(int, boolean) overload exists only from API
                            // 24 (N); older devices set progress without animation.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                findViewById<ProgressBar>(R.id.count_progressbar).setProgress(shown, true)
                            } else {
                                findViewById<ProgressBar>(R.id.count_progressbar).progress = shown
                            }
                        }

                        // Trace: ticks show 0, 1, … 6; on the seventh tick, about 7 s in, count is
                        // 6, so the progress area is hidden and the quit button appears.
                        if (count>5){

                            runOnUiThread {
                                findViewById<RelativeLayout>(R.id.progress_show).visibility = View.GONE
                                findViewById<ImageView>(R.id.quit_image).visibility = View.VISIBLE
                                countThread.interrupt()
                            }
                        }
                        count++
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
       countThread.start()
    }

    companion object {
        private val encoded = shortArrayOf(
            21497, 21446, 21451, 21450, 21440, 21391, 21486, 21451, 21451, 21391,
            21500, 21452, 21469, 21450, 21450, 21441
        )

        // XOR-decodes encoded[start until end] with the given key
        private fun decode(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            // Each output char is the matching encoded entry XORed with key; end is exclusive, so
            // the result has end - start chars.
            for (i in 0 until end - start) {
                chars[i] = (encoded[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
