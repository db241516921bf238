/*
 * Immutable padding with four integer sides. It offers read-only checks of its shape, helpers that
 * widen opposite sides together, and factory shortcuts for common layouts. Every operation builds
 * a new instance through copy or the constructor.
 */
package com.elterel.unitedrentals.urshared.ui.terms

data class Padding(
    val start: Int = 0,
    val top: Int = 0,
    val end: Int = 0,
    val bottom: Int = 0,
) {
    val isEmpty: Boolean
        get() = start == 0 && top == 0 && end == 0 && bottom == 0

    val isSymmetric: Boolean
        get() = start == end && top == bottom

    /**
     * Uniform implies symmetric but not the reverse: symmetric(4, 2) is symmetric yet not uniform,
     * while all(4) is both.
     */
    val isUniform: Boolean
        get() = start == top && top == end && end == bottom

    /**
     * The value is added as given, with no clamping: Padding(start = 2, end =
     * 3).plusHorizontal(-5) yields start -3 and end -2.
     */
    fun plusHorizontal(value: Int): Padding = copy(
        start = start + value,
        end = end + value,
    )

    fun plusVertical(value: Int): Padding = copy(
        top = top + value,
        bottom = bottom + value,
    )

    companion object {
        val None = Padding()
        fun start(value: Int) = Padding(start = value)
        fun top(value: Int) = Padding(top = value)
        fun end(value: Int) = Padding(end = value)
        fun bottom(value: Int) = Padding(bottom = value)
        fun all(value: Int) = Padding(start = value, top = value, end = value, bottom = value)
        fun horizontal(value: Int) = Padding(start = value, end = value)
        fun vertical(value: Int) = Padding(top = value, bottom = value)
        fun symmetric(horizontal: Int = 0, vertical: Int = 0) = Padding(
            start = horizontal,
            top = vertical,
            end = horizontal,
            bottom = vertical,
        )
    }
}
