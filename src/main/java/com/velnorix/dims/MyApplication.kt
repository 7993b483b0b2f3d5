/*
 * Sets up app-wide state when the process starts. It stores itself in instance and starts Koin
 * with one shared object each for the two preference managers, the style manager and the data
 * adapter, all built on the application context. Analytics trackers are created on first request
 * and cached per TrackerName.
 */
package com.velnorix.dims

import android.app.Application
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import dagger.hilt.android.HiltAndroidApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Hilt injects the screens marked @AndroidEntryPoint; the screens that use `by inject()` get the same kinds of
 * objects from Koin, which starts here.
 */
@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    enum class TrackerName {
        APP_TRACKER
    }

    private val trackers = HashMap<TrackerName, Tracker>()

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so code that runs later in the process can reach the application;
        // instance is lateinit, so reading it before this point throws.
        instance = this
        startKoin {
            androidContext(this@MyApplication)
            modules(module {
                // single gives one object per process, created on first inject and shared by every
                // screen that asks for it.
                single { PrefManager(androidContext()) }
                single { DPPrefManager(androidContext()) }
                single { UIStyleManager(androidContext()) }
                single { DataAdapter(androidContext()) }
            })
        }
    }

    companion object {
        lateinit var instance: MyApplication
            private set
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot both create and store a
     * tracker.
     */
    @Synchronized
    fun getTracker(trackerId: TrackerName): Tracker? {
        return trackers.getOrPut(trackerId) {
            GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker)
        }
    }
}
