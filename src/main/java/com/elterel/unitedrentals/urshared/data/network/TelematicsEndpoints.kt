/*
 * Builds the URLs for GPS usage, equipment alerts, telematics data and telematics commands through
 * withBaseUrl. Only TELEMATICS sits under the cdt mobile prefix, while the rest live under the gps
 * or equipment roots.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val TELEMATICS = "/cdt/mobile/telematics"
private const val TELEMATICS_COMMANDS = "/gps/telematiccommands"
private const val GPS_USAGES = "/gps/usages"
private const val EQUIPMENT_ALERTS = "/equipment/alerts"

class TelematicsEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun gpsUsage() = withBaseUrl(GPS_USAGES)

    suspend fun equipmentAlerts() = withBaseUrl(EQUIPMENT_ALERTS)

    /**
     * This is the only method here whose path carries the cdt prefix.
     */
    suspend fun telematics() = withBaseUrl(TELEMATICS)

    suspend fun telematicsCommands() = withBaseUrl(TELEMATICS_COMMANDS)
}
