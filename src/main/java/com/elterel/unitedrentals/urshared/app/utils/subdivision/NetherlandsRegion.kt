/*
 * Lists the twelve Dutch provinces as Subdivision entries tied to Country.Netherlands, with no
 * alternative codes, and exposes them to the SubdivisionCompanion lookups.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

enum class NetherlandsRegion(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {
    Drenthe("Drenthe", "DR"),
    Flevoland("Flevoland", "FL"),
    Friesland("Friesland", "FR"),
    Gelderland("Gelderland", "GE"),
    Groningen("Groningen", "GR"),
    Limburg("Limburg", "LI"),
    NorthBrabant("North Brabant", "NB"),
    NorthHolland("North Holland", "NH"),
    Overijssel("Overijssel", "OV"),
    /**
     * The code here is ZH, not letters taken from the English name. So fromCode("SH") returns
     * null, while fromName("south holland") finds this entry.
     */
    SouthHolland("South Holland", "ZH"),
    Utrecht("Utrecht", "UT"),
    Zeeland("Zeeland", "ZE");

    override val country: Country = Country.Netherlands

    companion object : SubdivisionCompanion<NetherlandsRegion> {
        override val subdivisions: List<NetherlandsRegion>
            get() = entries
    }
}
