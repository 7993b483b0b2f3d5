/*
 * A callback handing the chosen class name to its implementer.
 */
package com.velnorix.dimsplus.dpinterfaces

/** Passes the chosen therapeutic class name to the screen. */
interface TherapiticNamePass {
    fun getTherapiticName(name: String)
}
