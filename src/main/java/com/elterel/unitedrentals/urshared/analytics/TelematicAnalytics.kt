/*
 * Declares analytics calls for viewing one telematics measure, or all measures, of equipment.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType

interface TelematicAnalytics {

    fun view(unitMeasureType: UnitMeasureType, equipmentId: String)

    fun viewAll(equipmentId: String)
}
