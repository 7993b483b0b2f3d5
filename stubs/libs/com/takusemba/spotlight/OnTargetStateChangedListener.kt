// Stand-in for the Spotlight library (not served): the listener told when one target of a
// spotlight run is shown and when it is closed.
package com.takusemba.spotlight

interface OnTargetStateChangedListener<T> {
    fun onStarted(target: T)
    fun onEnded(target: T)
}
