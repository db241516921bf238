/*
 * Maps rssi to one to four filled signal bars.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.entity

enum class DigitalKeySignalLevel(val filledBars: Int) {
    LEVEL_1(1),
    LEVEL_2(2),
    LEVEL_3(3),
    LEVEL_4(4);

    companion object {
        /**
         * The first match wins: -55 gives LEVEL_4, -60 gives LEVEL_3, -90 gives LEVEL_1.
         */
        fun fromRssi(rssi: Int): DigitalKeySignalLevel = when {
            rssi >= -55 -> LEVEL_4
            rssi >= -65 -> LEVEL_3
            rssi >= -75 -> LEVEL_2
            else        -> LEVEL_1
        }
    }
}
