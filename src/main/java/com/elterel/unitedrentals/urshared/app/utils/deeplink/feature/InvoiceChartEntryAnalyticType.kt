package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

/**
 * Which aging bucket row tapped this deep link.
 */
enum class InvoiceChartEntryAnalyticType {
    /**
     * CREDITS precedes the day buckets, which ascend by age.
     */
    CREDITS,
    DAYS_0_30,
    DAYS_31_60,
    DAYS_61_90,
    DAYS_91_120,
    DAYS_121_PLUS
}
