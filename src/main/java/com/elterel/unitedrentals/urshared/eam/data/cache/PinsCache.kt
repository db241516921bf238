/*
 * Specializes the shared in-memory cache to hold a list of pins.
 */
package com.elterel.unitedrentals.urshared.eam.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.eam.entity.Pin

class PinsCache: InMemoryCache<List<Pin>>()
