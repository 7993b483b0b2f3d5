/*
 * Callback that receives the position of a clicked list item.
 */
package com.velnorix.dims.utilities

interface ItemOnClick {
    fun OnClick(position: Int)
}
