/*
 * Lists the four UK constituent regions as Subdivision constants, each with a name, a three-letter
 * code and no alternative code. The fromName and fromCode lookups come from SubdivisionCompanion,
 * which works over the companion's subdivisions list.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * United Kingdom constituent countries / regions
 */
enum class UnitedKingdomRegion(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {
    England("England", "ENG"),
    Scotland("Scotland", "SCT"),
    Wales("Wales", "WLS"),
    NorthernIreland("Northern Ireland", "NIR");

    override val country: Country = Country.UnitedKingdom

    companion object : SubdivisionCompanion<UnitedKingdomRegion> {
        override val subdivisions: List<UnitedKingdomRegion> get() = UnitedKingdomRegion.entries
    }
}
