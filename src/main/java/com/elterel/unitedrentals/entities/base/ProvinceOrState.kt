/*
 * Turns free-text state or province input into a ProvinceOrState. It first picks a country with
 * the Canadian and US predicates, then scans a freshly built list for that country, sorted by
 * name. Each lookup rebuilds the list, so calls share no state. Input that matches no Canadian
 * entry is searched in the US list, and a miss there returns null.
 */
package com.elterel.unitedrentals.entities.base

import com.elterel.unitedrentals.urshared.app.utils.subdivision.CanadianProvince
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState

data class ProvinceOrState(
    val stateName: String,
    val stateCode: String,
    val source: CountrySource
)

//States or provinces of the given country, sorted by name
fun getAllAmericanCanadianStates(countrySource: CountrySource): List<ProvinceOrState> {
    /**
     * The when covers both enum values, so it needs no else branch, and adding a country forces a
     * new branch here.
     */
    return when (countrySource) {
        CountrySource.US -> {
            // Names are sorted with plain String comparison, which is case-sensitive.
            UnitedStatesState.entries.map {
                ProvinceOrState(
                    stateName = it.subdivisionName,
                    stateCode = it.subdivisionCode,
                    source = CountrySource.US
                )
            }.sortedBy { it.stateName }
        }
        CountrySource.Canada -> {
            CanadianProvince.entries.map {
                ProvinceOrState(
                    stateName = it.subdivisionName,
                    stateCode = it.subdivisionCode,
                    source = CountrySource.Canada
                )
            }.sortedBy { it.stateName }
        }
    }
}

fun createStateFromString(stateCode: String): ProvinceOrState? {
    // Empty input skips every lookup and returns null, but blank non-empty input is still
    // searched.
    if (!stateCode.isEmpty()) {
        // A Canadian province code or name picks Canada; anything else falls back to US.
        val countrySource: CountrySource =
            if (isCanadianProvinceCode(stateCode) || isCanadianProvinceName(stateCode)) CountrySource.Canada
            else if (isUsStateCode(stateCode)) {
                CountrySource.US
            } else {
                //Else default
                CountrySource.US
            }
        val states = getAllAmericanCanadianStates(countrySource)
        // Either the name or the code may match, ignoring case, and the first hit in sorted order
        // is returned.
        states.forEach {
            if (it.stateName.equals(stateCode, true) || it.stateCode.equals(stateCode, true)) return it
        }
    }
    return null
}

fun findByStateName(stateName: String): ProvinceOrState? {
    val countrySource: CountrySource =
        if (isCanadianProvinceName(stateName)) CountrySource.Canada
        else if (isUsStateName(stateName)) {
            CountrySource.US
        } else {
            //Else default
            CountrySource.US
        }
    // Only names are compared here, and findByCodeName is the counterpart that compares codes.
    return getAllAmericanCanadianStates(countrySource).firstOrNull { it.stateName.equals(stateName, true) }
}

fun findByCodeName(code: String): ProvinceOrState? {
    val countrySource: CountrySource =
        if (isCanadianProvinceCode(code)) CountrySource.Canada
        else if (isUsStateCode(code)) {
            CountrySource.US
        } else {
            //Else default
            CountrySource.US
        }
    return getAllAmericanCanadianStates(countrySource).firstOrNull { it.stateCode.equals(code, true) }
}
