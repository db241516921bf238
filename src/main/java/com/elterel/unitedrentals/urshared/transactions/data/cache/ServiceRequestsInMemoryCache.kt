/*
 * Fixes the shared InMemoryCache to hold a list of ServiceRequest entities and declares no
 * members.
 */
package com.elterel.unitedrentals.urshared.transactions.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest

class ServiceRequestsInMemoryCache : InMemoryCache<List<ServiceRequest>>()
