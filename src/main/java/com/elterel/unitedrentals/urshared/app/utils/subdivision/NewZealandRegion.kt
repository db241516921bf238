/*
 * Lists the sixteen New Zealand regions, each with a three-letter primary code and a two-letter
 * alternative, tied to Country.NewZealand. Because matchesCode accepts either code, companion
 * lookups resolve both forms to the same entry. getCodeByName returns the three-letter form.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

enum class NewZealandRegion(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {
    /**
     * fromCode("AU") and fromCode("auk") both return Auckland. getAlternativeCode("AUK") returns
     * "AU", but getAlternativeCode("AU") returns null.
     */
    Auckland("Auckland", "AUK", "AU"),
    BayOfPlenty("Bay of Plenty", "BOP", "BO"),
    Canterbury("Canterbury", "CAN", "CA"),
    Gisborne("Gisborne", "GIS", "GI"),
    HawkesBay("Hawke's Bay", "HKB", "HK"),
    ManawatuWhanganui("Manawatu-Whanganui", "MWT", "MW"),
    Marlborough("Marlborough", "MBH", "MB"),
    Nelson("Nelson", "NSN", "NS"),
    Northland("Northland", "NTL", "NT"),
    Otago("Otago", "OTA", "OT"),
    Southland("Southland", "STL", "ST"),
    Taranaki("Taranaki", "TKI", "TK"),
    Tasman("Tasman", "TAS", "TA"),
    Waikato("Waikato", "WKO", "WK"),
    Wellington("Wellington", "WGN", "WG"),
    WestCoast("West Coast", "WTC", "WT");

    override val country: Country = Country.NewZealand

    companion object : SubdivisionCompanion<NewZealandRegion> {
        override val subdivisions: List<NewZealandRegion>
            get() = entries
    }

}
