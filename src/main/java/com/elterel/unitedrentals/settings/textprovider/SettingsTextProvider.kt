/*
 * Resolves the titles shown in the settings list from string resources through the given context.
 * Each getter returns one localized string and holds no state, so calls can happen in any order.
 */
package com.elterel.unitedrentals.settings.textprovider

import android.content.Context

import com.elterel.unitedrentals.R

/**
 * Class responsible for providing strings for settings list.
 */
class SettingsTextProvider constructor(private val context: Context){

    /**
     * The settings title comes from the equipment filter's string, so editing that resource
     * changes both places.
     */
    fun getSettingsTitle() : String{
        return context.getString(R.string.equipment_filter_more)
    }

    fun getEamTitle() : String{
        // Reuses the EAM pins list title string.
        return context.getString(R.string.eam_pins_list_active_title)
    }

    fun getProfileTitle() : String{
        return context.getString(R.string.profile_title)
    }

    fun getSupportTitle(): String {
        return context.getString(R.string.settings_header_support)
    }

    fun getAccountsTitle() : String{
        return context.getString(R.string.employee_account_selector_view_title)
    }

    fun getDeveloperOptionsTitle() : String{
        return context.getString(R.string.settings_developer_options_header_label)
    }

    fun getBranchLocatorTitle() : String{
        return context.getString(R.string.branch_locator_view_title)
    }

    fun getBranchViewTitle(): String {
        return context.getString(R.string.developer_options_branch_view)
    }

    /**
     * This title shares its string with the add-user confirmation submit button, so the two always
     * read the same.
     */
    fun getAddUserToAccountTitle() : String {
        return context.getString(R.string.add_user_confirmation_submit_button)
    }
}
