/*
 * Binds the shared generic result deserializer to lists of Result.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codeallocations

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Wrapping Result's serializer in nullable lets the list hold null entries, matching
 * List<Result?>.
 */
internal object AccountingCodeAllocationsResultDeserializer :
    GenericResultDeserializer<Result>(ListSerializer(Result.serializer().nullable))
