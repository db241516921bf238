/*
 * Mutable holder for a branch's details, where every string starts empty and the address and
 * delivery flag start null.
 */
package com.elterel.unitedrentals.networkmodel.branches

import com.elterel.unitedrentals.networkmodel.shared.Address

class Attributes {
    var address: Address? = null
    var deliveryStatusAvailable: Boolean? = null
    var latitude = ""
    var businessType = ""
    var phone = ""
    var longitude = ""
    var businessTypeCode = ""
    var countryCode = ""
    var managerName = ""
    var managerEmail = ""
    var status = ""
}
