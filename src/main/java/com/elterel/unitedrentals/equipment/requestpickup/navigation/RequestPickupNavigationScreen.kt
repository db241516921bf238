package com.elterel.unitedrentals.equipment.requestpickup.navigation

/**
 * The route is a constructor parameter only, not a property, so instances cannot read it.
 */
enum class RequestPickupNavigationScreen(route: String) {
    Initial("initial"),
    SelectItem("select_item"), // only get here if they have multiple items on the contract
    SelectDate("select_date"), // only go to this date if they have permissions
    Submit("submit"), // the last step in the process
    Confirmation("confirmation"), // the final dialog
    OnsiteContact("onsite_contact"),
    SelectedItems("selected_items") // shows the items they have selected
}
