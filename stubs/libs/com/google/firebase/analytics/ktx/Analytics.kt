// Stand-in for Firebase Analytics KTX (see FirebaseAnalytics): `Firebase.analytics` is the one
// process-wide instance, the same one FirebaseAnalytics.getInstance gives.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.shared
