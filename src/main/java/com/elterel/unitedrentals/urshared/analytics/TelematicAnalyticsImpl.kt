/*
 * Logs telematics views through the AnalyticsEngine: view reports which measure was shown plus the
 * equipment id, while viewAll reports only the equipment id.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType

class TelematicAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : TelematicAnalytics {

    override fun view(unitMeasureType: UnitMeasureType, equipmentId: String) {
        val params = getTelematicsViewParams(unitMeasureType, equipmentId)
        analyticsEngine.logEvent(AnalyticsEvent.TELEMATIC_VIEW.eventName, params)
    }

    override fun viewAll(equipmentId: String) {
        val params = mutableMapOf<String, String>()

        params[AnalyticsEventParameter.EQUIPMENT_ID.parameter] = equipmentId

        analyticsEngine.logEvent(AnalyticsEvent.TELEMATIC_VIEW_ALL.eventName, params)
    }

    private fun getTelematicsViewParams(
        unitMeasureType: UnitMeasureType,
        id: String
    ): Map<String, String> {
        val params = mutableMapOf<String, String>()
        val param =
            if (unitMeasureType.equals(UnitMeasureType.HOURS_USED)) {
                AnalyticsEventParameter.HOURS_USED
            } else {
                AnalyticsEventParameter.MILES_DRIVEN
            }

        // The VIEW value is the chosen constant's parameter string, not the enum name; e.g.
        // HOURS_USED with id "42" yields VIEW mapped to HOURS_USED.parameter and EQUIPMENT_ID
        // mapped to "42".
        params[AnalyticsEventParameter.VIEW.parameter] = param.parameter
        params[AnalyticsEventParameter.EQUIPMENT_ID.parameter] = id
        return params
    }
}
