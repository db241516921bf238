/*
 * Analytics contract for deep links: equipment commands, errors tagged with a class name, and
 * opened tab names.
 */
package com.elterel.unitedrentals.deeplinks

import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommand

interface DeepLinkAnalytics {

    fun logAnalyticsEvent(command: DeeplinkCommand.EquipmentsBase)

    fun logError(command: DeeplinkCommand.Error, className: String)

    fun logTabOpen(tabName: String)
}
