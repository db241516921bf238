/*
 * Supplies the result deserializer for CatalogClassDto by giving GenericResultDeserializer a list
 * serializer that accepts null CatalogClassResult elements.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal object CatalogClassResultDeserializer :
    GenericResultDeserializer<CatalogClassResult>(ListSerializer(CatalogClassResult.serializer().nullable))
