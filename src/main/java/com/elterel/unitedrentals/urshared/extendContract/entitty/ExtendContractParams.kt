/*
 * Holds the inputs of one contract extension request and can produce a sanitised copy of itself.
 */
package com.elterel.unitedrentals.urshared.extendContract.entitty

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise

import kotlinx.datetime.LocalDateTime

data class ExtendContractParams(val transId: String, val extensionDateTime: LocalDateTime, val requester: String) :
    DataSanitiser<ExtendContractParams> {
    override fun sanitise(): ExtendContractParams {
        // Only requester is sanitised; transId and extensionDateTime are copied unchanged.
        return copy(requester = requester.sanitise())
    }
}
