/*
 * Configures GenericResultDeserializer for DeliveryStatusResult with a list serializer that
 * accepts null elements; being internal, only this module can use it.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal object DeliveryStatusResultDeserializer :
    GenericResultDeserializer<DeliveryStatusResult>(ListSerializer(DeliveryStatusResult.serializer().nullable))
