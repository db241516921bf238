package com.elterel.unitedrentals.urshared.app.utils.subdivision

import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * Utility object for finding subdivisions by name or code with country context.
 * 
 * This is the recommended way to look up subdivisions when you know the country,
 * as it avoids ambiguity between similar subdivision names/codes across countries.
 * 
 * Example usage:
 * ```
 * val province = SubdivisionUtils.findByName("Ontario", Country.Canada)
 * val state = SubdivisionUtils.findByCode("NY", Country.UnitedStates)
 * val subdivision = SubdivisionUtils.findByName("New South Wales")
 * ```
 * 
 * **Region-based lookup:** When a name/code is not found in the specified country,
 * the lookup automatically tries the other countries in the same region.
 */
object SubdivisionUtils {
    
    /**
     * Finds a subdivision by its English or official name within a specific country.
     * If not found in the specified country, tries other countries in the same region.
     * 
     * @param name The subdivision name (e.g., "California", "Ontario", "New South Wales")
     * @param country The country to search in
     * @return The matching Subdivision, or null if not found
     */
    fun findByName(name: String, country: Country): Subdivision? {
        // A whitespace-only name counts as blank, so it returns null before any region lookup is
        // tried.
        if (name.isBlank()) return null
        return findByNameInRegionWithCountry(name, country)
    }
    
    /**
     * Finds a subdivision by its code within a specific country.
     * If not found in the specified country, tries other countries in the same region.
     * 
     * @param code The subdivision code (e.g., "CA", "ON", "NSW")
     * @param country The country to search in
     * @return The matching Subdivision, or null if not found
     */
    fun findByCode(code: String, country: Country): Subdivision? {
        if (code.isBlank()) return null
        return findByCodeInRegionWithCountry(code, country)
    }
    
    /**
     * Internal: Finds a subdivision by its English name at the country level.
     */
    private fun findByNameAndCountry(name: String, country: Country): Subdivision? {
        // Any country outside these nine yields null, which makes the region search move on to the
        // next country.
        return when (country) {
            Country.UnitedStates -> UnitedStatesState.fromName(name)
            Country.Canada -> CanadianProvince.fromName(name)
            Country.Australia -> AustralianState.fromName(name)
            Country.NewZealand -> NewZealandRegion.fromName(name)
            Country.UnitedKingdom -> UnitedKingdomRegion.fromName(name)
            Country.France -> FranceRegion.fromName(name)
            Country.Germany -> GermanyRegion.fromName(name)
            Country.Belgium -> BelgiumRegion.fromName(name)
            Country.Netherlands -> NetherlandsRegion.fromName(name)
            else -> null
        }
    }
    
    /**
     * Internal: Finds a subdivision by its code at the country level.
     */
    private fun findByCodeAndCountry(code: String, country: Country): Subdivision? {
        // Keep these branches matching findByNameAndCountry and the country-less searches below. A
        // country added to only one of them becomes findable by name but not by code, or the
        // reverse.
        return when (country) {
            Country.UnitedStates -> UnitedStatesState.fromCode(code)
            Country.Canada -> CanadianProvince.fromCode(code)
            Country.Australia -> AustralianState.fromCode(code)
            Country.NewZealand -> NewZealandRegion.fromCode(code)
            Country.UnitedKingdom -> UnitedKingdomRegion.fromCode(code)
            Country.France -> FranceRegion.fromCode(code)
            Country.Germany -> GermanyRegion.fromCode(code)
            Country.Belgium -> BelgiumRegion.fromCode(code)
            Country.Netherlands -> NetherlandsRegion.fromCode(code)
            else -> null
        }
    }
    
    /**
     * Internal: Finds a subdivision by name within a country, searching the entire region
     * if not found at the specified country level.
     */
    private fun findByNameInRegionWithCountry(name: String, country: Country): Subdivision? {
        // When the country's code maps to no region, this returns null at once, without trying the
        // country's own subdivisions.
        val region = RegionMapper.getRegionForCountry(country.countryCode) ?: return null
        val countryCodes = RegionMapper.getSupportedCountries(region)
        
        // Try the specified country first
        // Then others
        return countryCodes
            .sortedBy { if (it == country.countryCode) 0 else 1 }
            .firstNotNullOfOrNull { code ->
                findByNameAndCountry(name, Country.fromCode(code))
            }
    }
    
