/*
 * Contract for building static Google map image URLs from coordinates, from address text, or from
 * a list item.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.core.base.ListItem

interface MapLinkBuilder {
  fun buildHybridMapUrl(latitude: Double?, longitude: Double?, useSmallMap: Boolean = false): String

  fun buildRoadMapUrl(firstField: String, secondField: String = "", useSmallMap: Boolean = false): String

  fun getRoadMapUrl(listItem: ListItem): String
}
