/*
 * Lists Canada's provinces and territories as Subdivision entries with two-letter codes. The
 * companion exposes them all, and each one reports Canada as its country.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

enum class CanadianProvince(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {

    Alberta("Alberta", "AB"),
    BritishColumbia("British Columbia", "BC"),
    Manitoba("Manitoba", "MB"),
    NewBrunswick("New Brunswick", "NB"),
    Newfoundland("Newfoundland and Labrador", "NL"),
    /**
     * NT is also the code of AustralianState.NorthernTerritory, so a code alone needs its country
     * to pick one entry.
     */
    Northwest("Northwest Territories", "NT"),
    /**
     * NS is also NewSouthWales' alternative code in AustralianState.
     */
    NovaScotia("Nova Scotia", "NS"),
    Nunavut("Nunavut", "NU"),
    Ontario("Ontario", "ON"),
    PrinceEdward("Prince Edward Island", "PE"),
    Quebec("Quebec", "QC"),
    Saskatchewan("Saskatchewan", "SK"),
    Yukon("Yukon", "YT");

    companion object : SubdivisionCompanion<CanadianProvince> {
        override val subdivisions: List<CanadianProvince>
            get() = entries
    }

    override val country: Country = Country.Canada

}
