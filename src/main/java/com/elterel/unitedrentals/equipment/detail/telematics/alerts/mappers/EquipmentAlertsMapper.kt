/*
 * Turns a telematics Alerts entity into display rows, one per alert in the same order, each
 * holding a translated label, the raw value and date text. map drives the pass and calls
 * formatDate for each alert's time. Alerts without a time get the text provider's no-date text.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.mappers

import com.elterel.unitedrentals.equipment.detail.telematics.alerts.textproviders.EquipmentAlertsTextProvider
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsListItem
import com.elterel.unitedrentals.infrastructure.time.toLocalDateTimeThreeTen
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.util.AppDateFormatter
import kotlinx.datetime.LocalDateTime

class EquipmentAlertsMapper(private val textProvider: EquipmentAlertsTextProvider,
                            private val dateFormatter: AppDateFormatter,
                            private val sharedTextProvider: SharedTextProvider) {
    fun map(alerts: Alerts) =
            alerts.alerts.map {
                EquipmentAlertsListItem(sharedTextProvider.getText(it.type.labelKey), it.value, formatDate(it.dateTime))
            }

    /**
     * A null date returns the no-date text at once. Otherwise the date is converted to a ThreeTen
     * value and formatted as date and time, passing the same no-date text as the placeholder and
     * "%s ET" as the pattern.
     */
    private fun formatDate(date: LocalDateTime?) =
            if (date == null) textProvider.getNoDateText() else dateFormatter.formatDateWithPlaceholder(date.toLocalDateTimeThreeTen(), SharedDateTimeFormat.DATE_AND_TIME, textProvider.getNoDateText(), "%s ET")

}
