/*
 * Reads one configuration string, parses it as a list of strings and maps each entry to a
 * RosBusinessTypeBranch for the RosBranchTypeProvider contract.
 */
package com.elterel.unitedrentals.util.config

import com.elterel.unitedrentals.entities.branches.RosBranchTypeProvider
import com.elterel.unitedrentals.entities.branches.RosBusinessTypeBranch
import com.elterel.unitedrentals.networkmodel.moshi.DataParser

class UrRosBranchTypeProvider(
        private val configService: ConfigService,
        private val dataParser: DataParser
) : RosBranchTypeProvider {
    override fun provide(): List<RosBusinessTypeBranch> {
        // Any exception from the lookup, the parse or a single createFromString call lands in the
        // catch, so callers get an empty list, never a partial one.
        return try {
            val externalHaulingNamesString =
                    configService.getStringByKey(CONFIG_SERVICE_KEY_FOR_OUT_OF_STORE_BRANCH_CODES)
            dataParser.parseToListOfStrings(externalHaulingNamesString)
                    .map { RosBusinessTypeBranch.createFromString(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    companion object {
        private const val CONFIG_SERVICE_KEY_FOR_OUT_OF_STORE_BRANCH_CODES =
                "delivery_detailed_status_not_available_business_type_code"
    }
}
