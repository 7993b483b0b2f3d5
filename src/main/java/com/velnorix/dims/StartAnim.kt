/*
 * Defined as an extension on DrugDetails, so it is called like one of that screen's methods.
 */
package com.velnorix.dims

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.google.android.material.chip.Chip

/**
 * Press feedback for a strength chip: it shrinks slightly about its centre and springs back.
 */
fun DrugDetails.startAnim(chip: Chip) {
    val anim = ScaleAnimation(
        1f, 0.95f, 1f, 0.95f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    )
    anim.duration = 100
    // One repeat in REVERSE plays the shrink back out, so a press lasts 200 ms in total and ends
    // at full size.
    anim.repeatCount = 1
    anim.repeatMode = Animation.REVERSE
    chip.startAnimation(anim)
}
