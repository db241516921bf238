/*
 * Lists Belgium's three regions as Subdivision entries with names and codes. The companion exposes
 * them all, and each one reports Belgium as its country.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

enum class BelgiumRegion(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {

    /**
     * None of the three regions sets an alternative code, so it is null for each.
     */
    BrusselsCapitalRegion("Brussels-Capital Region", "BRU"),
    FlemishRegion("Flemish Region", "VLG"),
    WalloonRegion("Walloon Region", "WAL");

    companion object : SubdivisionCompanion<BelgiumRegion> {
        override val subdivisions: List<BelgiumRegion>
            get() = entries
    }

    override val country: Country = Country.Belgium
}
