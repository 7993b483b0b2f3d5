/*
 * A callback passing a list size, from which the implementer decides visibility.
 */
package com.velnorix.dimsplus.dpinterfaces

/** Reports the size of a list so the screen can show or hide the button that depends on it. */
interface ShowHideButton {
    fun buttonWillShow(size: Int)
}
