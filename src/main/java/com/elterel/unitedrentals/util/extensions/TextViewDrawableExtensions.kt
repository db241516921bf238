package com.elterel.unitedrentals.util.extensions

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Shows the drawable at the start of the text, in its own size; the other sides are cleared.
 */
fun TextView.setDrawableLeft(@DrawableRes drawableId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
}

/**
 * Removes every compound drawable, such as one set by setDrawableLeft.
 */
fun TextView.clearDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}
