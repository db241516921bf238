/*
 * Supplies a branch zone offset through the lenient parser, so unparsable text yields the current
 * offset.
 */
package com.elterel.unitedrentals.entities.timezone

import org.threeten.bp.ZoneOffset

class BranchZoneOffsetProvider(private val parser: BranchOffsetParser) : ZoneOffsetProvider {
    override fun provideFromBranch(zoneRawText: String?): ZoneOffset =
        parser.tryParseToZoneOffset(zoneRawText)
}
