/*
 * Supplies telematics labels: the title of each reading, the last-7-day and 28-day average titles,
 * an excess-use warning and plural-aware hour and mile suffixes. Each call reads its string
 * through the stored Context, and the plural helpers go through context.resources so the right
 * quantity form is picked. No state changes between calls.
 */
package com.elterel.unitedrentals.equipment.detail.textprovider

import android.content.Context
import com.elterel.unitedrentals.R

class TelematicsTextProvider(private var context: Context) {
    fun getLastUsedName(): String =
        context.getString(R.string.telematics_last_used_title)
    fun getEngineStatusName(): String =
        context.getString(R.string.telematics_engine_status_title)
    fun getFuelLevelName(): String =
        context.getString(R.string.telematics_fuel_level_title)
    fun getBatteryVoltageName(): String =
        context.getString(R.string.telematics_battery_voltage_title)
    fun getCoolantTempName(): String =
        context.getString(R.string.telematics_coolant_temperature_title)
    fun getDefLevelName(): String =
        context.getString(R.string.telematics_def_level_title)
    fun getDpfStatusName(): String =
        context.getString(R.string.telematics_dpf_status_title)
    fun getFrequencyName(): String =
        context.getString(R.string.telematics_frequency_title)
    fun getPowerLoadName(): String =
        context.getString(R.string.telematics_power_load_title)
    fun getInactiveDaysName(): String =
        context.getString(R.string.telematics_inactive_days_title)
    fun getCurrentHourMeterName(): String =
        context.getString(R.string.telematics_current_hour_meter_title)
    fun getLastMeterReadName(): String =
        context.getString(R.string.telematics_last_meter_read_title)
    fun getContractStartOdometerName(): String =
        context.getString(R.string.telematics_contract_start_odometer_title)
    fun getLastDrivenName(): String =
        context.getString(R.string.telematics_last_driven_title)
    fun getTotalMilesDrivenName(): String =
        context.getString(R.string.telematics_total_miles_driven_title)
    fun getProjectedMilesName(): String =
        context.getString(R.string.telematics_projected_miles_title)
    fun getCurrentOdometerName(): String =
        context.getString(R.string.telematics_current_odometer_title)
    fun getLast7DaysAvgName(): String =
        context.getString(R.string.telematics_last7_average_title)
    fun getLast28DaysAvgName(): String =
        context.getString(R.string.telematics_last28_average_title)

    /**
     * The same value both picks the plural form and fills the format argument, so the number shown
     * is always the count used.
     */
    fun getHrsPostfix(value: Int): String {
        return context.resources.getQuantityString(R.plurals.telematics_usage_hrs, value, value)
    }

    /**
     * value picks only the plural form, while valueToDisplay is the text inserted. In English,
     * getMiPostfix(1, "1.2") chooses the "one" form yet shows "1.2", so callers must keep the two
     * consistent.
     */
    fun getMiPostfix(value: Int, valueToDisplay: String): String {
        return context.resources.getQuantityString(R.plurals.telematics_usage_mi, value, valueToDisplay)
    }

    /**
     * Warning text for excess use, returned without any threshold or value.
     */
    fun getExcessUse(): String = context.getString(R.string.telematics_warning_average_used)
}
