/*
 * Keeps Alerts in memory by specializing the generic InMemoryCache to Alerts.
 */
package com.elterel.unitedrentals.urshared.telematics.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts

class AlertsCache: InMemoryCache<Alerts>()
