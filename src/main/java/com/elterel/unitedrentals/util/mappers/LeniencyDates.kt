/*
 * Holds a start and end date-time pair, either of which may be null.
 */
package com.elterel.unitedrentals.util.mappers

import org.threeten.bp.LocalDateTime

internal data class LeniencyDates(
    val start: LocalDateTime?,
    val end: LocalDateTime?
)
