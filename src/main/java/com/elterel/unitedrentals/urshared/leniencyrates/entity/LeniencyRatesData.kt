/*
 * Wraps a DoubleArray of rates and overrides equality and hashing to compare array contents,
 * because the data-class defaults compare array references.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.entity

data class LeniencyRatesData(
    val result: DoubleArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LeniencyRatesData
        return result.contentEquals(other.result)
    }

    override fun hashCode(): Int = result.contentHashCode()
}
