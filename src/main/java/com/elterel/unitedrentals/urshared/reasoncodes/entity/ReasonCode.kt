/*
 * Pairs a code and description with its category; equality compares all three.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.entity

data class ReasonCode(
    val code: String,
    val description: String,
    val type: ReasonCodeType,
)
