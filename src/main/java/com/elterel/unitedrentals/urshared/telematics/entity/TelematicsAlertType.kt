/*
 * Lists every kind of equipment alert the telematics code can raise, and gives each one what the
 * UI needs to show it: a label string key, a description string key, an AlertPriority and an
 * AlertIconGroup. Alert kinds never map to drawables directly. AlertIconGroup.toIcon turns the
 * icon group into a theme icon, so several kinds can share one icon.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

/**
 * labelKey and descriptionKey are lookup keys, not display text. For each constant the two keys
 * follow equipment_alert_<name>_label and equipment_alert_<name>_description, with the same <name>
 * in both.
 */
enum class TelematicsAlertType(
    val labelKey: String,
    val priority: AlertPriority,
    val iconGroup: AlertIconGroup,
    val descriptionKey: String
) {
    /**
     * Of the twenty constants, eight are Actionable: LowFuel, LowBattery, DPFRegenInhibited,
     * LowOilPressure, HighEngineSpeed, LowDEFFluidLevel, DischargePressureStop and FlowRateStop.
     * The other twelve are Awareness, so filtering by priority splits the list this way.
     */
    LowFuel(
        "equipment_alert_low_fuel_label",
        AlertPriority.Actionable,
        AlertIconGroup.Fuel,
        "equipment_alert_low_fuel_description"
    ),
    LowBattery(
        "equipment_alert_low_battery_label",
        AlertPriority.Actionable,
        AlertIconGroup.Battery,
        "equipment_alert_low_battery_description"
    ),
    /**
     * HighCoolantState and HighCoolantTemp are separate constants with separate keys, though both
     * are Awareness alerts shown with the Thermometer icon.
     */
    HighCoolantState(
        "equipment_alert_high_coolant_state_label",
        AlertPriority.Awareness,
        AlertIconGroup.Thermometer,
        "equipment_alert_high_coolant_state_description"
    ),
    DPFDieselFilter(
        "equipment_alert_dpf_diesel_filter_label",
        AlertPriority.Awareness,
        AlertIconGroup.Engine,
        "equipment_alert_dpf_diesel_filter_description"
    ),
    DPFRegenInhibited(
        "equipment_alert_dpf_regen_inhibited_label",
        AlertPriority.Actionable,
        AlertIconGroup.Engine,
        "equipment_alert_dpf_regen_inhibited_description"
    ),
    DPFRegenImminent(
        "equipment_alert_dpf_regen_imminent_label",
        AlertPriority.Awareness,
        AlertIconGroup.Engine,
        "equipment_alert_dpf_regen_imminent_description"
    ),
    LowOilPressure(
        "equipment_alert_low_oil_pressure_label",
        AlertPriority.Actionable,
        AlertIconGroup.Droplet,
        "equipment_alert_low_oil_pressure_description"
    ),
    HighEngineSpeed(
        "equipment_alert_high_engine_speed_label",
        AlertPriority.Actionable,
        AlertIconGroup.Stopwatch,
        "equipment_alert_high_engine_speed_description"
    ),
    HighSootLoad(
        "equipment_alert_high_soot_load_label",
        AlertPriority.Awareness,
        AlertIconGroup.Soot,
        "equipment_alert_high_soot_load_description"
    ),
    HighAshLoad(
        "equipment_alert_high_ash_load_label",
        AlertPriority.Awareness,
        AlertIconGroup.Soot,
        "equipment_alert_high_ash_load_description"
    ),
    /**
     * Shares the Fuel icon group and the Actionable priority with LowFuel, so the two look the
     * same and differ only in their text keys.
     */
    LowDEFFluidLevel(
        "equipment_alert_low_def_level_label",
        AlertPriority.Actionable,
        AlertIconGroup.Fuel,
        "equipment_alert_low_def_level_description"
    ),

    /**
     * Its keys use the inactivity wording rather than the constant's name, so the key text does
     * not match the constant.
     */
    LowUtilization(
        "equipment_alert_inactivity_label",
        AlertPriority.Awareness,
        AlertIconGroup.Donut,
        "equipment_alert_inactivity_description"
    ),
    ExcessUse(
        "equipment_alert_excess_use_label",
        AlertPriority.Awareness,
        AlertIconGroup.Donut,
        "equipment_alert_excess_use_description"
    ),
    LowFrequency(
        "equipment_alert_low_frequency_label",
        AlertPriority.Awareness,
        AlertIconGroup.Stopwatch,
        "equipment_alert_low_frequency_description"
    ),
    HighFrequency(
        "equipment_alert_high_frequency_label",
        AlertPriority.Awareness,
        AlertIconGroup.Stopwatch,
        "equipment_alert_high_frequency_description"
    ),
    LowPowerLoad(
        "equipment_alert_low_power_load_label",
        AlertPriority.Awareness,
        AlertIconGroup.Battery,
        "equipment_alert_low_power_load_description"
    ),
    DischargePressureStop(
        "equipment_alert_discharge_pressure_stop_label",
        AlertPriority.Actionable,
        AlertIconGroup.Droplet,
        "equipment_alert_discharge_pressure_stop_description"
    ),
    FlowRateStop(
        "equipment_alert_flow_rate_stop_label",
        AlertPriority.Actionable,
        AlertIconGroup.Droplet,
        "equipment_alert_flow_rate_stop_description"
    ),
    HighCoolantTemp(
        "equipment_alert_high_coolant_temp_label",
        AlertPriority.Awareness,
        AlertIconGroup.Thermometer,
        "equipment_alert_high_coolant_temp_description"
    ),
    /**
     * EmergencyStop is an Awareness alert and uses the Donut icon, the same group as
     * LowUtilization and ExcessUse.
     */
    EmergencyStop(
        "equipment_alert_emergency_stop_label",
        AlertPriority.Awareness,
        AlertIconGroup.Donut,
        "equipment_alert_emergency_stop_description"
    )
}
