package com.velnorix.dims.globalsection

/**
 * Process-wide flags shared between screens.
 */
object GlobalClass {
    /** Set when a notification row has been acted on and the notification list has to be filled again. */
    private var listFillUp = false

    fun setListFillUp(value: Boolean) {
        listFillUp = value
    }

    fun isListFillUp(): Boolean = listFillUp
}
