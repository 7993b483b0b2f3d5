// Stand-in for the SmoothBottomBar library (not served): a bottom bar that shows the items of the
// menu resource given as `app:menu` in the layout (icon over title, the active one on a filled
// pill), marks an item active on request, and reports a tap on another item with its index.
package me.ibrahimsn.lib

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuInflater
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.widget.TextViewCompat

class SmoothBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Told the index of an item the user taps, unless it is already the active one. */
    var onItemSelected: (Int) -> Unit = {}

    private val items = ArrayList<TextView>()
    private var activeIndex = -1

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val menuRes = attrs?.let { set ->
            (0 until set.attributeCount).firstOrNull { set.getAttributeName(it) == "menu" }
                ?.let { set.getAttributeResourceValue(it, 0) }
        } ?: 0
        if (menuRes != 0) addItems(menuRes)
        setActiveItem(0)
    }

    private fun addItems(menuRes: Int) {
        val menu = PopupMenu(context, this).menu
        MenuInflater(context).inflate(menuRes, menu)
        val pad = dp(6)
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            val item = TextView(context).apply {
                text = menuItem.title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setPadding(pad, pad, pad, pad)
                compoundDrawablePadding = dp(2)
                setCompoundDrawablesWithIntrinsicBounds(null, menuItem.icon, null, null)
                setOnClickListener {
                    if (i != activeIndex) {
                        setActiveItem(i)
                        onItemSelected(i)
                    }
                }
            }
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                setMargins(pad, pad, pad, pad)
            })
            items.add(item)
        }
    }

    /** Marks the item at [index] active without telling [onItemSelected]. */
    fun setActiveItem(index: Int) {
        activeIndex = index
        items.forEachIndexed { i, item ->
            val active = i == index
            val colour = if (active) ACTIVE_TEXT else INACTIVE_TEXT
            item.setTextColor(colour)
            TextViewCompat.setCompoundDrawableTintList(item, ColorStateList.valueOf(colour))
            item.background = if (active) GradientDrawable().apply {
                setColor(ACTIVE_PILL)
                cornerRadius = dp(16).toFloat()
            } else null
            item.isSelected = active
        }
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    private companion object {
        const val ACTIVE_PILL = 0xFF1565C0.toInt()
        const val ACTIVE_TEXT = 0xFFFFFFFF.toInt()
        const val INACTIVE_TEXT = 0xFF5F6368.toInt()
    }
}
