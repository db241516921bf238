/*
 * Holds one account's role flags, maintenance metadata and permission codes, keyed per account in
 * the profile.
 */
package com.elterel.unitedrentals.networkmodel.profile

class AccountWithPermissionsResponse {
    var approver: Boolean = false
    var corporateLink: Boolean = false
    var customerAdmin: Boolean = false
    var reports: Boolean = false
    var requestor: Boolean = false
    var location: String = ""
    var employeeId: String = ""
    var approverEmail: String = ""
    var lastMaintainedBy: String = ""
    var lastMaintainedDateTime: String = ""
    var level: String = ""
    var parentLevel: String = ""
    var notificationsEnabled: String = ""
    /**
     * Only the codes checked in mapToURPermission are read; other entries are ignored.
     */
    var permissions: List<String> = emptyList()
}