    /**
     * Internal: Finds a subdivision by code within a country, searching the entire region
     * if not found at the specified country level.
     */
    private fun findByCodeInRegionWithCountry(code: String, country: Country): Subdivision? {
        val region = RegionMapper.getRegionForCountry(country.countryCode) ?: return null
        val countryCodes = RegionMapper.getSupportedCountries(region)
        
        // Try the specified country first
        // Then others
        return countryCodes
            .sortedBy { if (it == country.countryCode) 0 else 1 }
            .firstNotNullOfOrNull { foundCode ->
                findByCodeAndCountry(code, Country.fromCode(foundCode))
            }
    }
    
    /**
     * Finds a subdivision by its English or official name WITHOUT country context.
     * Searches all subdivisions from all countries.
     * 
     * **WARNING:** This method may return unexpected results if the subdivision name
     * is ambiguous. Prefer the country-specific version when the country is known.
     * 
     * @param name The subdivision name (e.g., "California", "Ontario", "New South Wales")
     * @return The matching Subdivision, or null if not found
     */
    fun findByName(name: String): Subdivision? {
        if (name.isBlank()) return null
        
        // Try each country's enum
        UnitedStatesState.fromName(name)?.let { return it }
        // The first match wins, in this fixed order. A name shared by two countries always
        // resolves to the one checked earlier, with the United States first.
        CanadianProvince.fromName(name)?.let { return it }
        AustralianState.fromName(name)?.let { return it }
        NewZealandRegion.fromName(name)?.let { return it }
        UnitedKingdomRegion.fromName(name)?.let { return it }
        FranceRegion.fromName(name)?.let { return it }
        GermanyRegion.fromName(name)?.let { return it }
        BelgiumRegion.fromName(name)?.let { return it }
        NetherlandsRegion.fromName(name)?.let { return it }

        return null
    }
    
    /**
     * Finds a subdivision by its code WITHOUT country context.
     * Searches all subdivisions from all countries.
     * 
     * **WARNING:** This method may return unexpected results if the subdivision code
     * is ambiguous (e.g., "NS" could be Canadian Nova Scotia).
     * Prefer the country-specific version when the country is known.
     * 
     * @param code The subdivision code (e.g., "CA", "ON", "NSW")
     * @return The matching Subdivision, or null if not found
     */
    fun findByCode(code: String): Subdivision? {
        if (code.isBlank()) return null
        
        // Try each country's enum
        UnitedStatesState.fromCode(code)?.let { return it }
        // The order matters for the same reason as in findByName. A code used in both the United
        // States and a later country always resolves to the United States entry.
        CanadianProvince.fromCode(code)?.let { return it }
        AustralianState.fromCode(code)?.let { return it }
        NewZealandRegion.fromCode(code)?.let { return it }
        UnitedKingdomRegion.fromCode(code)?.let { return it }
        FranceRegion.fromCode(code)?.let { return it }
        GermanyRegion.fromCode(code)?.let { return it }
        BelgiumRegion.fromCode(code)?.let { return it }
        NetherlandsRegion.fromCode(code)?.let { return it }
        
        return null
    }
    
    /**
     * Finds a subdivision by its English or official name.
     * If countryCode is provided, tries that country first.
     * If not found in that country, tries other countries in the same region.
     * 
     * @param name The subdivision name
     * @param countryCode ISO country code (e.g., "US", "CA", "AU") - optional
     * @return The matching Subdivision, or null if not found
     */
    fun findByName(name: String, countryCode: String): Subdivision? {
        // Only a blank country code falls back to the search across all countries. Any other value
        // goes through Country.fromCode and the region search.
        if (countryCode.isBlank()) return findByName(name)
        return findByName(name, Country.fromCode(countryCode))
    }
    
