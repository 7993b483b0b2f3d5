/*
 * A JobService that starts a background thread when the job starts. The thread logs once a second
 * for 100 iterations (0..99), about 100 seconds, then calls jobFinished without asking for a
 * reschedule.
 */
package com.velnorix.dims.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log

class MyJobService  : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        Log.e("job","job started")
        Thread(object : Runnable {
            override fun run() {
                for (i in 0..99) {
                    Log.e("job","job is running")
                    try {
                        Thread.sleep(1000)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }
                jobFinished(params, false)
            }
        }).start()
        // True tells the system the work is still going after this returns; jobFinished ends it.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped early.
        return true
    }
}
