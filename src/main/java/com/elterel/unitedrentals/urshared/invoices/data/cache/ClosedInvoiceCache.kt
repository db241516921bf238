/*
 * Caches Invoice values by InvoiceId through the shared in-memory hash-map cache, adding no
 * behaviour of its own.
 */
package com.elterel.unitedrentals.urshared.invoices.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryHashMapCache
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

class ClosedInvoiceCache : InMemoryHashMapCache<InvoiceId, Invoice>()
