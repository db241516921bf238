/*
 * Fixes InMemoryCache to a String-keyed HashMap of Transaction values and declares nothing of its
 * own.
 */
package com.elterel.unitedrentals.urshared.transactions.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

class TransactionsInMemoryCache : InMemoryCache<HashMap<String, Transaction>>()
