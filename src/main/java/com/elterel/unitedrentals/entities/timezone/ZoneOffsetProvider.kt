/*
 * Single-method contract that turns raw branch zone text into an offset.
 */
package com.elterel.unitedrentals.entities.timezone

import org.threeten.bp.ZoneOffset

fun interface ZoneOffsetProvider {
    fun provideFromBranch(zoneRawText: String?): ZoneOffset
}
