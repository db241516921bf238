/*
 * Source of known external hauling names that DeliveryStatusEntityFactoryImpl compares against on
 * each check.
 */
package com.elterel.unitedrentals.entities.equipment

interface ExternalHaulingNameProvider {

    fun provide(): List<ExternalHaulingName>
}
