/*
 * Declares four severity levels whose ordinals follow the order written: HIGH, MEDIUM, LOW, TBD.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

enum class SmartBriefingSeverityBand {
    HIGH,
    MEDIUM,
    LOW,
    TBD
}
