/*
 * Lets callers get a ZoneId from an interchangeable source.
 */
package com.elterel.unitedrentals.util

import org.threeten.bp.ZoneId

interface TimeZoneProvider {
    val zoneId: ZoneId
}
