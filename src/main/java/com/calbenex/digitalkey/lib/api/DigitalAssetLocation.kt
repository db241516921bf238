/*
 * Pairs coordinates with an Instant timestamp and an optional postal address.
 */
package com.calbenex.digitalkey.lib.api

import org.threeten.bp.Instant

public data class DigitalAssetLocation(
    val timestamp: Instant,
    val latitude: Double,
    val longitude: Double,
    val address: DigitalAssetAddress?
)
