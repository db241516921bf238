/*
 * Converts free-text address into an Android Address, or null.
 */
package com.elterel.unitedrentals.data.map

import android.location.Address

fun interface LocationProvider {
    fun provideFromAddress(address: String): Address?
}
