/*
 * Binds GenericResultDeserializer to service request results for kotlinx serialization.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * The element serializer is made nullable, so null entries inside the result list are accepted.
 */
internal object ServiceRequestResultDeserializer :
    GenericResultDeserializer<ServiceRequestResult>(ListSerializer(ServiceRequestResult.serializer().nullable))
