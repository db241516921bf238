/*
 * Turns one Telematics snapshot into an ordered list of labelled rows for display. createItems
 * picks one of two fixed row sets from the unit measure type: twelve rows for hour-metered
 * equipment or nine for mileage-metered equipment. Each row helper reads one TelematicsStatus
 * field through getValue or getDate and appends a TelematicsListItem to a shared mutable list only
 * when the needed part is present. Items land in call order and carry explicit order numbers, so a
 * skipped row leaves a gap rather than renumbering the rest. Timestamps go through
 * getFormattedDate, which formats with the injected AppDateFormatter and appends an " ET" suffix.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.helpers

import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsListItem
import com.elterel.unitedrentals.equipment.detail.textprovider.TelematicsTextProvider
import com.elterel.unitedrentals.infrastructure.time.toLocalDateTimeThreeTen
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.telematics.entity.Telematics
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsStatus
import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType
import com.elterel.unitedrentals.util.AppDateFormatter
import kotlinx.datetime.LocalDateTime

class TelematicsListItemFactory(val textProvider: TelematicsTextProvider, private val dateFormatter: AppDateFormatter) {

    /**
     * Any unit measure type other than HOURS_USED falls through to the mileage row set.
     */
    fun createItems(data: Telematics): List<TelematicsListItem> =
        if (data.unitMeasureType == UnitMeasureType.HOURS_USED) {
            createItemsForHoursUsed(data)
        } else {
            createItemsForMilesDriven(data)
        }

    /**
     * Order numbers are fixed per slot. If fuel level is unavailable, the result carries orders 1,
     * 2, 4, 5 and so on, with no 3.
     */
    fun createItemsForHoursUsed(data: Telematics): List<TelematicsListItem> {
        val items = mutableListOf<TelematicsListItem>()
        createLastUsedItem(data, items, 1)
        createEngineStatusItem(data, items, 2)
        createFuelLevelItem(data, items, 3)
        createBatteryLevelItem(data, items, 4)
        createCoolantTempItem(data, items, 5)
        createDefLevelItem(data, items, 6)
        createDpfStatusItem(data, items, 7)
        createFrequencyItem(data, items, 8)
        createPowerLoadItem(data, items, 9)
        createInactiveItem(data, items, 10)
        createCurrentHourMeterItem(data, items, 11)
        createLastMeterItem(data, items, 12)
        return items
    }

    /**
     * Engine status, fuel and battery rows are shared with the hours set, but here they are
     * numbered from the same slots after the last-driven row.
     */
    fun createItemsForMilesDriven(data: Telematics): List<TelematicsListItem> {
        val items = mutableListOf<TelematicsListItem>()
        createLastDrivenItem(data, items, 1)
        createEngineStatusItem(data, items, 2)
        createFuelLevelItem(data, items, 3)
        createBatteryLevelItem(data, items, 4)
        createTotalMilesItem(data, items, 5)
        createProjectedMilesItem(data, items, 6)
        createCurrentOdometerItem(data, items, 7)
        createContractStartOdometerItem(data, items, 8)
        createInactiveItem(data, items, 9)
        return items
    }

    /**
     * Gives the text reading of a status. TelemetryTime carries only a timestamp here, so it
     * yields null, and rows keyed on getValue are then skipped even though a date exists.
     */
    private fun getValue(data: TelematicsStatus): String? = when (data) {
        is TelematicsStatus.TelemetryDateTime -> data.value
        is TelematicsStatus.TelemetryData -> data.value
        is TelematicsStatus.TelemetryTime -> null
        TelematicsStatus.NotAvailable -> null
    }

    /**
     * The counterpart of getValue. TelemetryData has no timestamp, so rows built from it get a
     * null unit.
     */
    private fun getDate(data: TelematicsStatus): LocalDateTime? = when (data) {
        is TelematicsStatus.TelemetryDateTime -> data.dateTime
        is TelematicsStatus.TelemetryData -> null
        is TelematicsStatus.TelemetryTime -> data.dateTime
        TelematicsStatus.NotAvailable -> null
    }

    /**
     * Added only when lastMeterChange carries a date. The date becomes the value text and no unit
     * is shown.
     */
    private fun createLastMeterItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getDate(data.lastMeterChange)?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getLastMeterReadName(),
                    unit = null,
                    value = getFormattedDate(it) ?: "",
                    order = order
                )
            )
        }
    }

    /**
     * The raw text is used as is, with no unit suffix.
     */
    private fun createCurrentHourMeterItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getValue(data.currentHourMeter)?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getCurrentHourMeterName(),
                    unit = null,
                    value = it,
                    order = order
                )
            )
        }
    }

    private fun createInactiveItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getValue(data.inactiveDays)?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getInactiveDaysName(),
                    unit = null,
                    value = it,
                    order = order
                )
            )
        }
    }

    /**
     * The date becomes the unit column, so a TelemetryData("45") reading gives value "45%" with a
     * null unit.
     */
    private fun createPowerLoadItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val value = getValue(data.powerLoad)
        val date = getDate(data.powerLoad)
        // Only the value decides whether the row appears. A missing date just leaves the unit
        // null.
        value?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getPowerLoadName(),
                    unit = getFormattedDate(date),
                    value = "$value$LOAD_UNIT",
                    order = order
                )
            )
        }
    }

    /**
     * A TelemetryDateTime("60", dt) reading gives value "60 Hz" and the formatted dt plus " ET" as
     * its unit. Unlike the load and temperature rows, a space separates the number and the unit.
     */
    private fun createFrequencyItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val value = getValue(data.frequency)
        val date = getDate(data.frequency)
        value?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getFrequencyName(),
                    unit = getFormattedDate(date),
                    value = "$value $FREQUENCY_UNIT",
                    order = order
                )
            )
        }
    }

    /**
     * The status text is shown verbatim, with the reading time, if any, as the unit.
     */
    private fun createDpfStatusItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val value = getValue(data.dpfStatus)
        val date = getDate(data.dpfStatus)
        value?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getDpfStatusName(),
                    unit = getFormattedDate(date),
                    value = it,
                    order = order
                )
            )
        }
    }

    private fun createDefLevelItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val value = getValue(data.defLevel)
        val date = getDate(data.defLevel)
        value?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getDefLevelName(),
                    unit = getFormattedDate(date),
                    value = it,
                    order = order
                )
            )
        }
    }

    /**
     * No space before the unit, so "85" becomes "85°C".
     */
    private fun createCoolantTempItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val value = getValue(data.coolantTemp)
        val date = getDate(data.coolantTemp)
        value?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getCoolantTempName(),
                    unit = getFormattedDate(date),
                    value = "$value$TEMPERATURE_UNIT",
                    order = order
                )
            )
        }
    }

    /**
     * A space precedes the unit, so "12.6" becomes "12.6 V".
     */
    private fun createBatteryLevelItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val level = getValue(data.batteryVoltage)
        val date = getDate(data.batteryVoltage)
        level?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getBatteryVoltageName(),
                    unit = getFormattedDate(date),
                    value = "$level $VOLTAGE_UNIT",
                    order = order
                )
            )
        }
    }

    /**
     * The percent sign is appended directly, so "40" becomes "40%".
     */
    private fun createFuelLevelItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val level = getValue(data.fuelLevel)
        val date = getDate(data.fuelLevel)
        level?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getFuelLevelName(),
                    unit = getFormattedDate(date),
                    value = "$level%",
                    order = order
                )
            )
        }
    }

    private fun createEngineStatusItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        val engineStatus = getValue(data.engineStatus)
        val date = getDate(data.engineStatus)
        engineStatus?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getEngineStatusName(),
                    unit = getFormattedDate(date),
                    value = it,
                    order = order
                )
            )
        }
    }

    /**
     * Reads the same lastMeterChange field as createLastMeterItem, so both rows show the same
     * timestamp under different labels.
     */
    private fun createLastUsedItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getDate(data.lastMeterChange)?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getLastUsedName(),
                    unit = null,
                    value = getFormattedDate(it) ?: "",
                    order = order
                )
            )
        }
    }

    /**
     * Both the parsed count and the raw string go to getMiPostfix. "1234.9" passes 1234, truncated
     * by toInt, while non-numeric text such as "n/a" passes 0 and still keeps the original string.
     */
    private fun createContractStartOdometerItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getValue(data.contractStartOdometer)?.let { value ->
            val number = value.toDoubleOrNull()
            items.add(
                TelematicsListItem(
                    name = textProvider.getContractStartOdometerName(),
                    unit = null,
                    value = textProvider.getMiPostfix(number?.toInt() ?: 0, value),
                    order = order
                )
            )
        }
    }

    /**
     * getFormattedDate returns non-null for a non-null date, so toString() here yields the
     * formatted text.
     */
    private fun createLastDrivenItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getDate(data.lastDriven)?.let {
            items.add(
                TelematicsListItem(
                    name = textProvider.getLastDrivenName(),
                    unit = null,
                    value = getFormattedDate(it).toString(),
                    order = order
                )
            )
        }
    }

    /**
     * Same parsing as the odometer rows: the integer part of the reading, or 0 when it is not
     * numeric.
     */
    private fun createTotalMilesItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getValue(data.totalMilesDriven)?.let { value ->
            val number = value.toDoubleOrNull()
            items.add(
                TelematicsListItem(
                    name = textProvider.getTotalMilesDrivenName(),
                    unit = null,
                    value = textProvider.getMiPostfix(number?.toInt() ?: 0, value),
                    order = order
                )
            )
        }
    }

    /**
     * Same parsing as the other mileage rows: the integer part of the reading, or 0 when it is not
     * numeric.
     */
    private fun createProjectedMilesItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getValue(data.projectedMiles)?.let { value ->
            val number = value.toDoubleOrNull()
            items.add(
                TelematicsListItem(
                    name = textProvider.getProjectedMilesName(),
                    unit = null,
                    value = textProvider.getMiPostfix(number?.toInt() ?: 0, value),
                    order = order
                )
            )
        }
    }

    /**
     * Same parsing as the other mileage rows: the integer part of the reading, or 0 when it is not
     * numeric.
     */
    private fun createCurrentOdometerItem(data: Telematics, items: MutableList<TelematicsListItem>, order: Int) {
        getValue(data.currentOdometer)?.let { value ->
            val number = value.toDoubleOrNull()
            items.add(
                TelematicsListItem(
                    name = textProvider.getCurrentOdometerName(),
                    unit = null,
                    value = textProvider.getMiPostfix(number?.toInt() ?: 0, value),
                    order = order
                )
            )
        }
    }

    /**
     * Returns null for a null date, which callers use as "no unit". Otherwise it converts to the
     * ThreeTen type the formatter takes and formats as date and time.
     */
    private fun getFormattedDate(inputDate: LocalDateTime?): String? =
        inputDate?.let {
            dateFormatter.formatDate(
                date = it.toLocalDateTimeThreeTen(),
                format = SharedDateTimeFormat.DATE_AND_TIME
            ) + " ET"
        }

    /**
     * Unit suffixes appended to raw readings by the row helpers above.
     */
    companion object {
        const val FREQUENCY_UNIT: String = "Hz"
        const val LOAD_UNIT: String = "%"
        const val TEMPERATURE_UNIT: String = "°C"
        const val VOLTAGE_UNIT: String = "V"
    }
}
