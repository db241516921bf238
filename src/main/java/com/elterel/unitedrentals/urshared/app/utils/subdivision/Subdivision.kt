/*
 * Defines the fields that each region enum here supplies, and the case-insensitive matching that
 * the companion lookups run on every entry.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

interface Subdivision {
    val subdivisionName: String
    val subdivisionCode: String
    val alternativeCode: String?
    val country: Country

    /**
     * When alternativeCode is null, the safe call yields null, and the == true check turns that
     * into false.
     */
    fun matchesCode(code: String): Boolean {
        return subdivisionCode.equals(code, ignoreCase = true) ||
                alternativeCode?.equals(code, ignoreCase = true) == true
    }

    fun matchesName(name: String): Boolean {
        return subdivisionName.equals(name, ignoreCase = true)
    }
}
