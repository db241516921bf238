/*
 * Builds Google Static Maps image URLs by filling fixed templates with a center and the API key.
 * Road URLs take one or two text fields, each percent-encoded, and getRoadMapUrl chooses those
 * fields per list item type. The key is read again for every URL built.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.dashboard.branches.BranchListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RentalBranchListItem
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteListItem
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid
import com.elterel.unitedrentals.util.meta.MetaKeyProvider
import com.elterel.unitedrentals.util.meta.MetaLoader

import okhttp3.HttpUrl.Companion.toHttpUrl
import java.net.URLEncoder

class MapLinkBuilderImpl(
  private val loader: MetaLoader,
  private val provider: MetaKeyProvider
) : MapLinkBuilder {

  /**
   * A missing meta value becomes an empty key parameter.
   */
  private val googleApiKey: String
    get() = loader.getValue(provider.getMetaGoogleApiKey()).orEmpty()

  override fun buildHybridMapUrl(latitude: Double?, longitude: Double?, useSmallMap: Boolean): String {
    // Null coordinates are formatted as 0.0, so the center is never left blank.
    return String.format(
      if (useSmallMap)
        "https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=14&size=80x80&maptype=hybrid&key=%s"
      else
        "https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=600x400&maptype=hybrid&key=%s",
      latitude ?: 0.0,
      longitude ?: 0.0,
      googleApiKey
    )
  }

  override fun buildRoadMapUrl(firstField: String, secondField: String, useSmallMap: Boolean): String {
    // A non-empty second field follows the first after a comma, so "40.1" and "-75.2" give
    // center=40.1,-75.2; OkHttp then parses the URL and throws IllegalArgumentException if it is
    // invalid.
    return String.format(
      if (useSmallMap)
        "https://maps.googleapis.com/maps/api/staticmap?center=%s%s&zoom=12&size=80x80&key=%s"
      else
        "https://maps.googleapis.com/maps/api/staticmap?center=%s%s&zoom=16&size=600x400&key=%s",
      encodeQueryValue(firstField),
      if (secondField.isNotEmpty()) "," + encodeQueryValue(secondField) else "",
      googleApiKey
    ).toHttpUrl().toString()
  }

  /**
   * URLEncoder writes spaces as "+", so they are swapped for %20: "1 Main St" becomes
   * 1%20Main%20St, and a literal plus is already encoded as %2B.
   */
  private fun encodeQueryValue(value: String): String =
    URLEncoder.encode(value, "UTF-8").replace("+", "%20")

  override fun getRoadMapUrl(listItem: ListItem): String {
    // Uses the coordinates as the center when areCoordinatesValid accepts them, otherwise the
    // address text; unknown item types yield an empty string.
    return when (listItem) {
      is BranchListItem -> {
        if (areCoordinatesValid(listItem.latitude, listItem.longitude)) {
          buildRoadMapUrl(listItem.latitude, listItem.longitude)
        } else {
          buildRoadMapUrl(listItem.address, listItem.cityState)
        }
      }
      is JobsiteListItem -> {
        if (areCoordinatesValid(listItem.latitude, listItem.longitude)) {
          buildRoadMapUrl(listItem.latitude, listItem.longitude)
        } else {
          buildRoadMapUrl(listItem.address1, listItem.address2)
        }
      }
      is RentalBranchListItem -> {
        if (areCoordinatesValid(listItem.locationLatitude, listItem.locationLongitude)) {
          buildRoadMapUrl(listItem.locationLatitude, listItem.locationLongitude)
        } else {
          buildRoadMapUrl(listItem.address)
        }
      }
      else -> ""
    }
  }
}
