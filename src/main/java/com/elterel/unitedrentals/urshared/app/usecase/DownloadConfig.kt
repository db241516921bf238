package com.elterel.unitedrentals.urshared.app.usecase

/**
 * Configuration flags for which data categories to download.
 */
data class DownloadConfig(
    val downloadProfile: Boolean = false,
    val downloadEquipment: Boolean = false,
    val downloadInvoices: Boolean = false,
    val downloadPaymentMethods: Boolean = false,
    val downloadEamData: Boolean = false,
    val forceRefresh: Boolean = false
)
