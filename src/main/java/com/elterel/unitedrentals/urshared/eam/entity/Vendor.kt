/*
 * Holds two constant vendor codes: a default one and one named for omission.
 */
package com.elterel.unitedrentals.urshared.eam.entity

object Vendor {
    const val DEFAULT_VENDOR = "TRK"
    const val OMIT_VENDOR = "NONE"
}
