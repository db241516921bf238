/*
 * Turns lists of telematics alert DTOs into domain Alert lists, newest first. Each Result is
 * matched to a TelematicsAlertType by its alertType code, and unmatched codes are dropped. The
 * type then decides two things: the display value, localized through SharedTextProvider, and which
 * DTO timestamp DateParser turns into dateTime. The equipment overload also filters by equipmentId
 * and keeps only the newest alert of each type, while the other overload keeps every mapped alert.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.alerts.Result
import com.elterel.unitedrentals.urshared.telematics.entity.Alert
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertDateType
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertType

fun List<Result?>?.toAlerts(
    dateParser: DateParser,
    equipmentId: String,
    textProvider: SharedTextProvider,
): List<Alert> {
    // A null list or null elements yield nothing, since a null element's equipmentId never equals
    // the given non-null id. The order is filter, map, dedup, then sort. Dedup must precede the
    // sort because groupBy returns types in first-seen order, not date order. For example, LowFuel
    // at 10:00 and 12:00 plus LowBattery at 11:00 end as LowFuel 12:00, then LowBattery 11:00.
    return this.orEmpty()
        .filter { it?.equipmentId == equipmentId }
        .mapNotNull { it?.toDomain(dateParser, textProvider) }
        .distinctByNewest()
        .sortedByDescending { it.dateTime }
}

fun List<Result?>?.toAlerts(
    dateParser: DateParser,
    textProvider: SharedTextProvider,
): List<Alert> {
    // No equipment filter and no per-type dedup here.
    return this.orEmpty()
        .mapNotNull { it?.toDomain(dateParser, textProvider) }
        .sortedByDescending { it.dateTime }
}

// Keeps only the newest alert of each type.
private fun List<Alert>.distinctByNewest(): List<Alert> {
    // compareBy places a null dateTime before any date, so a dated alert always beats an undated
    // one of the same type. On equal dates maxWithOrNull keeps the first one seen.
    return groupBy { it.type }.mapValues { (_, sameType) ->
        sameType.maxWithOrNull(compareBy { it.dateTime })
    }.values.filterNotNull()
}

/**
 * Returns null for an unrecognized alertType code, which the mapNotNull callers rely on to drop
 * the record. transactionId joins two fields with an underscore: transId A1 and transLineId 3 give
 * A1_3. Non-numeric coordinates become null instead of throwing.
 */
private fun Result.toDomain(dateParser: DateParser, textProvider: SharedTextProvider): Alert? {
    return toAlertType()?.let {
        // jobsiteAddress drops null and blank parts before joining. Address Main St, a blank city
        // and state TX give Main St, TX, and when every part is blank the result is null rather
        // than an empty string.
        Alert(
            type = it,
            label = it.labelKey,
            value = value(it, textProvider),
            dateTime = getDateValue(it)?.let(dateParser::toLocalDateTime),
            transactionId = "${transId}_${transLineId}",
            latitude = latitude?.toDoubleOrNull(),
            longitude = longitude?.toDoubleOrNull(),
            equipmentId = equipmentId,
            catalogClass = catalogClass,
            catalogClassDescription = catalogClassDescription,
            make = make,
            model = model,
            jobName = jobName,
            jobsiteAddress = listOfNotNull(jobsiteAddress1, jobsiteCity, jobsiteState)
                .filterNot { it.isBlank() }
                .joinToString(", ")
                .takeIf { it.isNotBlank() },
        )
    }
}

/**
 * Matching is exact and case-sensitive. A null receiver, a null code or any other code gives null.
 */
private fun Result?.toAlertType(): TelematicsAlertType? {
    return when (this?.alertType) {
        "RH" -> TelematicsAlertType.DPFRegenInhibited
        "RM" -> TelematicsAlertType.DPFRegenImminent
        "DS" -> TelematicsAlertType.DPFDieselFilter
        "HA" -> TelematicsAlertType.HighAshLoad
        "HS" -> TelematicsAlertType.HighSootLoad
        "LD" -> TelematicsAlertType.LowDEFFluidLevel
        "LB" -> TelematicsAlertType.LowBattery
        "LF" -> TelematicsAlertType.LowFuel
        "HC" -> TelematicsAlertType.HighCoolantState
        "H2" -> TelematicsAlertType.HighCoolantTemp
        "ES" -> TelematicsAlertType.EmergencyStop
        "LU" -> TelematicsAlertType.LowUtilization
        "HZ" -> TelematicsAlertType.HighFrequency
        "LZ" -> TelematicsAlertType.LowFrequency
        "HU" -> TelematicsAlertType.ExcessUse
        "LP" -> TelematicsAlertType.LowPowerLoad
        "DP" -> TelematicsAlertType.DischargePressureStop
        "FR" -> TelematicsAlertType.FlowRateStop
        "OP" -> TelematicsAlertType.LowOilPressure
        "S2" -> TelematicsAlertType.HighEngineSpeed
        else -> null
    }
}

/**
 * This when has no else branch, so each new alert type needs a branch here and in dateType. The
 * regen-inhibited, regen-imminent and emergency-stop types ignore alertValue entirely.
 */
