package com.elterel.unitedrentals.entitiesv2.equipment.duration

import org.threeten.bp.LocalDateTime

/**
 * A span of time from its start through its end, such as a contract's.
 */
data class Duration(val from: LocalDateTime, val thru: LocalDateTime)
