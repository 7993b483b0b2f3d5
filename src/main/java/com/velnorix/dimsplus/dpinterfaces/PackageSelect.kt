/*
 * Passes the price, product id and name of the chosen package together.
 */
package com.velnorix.dimsplus.dpinterfaces

/** A subscription package was chosen in the purchase view. */
interface PackageSelect {
    fun selectedPackage(price: String, productID: String, productName: String)
}
