// Stand-in for the Spotlight library (not served): the circular hole that a target cuts into the
// overlay, with its radius in pixels.
package com.takusemba.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

class Circle(val radius: Float) {

    internal fun draw(canvas: Canvas, centre: PointF, paint: Paint) {
        canvas.drawCircle(centre.x, centre.y, radius, paint)
    }

    internal fun contains(centre: PointF, x: Float, y: Float): Boolean {
        val dx = x - centre.x
        val dy = y - centre.y
        return dx * dx + dy * dy <= radius * radius
    }
}
