/*
 * A plain SwitchCompat subclass that adds no behavior and exposes the three standard view
 * constructors.
 */
package com.velnorix.dims

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The on/off switch of the prescription settings, a SwitchCompat that can be declared in layouts.
 */
class CustomSwitch : SwitchCompat {
    constructor(context: Context) : super(context)
    /**
     * Layout inflation calls this two-argument form; without it, an XML tag for this class fails
     * to inflate.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
