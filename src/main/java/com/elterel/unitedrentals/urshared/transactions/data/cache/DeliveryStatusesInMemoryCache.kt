/*
 * Fixes the shared InMemoryCache to hold a list of DeliveryStatus entities and adds no members of
 * its own.
 */
package com.elterel.unitedrentals.urshared.transactions.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatus

class DeliveryStatusesInMemoryCache : InMemoryCache<List<DeliveryStatus>>()
