// Stand-in for the Spotlight library (not served): the listener told when a whole spotlight run
// starts and ends.
package com.takusemba.spotlight

interface OnSpotlightStateChangedListener {
    fun onStarted()
    fun onEnded()
}
