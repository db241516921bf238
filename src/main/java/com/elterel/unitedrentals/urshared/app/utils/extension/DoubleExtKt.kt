package com.elterel.unitedrentals.urshared.app.utils.extension

import kotlin.math.ceil

/**
 * Rounds a nullable Double up to the nearest whole number
 * Returns 0 if the Double is null
 */
fun Double?.roundUpToInt(): Int {
    return if (this == null) {
        0
    } else {
        // Rounds toward positive infinity: 2.1 gives 3, -2.9 gives -2.
        ceil(this).toInt()
    }
}
