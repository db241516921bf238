/*
 * Turns deep link commands into analytics events and waits to send each event until a FullStory
 * session exists. A campaign name from the command is matched against campaign strings from the
 * text resource provider and mapped to a fixed event label. Tab opens send their tab name as it
 * is. Both kinds of event register a status listener that makes the Analytics call in onSession
 * and then removes itself. Errors skip FullStory and go straight to the helper.
 */
package com.elterel.unitedrentals.deeplinks

import com.fullstory.FS
import com.fullstory.FSSessionData
import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommand
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.analytics.FSStatusListenerAdapter

/** Deep link analytics implementation that reports events once a FullStory session is available. */
class DeepLinkAnalyticsImpl(
    private val analyticsHelper: AnalyticsHelper,
    private val deeplinkTextResourceProvider: DeeplinkDataTextResourceProvider,
    private val analytics: Analytics,
) : DeepLinkAnalytics {

  override fun logError(command: DeeplinkCommand.Error, className: String) {
    analyticsHelper.logErrorEvent(command.innerException, className)
  }

  override fun logAnalyticsEvent(command: DeeplinkCommand.EquipmentsBase) {
    // Branches are tried in order and the first equal string wins. A name that matches none of
    // them, such as an empty one, logs nothing. Due soon and pending due both log "Due Soon", and
    // both overdue values log "Past Due".
    when (command.campaignName) {
      deeplinkTextResourceProvider.campaignDueSoon -> logDueSoonAnalyticsEvent()
      deeplinkTextResourceProvider.campaignPendingDue -> logDueSoonAnalyticsEvent()
      deeplinkTextResourceProvider.campaignOverdue,
      deeplinkTextResourceProvider.campaignOverdueAlternative -> logPastDueAnalyticsEvent()
      deeplinkTextResourceProvider.campaignLowUtilization -> logLowUtilizationAnalyticsEvent()
      deeplinkTextResourceProvider.campaignGeofence -> logGeofenceAnalyticsEvent()
      deeplinkTextResourceProvider.campaignServiceRequest -> logServiceRequestAnalyticsEvent()
      deeplinkTextResourceProvider.campaignStartingSoon -> logStartingSoonAnalyticsEvent()
    }
  }

  private fun logDueSoonAnalyticsEvent() {
    logAnalyticsEvent("Due Soon")
  }

  private fun logPastDueAnalyticsEvent() {
    logAnalyticsEvent("Past Due")
  }

  private fun logLowUtilizationAnalyticsEvent() {
    logAnalyticsEvent("Low Utilization")
  }

  private fun logGeofenceAnalyticsEvent() {
    logAnalyticsEvent("Geofence")
  }

  private fun logServiceRequestAnalyticsEvent() {
    logAnalyticsEvent("Service Request")
  }

  private fun logStartingSoonAnalyticsEvent() {
    logAnalyticsEvent("Starting Soon")
  }

  /**
   * Every call registers its own listener, and each listener removes only itself. Two calls made
   * before a session starts therefore produce two events once onSession fires.
   */
  private fun logAnalyticsEvent(paramName: String) {
    FS.registerStatusListener(
        object : FSStatusListenerAdapter() {
          override fun onSession(sessionData: FSSessionData) {
            super.onSession(sessionData)
            analytics.deepLink.universalLinkClick(paramName, null)
            // expecting to this event only one shot
            FS.unregisterStatusListener(this)
          }
        },
    )
  }

  /**
   * Uses the same one-shot listener pattern as the campaign events, but calls deepLinkClick with
   * the raw tab name.
   */
  override fun logTabOpen(tabName: String) {
    FS.registerStatusListener(
        object : FSStatusListenerAdapter() {
          override fun onSession(sessionData: FSSessionData) {
            super.onSession(sessionData)
            analytics.deepLink.deepLinkClick(tabName)
            // expecting to this event only one shot
            FS.unregisterStatusListener(this)
          }
        },
    )
  }
}
