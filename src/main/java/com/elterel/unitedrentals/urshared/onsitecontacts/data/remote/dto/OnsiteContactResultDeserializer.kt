package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Deserializer for the list of onsite contact results, whose entries may be null.
 */
internal object OnsiteContactResultDeserializer : GenericResultDeserializer<OnsiteContactResultDto>(
    ListSerializer(OnsiteContactResultDto.serializer().nullable)
)
