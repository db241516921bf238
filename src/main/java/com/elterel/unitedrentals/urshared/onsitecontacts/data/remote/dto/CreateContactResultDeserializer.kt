package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Deserializes the `result` field of a create-contact response into a list of
 * [CreateContactResultDto] through [GenericResultDeserializer].
 */
internal object CreateContactResultDeserializer :
    GenericResultDeserializer<CreateContactResultDto>(
        ListSerializer(CreateContactResultDto.serializer().nullable)
    )
