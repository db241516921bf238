/*
 * An InMemoryCache typed to store lists of PoFormat, such as PoFormatMapper's output.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PoFormat

class PoFormatInMemoryCache : InMemoryCache<List<PoFormat>>()
