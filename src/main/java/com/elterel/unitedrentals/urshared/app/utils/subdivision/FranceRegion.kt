/*
 * Lists France's regions as Subdivision entries, covering both metropolitan and overseas regions.
 * The companion exposes them all, and each one reports France as its country. None sets an
 * alternative code.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

enum class FranceRegion(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {
    /**
     * Names keep their accents, as in Île-de-France, so matching on a name needs the same
     * characters.
     */
    AuvergneRhoneAlpes("Auvergne-Rhône-Alpes", "ARA"),
    BourgogneFrancheComte("Bourgogne-Franche-Comté", "BFC"),
    Brittany("Brittany", "BRE"),
    CentreValDeLoire("Centre-Val de Loire", "CVL"),
    Corsica("Corsica", "COR"),
    GrandEst("Grand Est", "GES"),
    HautsDeFrance("Hauts-de-France", "HDF"),
    IleDeFrance("Île-de-France", "IDF"),
    Normandy("Normandy", "NOR"),
    NouvelleAquitaine("Nouvelle-Aquitaine", "NAQ"),
    Occitanie("Occitanie", "OCC"),
    PaysDeLaLoire("Pays de la Loire", "PDL"),
    ProvenceAlpesCoteDAzur("Provence-Alpes-Côte d'Azur", "PAC"),
    /**
     * From here on, the overseas regions use two-letter codes rather than three.
     */
    Guadeloupe("Guadeloupe", "GP"),
    Martinique("Martinique", "MQ"),
    FrenchGuiana("French Guiana", "GF"),
    Reunion("Réunion", "RE"),
    /**
     * YT is also the code of CanadianProvince.Yukon.
     */
    Mayotte("Mayotte", "YT");

    companion object : SubdivisionCompanion<FranceRegion> {
        override val subdivisions: List<FranceRegion>
            get() = entries
    }

    override val country: Country = Country.France
}
