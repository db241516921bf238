package com.elterel.unitedrentals.urshared.transactions.data.network.serializer

import com.elterel.unitedrentals.urshared.transactions.data.dto.TransactionResult
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Custom deserializer for Transactions that accepts `null` entries inside the list set in the `result` field
 * instead of failing to parse the entire list.
 */
object TransactionResultDeserializer : GenericResultDeserializer<TransactionResult?>(
    serializer = ListSerializer(
        TransactionResult.serializer().nullable
    )
)
