/*
 * Reads one configuration string, parses it as a list of strings and maps each entry to an
 * ExternalHaulingName for the ExternalHaulingNameProvider contract.
 */
package com.elterel.unitedrentals.util.config

import com.elterel.unitedrentals.entities.equipment.ExternalHaulingName
import com.elterel.unitedrentals.entities.equipment.ExternalHaulingNameProvider
import com.elterel.unitedrentals.networkmodel.moshi.DataParser

class UrExternalHaulingNameProvider(
        private val configService: ConfigService,
        private val dataParser: DataParser
) : ExternalHaulingNameProvider {
    override fun provide(): List<ExternalHaulingName> {
        // The catch covers the lookup, the parse and each createFromString call, so one bad entry
        // discards the whole list rather than just that entry.
        return try {
            val externalHaulingNamesString =
                    configService.getStringByKey(CONFIG_SERVICE_KEY_FOR_EXTERNAL_HAULING_NAMES)
            dataParser.parseToListOfStrings(externalHaulingNamesString)
                    .map { ExternalHaulingName.createFromString(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    companion object {
        private const val CONFIG_SERVICE_KEY_FOR_EXTERNAL_HAULING_NAMES =
                "delivery_detailed_status_not_available_driver_name"
    }
}
