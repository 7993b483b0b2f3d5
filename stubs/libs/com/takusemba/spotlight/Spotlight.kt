// Stand-in for the Spotlight library (not served): a tutorial overlay laid over the activity's
// window. It dims the window in the overlay colour, cuts a hole around each target's point, shows
// the target's title and description, and steps to the next target on a tap (a tap inside the
// hole always does; a tap elsewhere does when closed-on-touched-outside is set). The spotlight
// listener hears the start and the end of the run, each target's listener its own start and end.
package com.takusemba.spotlight

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.takusemba.spotlight.target.SimpleTarget

class Spotlight private constructor(private val activity: Activity) {

    private var targets: List<SimpleTarget> = emptyList()
    private var duration = DEFAULT_DURATION
    private var overlayColor = DEFAULT_OVERLAY_COLOR
    private var closedOnTouchedOutside = false
    private var listener: OnSpotlightStateChangedListener? = null

    private var overlay: SpotlightView? = null
    private var index = -1

    fun setTargets(vararg targets: SimpleTarget): Spotlight {
        this.targets = targets.toList()
        return this
    }

    fun setDuration(duration: Long): Spotlight {
        this.duration = duration
        return this
    }

    /** Takes a colour resource, which is resolved against the activity. */
    fun setOverlayColor(@ColorRes overlayColor: Int): Spotlight {
        this.overlayColor = ContextCompat.getColor(activity, overlayColor)
        return this
    }

    fun setClosedOnTouchedOutside(closedOnTouchedOutside: Boolean): Spotlight {
        this.closedOnTouchedOutside = closedOnTouchedOutside
        return this
    }

    fun setOnSpotlightStateListener(listener: OnSpotlightStateChangedListener): Spotlight {
        this.listener = listener
        return this
    }

    /** Lays the overlay over the window and shows the first target. A second call does nothing. */
    fun start() {
        if (overlay != null || targets.isEmpty()) return
        val decor = activity.window.decorView as ViewGroup
        val view = SpotlightView(activity)
        view.alpha = 0f
        decor.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = view
        listener?.onStarted()
        showTarget(0)
        view.animate().alpha(1f).setDuration(duration).start()
    }

    private fun showTarget(i: Int) {
        index = i
        val target = targets[i]
        overlay?.show(target)
        target.listener?.onStarted(target)
    }

    /** Closes the target on screen and moves on, or ends the run after the last one. */
    private fun closeCurrentTarget() {
        val view = overlay ?: return
        val target = targets[index]
        target.listener?.onEnded(target)
        if (index + 1 < targets.size) {
            showTarget(index + 1)
            return
        }
        overlay = null
        view.isEnabled = false
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            (view.parent as? ViewGroup)?.removeView(view)
            listener?.onEnded()
        }.start()
    }

    @SuppressLint("ViewConstructor")
    private inner class SpotlightView(context: Context) : FrameLayout(context) {
        private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = RING_COLOR
            strokeWidth = dp(3f)
        }
        private val path = Path()
        private val box = LinearLayout(context)
        private val title = TextView(context)
        private val description = TextView(context)
        private var target: SimpleTarget? = null

        init {
            setWillNotDraw(false)
            isClickable = true
            box.orientation = LinearLayout.VERTICAL
            val pad = dp(12f).toInt()
            box.setPadding(pad, pad, pad, pad)
            box.background = GradientDrawable().apply {
                setColor(TEXT_BOX_COLOR)
                cornerRadius = dp(8f)
            }
            title.setTextColor(Color.WHITE)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            title.setTypeface(title.typeface, Typeface.BOLD)
            description.setTextColor(Color.WHITE)
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            box.addView(title)
            box.addView(description)
            addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        fun show(target: SimpleTarget) {
            this.target = target
            title.text = target.title
            title.visibility = if (target.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            description.text = target.description
            description.visibility = if (target.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            val at = target.overlayPoint
            val lp = box.layoutParams as LayoutParams
            lp.leftMargin = (at?.x ?: 0f).coerceAtLeast(0f).toInt()
            lp.topMargin = (at?.y ?: (target.point.y + target.shape.radius + dp(16f))).coerceAtLeast(0f).toInt()
            box.layoutParams = lp
            invalidate()
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            // Keeps the text on screen when the overlay point would push it past an edge.
            box.translationX = minOf(0, width - box.right).toFloat()
            box.translationY = minOf(0, height - box.bottom).toFloat()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val t = target ?: return
            path.reset()
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            path.addCircle(t.point.x, t.point.y, t.shape.radius, Path.Direction.CW)
            dimPaint.color = overlayColor
            canvas.drawPath(path, dimPaint)
            t.shape.draw(canvas, t.point, ringPaint)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val t = target ?: return true
            if (isEnabled && event.actionMasked == MotionEvent.ACTION_UP) {
                if (closedOnTouchedOutside || t.shape.contains(t.point, event.x, event.y)) {
                    post { closeCurrentTarget() }
                }
            }
            // Every touch stays on the overlay while it is up.
            return true
        }

        private fun dp(v: Float) = v * resources.displayMetrics.density
    }

    companion object {
        private const val DEFAULT_DURATION = 1000L
        private const val DEFAULT_OVERLAY_COLOR = 0xCC000000.toInt()
        private const val RING_COLOR = 0xFFFFC107.toInt()
        private const val TEXT_BOX_COLOR = 0xE6212121.toInt()

        @JvmStatic
        fun with(activity: Activity): Spotlight = Spotlight(activity)
    }
}
