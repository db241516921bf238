/*
 * Pairs a SIM id with its source string as one value.
 */
package com.elterel.unitedrentals.urshared.telematics.entity.commands

data class Sim(val id: String, val source: String)
