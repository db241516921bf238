package com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Deserializer for account search results, a list whose entries may be null
 */
internal object AccountResultDeserializer : GenericResultDeserializer<AccountResultDto>(
    ListSerializer(
        elementSerializer = AccountResultDto.serializer().nullable
    )
)
