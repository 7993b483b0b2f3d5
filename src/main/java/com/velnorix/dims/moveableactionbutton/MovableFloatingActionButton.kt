package com.velnorix.dims.moveableactionbutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs

/**
 * A floating action button that the user can drag anywhere inside its parent. A touch that moves
 * less than the touch slop counts as a click, so click listeners work as on a plain button.
 */
class MovableFloatingActionButton : FloatingActionButton, View.OnTouchListener {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var downRawX = 0f
    private var downRawY = 0f
    private var dX = 0f
    private var dY = 0f
    private val clickSlop = android.view.ViewConfiguration.get(context).scaledTouchSlop

    init {
        setOnTouchListener(this)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                dX = view.x - downRawX
                dY = view.y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val parent = view.parent as? ViewGroup ?: return true
                val maxX = (parent.width - view.width).toFloat().coerceAtLeast(0f)
                val maxY = (parent.height - view.height).toFloat().coerceAtLeast(0f)
                view.animate()
                    .x((event.rawX + dX).coerceIn(0f, maxX))
                    .y((event.rawY + dY).coerceIn(0f, maxY))
                    .setDuration(0)
                    .start()
                return true
            }
            MotionEvent.ACTION_UP -> {
                val moved = abs(event.rawX - downRawX) > clickSlop || abs(event.rawY - downRawY) > clickSlop
                return if (moved) true else performClick()
            }
        }
        return false
    }
}
