// Stand-in for Firebase KTX (the served Firebase libraries cannot start here: FirebaseApp needs a
// Firebase project's config): the receiver of the `Firebase.analytics` entry point.
package com.google.firebase.ktx

object Firebase
