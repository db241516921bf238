/*
 * Holds one usage-average row for display: label, value, optional alert text.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

data class UsagesAverageViewData(val name: String, val value: String, val alert: String?)
