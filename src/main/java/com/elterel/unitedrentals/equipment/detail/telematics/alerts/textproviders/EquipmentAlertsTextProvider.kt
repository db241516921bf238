/*
 * Supplies the localized text shown for an alert without a date, read from Android string
 * resources.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.textproviders

import android.content.Context
import com.elterel.unitedrentals.R

class EquipmentAlertsTextProvider(private val context: Context) {

    fun getNoDateText(): String = context.getString(R.string.equipment_detail_alerts_date_unavailable)
}
