/*
 * Holds nullable, mutable String properties for kotlinx serialization; each starts as null, so
 * callers fill in only the fields they need.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import kotlinx.serialization.Serializable

@Serializable
open class UpsertPinRequestDto {
    var accountId: String? = null
    var eamVendor: String? = null
    var keyId: String? = null
    var pinCode: String? = null
    var status: String? = null
    var note: String? = null
    var operatorGroupName: String? = null
    var email: String? = null
    var cellPhone: String? = null
    var eqpAccess: String? = null
}
