/*
 * Plain two-value enum choosing between a contact list view and an add-contact view.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewdata

enum class OnsiteContactChooseViewType {
    LIST,
    ADD_CONTACT
}