private fun Result.value(type: TelematicsAlertType, textProvider: SharedTextProvider): String {
    val unavailableText = textProvider.getText("value_unavailable")
    return when (type) {
        TelematicsAlertType.LowFuel,
        TelematicsAlertType.LowBattery -> valueWithUnit(unit = "%", unavailableText = unavailableText)
        TelematicsAlertType.DPFDieselFilter -> regenerationLevelValue(textProvider, unavailableText)
        TelematicsAlertType.DPFRegenInhibited -> textProvider.getText("regen_inhibited")
        TelematicsAlertType.DPFRegenImminent -> textProvider.getText("regen_imminent")
        TelematicsAlertType.HighSootLoad,
        TelematicsAlertType.HighAshLoad,
        -> valueWithUnit(unit = "%", unavailableText = unavailableText)
        TelematicsAlertType.HighCoolantState,
        TelematicsAlertType.HighCoolantTemp -> valueWithUnit(unit = "°F", unavailableText = unavailableText)
        TelematicsAlertType.LowDEFFluidLevel -> valueWithUnit(unit = "%", unavailableText = unavailableText)
        TelematicsAlertType.DischargePressureStop,
        TelematicsAlertType.FlowRateStop -> valueWithUnit(unavailableText = unavailableText)
        TelematicsAlertType.LowOilPressure -> valueWithUnit(unit = " PSI", unavailableText = unavailableText)
        TelematicsAlertType.HighEngineSpeed -> valueWithUnit(unit = " RPM", unavailableText = unavailableText)
        TelematicsAlertType.EmergencyStop -> "Engaged"
        TelematicsAlertType.LowUtilization -> valueWithUnit(
            unit = " ${textProvider.getText("days_without_use")}",
            unavailableText = unavailableText,
        )
        TelematicsAlertType.HighFrequency,
        TelematicsAlertType.LowFrequency -> valueWithUnit(unit = " Hz", unavailableText = unavailableText)
        // For example, alertValue 120 renders as 120% followed by the allowed_hours text.
        TelematicsAlertType.ExcessUse -> valueWithUnit(
            unit = "% ${textProvider.getText("allowed_hours")}",
            unavailableText = unavailableText,
        )
        TelematicsAlertType.LowPowerLoad -> valueWithUnit(unit = "%", unavailableText = unavailableText)
    }
}

/**
 * A missing or empty alertValue falls back to unavailableText. The unit is appended with no
 * separator, so callers put spacing inside the unit: 12 with " PSI" gives 12 PSI.
 */
private fun Result?.valueWithUnit(unit: String = "", unavailableText: String): String {
    return this
        ?.alertValue
        ?.takeIf { it.isNotEmpty() }
        ?.let { "$it$unit" }
        ?: unavailableText
}

private fun Result?.regenerationLevelValue(
    textProvider: SharedTextProvider,
    unavailableText: String,
): String {
    // Only 1, 2 and 3 get level texts. Any other value, such as 4 or non-numeric text, is shown
    // raw, or as unavailableText when it is empty.
    return when (this?.alertValue?.toIntOrNull()) {
        1 -> textProvider.getText("regen_level_low")
        2 -> textProvider.getText("regen_level_mid")
        3 -> textProvider.getText("regen_level_high")
        else -> valueWithUnit(unavailableText = unavailableText)
    }
}

private fun TelematicsAlertType.dateType(): TelematicsAlertDateType {
    return when (this) {
        TelematicsAlertType.EmergencyStop,
        TelematicsAlertType.HighCoolantState,
        TelematicsAlertType.HighCoolantTemp,
        TelematicsAlertType.HighAshLoad,
        TelematicsAlertType.HighSootLoad,
        TelematicsAlertType.LowDEFFluidLevel,
        TelematicsAlertType.LowFuel,
        TelematicsAlertType.HighFrequency,
        TelematicsAlertType.LowFrequency,
        TelematicsAlertType.LowOilPressure,
        TelematicsAlertType.LowPowerLoad,
        TelematicsAlertType.DischargePressureStop,
        TelematicsAlertType.FlowRateStop,
        TelematicsAlertType.ExcessUse,
        TelematicsAlertType.LowUtilization,
        TelematicsAlertType.HighEngineSpeed,
        -> TelematicsAlertDateType.LastRead
        TelematicsAlertType.DPFDieselFilter,
        TelematicsAlertType.DPFRegenInhibited,
        TelematicsAlertType.DPFRegenImminent,
        TelematicsAlertType.LowBattery,
        -> TelematicsAlertDateType.Create
    }
}

/**
 * A null timestamp skips dateParser and leaves dateTime null. Such an alert then sorts last and
 * loses in distinctByNewest.
 */
private fun Result.getDateValue(type: TelematicsAlertType): String? {
    return when (type.dateType()) {
        TelematicsAlertDateType.LastRead -> alertLastReadDateTime
        TelematicsAlertDateType.Create -> alertCreateDateTime
    }
}
