/*
 * A MapLinkBuilder whose three methods all return an empty string, whatever arguments they get.
 */
package com.elterel.unitedrentals.accounts.view

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.util.MapLinkBuilder

internal class PreviewMapLinkBuilder : MapLinkBuilder {
    override fun getRoadMapUrl(listItem: ListItem): String = ""
    /**
     * Field values and useSmallMap are ignored, so every call gives the same result.
     */
    override fun buildRoadMapUrl(firstField: String, secondField: String, useSmallMap: Boolean): String = ""
    override fun buildHybridMapUrl(latitude: Double?, longitude: Double?, useSmallMap: Boolean): String = ""
}
