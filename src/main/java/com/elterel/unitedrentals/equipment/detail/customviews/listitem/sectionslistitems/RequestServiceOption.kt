/*
 * Lists the two request service choices a RentalRequestServiceListItem can carry.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

enum class RequestServiceOption {
    REPORT_REQUEST_SERVICE,
    VIEW_REQUEST_SERVICE
}
