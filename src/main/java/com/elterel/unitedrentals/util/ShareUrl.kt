package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.urshared.app.utils.MapsLinkBuilder

/** A map link to the given coordinates, for sharing a location. */
fun buildShareUrl(latitude: String, longitude: String): String = MapsLinkBuilder.fromCoordinates(latitude, longitude)

@JvmName("buildShareUrlFromLatitude")
fun String.buildShareUrl(longitude: String): String = buildShareUrl(this, longitude)
