/*
 * Builds the result deserializer by giving GenericResultDeserializer a list serializer with
 * nullable Result elements, so null entries decode as null.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codetiles

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.ListSerializer

internal object AccountingCodeTitlesResultDeserializer : GenericResultDeserializer<Result>(
    ListSerializer(
        Result.serializer().nullable,
    ),
)
