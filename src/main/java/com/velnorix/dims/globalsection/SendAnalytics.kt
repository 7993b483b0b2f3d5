package com.velnorix.dims.globalsection

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Logs a list tap as the event named by type (e.g. "BS", "GS", "GBCF", "FD"). page holds the
 * analytics version and page name, item the tapped name, details the item's fields and user the
 * user's profile, each as the JSON text the caller built.
 */
fun SendAnalytics(page: String, item: String, details: String, user: String, searchQuery: String, type: String) {
    SendAnalytics(page, item, details, user, searchQuery, "", type)
}

/** As above, with one more free value (extra) for the event. */
fun SendAnalytics(page: String, item: String, details: String, user: String, searchQuery: String, extra: String, type: String) {
    val bundle = Bundle()
    bundle.putString("page", page)
    bundle.putString("item", item)
    bundle.putString("details", details)
    bundle.putString("user", user)
    if (searchQuery.isNotEmpty()) bundle.putString("search_query", searchQuery)
    if (extra.isNotEmpty()) bundle.putString("extra", extra)
    Firebase.analytics.logEvent(type, bundle)
}
