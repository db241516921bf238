/*
 * Fixes InMemoryCache to a list of Jobsite values; the base class supplies all behaviour.
 */
package com.elterel.unitedrentals.urshared.transactions.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

class JobsitesInMemoryCache : InMemoryCache<List<Jobsite>>()
