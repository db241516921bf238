/*
 * Holds a user's profile fields and an optional per-account permission map; null means no
 * per-account data.
 */
package com.elterel.unitedrentals.networkmodel.profile

class Attributes {
    var accounts: Map<String, AccountWithPermissionsResponse>? = null
    var familyName: String = ""
    var givenName: String = ""
    var dalUserGuid: String = ""
    var email: String = ""
    var workPhone: String = ""
    var homePhone: String = ""
    var employeeId: String = ""
    var unReadMessages: Int = -1
    var mobileToken: String = ""
}
