/*
 * Same Invoice-by-InvoiceId cache as ClosedInvoiceCache, but a distinct type, so the two can't be
 * swapped where one is expected.
 */
package com.elterel.unitedrentals.urshared.invoices.data.cache

import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryHashMapCache
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

class OpenInvoiceCache : InMemoryHashMapCache<InvoiceId, Invoice>()
