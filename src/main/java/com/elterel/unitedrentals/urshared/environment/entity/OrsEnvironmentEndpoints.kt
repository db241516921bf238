/*
 * Groups the three ORS strings each Environment carries; equality compares all three.
 */
package com.elterel.unitedrentals.urshared.environment.entity

data class OrsEnvironmentEndpoints(val path: String, val orsPath: String, val spentityId: String) {}
