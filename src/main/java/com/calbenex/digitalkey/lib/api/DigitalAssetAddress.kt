/*
 * Holds a postal address where every part may be null.
 */
package com.calbenex.digitalkey.lib.api

public data class DigitalAssetAddress(
    val country: String?,
    val zipCode: String?,
    val city: String?,
    val streetAddress: String?
)
