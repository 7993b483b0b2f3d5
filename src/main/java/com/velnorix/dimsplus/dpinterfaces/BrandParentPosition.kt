/*
 * One callback taking the index of the chosen parent row.
 */
package com.velnorix.dimsplus.dpinterfaces

/** Tells the screen which parent row of a brand list was chosen. */
interface BrandParentPosition {
    fun position(parentPosition: Int)
}
