// Stand-in for the alphabets-index fast-scroll RecyclerView library (not served): a RecyclerView
// that draws its adapter's sections (when the adapter is a SectionIndexer) as an index bar down
// its right edge. Touching or dragging along the bar scrolls to the position the adapter gives
// for that section and shows the section large in the middle while the finger is down. With no
// layout manager from the layout it lists its items in a vertical LinearLayoutManager.
package `in`.myinnos.alphabetsindexfastscrollrecycler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class IndexFastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val barWidth = 24 * density
    private val barMargin = 4 * density
    private val barRect = RectF()
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = BAR_COLOUR }
    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = LETTER_COLOUR
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }
    private val previewPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = PREVIEW_COLOUR }
    private val previewTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = LETTER_COLOUR
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40f, resources.displayMetrics)
    }
    private var touching = false
    private var currentSection = -1

    init {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    }

    private fun sections(): Array<Any?> {
        val indexer = adapter as? SectionIndexer ?: return emptyArray()
        return indexer.sections ?: emptyArray()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val sections = sections()
        if (sections.isEmpty()) return
        barRect.set(width - barWidth - barMargin, barMargin, width - barMargin, height - barMargin)
        canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, barPaint)
        val step = barRect.height() / sections.size
        val lift = (letterPaint.descent() + letterPaint.ascent()) / 2
        for (i in sections.indices) {
            canvas.drawText(sections[i].toString(), barRect.centerX(), barRect.top + step * (i + 0.5f) - lift, letterPaint)
        }
        if (touching && currentSection in sections.indices) {
            val size = 72 * density
            val cx = width / 2f
            val cy = height / 2f
            canvas.drawRoundRect(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, 8 * density, 8 * density, previewPaint)
            val pLift = (previewTextPaint.descent() + previewTextPaint.ascent()) / 2
            canvas.drawText(sections[currentSection].toString(), cx, cy - pLift, previewTextPaint)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN && inBar(e.x, e.y)) return true
        return super.onInterceptTouchEvent(e)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (inBar(e.x, e.y)) {
                touching = true
                jumpTo(e.y)
                return true
            }
            MotionEvent.ACTION_MOVE -> if (touching) {
                jumpTo(e.y)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (touching) {
                touching = false
                currentSection = -1
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(e)
    }

    private fun inBar(x: Float, y: Float): Boolean =
        sections().isNotEmpty() && x >= width - barWidth - 2 * barMargin && y >= barMargin && y <= height - barMargin

    private fun jumpTo(y: Float) {
        val sections = sections()
        val indexer = adapter as? SectionIndexer ?: return
        if (sections.isEmpty()) return
        val step = (height - 2 * barMargin) / sections.size
        val section = ((y - barMargin) / step).toInt().coerceIn(0, sections.size - 1)
        if (section != currentSection) {
            currentSection = section
            val position = indexer.getPositionForSection(section)
            val lm = layoutManager
            if (lm is LinearLayoutManager) lm.scrollToPositionWithOffset(position, 0) else scrollToPosition(position)
        }
        invalidate()
    }

    private companion object {
        const val BAR_COLOUR = 0x99000000.toInt()
        const val LETTER_COLOUR = 0xFFFFFFFF.toInt()
        const val PREVIEW_COLOUR = 0xCC000000.toInt()
    }
}
