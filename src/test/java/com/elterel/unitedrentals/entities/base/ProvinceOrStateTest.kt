package com.elterel.unitedrentals.entities.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The pickup address's state field: a stored code or US state name resolves to the state shown on the confirmation. */
class ProvinceOrStateTest {

    @Test
    fun codesPickTheirCountryAndUsNamesResolve() {
        assertEquals(ProvinceOrState("Ontario", "ON", CountrySource.Canada), createStateFromString("on"))
        assertEquals(ProvinceOrState("Texas", "TX", CountrySource.US), createStateFromString("TX"))
        assertEquals(ProvinceOrState("Texas", "TX", CountrySource.US), createStateFromString("texas"))
        assertEquals("ON", findByCodeName("ON")?.stateCode)
        assertNull(createStateFromString(""))
        assertNull(createStateFromString("Atlantis"))
    }
}
