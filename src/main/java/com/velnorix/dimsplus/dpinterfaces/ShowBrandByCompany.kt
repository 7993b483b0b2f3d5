/*
 * The callback carries the chosen company's name as a string.
 */
package com.velnorix.dimsplus.dpinterfaces

/** A company was chosen to filter a brand list. */
interface ShowBrandByCompany {
    fun companyPosition(companyName: String)
}
