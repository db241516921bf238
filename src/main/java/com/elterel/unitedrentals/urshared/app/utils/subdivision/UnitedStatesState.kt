/*
 * Lists the United States subdivisions as enum constants, each carrying its full name and
 * two-letter code, and ties all of them to the United States country value so they satisfy the
 * Subdivision contract. The companion object exposes the constants through SubdivisionCompanion,
 * so shared code can enumerate them without naming this enum.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * Enum representing the states and territories of the United States.
 * Includes all 50 states, the District of Columbia, and Puerto Rico.
 *
 * @property subdivisionName The full name of the state or territory.
 * @property subdivisionCode The standard 2-letter postal abbreviation.
 */
enum class UnitedStatesState(
    override val subdivisionName: String,
    override val subdivisionCode: String,
    override val alternativeCode: String? = null
) : Subdivision {
    /**
     * No constant passes an alternativeCode, so every entry keeps the default null, and constants
     * are declared in alphabetical order of their full names.
     */
    Alabama("Alabama", "AL"),
    Alaska("Alaska", "AK"),
    Arizona("Arizona", "AZ"),
    Arkansas("Arkansas", "AR"),
    California("California", "CA"),
    Colorado("Colorado", "CO"),
    Connecticut("Connecticut", "CT"),
    Delaware("Delaware", "DE"),
    DistrictOfColumbia("District of Columbia", "DC"),
    Florida("Florida", "FL"),
    Georgia("Georgia", "GA"),
    Hawaii("Hawaii", "HI"),
    Idaho("Idaho", "ID"),
    Illinois("Illinois", "IL"),
    Indiana("Indiana", "IN"),
    Iowa("Iowa", "IA"),
    Kansas("Kansas", "KS"),
    Kentucky("Kentucky", "KY"),
    Louisiana("Louisiana", "LA"),
    Maine("Maine", "ME"),
    Maryland("Maryland", "MD"),
    Massachusetts("Massachusetts", "MA"),
    Michigan("Michigan", "MI"),
    Minnesota("Minnesota", "MN"),
    Mississippi("Mississippi", "MS"),
    Missouri("Missouri", "MO"),
    Montana("Montana", "MT"),
    Nebraska("Nebraska", "NE"),
    Nevada("Nevada", "NV"),
    NewHampshire("New Hampshire", "NH"),
    NewJersey("New Jersey", "NJ"),
    NewMexico("New Mexico", "NM"),
    NewYork("New York", "NY"),
    NorthCarolina("North Carolina", "NC"),
    NorthDakota("North Dakota", "ND"),
    Ohio("Ohio", "OH"),
    Oklahoma("Oklahoma", "OK"),
    Oregon("Oregon", "OR"),
    Pennsylvania("Pennsylvania", "PA"),
    PuertoRico("Puerto Rico", "PR"),
    RhodeIsland("Rhode Island", "RI"),
    SouthCarolina("South Carolina", "SC"),
    SouthDakota("South Dakota", "SD"),
    Tennessee("Tennessee", "TN"),
    Texas("Texas", "TX"),
    Utah("Utah", "UT"),
    Vermont("Vermont", "VT"),
    Virginia("Virginia", "VA"),
    Washington("Washington", "WA"),
    WestVirginia("West Virginia", "WV"),
    Wisconsin("Wisconsin", "WI"),
    Wyoming("Wyoming", "WY");

    /**
     * Declared once in the enum body rather than per constructor call, so every constant reports
     * the same country.
     */
    override val country: Country = Country.UnitedStates

    companion object : SubdivisionCompanion<UnitedStatesState> {
        /**
         * entries keeps declaration order, so callers iterating subdivisions see them
         * alphabetically, from Alabama to Wyoming.
         */
        override val subdivisions = entries
    }
}