    /**
     * Finds a subdivision by its code.
     * If countryCode is provided, tries that country first.
     * If not found in that country, tries other countries in the same region.
     * 
     * @param code The subdivision code
     * @param countryCode ISO country code (e.g., "US", "CA", "AU") - optional
     * @return The matching Subdivision, or null if not found
     */
    fun findByCode(code: String, countryCode: String): Subdivision? {
        if (countryCode.isBlank()) return findByCode(code)
        return findByCode(code, Country.fromCode(countryCode))
    }
    
    /**
     * Finds a subdivision by name or code WITHOUT country context.
     * Searches all subdivisions from all countries.
     * 
     * @param nameOrCode The subdivision name or code
     * @return The matching Subdivision, or null if not found
     */
    fun findByNameOrCode(nameOrCode: String): Subdivision? {
        if (nameOrCode.isBlank()) return null
        // Names are tried across every country before any code. A string that is a name in a later
        // country beats a code match in the United States.
        return findByName(nameOrCode) ?: findByCode(nameOrCode)
    }
    
    /**
     * Finds a subdivision by name or code within a specific country.
     * 
     * @param nameOrCode The subdivision name or code
     * @param country The country to search in
     * @return The matching Subdivision, or null if not found
     */
    fun findByNameOrCode(nameOrCode: String, country: Country): Subdivision? {
        if (nameOrCode.isBlank()) return null
        // The name search covers the whole region before the code search starts. A name match in a
        // neighbouring country therefore beats a code match in the requested country.
        return findByName(nameOrCode, country)
            ?: findByCode(nameOrCode, country)
    }
    
    /**
     * Finds a subdivision by name or code.
     * If countryCode is provided, tries that country first, then the region.
     * 
     * @param nameOrCode The subdivision name or code
     * @param countryCode ISO country code - optional
     * @return The matching Subdivision, or null if not found
     */
    fun findByNameOrCode(nameOrCode: String, countryCode: String): Subdivision? {
        if (nameOrCode.isBlank()) return null
        // A blank country code drops all country context, including region ordering.
        if (countryCode.isBlank()) return findByNameOrCode(nameOrCode)
        return findByNameOrCode(nameOrCode, Country.fromCode(countryCode))
    }
    
    /**
     * Gets the name for a subdivision code within a country.
     * 
     * @param code The subdivision code
     * @param country The country context
     * @return The subdivision name, or null if code not found
     */
    fun getNameByCode(code: String, country: Country): String? {
        // This returns null when the code is blank, unknown in the region, or the country has no
        // region.
        return findByCode(code, country)?.subdivisionName
    }
    
    /**
     * Gets the name for a subdivision code.
     * Searches all countries - may be ambiguous for codes like "NS".
     * 
     * @param code The subdivision code
     * @return The subdivision name, or null if code not found
     */
    fun getNameByCode(code: String): String? {
        return findByCode(code)?.subdivisionName
    }
    
    /**
     * Gets the name for a subdivision code within a country by code.
     * 
     * @param code The subdivision code
     * @param countryCode ISO country code (e.g., "US", "CA", "AU") - optional
     * @return The subdivision name, or null if code not found
     */
    fun getNameByCode(code: String, countryCode: String): String? {
        return findByCode(code, countryCode)?.subdivisionName
    }
    
    /**
     * Gets the code for a subdivision name within a country.
     * 
     * @param name The subdivision name
     * @param country The country context
     * @return The subdivision code, or null if name not found
     */
    fun getCodeByName(name: String, country: Country): String? {
        // This is null under the same conditions as findByName: a blank name, a country with no
        // region, or no match anywhere in that region.
        return findByName(name, country)?.subdivisionCode
    }
    
    /**
     * Gets the code for a subdivision name.
     * 
     * @param name The subdivision name
     * @return The subdivision code, or null if name not found
     */
    fun getCodeByName(name: String): String? {
        return findByName(name)?.subdivisionCode
    }
    
    /**
     * Gets the code for a subdivision name within a country.
     * 
     * @param name The subdivision name
     * @param countryCode ISO country code (e.g., "US", "CA", "AU") - optional
     * @return The subdivision code, or null if name not found
     */
    fun getCodeByName(name: String, countryCode: String): String? {
        return findByName(name, countryCode)?.subdivisionCode
    }
}
