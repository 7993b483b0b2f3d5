/*
 * Holds the current time, an optional subscription and a success value from a subscription check.
 */
package com.velnorix.dimsplus.dpactivity.sslSUbscriptionResponseModel

import com.talrira.patientaid.activities.modelClass.sslSUbscriptionResponseModel.Subscription

data class SSLCheckSubscriptionResponseModel(
     val currentTime: Long,
     val subscription: Subscription?,
     val success: String
)
