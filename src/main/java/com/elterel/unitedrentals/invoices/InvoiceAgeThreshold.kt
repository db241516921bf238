/*
 * Maps an invoice age to one of three open-ended bands, or to none.
 */
package com.elterel.unitedrentals.invoices

import kotlin.ranges.LongRange

enum class InvoiceAgeThreshold {
    First {
        override val range = 60L..89L
    },
    Second {
        override val range = 90L..119L
    },
    Third {
        override val range = 120L..Long.MAX_VALUE
    };

    companion object {
        fun byAge(age: Long): InvoiceAgeThreshold? {
            // Ranges are tested in order. An age below 60, such as 59 or a negative value, gives
            // null, and every age from 120 on gives Third.
            return when (age) {
                in First.range -> First
                in Second.range -> Second
                in Third.range -> Third
                else -> null
            }
        }

    }

    abstract val range: LongRange
}
