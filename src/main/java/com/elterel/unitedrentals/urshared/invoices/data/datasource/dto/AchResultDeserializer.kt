/*
 * Deserializes ACH results by giving GenericResultDeserializer a list serializer whose
 * AchResultDto elements may be null.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal object AchResultDeserializer :
    GenericResultDeserializer<AchResultDto>(ListSerializer(AchResultDto.serializer().nullable))
