/*
 * Deserializes credit card results by giving GenericResultDeserializer a list serializer whose
 * CreditCardResultDto elements may be null, as the ACH deserializer does.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal object CreditCardResultDeserializer :
    GenericResultDeserializer<CreditCardResultDto>(ListSerializer(CreditCardResultDto.serializer().nullable))
