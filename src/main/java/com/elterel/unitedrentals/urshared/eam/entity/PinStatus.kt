/*
 * Pairs each pin status with its single-letter code.
 */
package com.elterel.unitedrentals.urshared.eam.entity

enum class PinStatus(val code: String) {
    ACTIVE("A"),
    DISABLED("D");
}
