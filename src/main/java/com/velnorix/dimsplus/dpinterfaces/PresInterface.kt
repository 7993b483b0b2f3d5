/*
 * A callback carrying only the integer id of the picked brand.
 */
package com.velnorix.dimsplus.dpinterfaces

/** A brand was picked for the prescription being written. */
interface PresInterface {
    fun brandClick(brandId: Int)
}
