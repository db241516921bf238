/*
 * Equipment snapshot passed to AnalyticFacade.onEquipmentLoaded: jobsite count plus overdue and
 * on-rent flags.
 */
package com.elterel.unitedrentals.util.analytics

data class AnalyticsEquipmentData(
    val jobsitesCount: Int,
    val hasOverdueEquipment: Boolean,
    val hasOnRentEquipment: Boolean
)
