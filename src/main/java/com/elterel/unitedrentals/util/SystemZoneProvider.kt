/*
 * Supplies the device's current default time zone on each read.
 */
package com.elterel.unitedrentals.util

import org.threeten.bp.ZoneId

class SystemZoneProvider : TimeZoneProvider {
    override val zoneId: ZoneId
        get() = ZoneId.systemDefault()
}
