package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Deserializer for the list of contact duplicates, whose entries may be null.
 */
internal object ContactDuplicateResultDeserializer : GenericResultDeserializer<ContactDuplicateDto>(
    ListSerializer(ContactDuplicateDto.serializer().nullable)
)
