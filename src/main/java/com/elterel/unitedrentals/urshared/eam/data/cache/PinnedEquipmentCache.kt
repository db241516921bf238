/*
 * Specializes the shared in-memory cache to hold a list of pinned equipment.
 */
package com.elterel.unitedrentals.urshared.eam.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment

class PinnedEquipmentCache: InMemoryCache<List<PinnedEquipment>>()
