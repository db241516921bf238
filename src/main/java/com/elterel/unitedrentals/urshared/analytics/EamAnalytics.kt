/*
 * Declares EAM analytics events for PINs and equipment: listing, searching, viewing details,
 * assigning, switching on or off, editing, linking and creating PINs.
 */
package com.elterel.unitedrentals.urshared.analytics

interface EamAnalytics {
    fun pinActivated(isActivated: Boolean)
    fun accessPins()
    fun viewInactivePins()
    fun pinSearch(context: String)
    fun viewPinDetails(operatorGroupName: String)
    fun assignAndTurnOn()
    fun assign()
    fun turnOnOff(isOn: Boolean)
    fun pinEdit()
    fun equipmentSearch(context: String)
    fun manageEam(equipmentName: String)
    fun pinsLinked()
    fun equipmentViewPin()
    fun newPinEqSelected()
    fun newPinEqAndTurnOn()
    fun newPinNoEq()
}
