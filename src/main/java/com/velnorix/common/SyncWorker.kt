/*
 * Runs the catalogue sync through WorkManager. A daily periodic request and a one-time request
 * both run SyncWorker, only while the network is connected, and the worker's only job is to start
 * ServiceForAutoSync. Each request has a unique name with a KEEP policy, so calling the schedulers
 * repeatedly does not stack duplicate work.
 */
package com.velnorix.common

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.velnorix.dims.ServiceForAutoSync
import java.util.concurrent.TimeUnit

/**
 * These unique names are what the KEEP policies match, so a renamed one would queue a second chain
 * beside any work already queued.
 */
private const val PERIODIC_SYNC_WORK = "catalogue_sync_periodic"
private const val ONE_TIME_SYNC_WORK = "catalogue_sync_first"

/**
 * Starts the catalogue sync. ServiceForAutoSync runs in the foreground (it calls startForeground in
 * onCreate), so it is started as a foreground service. The sync chain itself runs on in the service;
 * this work ends once the service has been started. The service marks the first sync completed
 * when its chain has run to the end.
 */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        return try {
            ContextCompat.startForegroundService(
                applicationContext,
                Intent(applicationContext, ServiceForAutoSync::class.java)
            )
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception from the start is reported as retry, so WorkManager runs the worker
            // again later with backoff instead of marking it failed.
            Result.retry()
        }
    }
}

/**
 * WorkManager of the app. It is initialised on demand with the default configuration where no
 * initializer of the app's manifest has done so.
 */
private fun workManager(context: Context): WorkManager {
    return try {
        WorkManager.getInstance(context)
    } catch (e: IllegalStateException) {
        WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        WorkManager.getInstance(context)
    }
}

/**
 * Schedules the daily catalogue sync. An existing schedule is kept, so calling this on every start
 * does not move the next run.
 */
fun scheduleWorkmanagerSyncTask(context: Context) {
    // One day is the repeat interval. KEEP leaves an existing schedule in place, so later changes
    // to this request take effect only after that schedule is cancelled.
    val request = PeriodicWorkRequestBuilder<SyncWorker>(1, TimeUnit.DAYS)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()
    workManager(context)
        .enqueueUniquePeriodicWork(PERIODIC_SYNC_WORK, ExistingPeriodicWorkPolicy.KEEP, request)
}

/**
 * Queues one catalogue sync as soon as the device is online; used until the first sync has
 * completed. A request that is still pending is kept rather than queued twice.
 */
fun scheduleWorkManagerOneTimeSyncTask(context: Context) {
    // KEEP ignores this request only while work of the same name is unfinished; once the earlier
    // run has finished, a new call queues another sync.
    val request = OneTimeWorkRequestBuilder<SyncWorker>()
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()
    workManager(context)
        .enqueueUniqueWork(ONE_TIME_SYNC_WORK, ExistingWorkPolicy.KEEP, request)
}
