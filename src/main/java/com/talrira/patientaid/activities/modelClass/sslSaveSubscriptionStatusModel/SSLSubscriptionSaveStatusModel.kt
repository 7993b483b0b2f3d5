/*
 * Holds one subscription purchase record: the user, the product, the validation id and token, a
 * validated flag, the purchase time and the transaction id. It is Serializable so it can be passed
 * as a single object.
 */
package com.talrira.patientaid.activities.modelClass.sslSaveSubscriptionStatusModel

import java.io.Serializable

class SSLSubscriptionSaveStatusModel(
    userID: String,
    productId: String,
    productName: String,
    productType: String,
    validation_id: String,
    xToken: String,
    isValidated: Boolean,
    purchaseTime: Long,
    transactionID: String,
) :
    Serializable {
    var userID: String? = userID
    var productId: String? = productId
    var productName: String? = productName
    var productType: String? = productType
    var validation_id: String? = validation_id
    var xToken: String? = xToken
    var isValidated: Boolean? = isValidated
    var purchaseTime: Long? = purchaseTime
    /**
     * Unlike the other properties, transactionID is non-nullable, so it cannot later be cleared to
     * null.
     */
    var transactionID: String = transactionID
}
