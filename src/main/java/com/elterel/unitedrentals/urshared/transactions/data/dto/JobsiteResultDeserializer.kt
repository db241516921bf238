/*
 * Decodes JobsiteResult lists by giving GenericResultDeserializer a list serializer.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Elements use the nullable serializer, so null list entries decode as null.
 */
internal object JobsiteResultDeserializer : GenericResultDeserializer<JobsiteResult>(
    ListSerializer(JobsiteResult.serializer().nullable)
)
