// Stand-in for the Spotlight library (not served): a target made of a point to highlight, the
// shape of the hole around it, a title and a description drawn at the overlay point.
package com.takusemba.spotlight.target

import android.app.Activity
import android.graphics.PointF
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.shape.Circle

class SimpleTarget private constructor(
    val point: PointF,
    val shape: Circle,
    val title: CharSequence?,
    val description: CharSequence?,
    val overlayPoint: PointF?,
    internal val listener: OnTargetStateChangedListener<SimpleTarget>?,
) {

    class Builder(private val activity: Activity) {
        private var point = PointF(0f, 0f)
        private var shape = Circle(DEFAULT_RADIUS_DP * activity.resources.displayMetrics.density)
        private var title: CharSequence? = null
        private var description: CharSequence? = null
        private var overlayPoint: PointF? = null
        private var listener: OnTargetStateChangedListener<SimpleTarget>? = null

        fun setPoint(x: Float, y: Float): Builder {
            point = PointF(x, y)
            return this
        }

        fun setShape(shape: Circle): Builder {
            this.shape = shape
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setDescription(description: CharSequence?): Builder {
            this.description = description
            return this
        }

        fun setOverlayPoint(x: Float, y: Float): Builder {
            overlayPoint = PointF(x, y)
            return this
        }

        fun setOnSpotlightStartedListener(listener: OnTargetStateChangedListener<SimpleTarget>): Builder {
            this.listener = listener
            return this
        }

        fun build(): SimpleTarget = SimpleTarget(point, shape, title, description, overlayPoint, listener)
    }

    private companion object {
        const val DEFAULT_RADIUS_DP = 50f
    }
}
