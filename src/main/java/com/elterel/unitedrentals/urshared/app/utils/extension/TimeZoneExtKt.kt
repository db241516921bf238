/*
 * Gives TimeZone a NEW_YORK zone, looked up by ID on every read.
 */
package com.elterel.unitedrentals.urshared.app.utils.extension

import kotlinx.datetime.TimeZone

val TimeZone.Companion.NEW_YORK: TimeZone
    get() = of("America/New_York")
