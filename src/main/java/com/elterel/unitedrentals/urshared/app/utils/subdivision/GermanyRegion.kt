/*
 * Lists the sixteen German states as Subdivision entries, each with a display name and a
 * two-letter code, all tied to Country.Germany. No entry sets alternativeCode. As a result,
 * companion code lookups match only the primary code, and getAlternativeCode returns null for
 * every state.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

enum class GermanyRegion(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {
    BadenWuerttemberg("Baden-Württemberg", "BW"),
    Bavaria("Bavaria", "BY"),
    Berlin("Berlin", "BE"),
    Brandenburg("Brandenburg", "BB"),
    Bremen("Bremen", "HB"),
    Hamburg("Hamburg", "HH"),
    Hesse("Hesse", "HE"),
    LowerSaxony("Lower Saxony", "NI"),
    MecklenburgVorpommern("Mecklenburg-Vorpommern", "MV"),
    NorthRhineWestphalia("North Rhine-Westphalia", "NW"),
    RhinelandPalatinate("Rhineland-Palatinate", "RP"),
    Saarland("Saarland", "SL"),
    Saxony("Saxony", "SN"),
    SaxonyAnhalt("Saxony-Anhalt", "ST"),
    SchleswigHolstein("Schleswig-Holstein", "SH"),
    Thuringia("Thuringia", "TH");

    override val country: Country = Country.Germany

    /**
     * Hands entries, in declared order, to the shared lookup defaults. For example, fromCode("by")
     * returns Bavaria.
     */
    companion object : SubdivisionCompanion<GermanyRegion> {
        override val subdivisions: List<GermanyRegion>
            get() = entries
    }
}
