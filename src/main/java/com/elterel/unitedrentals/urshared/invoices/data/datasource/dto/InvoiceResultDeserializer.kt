/*
 * Builds an invoice result deserializer from the shared generic result deserializer.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * List elements are decoded with the nullable InvoiceResultDto serializer, so null entries are
 * accepted.
 */
object InvoiceResultDeserializer: GenericResultDeserializer<InvoiceResultDto>(ListSerializer(InvoiceResultDto.serializer().nullable))
