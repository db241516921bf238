/*
 * Lists the two steps of the add-user flow, edit then submit.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.navigation

enum class AddUserToAccountNavRoutes(route: String) {
    Edit("add_user_to_account_edit"),
    Submit("add_user_to_account_submit"),
}
