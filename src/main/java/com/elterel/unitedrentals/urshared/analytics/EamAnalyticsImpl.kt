/*
 * Maps each EamAnalytics call to exactly one logEvent call on the shared AnalyticsEngine and keeps
 * no state between calls. Most methods send a fixed event with no parameters. The search and
 * detail methods attach a single string parameter, and the two Boolean methods pick one of a pair
 * of events instead of sending the flag as a parameter.
 */
package com.elterel.unitedrentals.urshared.analytics

class EamAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine
) : EamAnalytics {

    override fun accessPins() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_ACCESS_PINS.eventName)
    }

    override fun assign() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_ASSIGN.eventName)
    }

    override fun assignAndTurnOn() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_ASSIGN_AND_TURN_ON.eventName)
    }

    override fun equipmentSearch(context: String) {
        // The context string is logged unchanged under CONTEXT. pinSearch uses the same key, so
        // the two searches differ only by event name.
        val parameters: MutableMap<String, Any> = mutableMapOf()
        parameters[AnalyticsEventParameter.CONTEXT.parameter] = context
        analyticsEngine.logEvent(AnalyticsEvent.EAM_EQUIPMENT_SEARCH.eventName, parameters)
    }

    override fun equipmentViewPin() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_EQUIPMENT_VIEW_PIN.eventName)
    }

    override fun manageEam(equipmentName: String) {
        val parameters: MutableMap<String, Any> = mutableMapOf()
        // The equipment is identified here by its name, logged under EQUIPMENT.
        parameters[AnalyticsEventParameter.EQUIPMENT.parameter] = equipmentName
        analyticsEngine.logEvent(AnalyticsEvent.EAM_MANAGE_EAM.eventName, parameters)
    }

    override fun newPinEqAndTurnOn() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_NEW_PIN_EQ_AND_TURN_ON.eventName)
    }

    override fun newPinEqSelected() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_NEW_PIN_EQ_SELECTED.eventName)
    }

    override fun newPinNoEq() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_NEW_PIN_NO_EQ.eventName)
    }

    override fun pinsLinked() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_PINS_LINKED.eventName)
    }

    override fun pinActivated(isActivated: Boolean) {
        // true logs EAM_PIN_ACTIVATED and false logs EAM_PIN_DEACTIVATED; the flag itself is never
        // sent.
        if (isActivated)
            analyticsEngine.logEvent(AnalyticsEvent.EAM_PIN_ACTIVATED.eventName)
        else
            analyticsEngine.logEvent(AnalyticsEvent.EAM_PIN_DEACTIVATED.eventName)
    }

    override fun pinEdit() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_PIN_EDIT.eventName)
    }

    override fun pinSearch(context: String) {
        val parameters: MutableMap<String, Any> = mutableMapOf()
        parameters[AnalyticsEventParameter.CONTEXT.parameter] = context
        analyticsEngine.logEvent(AnalyticsEvent.EAM_PIN_SEARCH.eventName, parameters)
    }

    override fun turnOnOff(isOn: Boolean) {
        // true logs EAM_TURN_ON and false logs EAM_TURN_OFF, with no parameters either way.
        if (isOn)
            analyticsEngine.logEvent(AnalyticsEvent.EAM_TURN_ON.eventName)
        else
            analyticsEngine.logEvent(AnalyticsEvent.EAM_TURN_OFF.eventName)
    }

    override fun viewInactivePins() {
        analyticsEngine.logEvent(AnalyticsEvent.EAM_VIEW_INACTIVE_PINS.eventName)
    }

    override fun viewPinDetails(operatorGroupName: String) {
        val parameters: MutableMap<String, Any> = mutableMapOf()
        // The operator group name is sent under the OPERATOR_NAME key.
        parameters[AnalyticsEventParameter.OPERATOR_NAME.parameter] = operatorGroupName
        analyticsEngine.logEvent(AnalyticsEvent.EAM_VIEW_PIN_DETAILS.eventName, parameters = parameters)
    }

}
