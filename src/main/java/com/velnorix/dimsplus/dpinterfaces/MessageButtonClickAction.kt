/*
 * A single callback passing the tapped message's link as a string.
 */
package com.velnorix.dimsplus.dpinterfaces

/** The button of an inbox message was tapped; url is the message's link. */
interface MessageButtonClickAction {
    fun messageButtonClick(url: String)
}
