/*
 * Lists Australia's states and territories as Subdivision entries, each with a name, a main code
 * and sometimes an alternative code. The companion exposes every entry through subdivisions, and
 * each entry reports Australia as its country.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

enum class AustralianState(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {

    NewSouthWales("New South Wales", "NSW",  "NS"),
    Victoria("Victoria", "VIC", "VI"),
    Queensland("Queensland", "QLD", "QL"),
    /**
     * No alternative code is set here, so it stays null, as it does for SouthAustralia and
     * NorthernTerritory.
     */
    WesternAustralia("Western Australia", "WA"),
    SouthAustralia("South Australia", "SA"),
    Tasmania("Tasmania", "TAS", "TA"),
    AustralianCapitalTerritory("Australian Capital Territory", "ACT", "AC"),
    NorthernTerritory("Northern Territory", "NT");

    companion object : SubdivisionCompanion<AustralianState> {
        override val subdivisions: List<AustralianState>
            get() = entries
    }

    override val country: Country = Country.Australia
}
