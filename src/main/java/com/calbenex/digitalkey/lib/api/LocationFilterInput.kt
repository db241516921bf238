package com.calbenex.digitalkey.lib.api

/**
 * Class to filter keys or assets on based on location and maximum number of results.
 *
 * @param latitude      The latitude around which locks should be fetched.
 *
 * @param longitude     The longitude around which locks should be fetched.
 *
 * @param limitOfResults The maximum number of results.
 */
data class LocationFilterInput(
    val latitude: Double,
    val longitude: Double,
    val limitOfResults: Int
)
